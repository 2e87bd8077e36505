/*
 * Lists the user's cars and opens MyCarsAddActivity to add or edit one. MyCarsPresenter loads the
 * list and handles taps and long presses on rows. It calls back setCarListView to show the data
 * and onItemClick to open a car.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.presenter.MyCarsPresenter;
import com.lorrodor.util.CustomBaseAdapter;

import java.util.List;
import java.util.Map;

public class MyCarsActivity extends BaseActivity implements IMyCarsView, View.OnClickListener {

	CustomBaseAdapter cbAdapter;
	ListView listView;

	MyCarsPresenter myCarsPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cars);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume, so a car added or edited in MyCarsAddActivity appears when the
		// user returns. The presenter already exists because onCreate ran init.
		myCarsPresenter.getMyCarsList();
	}

	private void init() {

		myCarsPresenter = new MyCarsPresenter(this);
		initPublicHead("我的车辆");

		initControls();
	}

	private void initControls() {
		tv = (TextView) findViewById(R.id.head_tv_right);
		tv.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.myCars_listview);
		// The presenter handles both taps and long presses on rows.
		listView.setOnItemClickListener(myCarsPresenter);
		listView.setOnItemLongClickListener(myCarsPresenter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_tv_right:
			intent = new Intent(this, MyCarsAddActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void setCarListView(List<Map<String, Object>> arrayList, String[] mapTitle, int[] viewId) {
		cbAdapter = new CustomBaseAdapter(R.layout.item_my_cars, viewId, mapTitle, arrayList, this);
		listView.setAdapter(cbAdapter);
	}

	@Override
	public void onItemClick(String carId) {
		intent = new Intent(this, MyCarsAddActivity.class);
		// The head button opens the same screen without a carId; only this path passes one.
		intent.putExtra("carId", carId);
		startActivity(intent);
	}

}
