/*
 * Drives the charging screens under Robolectric against the shared stub server. It checks the
 * nearby station list and its sorting, a station's detail, starting a charge from a scanned code
 * and its refusals, and the charge records. Tests that need a position call TestSupport.locate
 * first, which stores a fix in MainModel before the screen is built. Users, cars and orders are
 * added to the stub store per test with fresh ids. Row views come straight from the adapters via
 * getView, so no layout pass is needed, and replies are awaited with idleUntil or waitToast.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The charging jobs: nearby stations, a station's detail, starting a charge, the charge records
 * and a record's detail, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingJobsTest {

	static {
		TestSupport.startServer();
	}

	@Before
	public void setUp() {
		TestSupport.resetApp();
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Renders every adapter position and reads one text from each row, in list order; sort results
	 * are compared this way.
	 */
	private static List<String> column(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			l.add(text(row(lv, i), id));
		}
		return l;
	}

	private static Intent next(Activity a) {
		// Pops the next started intent, or gives null when nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void nearbyStationsSortAndOpen() {
		Robolectric.buildActivity(ChargingPileNearbyActivity.class).setup();
		// Without a location fix, the nearby screen gives a location-failed toast and loads no
		// list.
		assertEquals("城市定位失败!", ShadowToast.getTextOfLatestToast());

		TestSupport.locate();
		ChargingPileNearbyActivity screen = Robolectric.buildActivity(ChargingPileNearbyActivity.class).setup().get();
		ListView lv = screen.listView;
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		// The stub data near the fix gives seven stations. Distance order puts this one first and
		// the other named one last.
		assertEquals(7, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("鼓楼充电站", text(first, R.id.itemchargingPileList_tv_locName));
		assertEquals("1.5/度", text(first, R.id.itemchargingPileList_tv_unitPrice));
		assertEquals("直流可用:1", text(first, R.id.itemchargingPileList_tv_DC));
		assertEquals("交流可用:1", text(first, R.id.itemchargingPileList_tv_AC));
		assertEquals("中山西路18号", text(first, R.id.itemchargingPileList_tv_address));
		assertEquals("东部新城充电站", text(row(lv, 6), R.id.itemchargingPileList_tv_locName));

		// tv1 sorts by unit price. Ranges such as 1.0-1.4 fall between single prices, as the
		// expected string shows.
		screen.tv1.performClick();
		// the station without a price (the farthest) compares as smaller from either side
		assertEquals("[/度, 0.9/度, 1.0-1.4/度, 1.2-1.8/度, 1.5/度, 1.6/度, 2.0/度]",
				column(lv, R.id.itemchargingPileList_tv_unitPrice).toString());

		// tv0 goes back to distance order; tv2 shows the search area, which is hidden until then.
		screen.tv0.performClick();
		assertEquals("鼓楼充电站", text(row(lv, 0), R.id.itemchargingPileList_tv_locName));
		assertEquals(View.GONE, screen.findViewById(R.id.chargingPile_ll_searchArea).getVisibility());
		screen.tv2.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.chargingPile_ll_searchArea).getVisibility());

		// Positions are looked up by name, since the row order depends on the sort.
		List<String> names = column(lv, R.id.itemchargingPileList_tv_locName);
		// This station is expected to start navigation with a toast and open no screen; the other
		// opens the detail with its station code.
		lv.performItemClick(null, names.indexOf("老外滩停车场充电点"), 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始导航"));
		assertNull(next(screen));
		lv.performItemClick(null, names.indexOf("天一广场充电站"), 0);
		Intent detail = next(screen);
		assertEquals(ChargingPileDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("NB002", detail.getStringExtra("staCode"));
	}

	@Test
	public void stationDetailShowsPilesAndNavigates() {
		// The detail screen needs the stored fix as well.
		TestSupport.locate();
		Intent intent = new Intent(app(), ChargingPileDetailActivity.class).putExtra("staCode", "NB002");
		ChargingPileDetailActivity screen = Robolectric.buildActivity(ChargingPileDetailActivity.class, intent)
				.setup().get();
		TextView name = screen.findViewById(R.id.chargingPileNearbyDetail_name);
		// The name stays empty until the detail reply arrives.
		TestSupport.idleUntil(() -> name.getText().length() > 0);
		assertEquals("天一广场充电站", name.getText().toString());
		assertEquals("药行街99号", text(screen, R.id.chargingPileNearbyDetail_address));
		assertEquals("1.2-1.8/度", text(screen, R.id.chargingPileNearbyDetail_unitPrice));
		TextView count = screen.findViewById(R.id.chargingPileNearbyDetail_count);
		assertEquals("3", count.getText().toString());
		// the free piles, as the list's 直流可用 / 交流可用
		ViewGroup line = (ViewGroup) count.getParent();
		// The view just before the count in its row holds the free-piles label.
		assertEquals("可用电桩：", ((TextView) line.getChildAt(line.indexOfChild(count) - 1)).getText().toString());
		ListView lv = screen.listView;
		// The station has three piles; row 0 is an AC pile and row 1 a DC pile.
		assertEquals(3, lv.getAdapter().getCount());
		View ac = row(lv, 0);
		assertEquals("1号交流桩", text(ac, R.id.itemChargingPileDeatil_tv_pileName));
		assertEquals("车位号:NB00201", text(ac, R.id.itemChargingPileDeatil_tv_parkingNum));
		assertEquals("使用功率:7kw", text(ac, R.id.itemChargingPileDeatil_tv_power));
		assertEquals("交流", text(ac, R.id.itemChargingPileDeatil_tv_eType));
		assertEquals("车位信息:空闲", text(ac, R.id.itemChargingPileDeatil_tv_parkingInfo));
		// Only the DC row is expected to show a type icon.
		assertNull(((ImageView) ac.findViewById(R.id.itemChargingPileDeatil_iv_eType)).getDrawable());
		View dc = row(lv, 1);
		assertEquals("直流", text(dc, R.id.itemChargingPileDeatil_tv_eType));
		assertEquals("使用功率:60kw", text(dc, R.id.itemChargingPileDeatil_tv_power));
		assertNotNull(((ImageView) dc.findViewById(R.id.itemChargingPileDeatil_iv_eType)).getDrawable());

		screen.btn_nav.performClick();
		// The navigation toast must include a value from the stub station's data.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("29.8655"));

		Intent unknown = new Intent(app(), ChargingPileDetailActivity.class).putExtra("staCode", "XX999");
		Robolectric.buildActivity(ChargingPileDetailActivity.class, unknown).setup();
		// An unknown station code gives a not-found toast.
		TestSupport.waitToast("未找到相应电站数据");
	}

	private static android.content.Context app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** A logged-in user with this balance and the given plates as cars. */
	private static JsonObject user(String balance, String... plates) {
		// Each call logs in a new user, so the cars below belong to UserInfo's fresh id and
		// mobile.
		JsonObject u = TestSupport.loginNewUser();
		u.addProperty("balance", balance);
		for (String plate : plates) {
			JsonObject car = new JsonObject();
			car.addProperty("carId", Store.nextId());
			car.addProperty("userId", UserInfo.userId);
			car.addProperty("mobile", UserInfo.mobile);
			car.addProperty("licensePlate", plate);
			car.addProperty("carBrand", "比亚迪");
			car.addProperty("image", "");
			Store.table("cars").add(car);
		}
		return u;
	}

	/** The start screen as the scanner's code opens it; picks the plate menu's first entry. */
	private static ChargingPileStartChargeActivity scanAndPick(String code, String plate) {
		Intent intent = new Intent(app(), ChargingPileStartChargeActivity.class).putExtra("staCode", code);
		ChargingPileStartChargeActivity screen = Robolectric.buildActivity(ChargingPileStartChargeActivity.class, intent)
				.setup().get();
		// the progress dialog of the car list request is an AlertDialog too: wait for the menu
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertListView_listView) != null);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView plates = menu.findViewById(R.id.alertListView_listView);
		// The menu's first entry must be the user's only plate.
		assertEquals(plate, text(plates.getAdapter().getView(0, null, plates), R.id.item_left_text));
		plates.performItemClick(null, 0, 0);
		return screen;
	}

	private static int statusImage(ChargingPileStartChargeActivity screen) {
		// Compares screens by the drawable resource the status image was created from.
		return shadowOf(screen.iv_status.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startChargeFromScannedCode() {
		Intent intent = new Intent(app(), ChargingPileStartChargeActivity.class).putExtra("staCode", "NB003");
		// A user with no cars gets the empty-car toast in place of the plate menu.
		user("500");
		Robolectric.buildActivity(ChargingPileStartChargeActivity.class, intent).setup();
		TestSupport.waitToast(app().getString(R.string.myCar_toast_emptyCar));

		user("500", "浙B12345");
		ChargingPileStartChargeActivity screen = scanAndPick("NB003", "浙B12345");
		// The charging image appears once the start reply arrives; the order is then in the store
		// under this user.
		TestSupport.idleUntil(() -> statusImage(screen) == R.drawable.bg_charge_ing);
		JsonObject order = Store.find("chargeOrders", "userId", UserInfo.userId);
		assertEquals("充电中", Store.str(order, "status"));
		assertEquals("浙B12345", Store.str(order, "carLicense"));
	}

	@Test
	public void startChargeRefusals() {
		user("500", "浙B20003");
		// This pile is expected to be in use, so the screen toasts and finishes.
		ChargingPileStartChargeActivity busy = scanAndPick("NB00102", "浙B20003");
		TestSupport.idleUntil(busy::isFinishing);
		assertEquals("该充电桩正在使用中,充电失败!", ShadowToast.getTextOfLatestToast());

		// Only the stored row's mobile is cleared; UserInfo and the car keep the number.
		user("500", "浙B20004").addProperty("mobile", "");
		ChargingPileStartChargeActivity noPhone = scanAndPick("NB007", "浙B20004");
		TestSupport.idleUntil(noPhone::isFinishing);
		assertEquals("用户手机号为空", ShadowToast.getTextOfLatestToast());

		// A balance of 99.5 is under the 100 the toast names, so the charge is refused.
		user("99.5", "浙B20005");
		ChargingPileStartChargeActivity poor = scanAndPick("NB007", "浙B20005");
		TestSupport.idleUntil(poor::isFinishing);
		assertEquals("您的余额不足100元，请先充值!", ShadowToast.getTextOfLatestToast());
		// Checks only the last user: the refused charge made no order.
		assertNull(Store.find("chargeOrders", "userId", UserInfo.userId));
	}

	private static void addOrder(String code, String plate, String status, String start, String end) {
		JsonObject o = new JsonObject();
		o.addProperty("chargeCode", code);
		o.addProperty("userId", UserInfo.userId);
		// Every added order is on the same station and pile; only code, plate, status and times
		// vary.
		o.addProperty("staCode", "NB001");
		o.addProperty("pileCode", "NB00101");
		o.addProperty("carLicense", plate);
		o.addProperty("startTime", start);
		o.addProperty("endTime", end);
		o.addProperty("status", status);
		Store.table("chargeOrders").add(o);
	}

	@Test
	public void chargeRecordsAndRecordDetail() {
		user("500", "浙B30001");
		addOrder("2025010190001", "浙B30001", "已完成", "2025-01-01 08:00:00", "2025-01-01 09:30:00");
		addOrder("2025010290002", "浙B30001", "充电中", "2025-01-02 10:00:00", "");
		ChargingPileRecordActivity screen = Robolectric.buildActivity(ChargingPileRecordActivity.class).setup().get();
		ListView lv = screen.xListView;
		// The count is one more than the two orders, and the orders are read from position 1, so
		// position 0 holds no order.
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		View newest = lv.getAdapter().getView(1, null, lv);
		// The newer order comes first.
		assertEquals("充电中", text(newest, R.id.pileRecord_tv_status));
		View older = lv.getAdapter().getView(2, null, lv);
		assertEquals("已完成", text(older, R.id.pileRecord_tv_status));
		assertEquals("浙B30001", text(older, R.id.pileRecord_tv_carPlate));
		assertEquals("开始时间:2025-01-01 08:00:00", text(older, R.id.pileRecord_tv_startTime));
		assertEquals("结束时间:2025-01-01 09:30:00", text(older, R.id.pileRecord_tv_endTime));
		assertEquals("流水号2025010190001", text(older, R.id.pileRecord_tv_serialNumber));

		// Clicking a record opens the start-charge screen with the order's chargeCode rather than
		// a station code.
		lv.performItemClick(older, 2, 2);
		Intent open = next(screen);
		assertEquals(ChargingPileStartChargeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2025010190001", open.getStringExtra("chargeCode"));
		ChargingPileStartChargeActivity record = Robolectric.buildActivity(ChargingPileStartChargeActivity.class, open)
				.setup().get();
		TestSupport.idleUntil(() -> record.tv_code.getText().length() > 0);
		// A finished order shows the done image, and its plate, times and code come from the
		// stored order.
		assertEquals(R.drawable.bg_charge_done, statusImage(record));
		assertEquals("车牌号:浙B30001", record.tv_licensePlant.getText().toString());
		assertEquals("开始时间:2025-01-01 08:00:00", record.tv_startTime.getText().toString());
		assertEquals("结束时间:2025-01-01 09:30:00", record.tv_endTime.getText().toString());
		assertEquals("流水号:2025010190001", record.tv_code.getText().toString());
	}
}
