/*
 * Edits a single profile field. The launching intent supplies the field's label ("type") and
 * current value, and setData shows them. updateInfo rejects empty input, maps the label to a
 * numeric field code through switchName and sends the update. The reply calls updateSuccess with
 * that code and the new value, or updateFaild with "系统错误" for code "1" and an empty message
 * otherwise.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.jiebonew.IMyInfoEditView;
import com.lorrodor.model.IMyInfoEditModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class MyInfoEditPresenter implements WebServiceHelp.WebServiceCallback{
    private IMyInfoEditModel iMyInfoEditModel;
    WSRequest wsRequest;
    private IMyInfoEditView iMyInfoEditView;

    public MyInfoEditPresenter(Activity activity) {
        this.iMyInfoEditView = (IMyInfoEditView)activity;
        iMyInfoEditModel = new IMyInfoEditModel();
        wsRequest = new WSRequest(activity);
    }

    public void getIntentData(Intent intent){
        iMyInfoEditModel.setType(intent.getStringExtra("type"));
        iMyInfoEditModel.setValue(intent.getStringExtra("value"));
    }

    /**
     * Only the empty string is skipped, so a null value from the intent is still passed to
     * initText.
     */
    public void setData(){
        iMyInfoEditView.initTitle(iMyInfoEditModel.getType());
        if(!"".equals(iMyInfoEditModel.getValue())){
            iMyInfoEditView.initText(iMyInfoEditModel.getValue());
        }
    }

    /**
     * 更新基本信息
     * @param value
     */
    public void updateInfo(String value){
        // The prompt names the field, e.g. type "邮箱" gives "请输入您的邮箱".
        if("".equals(value)){
            iMyInfoEditView.toastEmpty("请输入您的"+iMyInfoEditModel.getType());
            return;
        }
        // The value is stored before the request so that the callback can report it to
        // updateSuccess.
        iMyInfoEditModel.setValue(value);
        String tempName = switchName(iMyInfoEditModel.getType());
        // An unrecognized label gives "-1", so nothing is sent and the view gets no message.
        if("-1".equals(tempName)){
            return;
        }
        wsRequest.updateUserInfo(UserInfo.userId,tempName,value,this);
    }

    /**
     * 服务器请求修改字段名转换
     * 1昵称，2邮箱，3姓名，4性别，5地区，6手机号，7身份证号码
     * @param type
     * @return
     */
    private String switchName(String type){
        // Exact label match only; for example "性别" gives "4" and "Email" gives "-1".
        return "昵称".equals(type) ?
                "1":
                "邮箱".equals(type) ?
                        "2":
                        "姓名".equals(type)?
                                "3":
                                "性别".equals(type)?
                                        "4":
                                        "地区".equals(type)?
                                                "5":
                                                "手机号".equals(type)?
                                                        "6":
                                                        "身份证号码".equals(type)?
                                                                "7":
                                                                "-1";
    }

    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        // The method name is not checked, so every reply is read as an update result.
        Gson gson = new Gson();
        JsonCode jsonCode = gson.fromJson(json,JsonCode.class);
        if("0".equals(jsonCode.getCode())){
            iMyInfoEditView.updateSuccess(switchName(iMyInfoEditModel.getType()),iMyInfoEditModel.getValue());
        }else{
            String message = "";
            if("1".equals(jsonCode.getCode())){
                message = "系统错误";
            }
            iMyInfoEditView.updateFaild(message);
        }
    }
}
