/*
 * Runs the account settings screen. MySettingsPresenter loads the user's details and pushes each
 * field back through the set* callbacks. onClick handles the avatar, sex, area, customer-service
 * and logout rows. goEdit, which is not registered as a listener in this class, sends the
 * nickname, email, name and ID-number rows to goToEdit with the text currently shown. Results from
 * the city picker and from photo choice come back through onActivityResult to dataParse.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.MySettingsPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySettingsActivity extends BaseActivity implements IMySettingsView, View.OnClickListener{
    /**
     * Created first in init. It answers through the IMySettingsView methods below.
     */
    MySettingsPresenter msPresenter;
    ImageView iv_userIco;
    /**
     * 用户账号
     */
    TextView tv_memberName;
    /**
     * Each of these TextViews is written only by its matching setter callback from the presenter.
     */
    TextView tv_areaName;
    TextView tv_IDNumber;
    TextView tv_sex;
    TextView tv_name;
    TextView tv_nickName;
    TextView tv_email;
    Button btn_loginOut;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        init();
    }
    private void init() {
        // The user details are requested before initControls binds the widgets. The setter
        // callbacks dereference those fields, so the presenter's results must arrive after init
        // has finished.
        msPresenter=new MySettingsPresenter(this);
        // 获取用户信息 
        msPresenter.getUserInfoDetail();
        // 设置页面标题
        initPublicHead("设置");
        // 初始化相关控件
        initControls();
    }
    private void initControls() {
        iv_userIco=(ImageView) findViewById(R.id.myAccountDetail_iv_userImg);// 头像
        tv_nickName=(TextView) findViewById(R.id.myAccountDetail_tv_nickName);// 昵称
        btn_loginOut=(Button) findViewById(R.id.myAccountDetail_btn_loginOut);
        btn_loginOut.setOnClickListener(this);
        tv_email=(TextView) findViewById(R.id.myAccountDetail_tv_eMail);// 邮件
        tv_name=(TextView) findViewById(R.id.myAccountDetail_tv_name);// 姓名
        tv_sex=(TextView) findViewById(R.id.myAccountDetail_tv_sex);// 性别
        tv_areaName=(TextView) findViewById(R.id.myAccountDetail_tv_area);// 地址
        tv_IDNumber=(TextView) findViewById(R.id.myAccountDetail_tv_IDNumber);// 身份证号码
        tv_memberName=(TextView) findViewById(R.id.myAccountDetail_userId);// 用户账号
        // 头像
        ll=(LinearLayout) findViewById(R.id.myAccountDetail_ll_userImg);
        // The ll field is reused for four rows. Only the listener registration matters, and ll is
        // left pointing at the sex row.
        ll.setOnClickListener(this);
        // 绑定手机号
        ll=(LinearLayout) findViewById(R.id.myAccountDetail_bindingPhone);
        ll.setOnClickListener(this);
        // 地区
        ll=(LinearLayout) findViewById(R.id.myAccountDetail_ll_area);
        ll.setOnClickListener(this);
        // 男女
        ll=(LinearLayout) findViewById(R.id.myAccountDetail_ll_sex);
        ll.setOnClickListener(this);
    }
    /**
    * 响应信息编辑加载多个页面的方法
    * @param view
    */
    public void goEdit(View view){
        // Each case passes a label plus the trimmed text now on screen. An id not listed here does
        // nothing.
        switch(view.getId()){
        // 昵称
        case R.id.myAccountDetail_ll_editNickName :
                msPresenter.goToEdit("昵称", tv_nickName.getText().toString().trim(),this);
            break;
        // 邮件
        case R.id.myAccountDetail_ll_editEMail :
            msPresenter.goToEdit("邮箱", tv_email.getText().toString().trim(),this);
            break;
        // 姓名
        case R.id.myAccountDetail_ll_name :
            msPresenter.goToEdit("姓名", tv_name.getText().toString().trim(),this);
            break;
        // 身份证号码
        case R.id.myAccountDetail_ll_IDNumber :
            msPresenter.goToEdit("身份证号码", tv_IDNumber.getText().toString().trim(),this);
            break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头像设置
            case R.id.myAccountDetail_ll_userImg :
                // The true flag is passed through to the presenter unchanged, as MyCarsAddActivity
                // also does.
                msPresenter.alertChoosePhoto(this,true);
                break;
            // 性别
            case R.id.myAccountDetail_ll_sex :
                msPresenter.setSex(this);
                break;
            // 用户地区
            case R.id.myAccountDetail_ll_area :
                intent = new Intent(MySettingsActivity.this, SelectCity3Activity.class);    
                // Request code 1 identifies the city picker. Its result reaches dataParse through
                // onActivityResult, which eventually updates tv_areaName via setAreaName.
                startActivityForResult(intent, 1);// 值大于0即可
                break;
            // 联系客服
            case R.id.myAccountDetail_bindingPhone :
                // The row with id bindingPhone triggers the customer-service call, not phone
                // binding.
                msPresenter.callCustomerService(this);
                break;
            // 退出登陆
            case R.id.myAccountDetail_btn_loginOut :
                // The logout runs before finish, so the presenter acts while the activity is still
                // alive.
                msPresenter.loginOut();
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the presenter unchanged, covering both the city request and photo
        // choice. super is not called.
        msPresenter.dataParse(requestCode, resultCode, data);
    }
    @Override
    public void setAreaName(String cityName) {
        tv_areaName.setText(cityName);
    }
    @Override
    public void setUserIco(String icoUrl) {
        ImageLoader.getInstance().displayImage(icoUrl, iv_userIco);
    }
    @Override
    public void setNickName(String nickName) {
        tv_nickName.setText(nickName);
    }
    @Override
    public void setEmail(String emailAddress) {
        tv_email.setText(emailAddress);
    }
    @Override
    public void setTrueName(String trueName) {
        tv_name.setText(trueName);
    }
    @Override
    public void setSex(String sex) {
        tv_sex.setText(sex);
    }
    @Override
    public void setIDCardNo(String IDCardNo) {
        tv_IDNumber.setText(IDCardNo);
    }
    @Override
    public void userIcoUploadSuccess() {
        Toast.makeText(getApplicationContext(),"头像上传成功",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showLocalUserIco(String userIcoPath) {
        // A local file path goes through the same ImageLoader call used for the remote avatar URL.
        ImageLoader.getInstance().displayImage(userIcoPath, iv_userIco);
    }
    @Override
    public void setMemberName(String mobile) {
        // The account field is filled from a value the presenter supplies as mobile.
        tv_memberName.setText(mobile);
    }
    @Override
    public void imageErr() {
        Toast.makeText(getApplicationContext(),"选择的图片出错,请重新选择",Toast.LENGTH_SHORT).show();
    }

}
