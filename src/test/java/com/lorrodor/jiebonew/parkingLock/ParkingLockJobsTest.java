/*
 * Drives the parking screens under Robolectric against a stub server whose lockUses table the
 * tests read and seed through Store. Each test logs in a fresh user and walks a chain of helpers:
 * the main screen opens the parks list, a search narrows it, a row opens the detail screen, and
 * reserving there yields the lock-screen intent. Rows in lockUses are matched by this user's id
 * and a lock id to check each reservation's isPay value: 0 after reserving, 2 after ending. The
 * tests also cover the list's pull-to-refresh, paging and duplicate-request guards.
 */
package com.lorrodor.jiebonew.parkingLock;

import static com.lorrodor.TestSupport.rows;
import static com.lorrodor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;
import com.lorrodor.jiebonew.MainActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.stubserver.Store;
import com.lorrodor.utilview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Parking locks: the parks list, a park's detail and its reservation, the lock screen, my reserved locks. */
@RunWith(RobolectricTestRunner.class)
public class ParkingLockJobsTest {

	static {
		TestSupport.startServer();
	}

	/**
	 * Id of the user logged in for this test; use() and addUse() match lockUses rows by it.
	 */
	String userId;

	@Before
	public void setUp() {
		TestSupport.resetApp();
		userId = Store.str(TestSupport.loginNewUser(), "userId");
	}

	static List<String> titles(XListView lv) {
		List<String> t = new ArrayList<String>();
		for (View row : rows(lv)) {
			t.add(text(row, R.id.item_parkingSpaces_title));
		}
		return t;
	}

	static XListView parks(ParkingListActivity a) {
		return (XListView) a.findViewById(R.id.parkList_xlistView);
	}

	/** Scrolls to the last row and lets the frames run until the list holds n rows. */
	static void scrollToEndUntil(XListView lv, int n) {
		// Selecting the last row is what asks the list for its next page.
		lv.setSelection(lv.getCount() - 1);
		TestSupport.idleUntil(() -> {
			// Each poll moves the main looper 20 ms ahead, so queued frame and loading tasks get
			// to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return rows(lv).size() == n;
		});
	}

	static void touch(View v, int action, float y) {
		// Down time and event time are the same; x is fixed at 50, and only y varies between the
		// calls.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled after dispatch, so it goes back to MotionEvent's pool and is not
		// reused here.
		e.recycle();
	}

	/** 停车 on the main screen */
	ParkingListActivity openParks() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_ll_di).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ParkingListActivity.class.getName(), open.getComponent().getClassName());
		ParkingListActivity a = Robolectric.buildActivity(ParkingListActivity.class, open).setup().get();
		// The first page of the parks list holds 12 rows.
		TestSupport.idleUntil(() -> rows(parks(a)).size() == 12);
		return a;
	}

	ParkingListActivity search(String key) {
		ParkingListActivity a = openParks();
		((EditText) a.findViewById(R.id.head_mid_searchKey)).setText(key);
		a.findViewById(R.id.head_mid_search).performClick();
		// The wait ends once the list shrinks below the 12 first-page rows, so a key must match
		// fewer than 12 parks.
		TestSupport.idleUntil(() -> titles(parks(a)).size() < 12);
		return a;
	}

	/** Opens the first park found for the key and returns its detail screen. */
	ParkingDetailActivity detailOf(String key) {
		ParkingListActivity a = search(key);
		parks(a).performItemClick(rows(parks(a)).get(0), 1, 0);
		Intent toDetail = shadowOf(a).getNextStartedActivity();
		assertEquals(ParkingDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		return Robolectric.buildActivity(ParkingDetailActivity.class, toDetail).setup().get();
	}

	/** Reserves a lock at the first park found for the key; returns the intent for the lock screen. */
	Intent reserve(String key) {
		ParkingDetailActivity d = detailOf(key);
		d.findViewById(R.id.parkingDetail_btn_reservation).performClick();
		// peekNextStartedActivity leaves the intent in place, so the next line can still take it.
		TestSupport.idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		return shadowOf(d).getNextStartedActivity();
	}

	JsonObject use(String lockID) {
		// Returns the first row of this user with the given lock, or null if none matches. A
		// caller that reads a field from the result would then throw.
		for (JsonObject u : Store.table("lockUses")) {
			if (userId.equals(Store.str(u, "userId")) && lockID.equals(Store.str(u, "lockID"))) {
				return u;
			}
		}
		return null;
	}

	@Test
	public void parksListSearchRefreshAndLoadMore() {
		ParkingListActivity a = openParks();
		XListView lv = parks(a);
		View first = rows(lv).get(0);
		assertEquals("天一广场停车场", text(first, R.id.item_parkingSpaces_title));
		assertEquals("5元/小时", text(first, R.id.item_parkingSpaces_price));
		ImageView image = (ImageView) first.findViewById(R.id.item_parkingSpaces_img);
		TestSupport.idleUntil(() -> image.getDrawable() != null);
		// Loading more takes the list from 12 to its 15 rows, and the fifteenth, index 14, is
		// 城站停车场.
		scrollToEndUntil(lv, 15);
		assertEquals("城站停车场", titles(lv).get(14));

		((EditText) a.findViewById(R.id.head_mid_searchKey)).setText(" 广场 ");
		a.findViewById(R.id.head_mid_search).performClick();
		TestSupport.idleUntil(() -> titles(lv).size() == 5);
		assertEquals("[天一广场停车场, 宁波火车站南广场停车场, 万达广场停车场, 来福士广场停车场, 西湖文化广场停车场]",
				titles(lv).toString());

		// pull the list down from its top and let go: it reloads with the same search
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 300);
		touch(lv, MotionEvent.ACTION_UP, 300);
		// Adapter item 0 is the header TextView. Its text is 正在刷新... while the reload runs and
		// goes back to 下拉刷新 when it ends.
		TextView header = (TextView) lv.getAdapter().getView(0, null, lv);
		assertEquals("正在刷新...", header.getText().toString());
		TestSupport.idleUntil(() -> "下拉刷新".equals(header.getText().toString()));
		// Still five rows, so the refresh reran the 广场 search and did not reload the full list.
		assertEquals(5, titles(lv).size());
	}

	@Test
	public void detailShowsTheParkAndReservationOpensTheLockScreen() {
		ParkingDetailActivity d = detailOf("鼓楼");
		assertEquals("鼓楼停车场", text(d, R.id.parkingDetail_tv_name));
		assertEquals("地锁个数:4", text(d, R.id.parkingDetail_tv_lockCount));
		assertEquals("4元/小时", text(d, R.id.parkingDetail_tv_unitPrice));
		ImageView image = (ImageView) d.findViewById(R.id.parkingDetail_iv_image);
		TestSupport.idleUntil(() -> image.getDrawable() != null);

		d.findViewById(R.id.parkingDetail_btn_reservation).performClick();
		TestSupport.idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent toLock = shadowOf(d).getNextStartedActivity();
		assertEquals(ParkingLockActivity.class.getName(), toLock.getComponent().getClassName());
		ParkingLockInfo info = (ParkingLockInfo) toLock.getSerializableExtra("parkingLockInfo");
		// Lock ids are the park's digits plus a two-digit number, as LK01101 for LP011 below, so
		// this prefix ties the lock to its park.
		assertTrue(info.getDocid().startsWith("LK002"));
		assertNotNull(info.getLockMac());
		// A new reservation's row starts with isPay 0.
		assertEquals(0, use(info.getDocid()).get("isPay").getAsInt());
	}

	@Test
	public void reservingAtAFullParkShowsTheServersMessage() {
		// Another user's use with isPay 1 holds lock LK01101 of park LP011, so reserving at 博物馆
		// gets the server's no-free-lock message.
		JsonObject other = new JsonObject();
		other.addProperty("useId", Store.nextId());
		other.addProperty("userId", "someone-else");
		other.addProperty("parkId", "LP011");
		other.addProperty("lockID", "LK01101");
		other.addProperty("isPay", 1);
		other.addProperty("createTime", "2026-01-01 08:00:00");
		Store.table("lockUses").add(other);
		ParkingDetailActivity d = detailOf("博物馆");
		d.findViewById(R.id.parkingDetail_btn_reservation).performClick();
		TestSupport.waitToast("该停车场暂无空闲的车位锁");
		// No lock screen is opened after the refusal.
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void lockScreenConnectsLowersRaisesAndEndsTheParking() {
		Intent toLock = reserve("月湖");
		String docid = ((ParkingLockInfo) toLock.getSerializableExtra("parkingLockInfo")).getDocid();
		ParkingLockActivity l = Robolectric.buildActivity(ParkingLockActivity.class, toLock).setup().get();
		TextView head = (TextView) l.findViewById(R.id.lock_tv_headStatus);
		TextView state = (TextView) l.findViewById(R.id.lock_tv_lockStatus);
		View button = l.findViewById(R.id.lock_iv_riseOrDown);
		assertEquals("点击连接车位锁", state.getText().toString());

		// The first click connects, and later clicks lower and raise the lock in turn. Each label
		// names the next action: after lowering it reads 点击升起车位锁.
		button.performClick();
		assertEquals("正在连接", ShadowToast.getTextOfLatestToast());
		TestSupport.idleUntil(() -> "已连接".equals(head.getText().toString()));
		assertEquals(View.VISIBLE, l.findViewById(R.id.lock_iv_power).getVisibility());
		assertEquals("点击降下车位锁", state.getText().toString());
		button.performClick();
		TestSupport.idleUntil(() -> "点击升起车位锁".equals(state.getText().toString()));
		button.performClick();
		TestSupport.idleUntil(() -> "点击降下车位锁".equals(state.getText().toString()));
		button.performClick();
		TestSupport.idleUntil(() -> "点击升起车位锁".equals(state.getText().toString()));

		// Ending the parking disconnects the lock, finishes the screen and sets the use's isPay to
		// 2.
		l.findViewById(R.id.lock_btn_finish).performClick();
		TestSupport.idleUntil(l::isFinishing);
		assertEquals("您已成功结束停车", ShadowToast.getTextOfLatestToast());
		assertEquals("已断开", head.getText().toString());
		assertEquals(2, use(docid).get("isPay").getAsInt());
	}

	@Test
	public void endingAUseThatNeverConnectedEndsItAtOnce() {
		Intent toLock = reserve("南塘");
		String docid = ((ParkingLockInfo) toLock.getSerializableExtra("parkingLockInfo")).getDocid();
		ParkingLockActivity l = Robolectric.buildActivity(ParkingLockActivity.class, toLock).setup().get();
		// Finish is pressed with no connection, so the header keeps 未连接 while the use still ends
		// with isPay 2.
		l.findViewById(R.id.lock_btn_finish).performClick();
		TestSupport.idleUntil(l::isFinishing);
		assertEquals(2, use(docid).get("isPay").getAsInt());
		assertEquals("未连接", ((TextView) l.findViewById(R.id.lock_tv_headStatus)).getText().toString());
	}

	/**
	 * Seeds a use for this user; lockMac is MAC plus the lock id, so the lock-screen intent can be
	 * checked against it.
	 */
	void addUse(String parkId, String lockID, int isPay, String time) {
		JsonObject u = new JsonObject();
		u.addProperty("useId", Store.nextId());
		u.addProperty("userId", userId);
		u.addProperty("parkId", parkId);
		u.addProperty("lockID", lockID);
		u.addProperty("lockMac", "MAC" + lockID);
		u.addProperty("lockKey", "KEY" + lockID);
		u.addProperty("isPay", isPay);
		u.addProperty("createTime", time);
		Store.table("lockUses").add(u);
	}

	@Test
	public void myReservedLocksOpenTheLockScreenUnlessEnded() {
		// Three uses, ended (2), in progress (1) and just reserved (0), with rising creation
		// times.
		addUse("LP008", "LK00803", 2, "2026-02-01 08:00:00");
		addUse("LP009", "LK00905", 1, "2026-02-02 08:00:00");
		addUse("LP006", "LK00604", 0, "2026-02-03 08:00:00");
		ParkingListActivity a = openParks();
		a.findViewById(R.id.head_right_search).performClick();
		Intent toMine = shadowOf(a).getNextStartedActivity();
		assertEquals(ReservationListActivity.class.getName(), toMine.getComponent().getClassName());

		ReservationListActivity r = Robolectric.buildActivity(ReservationListActivity.class, toMine).setup().get();
		XListView lv = (XListView) r.findViewById(R.id.reservationList_xlistView);
		TestSupport.idleUntil(() -> rows(lv).size() == 3);
		TestSupport.settle();
		// The list shows the newest use first, so its order is the reverse of the seeding.
		assertEquals("[东部新城停车场, 印象城停车场, 老外滩停车场]", titles(lv).toString());
		assertEquals("3元/小时", text(rows(lv).get(0), R.id.item_parkingSpaces_price));

		lv.performItemClick(rows(lv).get(0), 1, 0);
		Intent toLock = shadowOf(r).getNextStartedActivity();
		assertEquals(ParkingLockActivity.class.getName(), toLock.getComponent().getClassName());
		assertEquals("MACLK00604", ((ParkingLockInfo) toLock.getSerializableExtra("parkingLockInfo")).getLockMac());
		// Positions are shifted by one for the header, so row 1 is item 2.
		lv.performItemClick(rows(lv).get(1), 2, 0);
		assertEquals("LK00905", ((ParkingLockInfo) shadowOf(r).getNextStartedActivity()
				.getSerializableExtra("parkingLockInfo")).getDocid());
		// The ended use opens no lock screen; only a toast appears.
		lv.performItemClick(rows(lv).get(2), 3, 0);
		assertEquals(null, shadowOf(r).getNextStartedActivity());
		assertEquals("您的此次停车已经结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefreshIsIgnoredWhileOnePendsAndLoadingStopsAtTheTotal() {
		ParkingListActivity a = openParks();
		XListView lv = parks(a);
		// The count of shown dialogs tracks the requests made here.
		int requests = ShadowDialog.getShownDialogs().size();
		a.onRefresh();
		a.onRefresh();
		TestSupport.settle();
		// Two refresh calls in a row add one dialog, so the second is ignored while the first is
		// still pending.
		assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(12, rows(lv).size());

		scrollToEndUntil(lv, 15);
		TestSupport.settle();
		requests = ShadowDialog.getShownDialogs().size();
		// At 15 rows the list holds every park, so loading more makes no request and adds no rows.
		a.onLoadMore();
		TestSupport.settle();
		assertEquals(requests, ShadowDialog.getShownDialogs().size());
		assertEquals(15, rows(lv).size());
	}
}
