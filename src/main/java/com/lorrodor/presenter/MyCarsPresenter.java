/*
 * Shows the current user's cars in a list, reports the tapped car's id to the view, and on long
 * press offers a delete that needs a second confirmation. getMyCarsList requests the list, and a
 * "0" reply rebuilds arrayList through setData, which click handlers index by position. A
 * MyCarDelete reply reloads the list whatever it contains, so the view refreshes after every
 * delete request.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.MyCarsBean;
import com.lorrodor.jiebonew.IMyCarsView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarsPresenter implements WebServiceHelp.WebServiceCallback,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    List<Map<String, Object>> arrayList;
    MyCarsBean myCars;
    /**
     * Paired by index with viewId: licensePlate, brandName, place and img go to the four item
     * views in the same order.
     */
    String[] mapTitle = new String[]{"licensePlate","brandName","place","img"};
    int[] viewId = new int[]{
            R.id.item_tv_licensePlate,
            R.id.item_tv_brandName,
            R.id.item_tv_place,
            R.id.item_iv_img,
            };
    private InformationListBean mainBean;
    private IMyCarsView iMyCarsView;
    WSRequest wsRequest;
    Activity activity;
    /**
     * onOptionMenuClick acts only on position 0 (delete); position 1 closes with no action.
     */
    String[] optionMenu = new String[]{"删除","取消"};

    public MyCarsPresenter(Activity activity) {
        this.iMyCarsView = (IMyCarsView) activity;
        this.activity = activity;
        mainBean = new InformationListBean();
        wsRequest = new WSRequest(activity);
    }

    /**
     * 获取车辆列表
     */
    public void getMyCarsList(){
        wsRequest.getMyCarsList(UserInfo.userId, this);
    }

    /**
     * ListView数据赋值
     */
    private void setData() {
        arrayList = new ArrayList<Map<String,Object>>();
        for(int x=0;x<myCars.getList().size();x++){
            HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
            tempHashMap.put("carId",myCars.getList().get(x).getDOCID());
            tempHashMap.put(mapTitle[0],myCars.getList().get(x).getLicensePlate());
            tempHashMap.put(mapTitle[1],myCars.getList().get(x).getBrand());
            tempHashMap.put(mapTitle[2],myCars.getList().get(x).getAddress());
            tempHashMap.put(mapTitle[3],UrlHelp.WEB_SERVICE_IP +myCars.getList().get(x).getImage());
            arrayList.add(tempHashMap);
        }
        iMyCarsView.setCarListView(arrayList, mapTitle, viewId);
    }

    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        if("MyCarList".equals(method)){
            Gson gson = new Gson();
            myCars = gson.fromJson(json,MyCarsBean.class);
            // A non-"0" code returns early, so the list already shown and arrayList stay as they
            // were.
            if(!"0".equals(myCars.getCode())){
                return;
            }
            setData();
            return;
        }
        if("MyCarDelete".equals(method)){
            getMyCarsList();
            return;
        }
    }

    /**
     * ListView 单击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is taken as an index into arrayList, which holds rows in the order of the
        // last list reply.
        String carId = arrayList.get(position).get("carId").toString();
        iMyCarsView.onItemClick(carId);
    }

    /**
     * ListView 长按事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row map is captured now, so the confirm button deletes this car even if arrayList is
        // rebuilt while the dialogs are open.
        final Map<String, Object> map = arrayList.get(position);
        new Utils.OptionMenu(activity,"",optionMenu,R.layout.alert_list_view,
                R.layout.item_left_text, R.id.alertListView_listView){
            @Override
            public void initAlertView(AlertDialog dlg) {
            }
            @Override
            public void onOptionMenuClick(AdapterView<?> partentView, View view, int position, long id) {
                if(position==0) {
                    AlertDialog.Builder build = new AlertDialog.Builder(MyCarsPresenter.this.activity);
                    build.setTitle("提示")
                            .setMessage("您确定要删除该车辆信息吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MyCarsPresenter.this.wsRequest.myCarDelete(map.get("carId").toString(),MyCarsPresenter.this);
                                }
                            });
                    build.setNegativeButton("取消",null);
                    build.create().show();
                }
            }
        }.showOptionMenu();
        // Returning true marks the long press as consumed.
        return true;
    }
}
