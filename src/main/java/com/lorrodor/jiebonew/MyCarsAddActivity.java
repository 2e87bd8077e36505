/*
 * Runs the screen for adding or editing a car. The screen shows a licence plate, a brand and a car
 * photo. MyCarsAddPresenter does the work. The activity binds the widgets and sends clicks and
 * activity results to the presenter. The presenter calls back through the view methods to fill
 * fields, preview or load the photo, show toasts, and control an upload progress dialog. The
 * presenter is created first and the widgets are bound before initData runs.
 */
package com.lorrodor.jiebonew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrodor.presenter.MyCarsAddPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 添加我的车辆
 */
public class MyCarsAddActivity extends BaseActivity implements IMyCarsAddView, View.OnClickListener {
    /**
     * Created once in init. Every user action on this screen goes through it.
     */
    MyCarsAddPresenter myCarsAddPresenter;
    /**
     * 车牌号
     */
    EditText et_licensePlant;
    /**
     * 车辆品牌
     */
    EditText et_brand;
    /**
     * 添加车辆实体图片
     */
    ImageView iv_carImg;
    /**
     * 提交
     */
    Button btn_submit;
    /**
     * Only picUploading assigns this. picUploadSuccess and picUploadFaild dismiss it, so they
     * depend on picUploading having been called first.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars_add);
        init();
    }
    private void init() {
        // Order matters here: build the presenter, bind the widgets, then call initData. Any
        // setLicensePlate, setCarBrand or setCarImage callback from initData then finds non-null
        // fields.
        myCarsAddPresenter=new MyCarsAddPresenter(this);
        // 页面标题
        initPublicHead("添加我的车辆");
        /* 获取控件对象 */
        initControls();
        // 初始化页面参数
        myCarsAddPresenter.initData(getIntent());
    }
    /**
     * 初始化控件对象
     */
    private void initControls() {
        et_licensePlant=(EditText) findViewById(R.id.myCarAdd_et_licensePlate);
        et_brand=(EditText) findViewById(R.id.myCarAdd_et_carBrand);
        iv_carImg=(ImageView) findViewById(R.id.myParkingCars_iv_addCarImg);
        // 底部按钮
        btn_submit = (Button) findViewById(R.id.myParkingCars_btn_submit);
        // The button and the photo share this activity as listener, and onClick tells them apart
        // by view id.
        btn_submit.setOnClickListener(this);
        // 图片点击
        iv_carImg.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击添加车辆实体图片执行
            case R.id.myParkingCars_iv_addCarImg:
                myCarsAddPresenter.alertChoosePhoto(this,true);
                break;
            // 提交
            case R.id.myParkingCars_btn_submit:
                // Both values are trimmed before they go to the presenter. Brand is passed first,
                // then the plate.
                myCarsAddPresenter.submit(et_brand.getText().toString().trim(),et_licensePlant.getText().toString().trim());
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter unfiltered, with request code, result code and data
        // unchanged. super is not called.
        myCarsAddPresenter.dataParse(requestCode,resultCode,data);
    }
    @Override
    public void setLicensePlate(String licensePlate) {
        et_licensePlant.setText(licensePlate);
    }
    @Override
    public void setCarBrand(String carBrand) {
        et_brand.setText(carBrand);
    }
    @Override
    public void noData() {
        Toast.makeText(getApplicationContext(), "没有查询到相关数据!", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void setCarImage(String carImageUrl) {
        ImageLoader.getInstance().displayImage(carImageUrl, iv_carImg);
    }
    @Override
    public void addSuccess(String typeMsg) {
        Toast.makeText(getApplicationContext(), "车辆添加成功!"+typeMsg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void addFaild(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void addModifySuccess(String typeMsg) {
        Toast.makeText(getApplicationContext(), "车辆信息修改成功!"+typeMsg, Toast.LENGTH_SHORT).show();
        // The screen closes only when typeMsg is empty. With a non-empty suffix the toast shows
        // and the activity stays open.
        if("".equals(typeMsg)){
            finish();
        }
    }
    @Override
    public void showLocalCar(String picPath) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and then the
        // ImageView is cleared.
        iv_carImg.setImageBitmap(BitmapFactory.decodeFile(picPath));
    }
    @Override
    public void imageErr() {
        Toast.makeText(getApplicationContext(), "选择的图片出错,请重新选择", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void picUploadSuccess() {
        Toast.makeText(getApplicationContext(), "车辆图片上传成功", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        finish();
    }
    @Override
    public void picUploadFaild() {
        Toast.makeText(getApplicationContext(), "车辆图片上传失败，请重试", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
    @Override
    public void picUploading() {
        // The arguments after the title and message make the dialog indeterminate and cancelable.
        progressDialog=ProgressDialog.show(this,"正在上传","请稍候...",true,true);
    }
}
