/*
 * Checks the app's launch path under Robolectric. The stub server starts once per class, and app
 * state is reset before each test. On a fresh install the first test walks the three welcome
 * pages, presses start and follows the intent until the main screen shows its location. The second
 * test stores a finished first run, then follows the start screen, which opens the main screen
 * only after the looper clock moves on.
 */
package com.lorrodor.jiebonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorrodor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's start: the welcome pages on the first run, the start screen on later runs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {

	static {
		TestSupport.startServer();
	}

	@Before
	public void reset() {
		TestSupport.resetApp();
	}

	@Test
	public void firstRunPagesLeadToMainScreenWithLocatedStreet() {
		WelcomeFirstRunActivity welcome = Robolectric.buildActivity(WelcomeFirstRunActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.tabpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the last of the three pages; idle() then runs the main-looper tasks the page
		// change queued.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		welcome.findViewById(R.id.welcome_start).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// With a default of true a missing key would fail here, so this proves the click stored
		// false.
		assertFalse(welcome.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TextView city = (TextView) main.findViewById(R.id.main_tv_curCity);
		TextView street = (TextView) main.findViewById(R.id.main_tv_search);
		// The expected city, and the street followed by its number, equal what
		// LocationClient.currentFix gives when no jiebonew.location properties are set.
		TestSupport.idleUntil(() -> "宁波市".equals(city.getText().toString()));
		assertEquals("中山东路100号", street.getText().toString());
	}

	@Test
	public void laterRunGoesThroughStartScreenToMain() {
		// commit() writes at once, so the flag is stored before the activity reads it on creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstRun", false).commit();
		WelcomeFirstRunActivity first = Robolectric.buildActivity(WelcomeFirstRunActivity.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		// Nothing has started yet; idleFor moves the main looper's clock 1500 ms ahead, which lets
		// the delayed start run.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
