/*
 * Tests for the parking-record screen. Its list shows orders written straight into Store's
 * "parkingOrders" table for the logged-in user. The tab shown on opening lists reserved and
 * parking orders, and the right tab lists cancelled and completed ones. Each tab puts the order
 * with the later createTime first. statuses() turns the shown rows into "park name:status"
 * strings, so a whole tab can be compared as one string. rows() goes through TestSupport.rows on
 * the XListViewTest, so the list's header and footer are left out. The tests wait on these values
 * before asserting on them.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;
import com.lorrodor.utilview.XListViewTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The parking records of the drawer: the two tabs, cancelling a reservation, paging, no orders. */
@RunWith(RobolectricTestRunner.class)
public class ParkRecordJobsTest {

	static {
		TestSupport.startServer();
	}

	/**
	 * Set in setUp, and order() stamps it on every seeded order.
	 */
	String userId;

	@Before
	public void setUp() {
		TestSupport.resetApp();
		userId = Store.str(TestSupport.loginNewUser(), "userId");
	}

	/**
	 * Seeded orders differ only in status, parkName and createTime. createTime alone decides their
	 * place in a tab.
	 */
	JsonObject order(String status, String parkName, String createTime) {
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Store.nextId());
		o.addProperty("userId", userId);
		o.addProperty("parkId", "P1");
		o.addProperty("parkName", parkName);
		o.addProperty("licensePlate", "浙B12345");
		o.addProperty("status", status);
		o.addProperty("appointTime", "2026-05-01 09:30");
		o.addProperty("deposit", "10");
		o.addProperty("createTime", createTime);
		o.addProperty("parkTime", "2026-05-01 10:00");
		o.addProperty("parkDuration", "2小时");
		o.addProperty("parkingCharge", "12");
		Store.table("parkingOrders").add(o);
		return o;
	}

	/** 停车记录 in the main screen's drawer */
	ParkRecordActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.leftSide_ll_parkingRecord).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ParkRecordActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(ParkRecordActivity.class, open).setup().get();
	}

	static XListViewTest list(ParkRecordActivity a) {
		// The record list's view is cast to XListViewTest, which the paging test needs for its
		// count and selection.
		return (XListViewTest) a.findViewById(R.id.parkingRecord_listView);
	}

	/** The shown rows (without the list's header and footer). */
	static List<View> rows(ParkRecordActivity a) {
		return TestSupport.rows(list(a));
	}

	/**
	 * Yields strings such as "月湖停车场:已预约", in the order the rows are shown.
	 */
	static List<String> statuses(ParkRecordActivity a) {
		List<String> s = new ArrayList<String>();
		for (View row : rows(a)) {
			s.add(text(row, R.id.item_myParkingOrder_carParkName) + ":" + text(row, R.id.item_myParkingOrder_status));
		}
		return s;
	}

	@Test
	public void tabsListTheirOrdersAndReservedRowsShowDepositAndTime() {
		order("已完成", "鼓楼停车场", "2026-04-01 10:00:00");
		order("停车中", "天一广场停车场", "2026-04-02 10:00:00");
		order("已预约", "月湖停车场", "2026-04-03 10:00:00");
		order("已取消", "南塘停车场", "2026-04-04 10:00:00");
		ParkRecordActivity a = open();
		// The four orders split two per tab. The later reservation comes before the parking order.
		TestSupport.idleUntil(() -> rows(a).size() == 2);
		assertEquals("[月湖停车场:已预约, 天一广场停车场:停车中]", statuses(a).toString());
		// A reserved row shows deposit "10" as "10元" and appointTime as its date, hides the
		// parking-time line and offers the cancel button.
		View reserved = rows(a).get(0);
		assertEquals("预约定金", text(reserved, R.id.item_myParkingOrder_parkingPriceName));
		assertEquals("预约时间", text(reserved, R.id.item_myParkingOrder_parkingDateName));
		assertEquals("10元", text(reserved, R.id.item_myParkingOrder_parkingPrice));
		assertEquals("2026-05-01 09:30", text(reserved, R.id.item_myParkingOrder_parkingDate));
		assertEquals(View.GONE, reserved.findViewById(R.id.item_myParkingOrder_ll_parkingTime).getVisibility());
		assertEquals(View.VISIBLE, reserved.findViewById(R.id.item_myParkingOrder_cancel).getVisibility());
		// A parking row shows parkingCharge "12" as "12元" with the parkDuration text and has no
		// cancel button.
		View parked = rows(a).get(1);
		assertEquals("停车费用", text(parked, R.id.item_myParkingOrder_parkingPriceName));
		assertEquals("12元", text(parked, R.id.item_myParkingOrder_parkingPrice));
		assertEquals("2小时", text(parked, R.id.item_myParkingOrder_parkingTime));
		assertEquals(View.GONE, parked.findViewById(R.id.item_myParkingOrder_cancel).getVisibility());

		a.findViewById(R.id.parkingRecord_tv_tabRight).performClick();
		TestSupport.idleUntil(() -> statuses(a).toString().equals("[南塘停车场:已取消, 鼓楼停车场:已完成]"));
		View cancelled = rows(a).get(0);
		// A cancelled row keeps the deposit label but has no cancel button. The completed row
		// shows parkTime in place of appointTime.
		assertEquals("预约定金", text(cancelled, R.id.item_myParkingOrder_parkingPriceName));
		assertEquals(View.GONE, cancelled.findViewById(R.id.item_myParkingOrder_cancel).getVisibility());
		assertEquals("2026-05-01 10:00", text(rows(a).get(1), R.id.item_myParkingOrder_parkingDate));
	}

	@Test
	public void cancellingAReservationMovesItToTheOtherTab() {
		JsonObject o = order("已预约", "月湖停车场", "2026-04-03 10:00:00");
		order("停车中", "天一广场停车场", "2026-04-02 10:00:00");
		ParkRecordActivity a = open();
		TestSupport.idleUntil(() -> rows(a).size() == 2);
		// The cancel is on row 0, the reservation. The test's own Store object o is the row that
		// is then found changed to 已取消.
		rows(a).get(0).findViewById(R.id.item_myParkingOrder_cancel).performClick();
		TestSupport.idleUntil(() -> statuses(a).toString().equals("[天一广场停车场:停车中]"));
		assertEquals("已取消", Store.str(o, "status"));
		a.findViewById(R.id.parkingRecord_tv_tabRight).performClick();
		TestSupport.idleUntil(() -> statuses(a).toString().equals("[月湖停车场:已取消]"));
	}

	@Test
	public void reachingTheEndLoadsTheNextPageUpToTheTotal() {
		// createTime seconds run from 10 to 24, so 停车场114 is the newest and comes first, and
		// 停车场100 is the oldest and comes last.
		for (int i = 0; i < 15; i++) {
			order("已完成", "停车场" + (100 + i), "2026-03-01 10:00:" + (10 + i));
		}
		ParkRecordActivity a = open();
		// the first tab's reply (no orders) comes before the user turns to the other tab
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.parkingRecord_tv_tabRight).performClick();
		// The first page shows 12 of the 15 orders.
		TestSupport.idleUntil(() -> rows(a).size() == 12);
		assertEquals("停车场114:已完成", statuses(a).get(0));
		XListViewTest lv = list(a);
		// Selecting near the end should trigger the next page. Each poll below moves the clock 20
		// ms until 12 + 3 = 15 rows are shown.
		lv.setSelection(lv.getCount() - 2);
		// the next frame lays the list out at its end
		TestSupport.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return rows(a).size() == 15;
		});
		// The last adapter position is the footer, which reads 已全部加载 once all 15 orders are shown.
		assertEquals("已全部加载", ((TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getText().toString());
		assertEquals("停车场100:已完成", statuses(a).get(14));
	}

	@Test
	public void noOrdersShowsTheEmptyView() {
		ParkRecordActivity a = open();
		View none = a.findViewById(R.id.parkingRecord_ll_none);
		// With no orders, the empty view appears and the list is hidden.
		TestSupport.idleUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(a).getVisibility());
		assertTrue(rows(a).isEmpty());
	}
}
