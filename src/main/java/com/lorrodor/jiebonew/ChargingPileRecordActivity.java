/*
 * Shows the user's charging records in an XListView. init creates the presenter and binds the
 * list, with the presenter as the item listener, then requests the order list. Pull-to-refresh
 * only ends the refresh animation, and load-more does nothing. recordDetail opens the charging
 * screen for the chosen record.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;

import com.lorrodor.presenter.ChargingPileRecordPresenter;
import com.lorrodor.util.CustomBaseAdapter;
import com.lorrodor.utilview.XListView;

import java.util.List;
import java.util.Map;

public class ChargingPileRecordActivity extends BaseActivity implements
		IChargingPileRecordView, XListView.IXListViewListener {
	XListView xListView;
	ChargingPileRecordPresenter cprPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_pile_record);
		init();
	}

	private void init() {
		cprPresenter = new ChargingPileRecordPresenter(this);
		initPublicHead("充电记录");
		initControls();
		cprPresenter.getChargeOrderList();
	}

	private void initControls() {
		// 挂起监听
		xListView = (XListView) findViewById(R.id.chargingPilrRecord_listView);
		xListView.setXListViewListener(this);

		xListView.setOnItemClickListener(cprPresenter);
	}

	@Override
	public void onRefresh() {
		// Ends the refresh right away without asking the presenter for new data, so the list stays
		// as it was.
		xListView.finishRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void showList(List<Map<String, Object>> arrayList, String[] mapTitle,
			int[] viewId) {
		CustomBaseAdapter cbAdapter = new CustomBaseAdapter(
				R.layout.item_pile_record, viewId, mapTitle, arrayList, this);
		xListView.setAdapter(cbAdapter);
	}

	@Override
	public void recordDetail(String chargeCode) {
		intent = new Intent(getApplicationContext(),
				ChargingPileStartChargeActivity.class);
		// Every "流水号" in the code is removed, so "流水号12345" is sent as "12345".
		intent.putExtra("chargeCode", chargeCode.replace("流水号", ""));
		startActivity(intent);
	}
}
