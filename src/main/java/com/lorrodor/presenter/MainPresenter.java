/*
 * Drives the main map screen by turning the view's button taps into web-service and map POI
 * requests, then turning their answers into markers, detail text and screen changes through
 * IMainView. The constructor registers this object for POI search results and asks for nearby
 * parking lots. getLocation starts a location client whose first fix with a city fills MainModel
 * and replays whichever category was tapped before a city was known. Parking data goes from the
 * web-service callback to searchNearby, and onGetPoiResult merges both lists before markers are
 * drawn; charging-pile data goes straight to fillData. The selected POI and park detail are kept
 * in MainModel's static fields.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.lorrodor.bean.ChargingPileListInfoBean;
import com.lorrodor.bean.MainBean;
import com.lorrodor.bean.NewVersion;
import com.lorrodor.bean.ParkInfoDetail;
import com.lorrodor.jiebonew.ChargingPileNearbyActivity;
import com.lorrodor.jiebonew.IMainView;
import com.lorrodor.jiebonew.MySettingsActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.jiebonew.ReservationActivity;
import com.lorrodor.jiebonew.SearchPoiListActivity;
import com.lorrodor.jiebonew.UserLoginActivity;
import com.lorrodor.model.MainModel;
import com.lorrodor.util.FilesHelp;
import com.lorrodor.util.NaviHelp;
import com.lorrodor.util.UpdateManager;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面Presenter层，控制Model层，并决定View层显示
 * 
 */
public class MainPresenter implements OnGetPoiSearchResultListener {
	/**
	 * Holds the selected category (1 parking, 2 charging, 3 fee, 4 activity), the target city, the
	 * current and selected positions, and the pending-search flag that the location listener
	 * replays.
	 */
	private MainModel mainModel;
	private BaiduMap mBaiduMap;
	/**
	 * Is the same object as the activity; the cast in the constructor throws ClassCastException if
	 * the activity does not implement IMainView.
	 */
	private IMainView iMainView;
	/**
	 * The last parsed parking-list response. It is set in the callback before searchNearby is
	 * issued, because onGetPoiResult and putYuFuParkingLot read it.
	 */
	private MainBean mainBean;

	Activity activity;

	private PoiSearch mPoiSearch = null;
	/**
	 * The last parsed charging-pile response; fillData reads it, so it is assigned before fillData
	 * is called.
	 */
	private ChargingPileListInfoBean chargingPileList;
	/** 是否首次定位 **/
	private boolean isFirstLoc = true;

	WSRequest wsRequest;

	// 附近搜索相关
	private int radius = 3000; // 范围(单位：米)
	/**
	 * searchNearby always asks for page 0 of up to 30 results within 3000 m of the current
	 * position.
	 */
	private int load_Index = 0;// 第多少页
	private int pageCapacity = 30;// 每页多少条

	/**
	 * Rounds coordinates to four decimals to find matching lots, so 31.23456 and 31.23459 both
	 * become "31.2346" and count as the same place; df2 rounds distances to whole units.
	 */
	DecimalFormat df = new DecimalFormat("#.0000");// 保留几位小数
	DecimalFormat df2 = new DecimalFormat("#");

	/**
	 * Time of the last back press that only showed the hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;

	// 点标点击监听事件
	private MyOnMarkerClick onMarkerClickListener;

	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public MainPresenter(Activity activity) {
		this.activity = activity;

		// Requires the activity to implement IMainView, because the view callbacks go through this
		// reference.
		iMainView = (IMainView) activity;
		mainModel = new MainModel();
		wsRequest = new WSRequest(activity);
		// naviInit runs here so startNav can plan routes later without further setup.
		naviHelp = new NaviHelp(activity);
		naviHelp.naviInit();

		// Needs mainModel and wsRequest, which are created just above. If no target city is known
		// yet, this call only records flag 1, so the first location fix repeats it.
		selectParkingLot(); // 初始打开显示停车场按钮选中
		initPoi();// 初始化Poi信息
	}

	/**
	 * 初始化Poi信息
	 */
	private void initPoi() {
		mPoiSearch = PoiSearch.newInstance();
		// Results from every nearby search come back to onGetPoiResult on this object.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * 初始化地图控件
	 * 
	 * @param context
	 * @return
	 */
	public MapView initMap(Activity context) {
		// Returns null if the given activity's layout has no main_bmapView.
		MapView mMapView = (MapView) context.findViewById(R.id.main_bmapView);
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		return mMapView;
	}

	/**
	 * 用户
	 * @param activity
	 */
	public void userInfo(Activity activity) {
		// startActivity checks login again, so a logged-out user is sent through Utils.goLogin
		// instead of opening the login screen directly.
		if (UserInfo.isLogin) {
			startActivity(activity, MySettingsActivity.class);
		} else {
			startActivity(activity, UserLoginActivity.class);
		}
	}

	/**
	 * 定位
	 * 
	 * @param mMapView
	 * @param mLocationClient
	 * @param context
	 * @return
	 */
	public LocationClient getLocation(MapView mMapView,
			LocationClient mLocationClient, Context context) {
		// mBaiduMap is first set here, and fillData, putYuFuParkingLot, the listener and the
		// callback all draw on it, so this must run before any results arrive.
		mBaiduMap = mMapView.getMap();
		/*------------- 定位开启 ------------ */
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// Replaces the passed-in client with a new one; the caller must keep the returned client
		// in order to stop it.
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 返回地址定位
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms, so MyLocationListener is called repeatedly and not
		// just once.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		return mLocationClient;
	}

	/**
	 * 返回选择目标城市
	 * 
	 * @param data
	 */
	public void seleceCity(Intent data) {
		if (data != null) {
			// The cityName extra must contain a space, since the second token is taken: "X
			// Beijing" gives "Beijing", and a value without a space throws
			// ArrayIndexOutOfBoundsException.
			String cityName = data.getStringExtra("cityName").split(" ")[1];
			mainModel.setTarCity(cityName);
			iMainView.setCurCity(cityName);
		}
	}

	/**
	 * 版本检测
	 */
	public void checkNewVersion() {
		wsRequest.getNewVesion("android", wsCallback);

	}

	/**
	 * 百度地图自定义poi信息回调
	 * 
	 * @param data
	 */
	public void getResultData(Intent data) {
		Bundle bundle = data.getExtras();
		// lat and lng may arrive as any extra type; toString and Double.valueOf turn them into
		// numbers, and a missing key throws.
		String lat = bundle.get("lat").toString();
		String lng = bundle.get("lng").toString();

		LatLng cenpt = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		mainModel.setmCurLoc(cenpt);
		// 返回的是对应的停车场信息
		if (mainModel.getSelectType() == 1) {
			wsRequest.getYftParkList(mainModel.getTarCity(),
					mainModel.getmCurLoc(), wsCallback);
		}

	}

	/**
	 * 进入扫一扫
	 * 
	 * @param context
	 * @param c
	 * @param data
	 */
	public void scanFinish(Context context, Class<?> c, Intent data) {
		if (data != null) {
			// The scanner's code extra is forwarded as staCode; an empty code opens nothing.
			String staCode = data.getExtras().get("code").toString();
			if (staCode != null && !"".equals(staCode)) {
				Intent intent = new Intent(context, c);// 扫码进入详情界面
				intent.putExtra("staCode", staCode);
				context.startActivity(intent);
			}
		}
	}

	private NaviHelp naviHelp;

	/**
	 * 实时导航规划路线
	 */
	public void startNav() {
		// Needs a location fix first, because bdLocation is set only by MyLocationListener. The
		// destination is whatever the last marker click stored.
		LatLng mCurLoc = new LatLng(mainModel.getBdLocation().getLatitude(),
				mainModel.getBdLocation().getLongitude());
		naviHelp.routeplanToNavi(mCurLoc, mainModel.getmSelectLoc());
	}

	/**
	 * 选择停车场，并通知到界面
	 */
	public void selectParkingLot() {
		mainModel.setSelectType(1);
		// An empty target city means neither a fix nor a city pick has happened yet. Flag -1
		// clears any pending replay because the request goes out now.
		if (!"".equals(mainModel.getTarCity())) {
			mainModel.setWaittingSearchFlag(-1);
			// 获取附近的停车场
			wsRequest.getYftParkList(mainModel.getTarCity(),
					mainModel.getmCurLoc(), wsCallback);

		} else {
			mainModel.setWaittingSearchFlag(1);
		}
		iMainView.selectParkingLot();
	}

	/**
	 * 选择充电桩
	 */
	public void selectChargePile() {
		mainModel.setSelectType(2);
		if (!"".equals(mainModel.getTarCity())) {
			mainModel.setWaittingSearchFlag(-1);
			// 获取附近所有 的充电桩
			wsRequest.getChargePileListInfo(mainModel.getTarCity(), 1, 100,
					wsCallback);
		} else {
			mainModel.setWaittingSearchFlag(2);
		}
		iMainView.selectChargePile();
	}

	/**
	 * 选择停车费
	 */
	public void selectStopCarFee() {
		// Fee and activity only switch the view; like the other categories, they record a pending
		// flag when no city is known.
		mainModel.setSelectType(3);
		if (!"".equals(mainModel.getTarCity())) {
			mainModel.setWaittingSearchFlag(-1);
		} else {
			mainModel.setWaittingSearchFlag(3);
		}
		iMainView.selectStopCarFee();
	}

	/**
	 * 选择活动
	 */
	public void selectActivity() {
		mainModel.setSelectType(4);
		if (!"".equals(mainModel.getTarCity())) {
			mainModel.setWaittingSearchFlag(-1);
		} else {
			mainModel.setWaittingSearchFlag(4);
		}
		iMainView.selectActivity();
	}

	/**
	 * 点击充电桩后在地图中填充内容
	 */
	private void fillData() {
		// Clears the parking markers and any earlier charging markers before this list is drawn.
		mBaiduMap.clear();
		List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
		for (int i = 0; i < chargingPileList.getList().size(); i++) {
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.ico_light_15);
			// 构建MarkerOption，用于在地图上添加Marker
			LatLng location = new LatLng(Double.valueOf(chargingPileList
					.getList().get(i).getLat()), Double
					.valueOf(chargingPileList.getList().get(i).getLng()));
			// Each marker's title is its list index, e.g. "3". MyOnMarkerClick parses the title
			// back to pick poiInfoList.get(3).
			OverlayOptions option = new MarkerOptions().position(location)
					.icon(bitmap).title(String.valueOf(i));
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);

			PoiInfo poiInfo = new PoiInfo();
			poiInfo.name = chargingPileList.getList().get(i).getStaName();
			poiInfo.location = location;
			// The uid holds a type tag instead of a real id; reservation compares it to refuse
			// anything that is not an own lot.
			poiInfo.uid = "充电桩";
			poiInfoList.add(poiInfo);
		}
		// Reuses the listener created in putYuFuParkingLot, switching its list and flag to
		// charging piles instead of registering a new one; registers one if no parking layer came
		// first.
		if (onMarkerClickListener == null) {
			onMarkerClickListener = new MyOnMarkerClick(mBaiduMap, poiInfoList, "充电桩");
		}
		onMarkerClickListener.setPoiInfo(poiInfoList, "充电桩");
		// 将地图中心移到当前位置
		LatLng latLng = new LatLng(mainModel.getmCurLoc().latitude, mainModel
				.getmCurLoc().longitude);
		// Zoom 13 shows a wider area than the zoom 17 used for parking, since the piles cover a
		// whole city.
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(13)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(u);
		iMainView.chargePileDone();
	}

	/**
	 * 填充详情到界面里去
	 * 
	 * @param parkInfoDetail
	 */
	private void fillDetailData(ParkInfoDetail parkInfoDetail) {

		LatLng curSelectLoc = mainModel.getmSelectLoc();
		// Builds display text such as "5元/小时" and "12/40(车位)" from the detail response.
		String tempUnitPrice = parkInfoDetail.getUnitPrice() + "元/小时";
		String tempCarPort = parkInfoDetail.getUsableCarPort() + "/"
				+ parkInfoDetail.getCarPort();
		// When both counts are empty strings the text would be a bare slash, so it is shown as
		// "0/0".
		if ("/".equals(tempCarPort)) {
			tempCarPort = "0/0";
		}
		tempCarPort += "(车位)";
		// Measures from the marker last clicked to the last fix, which the listener keeps
		// updating.
		Double distance = Utils.DistanceOfTwoPoints(curSelectLoc.latitude,
				curSelectLoc.longitude,
				mainModel.getBdLocation().getLatitude(), mainModel
						.getBdLocation().getLongitude());
		iMainView.onPoiClick(MainModel.curSelectPoiInfo,
				df2.format(distance), tempUnitPrice, tempCarPort, "停车场");
	}

	/**
	 * 放置停车场位置
	 * 
	 * @param result
	 */
	private void putYuFuParkingLot(PoiResult result) {

		// Map search results come first in the merged list and own lots follow, e.g. 5 search hits
		// plus 3 own lots put the own lots at 5 to 7. The view must title markers with these
		// positions for clicks to resolve.
		mBaiduMap.clear();
		List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
		
		if (result != null) {
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				poiInfoList.add(result.getAllPoi().get(i));
			}
		}
		
		if ("0".equals(mainBean.getCode())) {
			for (int i = 0; i < mainBean.getList().size(); i++) {
				poiInfoList.add(addPoiIntoList(i));
			}
		}

		iMainView.getYFTParkingLotDone(poiInfoList, mBaiduMap);
		// 绑定监听器
		onMarkerClickListener = new MyOnMarkerClick(mBaiduMap, poiInfoList, "停车场");

	}

	/**
	 * 添加到Poi列表
	 * 
	 * @param i
	 * @return
	 */
	private PoiInfo addPoiIntoList(int i) {
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.location = new LatLng(Double.valueOf(mainBean.getList()
				.get(i).getLatitude()), Double.valueOf(mainBean.getList()
				.get(i).getLongitude()));
		poiInfo.name = mainBean.getList().get(i).getParkName();
		// This tag lets reservation tell own lots apart from search results and charging piles.
		poiInfo.uid = "裕富停车场";
		return poiInfo;
	}

	/**
	 * 设置所有标注位置
	 * 
	 * @param result
	 */
	private void setAllParkingLocData(PoiResult result) {
		// Publishes both lists as MainModel statics. The own list is replaced only when code is
		// "0", so a failed response leaves the previous own list in place. The search list is
		// always replaced and is empty when nothing was found.
		List<PoiInfo> tempYftPoiInfoList = new ArrayList<PoiInfo>();
		if ("0".equals(mainBean.getCode())) {
			for (int i = 0; i < mainBean.getList().size(); i++) {
				tempYftPoiInfoList.add(addPoiIntoList(i));
			}
			MainModel.yftPoiInfoList = tempYftPoiInfoList;
		}

		List<PoiInfo> tempBdPoiInfoList = new ArrayList<PoiInfo>();
		if (result != null && result.getAllPoi().size() > 0) {
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				tempBdPoiInfoList.add(result.getAllPoi().get(i));
			}
		}
		// 设置百度停车场数据
		MainModel.bdPoiInfoList = tempBdPoiInfoList;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		setAllParkingLocData(result);
		// With no own lots, every search result is drawn.
		if (!"0".equals(mainBean.getCode())) { // 未获取到自有停车场
			putYuFuParkingLot(result);
		} else { // 获取到自有停车场，去掉位置相同的百度停车场
			// A search hit is dropped when both coordinates match an own lot at four decimals. i--
			// re-checks the element that shifted into slot i, and break stops comparing the
			// removed hit. MainModel.bdPoiInfoList was copied earlier, so it still contains these
			// hits.
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				for (int j = 0; j < mainBean.getList().size(); j++) {
					if (df.format(
							Double.valueOf(mainBean.getList().get(j)
									.getLatitude())).equals(
							df.format(result.getAllPoi().get(i).location.latitude))
							&& df.format(
									Double.valueOf(mainBean.getList().get(j)
											.getLongitude())).equals(
									df.format(result.getAllPoi().get(i).location.longitude))) {
						System.out.println("删除"
								+ result.getAllPoi().get(i).name + "替换"
								+ mainBean.getList().get(j).getParkName());
						result.getAllPoi().remove(i);
						i--;
						break;
					}
				}
			}

			// The server's isShowFree flag decides whether the remaining search hits appear next
			// to the own lots.
			if (!mainModel.isShowFree()) { // 不显示免费停车场
				putYuFuParkingLot(null);
			} else {
				putYuFuParkingLot(result);
			}
		}
	}

	/**
	 * 点击事件，启动Activity
	 * 
	 * @param activity
	 *            当前所在Activity
	 * @param c
	 *            目标Activity
	 */
	public void startActivity(Activity activity, Class<?> c) {
		// Any target class, including the login screen, is opened only for a logged-in user;
		// otherwise login goes through Utils.goLogin.
		if (!UserInfo.isLogin) {
			Utils.goLogin(activity, UserLoginActivity.class);
		} else {
			Intent intent = new Intent(activity, c);
			activity.startActivity(intent);
		}
	}

	/**
	 * 预约
	 * 
	 * @param activity
	 */
	public void reservation(Activity activity) {
		if (UserInfo.isLogin) {
			// Relies on a marker click having set curSelectPoiInfo; only entries tagged as own
			// lots can be reserved.
			if (!"裕富停车场".equals(MainModel.curSelectPoiInfo.uid)) {
				iMainView.toast("当前选择的目标不是"
						+ activity.getResources().getString(R.string.app_name)
						+ "停车场,目前无法预约");
			} else {
				Intent intent = new Intent(activity, ReservationActivity.class);
				activity.startActivity(intent);
			}
		} else {
			startActivity(activity, UserLoginActivity.class);
		}
	}

	/**
	 * 启动搜索地址
	 * 
	 * @param activity
	 */
	public void startSearchPoiList(Activity activity) {
		Intent intent;
		// In the charging category the search button opens the nearby-pile list, and every other
		// category opens the address search.
		if (mainModel.getSelectType() == 2) {
			intent = new Intent(activity, ChargingPileNearbyActivity.class);
			activity.startActivity(intent);
		} else {
			intent = new Intent(activity, SearchPoiListActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 显示用户信息
	 */
	public void refreshUserInfo(Activity activiy) {
		if (UserInfo.isLogin) {
			iMainView.displayPhoneNum(UserInfo.mobile);
			iMainView.displayNickName(UserInfo.userName);
			// The icon is a server-relative path that is appended to the service address; an empty
			// icon leaves the current image unchanged.
			if (!"".equals(UserInfo.icon)) {
				iMainView.displayUserImg(UrlHelp.WEB_SERVICE_IP
						+ UserInfo.icon);
			}
		} else {
			// A logged-out state resets the labels to placeholders and deletes the saved
			// userInfo.txt so the next start does not restore the old user.
			UserInfo.clearUserInfo();
			iMainView.displayPhoneNum("手机号");
			iMainView.displayNickName("昵称");
			iMainView.displayUserImg("");
			// 登出，清空已保存数据
			FilesHelp fh = new FilesHelp();
			if(fh.fileIsExists("userInfo.txt", activiy)){
				fh.deleteFile("userInfo.txt", activiy);
			}
		}
	}

	/**
	 * 退出程序
	 * 
	 * @param activity
	 */
	public void exitApp(Activity activity) {
		// Two presses within 2000 ms exit. Pressing at 10000 shows the hint, and pressing at 11500
		// (a difference of 1500) finishes the activity and ends the process.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(activity, "再次点击退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			activity.finish();
			System.exit(0);
		}
	}

	/**
	 * 地图提示点击事件
	 * 
	 */
	private class MyOnMarkerClick implements BaiduMap.OnMarkerClickListener {
		/**
		 * The list is indexed by marker title, and flag decides whether a click also fetches
		 * parking detail.
		 */
		List<PoiInfo> poiInfoList;
		String flag = "停车场";

		MyOnMarkerClick(BaiduMap mBaiduMap, List<PoiInfo> poiInfoList,
				String flag) {
			// Registering in the constructor makes each new instance replace the map's previous
			// click listener.
			mBaiduMap.setOnMarkerClickListener(this);
			this.poiInfoList = poiInfoList;
			this.flag = flag;
		}

		/**
		 * Lets fillData swap in the charging list without registering again.
		 */
		void setPoiInfo(List<PoiInfo> poiInfoList, String flag) {
			this.poiInfoList = poiInfoList;
			this.flag = flag;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			try {
				// A non-numeric title, an index past the list, or a missing fix throws, and the
				// exception is caught and logged here.
				int position = Integer.valueOf(marker.getTitle());
				// 设置全局当前选中的Poi信息
				MainModel.curSelectPoiInfo = poiInfoList.get(position);
				// 设置当前选中地点
				mainModel.setmSelectLoc(MainModel.curSelectPoiInfo.location);

				// 计算目标地点与当前位置的距离
				Double distance = Utils.DistanceOfTwoPoints(
						MainModel.curSelectPoiInfo.location.latitude,
						MainModel.curSelectPoiInfo.location.longitude,
						mainModel.getBdLocation().getLatitude(), mainModel
								.getBdLocation().getLongitude());

				// 填充到页面
				iMainView.onPoiClick(MainModel.curSelectPoiInfo,
						df2.format(distance), "" , "", flag);

				if ("停车场".equals(flag)) {
					// Parking detail is requested by the lot's coordinates. The reply reaches
					// fillDetailData, which fills in the price and spaces that were left empty
					// just above.
					wsRequest.getYftParkDetail(String
							.valueOf(MainModel.curSelectPoiInfo.location.latitude),
							String.valueOf(MainModel.curSelectPoiInfo.location.longitude),
							wsCallback);
				}
			} catch (Exception e) {
				Log.e("百度地图设置", "请设置MarkerOptions的title为int型的position");
			}
			return false;
		}
	}

	/**
	 * 位置回调
	 * 
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the map's own-location layer keeps its last data.
			if (location == null)
				return;
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

			// Setup happens only on the first fix that carries a city. A fix without one shows a
			// toast and leaves isFirstLoc true, so the next 5-second fix tries again.
			if (isFirstLoc) {
				if (location.getCity() == null) {
					iMainView.toastLocationNull();
				} else {
					isFirstLoc = false;

					LatLng cenpt = new LatLng(location.getLatitude(),
							location.getLongitude());
					// 将地图中心移到当前位置
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
							.zoom(17).build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					mBaiduMap.animateMapStatus(u);
					iMainView.getLocationDone(location);

					mainModel.setBdLocation(location);
					mainModel.setCurAddr(location.getAddrStr());
					mainModel.setTarCity(location.getCity());
					MainModel.curCity = location.getCity();
					mainModel.setmCurLoc(cenpt);
					iMainView.setCurCity(location.getCity());
					// 如果在定位之前已经选择停车场等功能
					switch (mainModel.getWaittingSearchFlag()) {
					case 1:
						selectParkingLot();
						break;
					case 2:
						selectChargePile();
						break;
					case 3:
						selectStopCarFee();
						break;
					case 4:
						selectActivity();
						break;
					}
				}
			} else {
				// Later fixes keep the stored location current for navigation and distances.
				mainModel.setBdLocation(location);
			}
		}
	}

	/**
	 * web请求回调
	 */
	private WebServiceHelp.WebServiceCallback wsCallback = new WebServiceHelp.WebServiceCallback() {
		@Override
		public void doWebServiceCallback(String Method, String Json,
				boolean isSuccess) {
			Gson gson;
			// 获取附近停车场信息 from webService
			if ("GetAvailableParkSou".endsWith(Method)) {
				gson = new Gson();
				mainBean = gson.fromJson(Json, MainBean.class);

				LatLng latLng = new LatLng(
						mainModel.getmCurLoc().latitude,
						mainModel.getmCurLoc().longitude);
				//将地图中心移到当前位置
				MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
						.zoom(17).build();
				//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				if ("0".equals(mainBean.getCode())) {
					// Both display switches are true only when the server field is exactly "0",
					// and they are left unchanged when code is not "0".
					MainModel.IsShowBaiduPark = "0".equals(mainBean
							.getIsShowBaiduPark());
					boolean isShowFree = "0".equals(mainBean.getIsShowFree());
					mainModel.setShowFree(isShowFree);
				}
				
				mPoiSearch
						.searchNearby(new PoiNearbySearchOption()
								.location(latLng).keyword("停车场")
								.pageNum(load_Index).radius(radius)
								.pageCapacity(pageCapacity));
			} else if ("GetParkDetail".equals(Method)) {
				gson = new Gson();
				// Stored statically and then shown through fillDetailData, which also needs the
				// location from a marker click.
				MainModel.curparkInfoDetail = gson.fromJson(Json,
						ParkInfoDetail.class);
				fillDetailData(MainModel.curparkInfoDetail);
			} else if ("GetPileListFromSql".equals(Method)) {
				gson = new Gson();
				chargingPileList = gson.fromJson(Json,
						ChargingPileListInfoBean.class);
				// Any code other than "0" is shown as "no charging piles here", and the map is
				// left as it was.
				if ("0".equals(chargingPileList.getCode())) {
					fillData();
				} else {
					iMainView.toast("您所查询的地区没有充电桩信息!");
				}

			} else if ("getNewVersion".equals(Method)) {
				gson = new Gson();
				NewVersion newVersion = gson.fromJson(Json,
						NewVersion.class);

				String curVersion = UpdateManager
						.getVersionName(activity);
				String newestVersion = newVersion.getNewVersion();
				// Any difference from the installed version name, not only a newer one, is
				// reported as an update.
				if (!curVersion.equals(newestVersion)) {
					iMainView.updateApp(newestVersion);
				}else{
					iMainView.newest();
				}

			}
		}

	};
}
