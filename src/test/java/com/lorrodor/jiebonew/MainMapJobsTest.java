/*
 * Runs the main map screen end to end under Robolectric against the stub server. Each test sets
 * the position through the jiebonew.location.* system properties (cleared again in @After) and
 * resets MainModel's static lists and flags. It then starts MainActivity and waits for the parking
 * layer before it taps anything. Markers are the MapView's children, so tap, markerNames and
 * tapMarker click them by index and read the lot panel once its price shows the per-hour suffix.
 * Other screens are built from the Intent that main started, and their results come back through
 * receiveResult. The last group of tests pins down the rules that decide which places become
 * markers.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.model.MainModel;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.GetHttpJson;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The main map screen's jobs, from the app's start as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class MainMapJobsTest {

	static {
		// Runs once when the class loads, before any @Before method or test.
		TestSupport.startServer();
	}

	/**
	 * Set by start(), or directly by tests that must not wait for the parking layer. The helpers
	 * below read it.
	 */
	private MainActivity main;
	/**
	 * Kept so tests can drive a configuration change or pause and resume on the same activity.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void reset() {
		TestSupport.resetApp();
		// MainModel's fields are static and outlive an activity. Without this reset, a previous
		// test's lists would satisfy start()'s wait on bdPoiInfoList before any new load.
		MainModel.curSelectPoiInfo = null;
		MainModel.curparkInfoDetail = null;
		MainModel.bdPoiInfoList = null;
		MainModel.yftPoiInfoList = null;
		MainModel.IsShowBaiduPark = true;
		// The default position. Tests that need another place call fix again before start().
		fix("29.8683", "121.5440", "宁波市");
	}

	@After
	public void defaultFix() {
		// Clearing the properties keeps one test's position from reaching tests that run later in
		// the same JVM.
		for (String k : new String[] { "lat", "lng", "city" }) {
			System.clearProperty("jiebonew.location." + k);
		}
	}

	private static void fix(String lat, String lng, String city) {
		System.setProperty("jiebonew.location.lat", lat);
		System.setProperty("jiebonew.location.lng", lng);
		System.setProperty("jiebonew.location.city", city);
	}

	/** The app's main screen after the first fix and the parking layer have arrived. */
	private MainActivity start() {
		// The wait relies on reset() having set bdPoiInfoList to null. settle then runs before
		// callers count the markers.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		TestSupport.idleUntil(() -> MainModel.bdPoiInfoList != null);
		TestSupport.settle();
		return main;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private MapView map() {
		return (MapView) main.findViewById(R.id.main_bmapView);
	}

	/** Taps a parking layer's marker and waits for the lot's details; returns the name shown. */
	private String tap(int i) {
		// A child index is not a stable name, so callers go by the name returned.
		map().getChildAt(i).performClick();
		TestSupport.idleUntil(() -> text(main, R.id.main_tv_unitPrice).endsWith("元/小时"));
		return text(main, R.id.main_tv_name);
	}

	/** Taps every marker and collects the names the panel shows. */
	private List<String> markerNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < map().getChildCount(); i++) {
			names.add(tap(i));
		}
		return names;
	}

	/** Taps the marker of that name; the panel then shows the lot's unit price. */
	private void tapMarker(String name, String unitPrice) {
		// Stops at the first marker with that name and compares its price text exactly. A name
		// that is not found fails with an AssertionError.
		for (int i = 0; i < map().getChildCount(); i++) {
			if (name.equals(tap(i))) {
				assertEquals(unitPrice, text(main, R.id.main_tv_unitPrice));
				return;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	private static String component(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void startShowsLocatedCityAndStreet() {
		start();
		assertEquals("宁波市", text(main, R.id.main_tv_curCity));
		assertEquals("中山东路100号", text(main, R.id.main_tv_search));
	}

	@Test
	public void turningThePhoneKeepsTheMap() {
		start();
		// The turned configuration is landscape, with width and height swapped. Because the
		// controller still holds the same instance, the activity handled the change without being
		// recreated, and all nine markers remain.
		Configuration turned = new Configuration(main.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = main.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(turned);
		TestSupport.settle();
		assertTrue(controller.get() == main);
		assertEquals(9, map().getChildCount());
	}

	@Test
	public void parkingTabShowsLotsAndPanelOfOurLot() {
		start();
		// 5 of ours and 4 found places (a fifth found one is at the spot of ours, one is too far)
		assertEquals(9, map().getChildCount());
		// Our lot's panel shows free and total spaces, a distance in whole metres, and the
		// reservation entry.
		tapMarker("天一广场停车场", "5元/小时");
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_ll_bottom).getVisibility());
		assertEquals("48/200(车位)", text(main, R.id.main_tv_parkingLotNum));
		assertTrue(text(main, R.id.main_tv_distance).matches("\\d+米"));
		assertEquals("停车", text(main, R.id.chargingPileIndex_tv_bottomRight));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_ll_reservation).getVisibility());
	}

	@Test
	public void chargingTabShowsCityStations() {
		start();
		// The charging tab replaces the markers with seven stations. The wait is needed because
		// they arrive from the server.
		click(main, R.id.main_ll_chargePile);
		TestSupport.idleUntil(() -> map().getChildCount() == 7);
		map().getChildAt(0).performClick();
		assertEquals("充电", text(main, R.id.chargingPileIndex_tv_bottomRight));
		// Charging stations hide the reservation entry that lots show.
		assertEquals(View.GONE, main.findViewById(R.id.main_ll_reservation).getVisibility());
		// the list button opens the nearby stations on this tab
		click(main, R.id.main_ll_list);
		assertEquals(ChargingPileNearbyActivity.class.getName(), component(next()));
	}

	@Test
	public void chargingTabInCityWithoutStationsToasts() {
		// At this position there are no markers at all, and the charging tab only shows a toast.
		fix("23.1291", "113.2644", "广州市");
		start();
		assertEquals(0, map().getChildCount());
		click(main, R.id.main_ll_chargePile);
		TestSupport.waitToast("您所查询的地区没有充电桩信息!");
	}

	@Test
	public void tabsMoveTheHighlightedIcon() {
		start();
		// Each tab switches its own icon to the highlighted resource and returns the previous
		// tab's icon to the plain one, checked by resource id.
		click(main, R.id.main_ll_stopCarFee);
		assertEquals(R.drawable.ico_stopcar_fee1, icon(R.id.main_iv_stopCarFee));
		assertEquals(R.drawable.ico_parkinglot0, icon(R.id.main_iv_parkingLot));
		click(main, R.id.main_ll_activity);
		assertEquals(R.drawable.ico_car_1, icon(R.id.main_iv_activity));
		assertEquals(R.drawable.ico_stopcar_fee0, icon(R.id.main_iv_stopCarFee));
	}

	private int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchPicksPlaceAndLoadsLotsAroundIt() {
		start();
		// The search screen is built from the started Intent. Its result goes back through
		// receiveResult together with that same request Intent.
		click(main, R.id.main_tv_search);
		Intent toSearch = next();
		MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, toSearch).setup().get();
		((EditText) search.findViewById(R.id.head_et_searchKey)).setText("博物馆");
		ListView list = (ListView) search.findViewById(R.id.mapSearch_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("宁波博物馆", ((TextView) row.findViewById(R.id.item_left_text)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertTrue(search.isFinishing());

		// Set to null so the wait below sees the reload around the picked place and not the lists
		// already loaded.
		MainModel.bdPoiInfoList = null;
		shadowOf(main).receiveResult(toSearch, 1, shadowOf(search).getResultIntent());
		assertEquals("首南中路1000号", text(main, R.id.main_tv_search));
		TestSupport.idleUntil(() -> MainModel.bdPoiInfoList != null);
		// 7 km south: our 5 lots, and no found parking place within 3 km of it
		assertEquals(0, MainModel.bdPoiInfoList.size());
		assertEquals(5, map().getChildCount());
	}

	@Test
	public void searchWhilePlaceSearchIsDownSaysNothingFound() throws Exception {
		start();
		click(main, R.id.main_tv_search);
		MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, next()).setup().get();
		// A port that is bound and closed at once has nothing listening, so requests through the
		// proxy fail to connect. The finally block restores the old port for later tests.
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			((EditText) search.findViewById(R.id.head_et_searchKey)).setText("博物馆");
			TestSupport.waitToast("没有搜索到相关数据");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void twoSearchesOnOneHelperKeepTheirOwnNamesAndReplies() throws Exception {
		// Two requests share one GetHttpJson helper. The listener records each name with whether
		// its reply mentions the search word, so mixed-up replies would show as museum:false or
		// fuel:true.
		GetHttpJson helper = new GetHttpJson();
		Set<String> got = new HashSet<String>();
		helper.setCallbackListener((name, json, ok) -> got.add(name + ":" + json.contains("博物馆")));
		String url = "http://api.map.baidu.com/place/v2/search?region=%E5%AE%81%E6%B3%A2%E5%B8%82&output=json&q=";
		helper.httpJson(RuntimeEnvironment.getApplication(), "museum", url + "%E5%8D%9A%E7%89%A9%E9%A6%86");
		helper.httpJson(RuntimeEnvironment.getApplication(), "fuel", url + "%E5%8A%A0%E6%B2%B9%E7%AB%99");
		// both replies are in before the main looper hands them on
		Thread.sleep(1000);
		TestSupport.idleUntil(() -> got.size() == 2);
		assertEquals(new HashSet<String>(Arrays.asList("museum:true", "fuel:false")), got);
	}

	@Test
	public void microphoneFillsTheSearchBox() {
		start();
		click(main, R.id.main_tv_search);
		MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, next()).setup().get();
		// The microphone opens a dialog whose view is an EditText. Its positive button hands the
		// text to the search box, which then searches as if it had been typed.
		click(search, R.id.head_mid_search);
		AlertDialog speech = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(speech).getView()).setText("鼓楼");
		speech.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鼓楼", text(search, R.id.head_et_searchKey));
		ListView list = (ListView) search.findViewById(R.id.mapSearch_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void cityChangeChangesLabelAndSearchRegion() {
		start();
		// The city picker goes through province, city and district, one list each.
		click(main, R.id.main_tv_curCity);
		Intent toCity = next();
		assertEquals(SelectCity3Activity.class.getName(), component(toCity));
		SelectCity3Activity city = Robolectric.buildActivity(SelectCity3Activity.class, toCity).setup().get();
		pick(city, R.id.shoppingCart_listView1, "浙江省");
		pick(city, R.id.shoppingCart_listView2, "杭州市");
		pick(city, R.id.shoppingCart_listView3, "西湖区");
		shadowOf(main).receiveResult(toCity, 1, shadowOf(city).getResultIntent());
		assertEquals("杭州市", text(main, R.id.main_tv_curCity));
		// Changing city also shows a toast asking the user to search again.
		assertEquals("更换城市后,请重新搜索目的地!", ShadowToast.getTextOfLatestToast());

		// the search now lists places of the new city
		click(main, R.id.main_tv_search);
		MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, next()).setup().get();
		((EditText) search.findViewById(R.id.head_et_searchKey)).setText("武林");
		ListView list = (ListView) search.findViewById(R.id.mapSearch_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// and so does the charging layer
		click(main, R.id.main_ll_chargePile);
		TestSupport.idleUntil(() -> map().getChildCount() == 2);
	}

	/**
	 * Clicks the first item whose text contains name, so a broader entry listed earlier would win.
	 * Throws if nothing matches.
	 */
	private static void pick(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void scannedCodeOpensStartCharge() {
		start();
		// main_iv_right is clicked before the scan entry.
		click(main, R.id.main_iv_right);
		click(main, R.id.chargingPileIndex_tv_scan);
		Intent toScan = next();
		assertEquals(CaptureActivity.class.getName(), component(toScan));
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
		// The capture screen's views are found by position: child 1 is the code field and child 2
		// the button that returns the code.
		ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(1)).setText("NB001");
		root.getChildAt(2).performClick();
		// The code comes back with RESULT_OK and opens the start-charge screen with it as staCode.
		shadowOf(main).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		Intent started = next();
		assertEquals(ChargingPileStartChargeActivity.class.getName(), component(started));
		assertEquals("NB001", started.getStringExtra("staCode"));
		// logged out: no cars to charge
		Robolectric.buildActivity(ChargingPileStartChargeActivity.class, started).setup();
		TestSupport.waitToast(main.getString(R.string.myCar_toast_emptyCar));
	}

	@Test
	public void reserveOurLot() {
		JsonObject user = TestSupport.loginNewUser();
		// One car for this user, so the plate picker has an entry.
		JsonObject car = new JsonObject();
		car.addProperty("carId", Store.nextId());
		car.addProperty("userId", Store.str(user, "userId"));
		car.addProperty("licensePlate", "浙B12345");
		car.addProperty("carBrand", "大众");
		car.addProperty("image", "");
		Store.table("cars").add(car);
		start();

		// A place we don't run shows only the per-hour suffix with no amount, and reserving it is
		// refused with a toast.
		tapMarker("鼓楼公共停车场", "元/小时");
		click(main, R.id.main_ll_reservation);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("停车场,目前无法预约"));

		tapMarker("天一广场停车场", "5元/小时");
		click(main, R.id.main_ll_reservation);
		Intent toForm = next();
		assertEquals(ReservationActivity.class.getName(), component(toForm));
		ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, toForm).setup().get();
		assertEquals("天一广场停车场", text(form, R.id.reservation_tv_name));
		assertEquals("5元/小时", text(form, R.id.reservation_tv_reservationPrice));
		// The arrival time starts filled in, in yyyy-MM-dd HH:mm form.
		assertTrue(text(form, R.id.reservation_tv_arriveTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// The picker's widgets are set directly. DatePicker months start at zero, so month 0 is
		// January.
		click(form, R.id.reservation_ll_arriveTime);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2030, 0, 15);
		((TimePicker) picker.findViewById(R.id.timepicker)).setHour(9);
		((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2030-01-15 09:30", text(form, R.id.reservation_tv_arriveTime));

		click(form, R.id.reservation_ll_licensePlate);
		// The plate list is loaded before its dialog appears, so the test waits for a dialog that
		// holds alertListView_listView.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alertListView_listView) != null);
		ListView plates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alertListView_listView);
		assertEquals("浙B12345", plates.getAdapter().getItem(0));
		plates.performItemClick(null, 0, 0);
		assertEquals("浙B12345", text(form, R.id.reservation_tv_licensePlate));

		click(form, R.id.reservation_btn_reservation);
		// The order is read from the Store's parkingOrders for this user. The form finishes after
		// the reply, and only then is the success toast checked.
		TestSupport.idleUntil(() -> Store.find("parkingOrders", "userId", Store.str(user, "userId")) != null);
		JsonObject order = Store.find("parkingOrders", "userId", Store.str(user, "userId"));
		assertEquals("P001", Store.str(order, "parkId"));
		assertEquals("已预约", Store.str(order, "status"));
		assertEquals("2030-01-15 09:30", Store.str(order, "appointTime"));
		assertEquals("浙B12345", Store.str(order, "licensePlate"));
		TestSupport.idleUntil(form::isFinishing);
		assertEquals("车位预约成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void navigateFromThePanel() {
		start();
		tapMarker("鼓楼地下停车场", "4元/小时");
		click(main, R.id.main_ll_navigation);
		// Coordinates print as doubles, so 121.5440 shows as 121.544. The start point is the
		// current position and the end point is the lot.
		assertEquals("开始导航 起点:29.8683,121.544 终点:29.8655,121.5395", ShadowToast.getTextOfLatestToast());
		// after driving on, the route starts from the latest fix
		fix("29.8700", "121.5450", "宁波市");
		// Five seconds of looper time lets the app read the changed position before navigating
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		click(main, R.id.main_ll_navigation);
		assertEquals("开始导航 起点:29.87,121.545 终点:29.8655,121.5395", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargingTabChosenBeforeTheFirstFix() {
		// An empty city leaves the first position incomplete, so the charging tab is chosen before
		// any city is known. When the city appears, the stations load for that tab.
		fix("29.8683", "121.5440", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_ll_chargePile);
		System.setProperty("jiebonew.location.city", "宁波市");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestSupport.idleUntil(() -> map().getChildCount() == 7);
		map().getChildAt(0).performClick();
		assertEquals("充电", text(main, R.id.chargingPileIndex_tv_bottomRight));
	}

	@Test
	public void listButtonListsLotsByDistanceAndNavigatesToFarOnes() {
		// This position puts the nearest entry close enough that navigating to it is refused.
		fix("29.87015", "121.5462", "宁波市");
		start();
		click(main, R.id.main_ll_list);
		SearchPoiListActivity list = Robolectric.buildActivity(SearchPoiListActivity.class, next()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.searchPoiList_listView);
		// every lot of ours and every place found, the one at our lot's spot too
		assertEquals(10, rows.getAdapter().getCount());
		// Each distance is read from its row text with the prefix and suffix removed. The loop
		// checks that distances never decrease.
		double last = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			String d = ((TextView) row.findViewById(R.id.item_poilist_title2)).getText().toString();
			double m = Double.parseDouble(d.replace("距", "").replace("米", ""));
			assertTrue(m >= last);
			last = m;
		}
		// Row 0 is the nearest and too close to navigate to. Row 9, the farthest, starts
		// navigation from the current position.
		rows.performItemClick(null, 0, 0);
		assertEquals("您已在目标点附近,导航失败!", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 9, 9);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始导航 起点:29.87015,121.5462 终点:"));
	}

	@Test
	public void drawerEntriesOpenTheirScreensAfterLogin() {
		start();
		// While logged out, these drawer entries open the login screen.
		click(main, R.id.leftSide_ll_myCars);
		assertEquals(UserLoginActivity.class.getName(), component(next()));
		click(main, R.id.leftSide_ll_userInfo);
		assertEquals(UserLoginActivity.class.getName(), component(next()));

		// back from logging in
		JsonObject user = TestSupport.loginNewUser();
		// Pausing and resuming makes the drawer pick up the login made in between.
		controller.pause().resume();
		assertEquals(Store.str(user, "mobile"), text(main, R.id.leftSide_tv_phoneNum));
		// ids and screens run in parallel: entry i must open screens[i]. Two entries open
		// MySettingsActivity and two open MoreFindActivity.
		int[] ids = { R.id.leftSide_ll_userInfo, R.id.leftSide_ll_myCars, R.id.leftSide_ll_parkingRecord,
				R.id.leftSide_ll_chargeRecord, R.id.leftSide_ll_myWallet, R.id.leftSide_ll_informationCenter,
				R.id.leftSide_ll_findMore, R.id.leftSide_ll_recommend, R.id.leftSide_ll_mySettings,
				R.id.main_ll_di, R.id.main_ll_more };
		Class<?>[] screens = { MySettingsActivity.class, MyCarsActivity.class, ParkRecordActivity.class,
				ChargingPileRecordActivity.class, MyWalletActivity.class, InformationListActivity.class,
				MoreFindActivity.class, RecommendActivity.class, MySettingsActivity.class,
				com.lorrodor.jiebonew.parkingLock.ParkingListActivity.class, MoreFindActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), component(next()));
		}
	}

	@Test
	public void checkNewVersion() {
		start();
		click(main, R.id.leftSide_ll_checkNewVersion);
		TestSupport.waitToast("已经是最新版本");

		// A newer android release in versions makes the check show a dialog whose message ends
		// with the current and new versions. The finally block removes it so other tests still see
		// the app as up to date.
		JsonObject release = new JsonObject();
		release.addProperty("type", "android");
		release.addProperty("version", "1.1");
		Store.table("versions").add(release);
		try {
			click(main, R.id.leftSide_ll_checkNewVersion);
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
							.endsWith("当前版本:1.0\n新版本:1.1"));
		} finally {
			Store.table("versions").remove(release);
		}
	}

	@Test
	public void firstBackPressAsksForASecond() {
		start();
		// The first BACK is consumed and only shows a toast, and the activity does not finish.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/* rules the layers rest on */

	@Test
	public void foundPlaceAtOurLotsSpotToFourDecimalsIsDropped() {
		start();
		List<String> names = markerNames();
		// A found place at our lot's spot, to four decimals, gives no marker of its own.
		assertTrue(names.contains("天一广场停车场"));
		assertFalse(names.contains("天一广场地面停车场"));
		// 29.8656 is not 29.8655 at four decimals: both stay
		assertTrue(names.contains("鼓楼公共停车场"));
		assertTrue(names.contains("鼓楼地下停车场"));
	}

	@Test
	public void cityThatHidesFreeLotsShowsOnlyOurs() {
		fix("30.2700", "120.1640", "杭州市");
		start();
		List<String> names = markerNames();
		// Only our three lots become markers.
		assertEquals(3, names.size());
		assertTrue(names.contains("武林广场停车场"));
		assertFalse(names.contains("湖滨公共停车场"));
		// the place search still found it, and the list leaves it out as well
		assertFalse(MainModel.IsShowBaiduPark);
		assertEquals(2, MainModel.bdPoiInfoList.size());
	}

	@Test
	public void fixWithoutCityToastsAndRetries() {
		// An empty city counts as a failed position: the label keeps its placeholder, no markers
		// are drawn, and every five seconds a retry adds one more toast.
		fix("29.8683", "121.5440", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("获取当前位置失败,正在重新定位...", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		assertEquals("定位中", text(main, R.id.main_tv_curCity));
		assertEquals(0, map().getChildCount());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// Once the city is set, the next retry succeeds and the parking layer loads.
		System.setProperty("jiebonew.location.city", "宁波市");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("宁波市", text(main, R.id.main_tv_curCity));
		TestSupport.idleUntil(() -> map().getChildCount() == 9);
	}
}
