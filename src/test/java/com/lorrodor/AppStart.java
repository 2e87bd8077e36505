/*
 * Runs the app under Robolectric as a scripted walk-through. The static block starts the stub
 * server. start then shows each welcome page, clicks the start button and builds MainActivity from
 * the intent that click produced. After idling through TestSupport until MainModel.bdLocation is
 * set, it prints every visible non-empty text in the window. print recurses depth first, so the
 * texts appear in view-tree order.
 */
package com.lorrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodor.jiebonew.MainActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.jiebonew.WelcomeFirstRunActivity;
import com.lorrodor.model.MainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stub server, then the launcher activity under
 * Robolectric, and prints the texts each screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	static {
		// Runs when the class is initialized, ahead of the test method.
		TestSupport.startServer();
	}

	@Test
	public void start() {
		System.out.println("stub server: " + System.getProperty("jiebonew.webservice"));
		WelcomeFirstRunActivity welcome = Robolectric.buildActivity(WelcomeFirstRunActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.tabpager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			// Runs queued main-looper tasks so the page change settles before measuring.
			shadowOf(Looper.getMainLooper()).idle();
			// Measures and lays out at the pager's current size so that child positions reflect
			// the newly selected page.
			pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
			pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
			System.out.println("== welcome page " + (i + 1));
			for (int c = 0; c < pager.getChildCount(); c++) {
				// the page on screen is the one at the pager's scroll position
				if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
					print(pager.getChildAt(c));
				}
			}
		}
		welcome.findViewById(R.id.welcome_start).performClick();
		// Robolectric records started activities instead of launching them, so the intent is read
		// from the shadow and passed to buildActivity.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Idles through TestSupport until the location is set, then lets remaining work settle
		// before printing.
		TestSupport.idleUntil(() -> MainModel.bdLocation != null);
		TestSupport.settle();
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
	}

	private static void print(View v) {
		// An invisible or gone view skips its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString().trim();
			if (!text.isEmpty()) {
				System.out.println(text);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
