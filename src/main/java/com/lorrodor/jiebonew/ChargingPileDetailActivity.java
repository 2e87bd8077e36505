/*
 * Detail screen for one charging station. init creates the presenter, sets the header and binds
 * the list and navigation button. After that, the presenter reads the launching intent and loads
 * the station detail. The view setters fill the name, address, unit price, count and pile list.
 * The Navigate button and the no-data toast round out what the presenter can drive.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.ChargingPileDetailPresenter;
import com.lorrodor.util.CustomBaseAdapter;

import java.util.List;
import java.util.Map;

public class ChargingPileDetailActivity extends BaseActivity implements IChargingPileNearbyDetailView, View.OnClickListener{

	ListView listView;
	Button btn_nav;

	ChargingPileDetailPresenter cpdPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_pile_nearby_detail);
		init();
	}

	private void init() {
		cpdPresenter = new ChargingPileDetailPresenter(this);
		initPublicHead("桩详情");
		initControls();
		// Controls are bound first because setList writes to listView. Loading data before
		// initControls would leave listView null when the rows arrive.
		cpdPresenter.getIntentData(getIntent());
		cpdPresenter.getChargePileDetail();
	}

	private void initControls() {
		listView = (ListView) findViewById(R.id.chargingPileNearbyDetail_listView);
		btn_nav = (Button)findViewById(R.id.chargingPileNearbyDetail_btn_nav);
		btn_nav.setOnClickListener(this);
	}

	@Override
	public void setStaName(String staName) {
		// tv is an inherited field, re-found by id on every call. Each setter therefore works no
		// matter which TextView was last assigned.
		tv = (TextView) findViewById(R.id.chargingPileNearbyDetail_name);
		tv.setText(staName);
	}

	@Override
	public void setAddress(String address) {
		tv = (TextView) findViewById(R.id.chargingPileNearbyDetail_address);
		tv.setText(address);
	}

	@Override
	public void setUnitPrice(String unitPrice) {
		tv = (TextView) findViewById(R.id.chargingPileNearbyDetail_unitPrice);
		tv.setText(unitPrice);
	}

	@Override
	public void setCount(String count) {
		tv = (TextView) findViewById(R.id.chargingPileNearbyDetail_count);
		tv.setText(count);
	}

	@Override
	public void setList(List<Map<String, Object>> arrayList, String[] mapTitle, int[] viewId) {
		// The rows, keys and view ids are handed as given to the adapter, with
		// item_charging_pile_detail as the row layout. Each call replaces the previous adapter.
		CustomBaseAdapter cbAdapter=new CustomBaseAdapter(R.layout.item_charging_pile_detail, viewId, mapTitle, arrayList, this);
		listView.setFocusable(false);
		listView.setAdapter(cbAdapter);
		// Focusability is switched off while the adapter is attached and always ends up on,
		// whatever it was before.
		listView.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chargingPileNearbyDetail_btn_nav:
			cpdPresenter.startNav();
			break;

		default:
			break;
		}
	}

	@Override
	public void toastNullData() {
		Toast.makeText(getApplicationContext(), "未找到相应电站数据", Toast.LENGTH_SHORT).show();
	}
}
