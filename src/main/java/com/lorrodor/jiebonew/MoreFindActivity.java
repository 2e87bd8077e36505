/*
 * Shows the "more find" screen: an image carousel hosted in a fragment and set up by
 * MoreFindPresenter, plus entry tiles that open the phone recharge, parking lock list and fuel
 * card screens.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorrodor.bean.ADInfo;
import com.lorrodor.jiebonew.parkingLock.ParkingListActivity;
import com.lorrodor.presenter.MoreFindPresenter;
import com.nbheyi.cycleviewpager.lib.CycleViewPager;

public class MoreFindActivity extends BaseActivity implements IMoreFindView, CycleViewPager.ImageCycleViewListener {

	MoreFindPresenter mfPresenter;

	private CycleViewPager cycleViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_find);

		init();
	}

	private void init() {
		mfPresenter = new MoreFindPresenter(this);
		initPublicHead("更多发现");

		initControls();
	}

	private void initControls() {

		// The carousel fragment is declared in the layout, so this lookup works only after
		// setContentView in onCreate.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		mfPresenter.initCicleView(cycleViewPager, this);

	}

	/**
	 * Maps the clicked view's id to a target screen; unknown ids do nothing.
	 */
	public void moreFineViewOnclick(View v) {
		switch (v.getId()) {
		case R.id.home_phoneRecharge:
			intent = new Intent(getApplicationContext(), PhoneRechargeActivity.class);
			startActivity(intent);

			break;

		case R.id.home_parkingParkingLock:
			intent = new Intent(getApplicationContext(), ParkingListActivity.class);
			startActivity(intent);
			break;

		case R.id.home_gasStation:
			intent = new Intent(getApplicationContext(), FuelCardIndexActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public void onImageClick(ADInfo info, int postion, View imageView) {
	}

}
