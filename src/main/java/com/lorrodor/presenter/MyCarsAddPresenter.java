/*
 * Drives the add-or-edit car screen. initData picks add mode when the intent has no carId and
 * otherwise loads that car's details. A chosen photo path is stored in the model and previewed,
 * and submit sends either an add or a modify request. Only after a "0" reply does a stored picture
 * get uploaded, which lets a new car's docid become the upload's id first. doUploadCallback
 * reports the upload result.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.bean.MyCarInfoBean;
import com.lorrodor.jiebonew.IMyCarsAddView;
import com.lorrodor.model.MyCarInfoModel;
import com.lorrodor.util.ChoosePhotosUtil;
import com.lorrodor.util.UploadUtil;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.HashMap;
import java.util.Map;

public class MyCarsAddPresenter implements WebServiceHelp.WebServiceCallback,UploadUtil.UploadCallback {
    ChoosePhotosUtil cpu = new ChoosePhotosUtil();
    private MyCarInfoModel myCarInfoModel;
    WSRequest wsRequest;
    Activity activity;
    /**
     * The activity must implement IMyCarsAddView, or the cast throws ClassCastException.
     */
    public MyCarsAddPresenter(Activity activity) {
        this.activity=activity;
        this.iMyCarsAddView = (IMyCarsAddView) activity;
        myCarInfoModel = new MyCarInfoModel();
        wsRequest = new WSRequest(activity);
    }

    /**
     * Example: an intent with carId "12" sets edit mode and requests that car's details; an intent
     * without the extra leaves carId null and sets add mode.
     */
    public void initData(Intent intent){
        String carId = intent.getStringExtra("carId");
        myCarInfoModel.setCarId(carId);
        myCarInfoModel.setAdd(carId==null);
        if(!myCarInfoModel.isAdd()){
            getMyCarDetail();
        }
    }

    public void myCarsAdd(){

    }

    /**
     * 显示照片选择dialog 可扩展单图多图
     * @param activity 操作的Activity
     * @param isSingle 是否为单图
     */
    public void alertChoosePhoto(Activity activity,boolean isSingle) {
        cpu.alertChoosePhoto(activity, true);
    }

    /**
     * 数据解析 暂时只处理 选择拍照和选择照片的操作
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void dataParse(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 &&
                resultCode == Activity.RESULT_OK) {
            String picPath = ChoosePhotosUtil.PHOTO_DIR +
                    "/" + ChoosePhotosUtil.picName;
            takePhoto(picPath);
        }
        if(requestCode == 5
                &&resultCode == Activity.RESULT_OK){
            String[] imagePath = data.getStringArrayExtra("imgPath");
            String picPath = imagePath[0];
            takePhoto(picPath);
        }
    }

    public void takePhoto(String picPath){
        // An empty path is rejected with imageErr and the stored path is kept. Any other path,
        // null included, replaces the stored one and is shown as a local preview.
        if("".equals(picPath)){
            iMyCarsAddView.imageErr();
            return;
        }
        myCarInfoModel.setPicPath(picPath);
        iMyCarsAddView.showLocalCar(picPath);
    }

    /**
     * 上传图片  注意imgKey一定要与服务器端保持一致
     */
    private void upLoadImg(String picPath) {
        // The id must already be the saved car's id; after an add, the MyCarAdd reply sets it from
        // docid before this runs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", myCarInfoModel.getCarId());
        params.put("uid", UserInfo.userId);
        UploadUtil uploadUtil = UploadUtil.getInstance(activity,1);
        // Registering this presenter routes the upload's status to doUploadCallback.
        uploadUtil.setUpLoadDoneCallback(this);
        uploadUtil
                .uploadFile(
                        picPath,
                        "file",
                        UrlHelp.WEB_SERVICE_IP+"tools/fileatt/uploadFileforandroid.aspx",
                        params
                );
        iMyCarsAddView.picUploading();
    }

    /**
     * 保存或修改
     * @param carBrand 品牌
     * @param licensePlate 车牌号
     */
    public void submit(String carBrand,String licensePlate){
        // Add mode sends the user's id and mobile; edit mode sends the carId from the intent
        // instead.
        if(myCarInfoModel.isAdd()){
            wsRequest.myCarsAdd(UserInfo.userId,UserInfo.mobile,carBrand,licensePlate,this);
        }else{
            wsRequest.myCarsModify(myCarInfoModel.getCarId(), carBrand, licensePlate, this);
        }
    }

    public void getMyCarDetail(){
        wsRequest.getMyCarDetail(myCarInfoModel.getCarId(),this);
    }

    private IMyCarsAddView iMyCarsAddView;

    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        // Replies are dispatched on the method name. In every branch a code of "0" means success.
        if("MyCarDetail".equals(method)){
            Gson gson = new Gson();
            MyCarInfoBean myCarInfoBean = gson.fromJson(json,MyCarInfoBean.class);
            if(!"0".equals(myCarInfoBean.getCode())){
                iMyCarsAddView.noData();
            }else{
                iMyCarsAddView.setLicensePlate(myCarInfoBean.getLicensePlate());
                iMyCarsAddView.setCarBrand(myCarInfoBean.getBrand());
                // The reply holds a relative image path, so it is prefixed with the service base
                // address.
                iMyCarsAddView.setCarImage(UrlHelp.WEB_SERVICE_IP + myCarInfoBean.getImage());
            }
            return;
        }
        if("MyCarAdd".equals(method)){
            Gson gson = new Gson();
            JsonCode jsonCode = gson.fromJson(json,JsonCode.class);
            if("0".equals(jsonCode.getCode())){//添加成功
                // With no picture chosen, success is reported at once with an empty message and no
                // upload.
                if(myCarInfoModel.getPicPath()==null||"".equals(myCarInfoModel.getPicPath())){//未选择图片
                    iMyCarsAddView.addSuccess("");
                    return;
                }
                myCarInfoModel.setCarId(jsonCode.getDocid());
                iMyCarsAddView.addSuccess("正在准备上传图片,请稍候");
                upLoadImg(myCarInfoModel.getPicPath());
            }else if("1".equals(jsonCode.getCode())){//系统错误
                iMyCarsAddView.addFaild("车辆添加失败!");
            }else if("2".equals(jsonCode.getCode())){//车牌号重复
                iMyCarsAddView.addFaild("输入的车牌号已被添加! ");
            }
            return;
        }
        if("MyCarUpdate".equals(method)){
            Gson gson = new Gson();
            JsonCode jsonCode = gson.fromJson(json,JsonCode.class);
            // Only code "0" is handled for updates; other codes produce no view call.
            if("0".equals(jsonCode.getCode())){//修改成功
                if(myCarInfoModel.getPicPath()==null||"".equals(myCarInfoModel.getPicPath())){//未选择图片
                    iMyCarsAddView.addModifySuccess("");
                    return;
                }
                iMyCarsAddView.addModifySuccess("正在准备上传图片,请稍候");
                upLoadImg(myCarInfoModel.getPicPath());
            }
            return;
        }
    }

    @Override
    public void doUploadCallback(int status) {
        // Only status 200 counts as success; every other value reports failure.
        if(status==200){
            iMyCarsAddView.picUploadSuccess();
            return;
        }
        iMyCarsAddView.picUploadFaild();
    }
}
