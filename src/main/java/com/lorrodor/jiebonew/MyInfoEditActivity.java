/*
 * Runs a one-field edit screen. MyInfoEditPresenter reads the incoming Intent, and setData then
 * calls back initTitle and initText to label and fill the field. Submit sends the trimmed text to
 * updateInfo. Success returns the edited name and value to the caller and closes the screen;
 * failures and empty input only toast.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.MyInfoEditPresenter;

public class MyInfoEditActivity extends BaseActivity implements IMyInfoEditView, View.OnClickListener{
    MyInfoEditPresenter miEditPresenter;
    TextView tv_name;
    EditText et_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_edit);
        init();
    }
    private void init() {
        // The Intent is read before the widgets are bound. setData runs last because its callbacks
        // write into tv_name and et_value.
        miEditPresenter=new MyInfoEditPresenter(this);
        //获取Intent中的数据
        miEditPresenter.getIntentData(getIntent());
        //初始化控件
        initControls();
        //设值
        miEditPresenter.setData();
    }
    /**
    * 初始化控件对象
    */
    private void initControls() {
        tv_name=(TextView) findViewById(R.id.myInfoEdit_tv_title);//标题
        et_value=(EditText) findViewById(R.id.myInfoEdit_et_name);//编辑数据名称
        btn=(Button) findViewById(R.id.myInfoEdit_btn_submit);//提交按钮
        btn.setOnClickListener(this);
    }
    @Override
    public void initTitle(String title) {
        // 页面标题
        initPublicHead(title);
        tv_name.setText(title);
        // For a title of "昵称" the hint becomes "请输入昵称".
        et_value.setHint("请输入"+title);
    }
    @Override
    public void initText(String text) {
        et_value.setText(text);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myInfoEdit_btn_submit:
                // Trimmed, so input made only of spaces reaches the presenter as an empty string.
                miEditPresenter.updateInfo(et_value.getText().toString().trim());
                break;
        }
    }
    @Override
    public void toastEmpty(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void updateSuccess(String nameValue,String value) {
        Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
        // This code is overwritten by setResult(2, intent) before finish. The caller therefore
        // receives result code 2 with the extras "nameValue" and "value".
        setResult(1);
        intent=new Intent();
        intent.putExtra("nameValue", nameValue);
        intent.putExtra("value", value);
        setResult(2,intent);
        finish();
    }
    @Override
    public void updateFaild(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
