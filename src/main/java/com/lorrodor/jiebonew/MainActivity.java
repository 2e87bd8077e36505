/*
 * Runs the home map screen as the view half of a presenter pair. onCreate finds every control and
 * routes its clicks through onClick, then builds a MainPresenter that creates the map and the
 * location client. Most clicks go to the presenter, which calls back into the IMainView methods
 * here to swap category icons, draw numbered POI markers, fill the bottom detail panel and show
 * user or version info. Screens opened for a result come back through onActivityResult under
 * request codes 1 (address search), 2 (code scan) and 3 (city choice). The map view and location
 * client follow the activity lifecycle: resumed or started in onResume, paused or stopped in
 * onPause and onDestroy.
 */
package com.lorrodor.jiebonew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorrodor.jiebonew.parkingLock.ParkingListActivity;
import com.lorrodor.presenter.MainPresenter;
import com.lorrodor.util.UpdateManager;
import com.lorrodor.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.CaptureActivity;

import java.util.List;

public class MainActivity extends BaseActivity implements IMainView, View.OnClickListener {

	DrawerLayout drawerLayout;
	ImageView iv_left, iv_right;
	TextView tv_curCity, searchTv, tv_nearby, tv_scan;
	LinearLayout ll_rightMore, ll_userInfo;

	/**
	 * Created by the presenter in init; onResume, onPause and onDestroy all dereference it, so
	 * init must set it before the first onResume.
	 */
	private LocationClient mLocationClient;
	MapView mMapView;

	MainPresenter mMainPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs after setContentView because findControls looks up views by id in the inflated
		// layout.
		init();
	}

	private void init() {
		findControls();

		// The presenter must exist before the next two lines, which both call it.
		mMainPresenter = new MainPresenter(this);

		mMapView = mMainPresenter.initMap(this);
		// mLocationClient is still null here; the presenter takes it and returns the client to
		// keep, which the lifecycle methods then start and stop.
		mLocationClient = mMainPresenter.getLocation(mMapView, mLocationClient, this);

	}

	/**
	 * Looks up the header, search, bottom-bar and drawer views and registers this activity as
	 * their click listener, so every tap lands in onClick. The shared ll field is reassigned for
	 * each row because only the listener registration matters; those rows are not kept.
	 */
	private void findControls() {

		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawerLayout);
		iv_left = (ImageView) findViewById(R.id.main_head_left);
		iv_right = (ImageView) findViewById(R.id.main_iv_right);

		searchTv = (TextView) findViewById(R.id.main_tv_search);
		tv_nearby = (TextView) findViewById(R.id.chargingPileIndex_tv_nearby);
		tv_scan = (TextView) findViewById(R.id.chargingPileIndex_tv_scan);

		tv_curCity = (TextView) findViewById(R.id.main_tv_curCity);

		ll_rightMore = (LinearLayout) findViewById(R.id.chargingPileIndex_ll_rightMore);

		ll_userInfo = (LinearLayout) findViewById(R.id.leftSide_ll_userInfo);
		ll_userInfo.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_parkingLot);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_chargePile);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_stopCarFee);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.leftSide_ll_chargeRecord);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.main_ll_di);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.main_ll_more);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_activity);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_reservation);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_navigation);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.main_ll_list);
		ll.setOnClickListener(this);

		/* 左侧Drawer View */
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_myCars);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_parkingRecord);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_myWallet);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.leftSide_ll_mySettings);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_recommend);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_checkNewVersion);
		ll.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.leftSide_ll_informationCenter);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.leftSide_ll_findMore);
		ll.setOnClickListener(this);

		tv_curCity.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		searchTv.setOnClickListener(this);

		tv_nearby.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
	}

	/**
	 * Puts all four category icons back to their unselected "0" drawables. Each select* callback
	 * below calls this first and then sets one icon to its "1" drawable, so only one category
	 * looks selected at a time.
	 */
	private void resetIco() {
		iv = (ImageView) findViewById(R.id.main_iv_parkingLot);
		iv.setImageResource(R.drawable.ico_parkinglot0);
		iv = (ImageView) findViewById(R.id.main_iv_chargePile);
		iv.setImageResource(R.drawable.ico_plug0);
		iv = (ImageView) findViewById(R.id.main_iv_stopCarFee);
		iv.setImageResource(R.drawable.ico_stopcar_fee0);
		iv = (ImageView) findViewById(R.id.main_iv_activity);
		iv.setImageResource(R.drawable.ico_car_0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on requestCode, the code passed to startActivityForResult in onClick, not on
		// resultCode.
		switch (requestCode) {

		case 1:
			// Data is null when the search screen closes without a choice, so the address and the
			// presenter update are skipped. MapSearchActivity.onItemClick puts lat, lng and
			// address extras into the returned intent.
			if (data != null) {
				String address = data.getExtras().get("address").toString();
				searchTv.setText(address);

				mMainPresenter.getResultData(data);
			}

			break;

		case 2:
			// data goes to the presenter as is, with ChargingPileStartChargeActivity as the screen
			// it may open from the scan result.
			mMainPresenter.scanFinish(this, ChargingPileStartChargeActivity.class, data);
			break;

		// 重新选择城市
		case 3:
			// The bottom detail panel describes a POI from the old city, so it is hidden before
			// the presenter switches city.
			ll = (LinearLayout) findViewById(R.id.main_ll_bottom);
			ll.setVisibility(View.GONE);
			mMainPresenter.seleceCity(data);
			Toast.makeText(this, "更换城市后,请重新搜索目的地!", Toast.LENGTH_SHORT).show();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Forwards destruction to the MapView, which the Baidu map SDK needs alongside the
		// onResume and onPause calls below.
		mMapView.onDestroy();
		mLocationClient.stop();

	}

	@Override
	protected void onResume() {
		super.onResume();

		mMapView.onResume();

		// The guard avoids a second start while the client is running. onPause stops it, so each
		// return to this screen restarts location updates.
		if (!mLocationClient.isStarted())
			mLocationClient.start();

		// Runs on every return to the screen, not just once in onCreate.
		mMainPresenter.refreshUserInfo(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		mMapView.onPause();
		mLocationClient.stop();

	}

	// 点击返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event goes to the presenter's exit handling, and returning true
		// consumes it so the default back action does not finish the activity. Repeats from a held
		// key (repeat count above 0) and all other keys fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mMainPresenter.exitApp(this);

			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void getLocationDone(BDLocation location) {
		// Street and street number are joined with no separator, so street "Main Rd" and number
		// "12" show as "Main Rd12".
		searchTv.setText(location.getAddress().street + location.getAddress().streetNumber);
	}

	@Override
	public void onClick(View v) {
		// The view ids registered in findControls pick the action. Local UI toggles and screens
		// opened for a result are handled here; the rest goes to the presenter.
		switch (v.getId()) {
		case R.id.main_head_left:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;

		case R.id.main_iv_right:
			// Toggles the top dropdown. Any state other than GONE, INVISIBLE included, collapses
			// it to GONE.
			if (ll_rightMore.getVisibility() == View.GONE) {
				ll_rightMore.setVisibility(View.VISIBLE);
			} else {
				ll_rightMore.setVisibility(View.GONE);
			}
			break;

		case R.id.main_tv_search:
			intent = new Intent(getApplicationContext(), MapSearchActivity.class);
			// Request code 1 matches case 1 in onActivityResult.
			startActivityForResult(intent, 1);
			break;

		case R.id.main_tv_curCity:
			intent = new Intent(getApplicationContext(), SelectCity3Activity.class);
			// Request code 3 routes the chosen city to case 3 of onActivityResult; the flag extra
			// is passed as the string "1".
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 3);
			break;

		case R.id.main_ll_parkingLot:
			mMainPresenter.selectParkingLot();
			break;

		case R.id.main_ll_chargePile:
			mMainPresenter.selectChargePile();
			break;

		case R.id.main_ll_di:
			mMainPresenter.startActivity(this, ParkingListActivity.class); // 停车
			break;

		case R.id.main_ll_stopCarFee:
			mMainPresenter.selectStopCarFee();
			break;

		case R.id.main_ll_more:
			mMainPresenter.startActivity(this, MoreFindActivity.class);
			break;

		case R.id.main_ll_activity:
			mMainPresenter.selectActivity();
			break;

		case R.id.main_ll_reservation:
			mMainPresenter.reservation(this);
			break;

		case R.id.main_ll_navigation:
			mMainPresenter.startNav();
			break;

		case R.id.main_ll_list:
			mMainPresenter.startSearchPoiList(this);
			break;

		/* 顶部rightMore */
		case R.id.chargingPileIndex_tv_nearby:
			intent = new Intent(this, ChargingPileNearbyActivity.class);
			startActivity(intent);
			// The dropdown is closed after launching so it is not still open when the user comes
			// back.
			ll_rightMore.setVisibility(View.GONE);
			break;

		case R.id.chargingPileIndex_tv_scan:
			intent = new Intent(this, CaptureActivity.class);
			// Request code 2 sends the scan result to case 2 of onActivityResult.
			startActivityForResult(intent, 2);
			ll_rightMore.setVisibility(View.GONE);
			break;

		/* 左侧Drawer View */
		case R.id.leftSide_ll_userInfo:
			mMainPresenter.userInfo(this);
			break;

		case R.id.leftSide_ll_myCars:
			mMainPresenter.startActivity(this, MyCarsActivity.class);
			break;

		case R.id.leftSide_ll_myWallet:
			mMainPresenter.startActivity(this, MyWalletActivity.class);
			break;

		case R.id.leftSide_ll_informationCenter:
			mMainPresenter.startActivity(this, InformationListActivity.class);
			break;

		case R.id.leftSide_ll_parkingRecord:
			mMainPresenter.startActivity(this, ParkRecordActivity.class);
			break;

		case R.id.leftSide_ll_chargeRecord:
			mMainPresenter.startActivity(this, ChargingPileRecordActivity.class);
			break;

		case R.id.leftSide_ll_mySettings:
			mMainPresenter.startActivity(this, MySettingsActivity.class);
			break;

		case R.id.leftSide_ll_checkNewVersion:
			mMainPresenter.checkNewVersion();
			break;

		case R.id.leftSide_ll_recommend:
			mMainPresenter.startActivity(this, RecommendActivity.class);
			break;

		case R.id.leftSide_ll_findMore:
			mMainPresenter.startActivity(this, MoreFindActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * The presenter calls this after selectParkingLot. The three methods below follow the same
	 * reset-then-highlight pattern for their own icons.
	 */
	@Override
	public void selectParkingLot() {
		this.resetIco();

		iv = (ImageView) findViewById(R.id.main_iv_parkingLot);
		iv.setImageResource(R.drawable.ico_parkinglot1);
	}

	@Override
	public void selectChargePile() {
		this.resetIco();

		iv = (ImageView) findViewById(R.id.main_iv_chargePile);
		iv.setImageResource(R.drawable.ico_plug1);
	}

	@Override
	public void selectStopCarFee() {
		this.resetIco();

		iv = (ImageView) findViewById(R.id.main_iv_stopCarFee);
		iv.setImageResource(R.drawable.ico_stopcar_fee1);
	}

	@Override
	public void selectActivity() {
		this.resetIco();

		iv = (ImageView) findViewById(R.id.main_iv_activity);
		iv.setImageResource(R.drawable.ico_car_1);
	}

	@SuppressLint("InflateParams")
	@Override
	public void getYFTParkingLotDone(List<PoiInfo> poiList, BaiduMap mBaiduMap) {
		// The open detail panel refers to a POI that is no longer drawn. It is hidden, and all
		// overlays are cleared, before the new markers are added.
		ll = (LinearLayout) findViewById(R.id.main_ll_bottom);
		ll.setVisibility(View.GONE);

		mBaiduMap.clear(); // 清除地图上所有图层

		LayoutInflater li = LayoutInflater.from(this);
		for (int i = 0; i < poiList.size(); i++) {
			PoiInfo poiInfo = poiList.get(i);

			// Each marker is a newly inflated view_loc layout rendered to a bitmap, because a map
			// marker takes a bitmap icon rather than a live view. Inflating with a null parent is
			// why InflateParams is suppressed.
			View view = li.inflate(R.layout.view_loc, null);

			ll = (LinearLayout) view.findViewById(R.id.view_ll);

			tv = (TextView) view.findViewById(R.id.view_loc_no);
			// The label counts from one, while the marker title below holds the zero-based index.
			// The third POI (i = 2) shows "3" and has title "2".
			tv.setText(String.valueOf(i + 1));

			// Only a POI whose uid equals this fixed string gets the green background; the others
			// keep whatever background view_loc gives them.
			if ("裕富停车场".equals(poiInfo.uid))
				ll.setBackgroundResource(R.drawable.icon_mark_green);

			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(Utils.convertViewToBitmap(view));

			// title carries this POI's index in poiList, which links a marker back to its entry.
			OverlayOptions option = new MarkerOptions().position(poiInfo.location).icon(bitmap).title(String.valueOf(i));
			mBaiduMap.addOverlay(option);
		}
	}

	@Override
	public void onPoiClick(PoiInfo poiInfo, String distance, String unitPrice, String parkingNum, String flag) {
		// Shows the bottom panel and fills it for the tapped POI. The distance gets a meter
		// suffix, so "350" shows as "350米".
		ll = (LinearLayout) findViewById(R.id.main_ll_bottom);
		ll.setVisibility(View.VISIBLE);

		tv = (TextView) findViewById(R.id.main_tv_name);
		tv.setText(poiInfo.name);

		tv = (TextView) findViewById(R.id.main_tv_distance);
		tv.setText(distance + "米");

		tv = (TextView) findViewById(R.id.main_tv_unitPrice);
		tv.setText(unitPrice);

		tv = (TextView) findViewById(R.id.main_tv_parkingLotNum);
		tv.setText(parkingNum);

		tv = (TextView) findViewById(R.id.chargingPileIndex_tv_bottomRight);
		// For the charging-pile flag, the reservation row and its divider are hidden and the
		// action label reads charge. Any other flag, null included, shows them and sets the label
		// to park.
		if ("充电桩".equals(flag)) {
			ll = (LinearLayout) findViewById(R.id.main_ll_reservation);
			ll.setVisibility(View.GONE);
			View v = findViewById(R.id.main_view_reservation);
			v.setVisibility(View.GONE);
			tv.setText("充电");
		} else {
			ll = (LinearLayout) findViewById(R.id.main_ll_reservation);
			ll.setVisibility(View.VISIBLE);
			View v = findViewById(R.id.main_view_reservation);
			v.setVisibility(View.VISIBLE);
			tv.setText("停车");
		}
	}

	@Override
	public void displayNickName(String nickName) {
		tv = (TextView) findViewById(R.id.leftSide_tv_nickName);
		tv.setText(nickName);
	}

	@Override
	public void displayPhoneNum(String phoneNum) {
		tv = (TextView) findViewById(R.id.leftSide_tv_phoneNum);
		tv.setText(phoneNum);
	}

	@Override
	public void displayUserImg(String imgUrl) {
		iv = (ImageView) findViewById(R.id.leftSide_iv_userImg);
		// Only an exact empty string falls back to the built-in avatar. Any other value, null
		// included, goes to Universal Image Loader, which loads it into the view asynchronously.
		if ("".equals(imgUrl)) {
			iv.setImageResource(R.drawable.ico_user2);
		} else {
			ImageLoader.getInstance().displayImage(imgUrl, iv);
		}
	}

	@Override
	public void chargePileDone() {
		// Hides the bottom detail panel, just as redrawing the markers or changing city does.
		ll = (LinearLayout) findViewById(R.id.main_ll_bottom);
		ll.setVisibility(View.GONE);
	}

	@Override
	public void toast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setCurCity(String city) {
		tv_curCity.setText(city);
	}

	@Override
	public void toastLocationNull() {
		Toast.makeText(this, "获取当前位置失败,正在重新定位...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void updateApp(String newestVersion) {
		// The dialog text combines the found_new_version string, the installed version name and,
		// on a second line, newestVersion; UpdateManager shows the dialog.
		String curVersion = UpdateManager.getVersionName(this);
		UpdateManager um = new UpdateManager(this);
		um.showNoticeDialog(getResources().getString(R.string.found_new_version) + " 当前版本:" + curVersion
				+ "\n新版本:" + newestVersion);
	}

	@Override
	public void newest() {
		Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
	}

}
