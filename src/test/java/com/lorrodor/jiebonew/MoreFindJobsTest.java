/*
 * Robolectric tests that start the more-find screen, the information list and the recommend screen
 * from the main activity, then check what each shows and which screen each tap starts. setUp gives
 * every test a reset app and a newly logged-in user, on a server that the static block starts once
 * for the class. fromMain and next wrap the pattern the tests repeat: tap a view, pop the next
 * started intent from the shadow activity and compare its component class. fromMain then builds
 * the target screen from that same intent. The carousel test also moves the main looper's clock
 * forward to watch the pager turn without any tap.
 */
package com.lorrodor.jiebonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.TestSupport;
import com.lorrodor.jiebonew.parkingLock.ParkingListActivity;
import com.nbheyi.cycleviewpager.lib.CycleViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The more-find screen (carousel and tiles), the information center and recommending the app. */
@RunWith(RobolectricTestRunner.class)
public class MoreFindJobsTest {

	static {
		// A static initializer runs once, when the class loads, so all tests share this server and
		// only setUp runs again before each test.
		TestSupport.startServer();
	}

	@Before
	public void setUp() {
		// The reset comes first and the login second, so each test starts logged in as a user of
		// its own.
		TestSupport.resetApp();
		TestSupport.loginNewUser();
	}

	/** The screen that an entry of the main screen (or its drawer) opens. */
	static <T extends Activity> T fromMain(int entry, Class<T> screen) {
		// A fresh MainActivity is built on every call, and getNextStartedActivity removes the
		// intent it returns, so a later call sees only later starts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		// Building from the captured intent hands the target screen whatever extras the main
		// screen put on it.
		return Robolectric.buildActivity(screen, open).setup().get();
	}

	@Test
	public void carouselShowsTheImagesAndTurnsAndTilesOpenTheirScreens() {
		// 更多 on the main screen, and 发现更多 in its drawer
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_ll_more).performClick();
		// next(main) pops the intent from the 更多 tap, so the drawer tap's intent is the next one
		// popped below.
		assertEquals(MoreFindActivity.class.getName(), next(main));
		main.findViewById(R.id.leftSide_ll_findMore).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreFindActivity.class.getName(), open.getComponent().getClassName());
		MoreFindActivity a = Robolectric.buildActivity(MoreFindActivity.class, open).setup().get();
		assertEquals("更多发现", ((TextView) a.findViewById(R.id.head_tv_title)).getText().toString());
		// The carousel is a framework fragment, so it is looked up through getFragmentManager and
		// not through a support fragment manager.
		CycleViewPager cycle = (CycleViewPager) a.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		ViewPager pager = cycle.getViewPager();
		assertEquals(3, pager.getAdapter().getCount());
		// The clock checks below start only after the first page's image has loaded.
		TestSupport.idleUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		assertEquals(0, pager.getCurrentItem());
		// Three seconds turns the pager one page, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
		// Six more seconds is two more turns, 1 to 2 and then to 0, so with three pages the
		// carousel wraps back to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, pager.getCurrentItem());

		// Each tile starts one screen, and next(a) pops it, so every assertion sees only the
		// intent from its own tap.
		a.findViewById(R.id.home_phoneRecharge).performClick();
		assertEquals(PhoneRechargeActivity.class.getName(), next(a));
		a.findViewById(R.id.home_parkingParkingLock).performClick();
		assertEquals(ParkingListActivity.class.getName(), next(a));
		a.findViewById(R.id.home_gasStation).performClick();
		assertEquals(FuelCardIndexActivity.class.getName(), next(a));
	}

	/**
	 * If nothing was started, getNextStartedActivity returns null and this throws a
	 * NullPointerException instead of failing an assertion.
	 */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void informationCenterTabsSwapTheirStyles() {
		InformationListActivity a = fromMain(R.id.leftSide_ll_informationCenter, InformationListActivity.class);
		TextView info = (TextView) a.findViewById(R.id.informationList_tv_information);
		TextView act = (TextView) a.findViewById(R.id.informationList_tv_activity);
		// The tapped tab gets the grey #999999 text on the right_shape_gray_white background, and
		// the other tab gets white text on left_shape_gray.
		act.performClick();
		assertEquals(Color.parseColor("#999999"), act.getCurrentTextColor());
		assertEquals(Color.WHITE, info.getCurrentTextColor());
		assertEquals(R.drawable.right_shape_gray_white, shadowOf(act.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.left_shape_gray, shadowOf(info.getBackground()).getCreatedFromResId());
		// Tapping the information tab mirrors the styles, and it now has the gray_white
		// background.
		info.performClick();
		assertEquals(Color.parseColor("#999999"), info.getCurrentTextColor());
		assertEquals(Color.WHITE, act.getCurrentTextColor());
		assertEquals(R.drawable.left_shape_gray_white, shadowOf(info.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.head_iv_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void recommendHandsTheTextToTheShareSheet() {
		RecommendActivity a = fromMain(R.id.leftSide_ll_recommend, RecommendActivity.class);
		// The share button wraps an ACTION_SEND plain-text intent in a chooser, so the inner
		// intent is read from the chooser's EXTRA_INTENT.
		a.findViewById(R.id.recommend_btn_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("停车充电助手"));
	}
}
