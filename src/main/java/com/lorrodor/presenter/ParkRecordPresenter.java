/*
 * Drives a paged list of the user's parking orders, filtered by a status code. getParkingOrderList
 * either resets to page 1 or moves to the next page, then sends the request. The callback parses
 * the page, and setData turns each order into a map for the list adapter. The model's refresh flag
 * decides whether those rows replace the list or are appended to it. Cancelling a reservation
 * triggers a fresh refresh.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.ParkRecordListBean;
import com.lorrodor.jiebonew.IParkRecordView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.ParkRecordListModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkRecordPresenter implements WebServiceHelp.WebServiceCallback,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ParkRecordListModel parkRecordListModel;
	private IParkRecordView iParkRecordView;
	WSRequest wsRequest;
	Activity activity;
	/**
	 * Created only on a refresh, so the first load must use "refresh" before any load-more call
	 * appends to it.
	 */
	List<Map<String, Object>> arrayList;//用于绑定listview数据源
	ParkRecordListBean parkRecordBean;
	/**
	 * mapTitle and viewId are parallel arrays: key i is bound to view id i, six of each. The extra
	 * "orderId" key is stored in every row but not displayed.
	 */
	String[] mapTitle={"title","status","date","licensePlate","time","price"};
    int[]viewId={R.id.item_myParkingOrder_carParkName,
    		     R.id.item_myParkingOrder_status,
    	    		 R.id.item_myParkingOrder_parkingDate,
    	    		 R.id.item_myParkingOrder_licensePlate,
    	    		 R.id.item_myParkingOrder_parkingTime,
    	    		 R.id.item_myParkingOrder_parkingPrice};
	
	public ParkRecordPresenter(Activity activity){
		iParkRecordView=(IParkRecordView)activity;
		this.activity=activity;
		parkRecordListModel=new ParkRecordListModel();
		this.wsRequest=new WSRequest(activity);
		// The list starts on page 1, with status "1" and 12 rows per page.
		parkRecordListModel.setPageSize(Integer.valueOf("12"));//设置抓取一页多少条
		parkRecordListModel.setPageIndex(1);
		parkRecordListModel.setStatus("1");
	}
	
	public void getParkingOrderList(String flag){
		// Example: after construction pageIndex is 1. A load-more call requests page 2 and stores
		// 2. A refresh stores and requests page 1.
		int pageIndex=parkRecordListModel.getPageIndex();
		int pageSize=parkRecordListModel.getPageSize();
		String status=parkRecordListModel.getStatus();
		if("refresh".equals(flag)){//刷新
			parkRecordListModel.setRefresh(true);
			parkRecordListModel.setPageIndex(1);
			pageIndex=1;
		}else{
			pageIndex=pageIndex+1;
			parkRecordListModel.setPageIndex(pageIndex);
			parkRecordListModel.setRefresh(false);
		}
		wsRequest.getParkingOrderList(UserInfo.userId, String.valueOf(pageIndex), String.valueOf(pageSize), status, this);
	}
	
	//切换状态
	public void switchStatus(int status){
		parkRecordListModel.setStatus(String.valueOf(status));
		getParkingOrderList("refresh");
	}
	
	private void setData(){
		 // Without a refresh, rows are appended to the existing list. The same list object is then
		 // handed to the view together with the refresh flag.
		 if(parkRecordListModel.isRefresh()){//重新刷新
			 arrayList = new ArrayList<Map<String, Object>>();
		 }
		 // listCount arrives as a string, and Integer.valueOf throws NumberFormatException if it
		 // is not numeric.
		 int listCount=Integer.valueOf(parkRecordBean.getListCount());
		 for(int i=0;i<parkRecordBean.getList().size();i++){
			 String status=parkRecordBean.getList().get(i).getStatus();
			 HashMap<String, Object> tempHashMap=new HashMap<String, Object>();
			 tempHashMap.put("orderId",parkRecordBean.getList().get(i).getOrderId());
	         tempHashMap.put(mapTitle[0], parkRecordBean.getList().get(i).getParkName());
	         tempHashMap.put(mapTitle[1], parkRecordBean.getList().get(i).getStatus());
	         // Reserved (已预约) and cancelled (已取消) orders show the appointment time and appointment
	         // price. All other statuses show the park time and parking charge.
	         if("已预约".equals(status)||"已取消".equals(status)){
	        	 tempHashMap.put(mapTitle[2],parkRecordBean.getList().get(i).getAppointTime());
	         }else{
	        	 tempHashMap.put(mapTitle[2],parkRecordBean.getList().get(i).getParkTime());
	         }
	         tempHashMap.put(mapTitle[3], parkRecordBean.getList().get(i).getLicesenPlate());
	         tempHashMap.put(mapTitle[4], parkRecordBean.getList().get(i).getParkDuration());
	         if("已预约".equals(status)||"已取消".equals(status)){
	        	 // Prices are shown as the raw value followed by 元, for example "5元".
	        	 tempHashMap.put(mapTitle[5], parkRecordBean.getList().get(i).getAppointPrice()+"元");
	         }else{
	        	 tempHashMap.put(mapTitle[5], parkRecordBean.getList().get(i).getParkingCharge()+"元");
	         }
	         
	         arrayList.add(tempHashMap);
		 }
		 iParkRecordView.setParkRecordListView(arrayList, mapTitle, viewId, listCount, parkRecordListModel.isRefresh());
	}
	
	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		if("MyParkingOrderList".equals(method)){
			Gson g=new Gson();
			parkRecordBean=g.fromJson(json,ParkRecordListBean.class);
			// A code other than "0" is passed to the view as an empty result.
			if("0".equals(parkRecordBean.getCode())){
				setData();
			}else{
				iParkRecordView.dataNull();
			}
		}
		if("CancelAppointParking".equals(method)){
			// The list refreshes after any cancel reply, whatever its code or isSuccess value.
			getParkingOrderList("refresh");
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String orderId = arrayList.get(position).get("orderId").toString();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View parkView,
			int position, long id) {
		final Map<String, Object> map = arrayList.get(position);
		return true;
	}

	/**
	 * The map must be a row built by setData so that it carries "orderId".
	 */
	public void cancelReservation(Map<String, Object> map){
		String orderId=map.get("orderId").toString();
		wsRequest.cancelReservation(orderId, this);
	}
}
