/*
 * Fragment with a ViewPager and a row of dot indicators overlaid at the bottom. setData may come
 * before or after onCreateView; bind runs from whichever of the two sees both views and pages.
 * bind attaches click listeners, rebuilds one dot per page and installs a new adapter. The turn
 * runnable, scheduled on the main-thread handler by setWheel, advances one page and reschedules
 * itself while wheel is on and there are at least two pages; onDestroy removes it.
 */
package com.nbheyi.cycleviewpager.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrodor.bean.ADInfo;
import com.lorrodor.jiebonew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: 一个ViewPager加底部圆点, 可自动循环翻页, 点击图片回调 ImageCycleViewListener
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int postion, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	/**
	 * Final and refilled in place, so the adapter and turn, which read this list, see what setData
	 * puts in it.
	 */
	private final List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Index-aligned with views: a click on page i reports infos.get(i).
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean wheel = false;
	/**
	 * Milliseconds between turns, read at each reschedule: setTime before setWheel sets the first
	 * delay too, and setTime after it affects only later turns.
	 */
	private int time = 4000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// If any check fails, the runnable ends without rescheduling; only another
			// setWheel(true) starts it again.
			if (wheel && viewPager != null && views.size() > 1) {
				// The page index wraps to 0 after the last page: with 3 pages the order is 0, 1,
				// 2, 0, each with a smooth scroll.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Data set before the view existed is bound now.
		if (!views.isEmpty()) {
			bind();
		}
		return root;
	}

	/** 设置要轮播的图片和对应的广告 */
	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		// The list is cleared and refilled rather than replaced, so the final field keeps the list
		// the adapter reads.
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;
		if (viewPager != null) {
			bind();
		}
	}

	/** 是否自动翻页 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Removing first keeps at most one pending turn, however often this is called.
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, time);
		}
	}

	/** 自动翻页的间隔(毫秒) */
	public void setTime(int time) {
		this.time = time;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	private void bind() {
		for (int i = 0; i < views.size(); i++) {
			// A per-iteration copy of i for the click listener to capture.
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(infos.get(position), position, v);
					}
				}
			});
		}
		// The dots are rebuilt so their count matches the new page count.
		indicator.removeAllViews();
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < views.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setPadding(pad, pad, pad, pad);
			indicator.addView(dot);
		}
		// A new adapter on each bind makes a changed page count take effect without
		// notifyDataSetChanged.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are the caller's own ImageViews; destroyItem removes each from the
				// container so it can be added again later.
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The current page is highlighted right away, because onPageSelected fires only when the
		// page changes.
		showDot(viewPager.getCurrentItem());
	}

	private void showDot(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_true
					: R.drawable.dot_false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(turn);
	}
}
