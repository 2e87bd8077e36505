/*
 * Presenter for the personal settings screen: it loads the user's profile, shows it on the view,
 * and sends single-field edits back to the server. The activity passed in serves as the view, as
 * the source of dialogs and as the owner of activity results, which it forwards to dataParse.
 * getUserInfoDetail's callback caches the parsed UserDetailInfo in the model, and setSex later
 * edits that cached object in place. Avatar changes run through a picker, a camera or gallery
 * result, a crop step, and finally an upload whose status comes back to doUploadCallback.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.UserDetailInfo;
import com.lorrodor.jiebonew.IMySettingsView;
import com.lorrodor.jiebonew.MyInfoEditActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.MySettingsModel;
import com.lorrodor.util.ChoosePhotosUtil;
import com.lorrodor.util.UploadUtil;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MySettingsPresenter implements WebServiceHelp.WebServiceCallback,UploadUtil.UploadCallback{
	private MySettingsModel mySettingsModel;
	private IMySettingsView iMSView;
	WSRequest wsRequest;
	/**
	 * The cast means the activity must implement IMySettingsView, or construction throws
	 * ClassCastException.
	 */
	public MySettingsPresenter(Activity activity){
		this.activity=activity;
		this.iMSView=(IMySettingsView) activity;
		this.mySettingsModel=new MySettingsModel();
		this.wsRequest=new WSRequest(activity);
	}
	//获取个人信息
	public void getUserInfoDetail(){
		// The reply comes back to doWebServiceCallback under the method name "GetUserInfo".
		wsRequest.getUserInfo(UserInfo.userId, this);
	}
	
	/**
	 * One helper instance is shared, so the picker, the doPhoto call and the crop call all act on
	 * the same ChoosePhotosUtil.
	 */
	ChoosePhotosUtil cpu=new ChoosePhotosUtil();
	Activity activity;
	public void alertChoosePhoto(Activity activity,boolean isSingle) {
		cpu.alertChoosePhoto(activity,true);
	}
	
	
	/**
	 * Routes each activity result by request code. Codes 1 and 2 ignore resultCode and treat a
	 * null Intent as cancelled. Codes 4, 5 and 6 act only on RESULT_OK.
	 */
	public void dataParse(int requestCode,int resultCode,Intent data){
		if(requestCode==1){//选择城市后返回
			if(data==null){
				return;
			}
			String cityName=data.getStringExtra("cityName");
			iMSView.setAreaName(cityName);
			// Type code "5" tells the server that the area field is being updated. The view is
			// changed before the request, so it does not wait for the reply.
			wsRequest.updateUserInfo(UserInfo.userId, "5", cityName, this);
		}
		if(requestCode==2){//设置昵称，邮箱，真实姓名，身份证后返回
			if(data==null){
				return;
			}
			String nameValue=data.getStringExtra("nameValue");
			String value=data.getStringExtra("value");
			setValue(nameValue, value);
		}
		if(requestCode==4&&resultCode==Activity.RESULT_OK){
			cutImg(requestCode, data,0);
		}
		if(requestCode==5&&resultCode==Activity.RESULT_OK){
			cutImg(requestCode, data,1);
		}
		if(requestCode==6&&resultCode==Activity.RESULT_OK){
			takePhoto(requestCode, data);
		}
	}
	
	private void takePhoto(int requestCode,Intent data){
		String picPath=cpu.doPhoto(requestCode, data);
		// doPhoto signals failure with an empty path; the view is told and nothing is uploaded.
		if("".equals(picPath)){
			iMSView.imageErr();
			return;
		}
		if(requestCode==6){
			upLoadImg(picPath);
			// The cropped avatar shows at once; ImageLoader reads a local file by its file:// URI.
			iMSView.showLocalUserIco("file://"+picPath);
		}else{
			upLoadImg(picPath);
			iMSView.showLocalUserIco(picPath);
		}
	}
	private void upLoadImg(String picPath){
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfo.userId);
		UploadUtil uploadUtil = UploadUtil.getInstance(activity,1);
		// The callback is set again on each upload so the upload status reaches this presenter.
		uploadUtil.setUpLoadDoneCallback(this);
		uploadUtil.uploadFile(picPath, "file", UrlHelp.WEB_SERVICE_IP+"tools/fileatt/uploadFileforandroidrytx.aspx", params);
	}
	
	private void cutImg(int requestCode,Intent data,int flag){
		Uri uri;
		// Request code 5 arrives with flag 1 and takes the first path from the "imgPath" array
		// extra. Code 4 uses the fixed camera output file PHOTO_DIR/picName.
		if(flag==1){//返回图片库
			String picPath=data.getStringArrayExtra("imgPath")[0];
			File out = new File(picPath);
			uri = Uri.fromFile(out);
		}else{//返回拍照
			File out = new File(ChoosePhotosUtil.PHOTO_DIR,ChoosePhotosUtil.picName);
			uri = Uri.fromFile(out);
		}
		cpu.crop(uri);
	}
	
	public void callCustomerService(final Activity activity){
		new AlertDialog.Builder(activity).setTitle("系统提示")
		  .setMessage("如需修改绑定的手机号码请联系客服。\n客服电话：0000-00000000")
		  .setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			 Intent intent = new Intent(Intent.ACTION_DIAL,
	                  Uri.parse("tel:" + mySettingsModel.servicePhone));
			activity.startActivity(intent);
			}
			}).setNegativeButton("确定", null).show();
	 }
	
	/**
	 * Maps the field code returned by the edit screen to a view setter: "1" nickname, "2" email,
	 * "3" true name, "7" ID card number. Any other code is ignored.
	 */
	private void setValue(String nameValue,String value){
		if("1".equals(nameValue)){
			iMSView.setNickName(value);
		}else if("2".equals(nameValue)){
			iMSView.setEmail(value);
		}else if("3".equals(nameValue)){
			iMSView.setTrueName(value);
		}else if("7".equals(nameValue)){
			iMSView.setIDCardNo(value);
		}
	}
	
	
	
	
	
	//退出登录
	public void loginOut(){
		// Only the login flag is cleared; userId and the other UserInfo fields keep their values.
		UserInfo.isLogin = false;
	}
	
	public void goToEdit(String type,String value,Activity activity){
		Intent intent=new Intent(activity,MyInfoEditActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		// Request code 2 routes the result into dataParse, which reads the "nameValue" and "value"
		// extras.
		activity.startActivityForResult(intent, 2);
	}
	
	String[] optionMenu = new String[]{"男","女"};
    public void setSex(Activity activity){
	    new Utils.OptionMenu(activity,"",optionMenu,R.layout.alert_list_view,R.layout.item_left_text,R.id.alertListView_listView){
	           public void initAlertView(AlertDialog dlg) {}
	           public void onOptionMenuClick(AdapterView<?> partentView, View view, int position, long id) {
	        	   // Position 0 is the first menu entry (男) and any other position selects 女,
	        	   // matching the order in optionMenu.
	        	   if(position==0){
	        		   setSex("男");
	        	   }else{
	        		   setSex("女");
	        	   }
	           }
	    	}.showOptionMenu();
    }
    private void setSex(String strSex){
    	// The model must already hold the profile loaded by getUserInfoDetail. The cached object
    	// is changed first so the view and later reads agree, and then the update is sent with
    	// type code "4".
    	UserDetailInfo userDetailInfo=mySettingsModel.getUserDetailInfo();
	    userDetailInfo.setSex(strSex);
	    mySettingsModel.setUserDetailInfo(userDetailInfo);
	    iMSView.setSex(userDetailInfo.getSex());
	    wsRequest.updateUserInfo(UserInfo.userId, "4", strSex, this);
    }
    
    
    
    
    
	@Override
	public void doWebServiceCallback(String method, String json, boolean isSuccess) {
		if("GetUserInfo".equals(method)){
			Gson g=new Gson();
			mySettingsModel.setUserDetailInfo(g.fromJson(json,UserDetailInfo.class));
			UserDetailInfo userDetailInfo=mySettingsModel.getUserDetailInfo();
			// The response is cached even when its code is not "0", but the view is filled only
			// for code "0".
			if("0".equals(userDetailInfo.getCode())){
				iMSView.setAreaName(userDetailInfo.getArea());
				iMSView.setEmail(userDetailInfo.getEmail());
				iMSView.setIDCardNo(userDetailInfo.getIDCardNo());
				iMSView.setTrueName(userDetailInfo.getName());
				iMSView.setNickName(userDetailInfo.getNickName());
				iMSView.setSex(userDetailInfo.getSex());
				// The server returns a relative icon path, so the service base address is put in
				// front of it.
				iMSView.setUserIco(UrlHelp.WEB_SERVICE_IP+userDetailInfo.getIcon());
				iMSView.setMemberName(UserInfo.mobile);
			}
		}else if("UpdateUserInfoByType".equals(method)){
			
		}
	}
	@Override
	public void doUploadCallback(int status) {
		// Only status 200 is reported to the view; any other status leaves the local preview and
		// says nothing.
		if(status==200){
			iMSView.userIcoUploadSuccess();//成功更新用户头像
		}
	}
	
	
	
}
