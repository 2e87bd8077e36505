/*
 * Shows a paged list of nearby fuel stations; each row offers navigation and, when a number
 * exists, a call. Loading starts at page 0 in init, and the previous and next buttons ask
 * FuelStationListPresenter for other pages. The presenter reports page limits through
 * toastFirstPage and toastLastPage, and a location failure through toastLocationNull. Each page
 * arrives through setSearchListView, which replaces the adapter.
 */
package com.lorrodor.jiebonew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.FuelStationListPresenter;
import com.lorrodor.util.CustomExpandableBaseAdapter;

import java.util.List;
import java.util.Map;

public class FuelStationListActivity extends BaseActivity implements IFuelStationListView,OnClickListener{

	FuelStationListPresenter fuelStationListPresenter;
	CustomExpandableBaseAdapter cebAdapter;
	Button btn_prePage;
	Button btn_nextPage;
	ListView listView;
	TextView tv_item_phone;
	
	final int id_btn_prePage = R.id.fuelStation_btn_prePage;
	final int id_btn_nextPage = R.id.fuelStation_btn_nextPage;
	final int id_listview = R.id.fuelStation_listview;
	
	/**
	 * These are the ids that convert looks up inside each row view.
	 */
	final int id_item_phone = R.id.item_fuelStation_ll_phone;
	final int id_item_nav = R.id.item_fuelStation_ll_nav;
	
	final int id_item_tv_phone = R.id.item_fuelStation_tv_phone;
	int itemLayout = R.layout.item_fuel_station;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_station_list);
		
		init();
	}
	
	private void init(){
		initPublicHead("附近加油站");
		// The presenter is created before initControls because initControls registers it as the
		// list's item click listener.
		fuelStationListPresenter = new FuelStationListPresenter(FuelStationListActivity.this);
		initControls();
		fuelStationListPresenter.getData(0,this);
	}
	
	private void initControls(){
		btn_prePage = (Button)findViewById(R.id.fuelStation_btn_prePage);
		btn_nextPage = (Button)findViewById(R.id.fuelStation_btn_nextPage);
		btn_prePage.setOnClickListener(this);
		btn_nextPage.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.fuelStation_listview);
		listView.setOnItemClickListener(fuelStationListPresenter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fuelStation_btn_prePage:
			fuelStationListPresenter.prePage(this);
			break;
		case R.id.fuelStation_btn_nextPage:
			fuelStationListPresenter.nextPage(this);
			break;
		}
		
	}

	@Override
	public void toastLocationNull() {
		Toast.makeText(this	, "获取当前位置信息失败", Toast.LENGTH_SHORT).show();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setSearchListView(final List<Map<String, Object>> arrayList,String[] mapTitle,int[] viewId) {
		// A new adapter is built for every page. convert is the per-row hook where the click
		// handlers are attached, and position is the row's index into arrayList.
		cebAdapter = new CustomExpandableBaseAdapter(itemLayout, viewId, mapTitle, arrayList,this){
			@Override
			public void convert(View v,final int position){
				v.findViewById(id_item_nav).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("qqqqqqqqqqqqq");
						// Navigation is handed to the presenter by row index only; no station data
						// is passed from the row.
						fuelStationListPresenter.startNav(position);
					}
				});
				// tv_item_phone is a shared field that is overwritten for each row, so it only
				// holds the last row bound.
				tv_item_phone = (TextView)v.findViewById(id_item_tv_phone);
				// Stations without a phone number get a greyed-out phone label and no dial action
				if(arrayList.get(position).get("telephone") == null){
					tv_item_phone.setTextColor(Color.parseColor("#cccccc"));
				}else{
					// The "telephone" value is converted with toString and captured as final, so
					// the dialog and the dial intent use this row's number.
					final String phoneNum = arrayList.get(position).get("telephone").toString();
					v.findViewById(id_item_phone).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(FuelStationListActivity.this)
							.setTitle("系统提示")
							.setMessage("确定拨打电话:"+phoneNum+"吗?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// ACTION_DIAL opens the dialer with the number filled in, and
									// the user must still place the call; nothing is dialled
									// directly.
									Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum));

									startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
						}
					});
				}
			}
		};
		listView.setAdapter(cebAdapter);
	}

	@Override
	public void toastFirstPage() {
		Toast.makeText(this, "当前页为第一页,不能往前翻页了!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastLastPage() {
		Toast.makeText(this, "当前页为最后一页,不能翻页了!", Toast.LENGTH_SHORT).show();
	}
}
