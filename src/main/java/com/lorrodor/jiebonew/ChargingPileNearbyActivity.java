/*
 * Lists charging stations near the user. init creates the presenter, sets the header, binds three
 * tab labels and the list, then asks the presenter for the station list. The presenter itself is
 * the list's item listener and reports the chosen station back through onItemClick, which opens
 * the detail screen. The Distance and Price tabs re-sort through the presenter, while the More tab
 * only reveals a search area. locationFailed and emptyData cover the failure and empty cases.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.ChargingPileNearbyPresenter;
import com.lorrodor.util.CustomBaseAdapter;

import java.util.List;
import java.util.Map;

public class ChargingPileNearbyActivity extends BaseActivity implements
		View.OnClickListener, IChargeingPileNearbyView {

	TextView tv0, tv1, tv2;
	ListView listView;
	ChargingPileNearbyPresenter cpnPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_pile_nearby);
		init();
	}

	private void init() {
		// The presenter must exist before initControls. Otherwise the list would be given a null
		// item listener and taps would do nothing.
		cpnPresenter = new ChargingPileNearbyPresenter(this);
		initPublicHead("附近寻桩");
		initControls();
		cpnPresenter.getChargeingPileList();
	}

	private void initControls() {
		listView = (ListView) findViewById(R.id.chargingPileNearby_listview);
		tv0 = (TextView) findViewById(R.id.chargingPileNearby_tv_close);// 距离
		tv1 = (TextView) findViewById(R.id.chargingPileNearby_tv_price);// 价格
		tv2 = (TextView) findViewById(R.id.chargingPileNearby_tv_more);// 更多

		listView.setOnItemClickListener(cpnPresenter);
		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}

	@Override
	public void locationFailed() {
		Toast.makeText(getApplicationContext(), "城市定位失败!", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void emptyData() {
		// A null adapter clears any rows shown earlier.
		listView.setAdapter(null);
	}

	@Override
	public void showList(List<Map<String, Object>> arrayList, String[] mapTitle,
			int[] viewId) {
		CustomBaseAdapter cbAdapter = new CustomBaseAdapter(
				R.layout.item_charging_pile_list, viewId, mapTitle, arrayList,
				this);
		listView.setAdapter(cbAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chargingPileNearby_tv_close:
			setTab(0, v);// 距离
			cpnPresenter.sort("距离");
			break;
		case R.id.chargingPileNearby_tv_price:
			setTab(1, v);// 价格
			cpnPresenter.sort("价格");
			break;
		case R.id.chargingPileNearby_tv_more:
			setTab(2, v);// 更多
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all three tabs to grey on white, then highlights the tapped view in blue with an
	 * underline. The view must be a TextView. For example, tapping Price makes tv1 blue, leaves
	 * tv0 and tv2 grey, and hides the search area. Only position 2 shows it.
	 */
	private void setTab(int position, View view) {
		tv0.setTextColor(Color.parseColor("#333333"));
		tv0.setBackgroundResource(R.drawable.border_bottom_white);
		tv1.setTextColor(Color.parseColor("#333333"));
		tv1.setBackgroundResource(R.drawable.border_bottom_white);
		tv2.setTextColor(Color.parseColor("#333333"));
		tv2.setBackgroundResource(R.drawable.border_bottom_white);

		((TextView) view).setTextColor(Color.parseColor("#3a90cb"));
		((TextView) view).setBackgroundResource(R.drawable.border_bottom_line_bule);

		// ll is an inherited field looked up again on each tab change.
		ll = (LinearLayout) findViewById(R.id.chargingPile_ll_searchArea);
		if (position == 2) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(String staCode) {
		intent = new Intent(getApplicationContext(),
				ChargingPileDetailActivity.class);
		// ChargingPileDetailActivity passes its intent to its presenter's getIntentData, so this
		// key is what links the two screens.
		intent.putExtra("staCode", staCode);
		ChargingPileNearbyActivity.this.startActivity(intent);
	}

	@Override
	public void navigation(String lng, String lat) {
		// Navigation is delegated straight to the presenter with the given longitude and latitude
		// strings.
		cpnPresenter.startNav(lng, lat);
	}

}
