/*
 * First-launch guide: a stored flag decides whether to skip straight to WelcomeActivity or show
 * three swipeable intro pages. When the flag is absent or true, the pages go into a ViewPager
 * through an inline adapter, and the page listener keeps the dot indicator in step. Reaching the
 * third page hides the dots and arms the start image, whose click writes false to the flag through
 * the editor field and opens MainActivity, so the guide shows only until that image is tapped
 * once.
 */
package com.lorrodor.jiebonew;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 首次运行欢迎页面
 */
public class WelcomeFirstRunActivity extends Activity {

	Button btn;
	ImageView iv;
	LinearLayout ll;
	private ViewPager mTabPager;
	/**
	 * Created in onCreate and used later by the start image's click handler to save the flag.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_first_run);
		SharedPreferences sharedPreferences = getSharedPreferences("share",
				MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored value shows the guide.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		editor = sharedPreferences.edit();
		// Skips all pager setup; the layout is already set, but nothing is bound before finish.
		if (!isFirstRun) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			mTabPager = (ViewPager) findViewById(R.id.tabpager);
			mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
			LayoutInflater mLi = LayoutInflater.from(this);

			View viewOne = mLi.inflate(R.layout.welcome_one, null);
			View viewTwo = mLi.inflate(R.layout.welcome_two, null);
			View viewThree = mLi.inflate(R.layout.welcome_three, null);
			final ArrayList<View> views = new ArrayList<View>();
			views.add(viewOne);
			views.add(viewTwo);
			views.add(viewThree);
			// The adapter never creates views; it adds and removes the three prebuilt ones, and
			// isViewFromObject works because instantiateItem returns the view itself as the page
			// key.
			PagerAdapter mPagerAdapter = new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public void destroyItem(View container, int position,
						Object object) {
					((ViewPager) container).removeView(views.get(position));
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(views.get(position));
					return views.get(position);
				}
			};
			mTabPager.setAdapter(mPagerAdapter);

		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Positions 0 to 2 match the order the views were added in onCreate, so reordering
			// that list means changing these cases.
			switch (arg0) {
			case 0:
				setDot(R.id.welcome_dotOne);
				break;
			case 1:
				setDot(R.id.welcome_dotTwo);
				break;
			case 2:
				setDot(R.id.welcome_dotThree);
				break;
			default:
				break;
			}
		}

		private void setDot(int id) {
			// Only the first two dots are reset, because the third page hides the whole dot row
			// instead of marking a dot.
			iv = (ImageView) findViewById(R.id.welcome_dotOne);
			iv.setImageResource(R.drawable.dot_false);
			iv = (ImageView) findViewById(R.id.welcome_dotTwo);
			iv.setImageResource(R.drawable.dot_false);
			if (id == R.id.welcome_dotThree) {
				ll = (LinearLayout) findViewById(R.id.welcome_ll_dot);
				ll.setVisibility(View.GONE);
				// The listener is set again each time page three is selected; each call replaces
				// the previous one, so only one is ever attached.
				initBtn();
			} else {
				ll = (LinearLayout) findViewById(R.id.welcome_ll_dot);
				ll.setVisibility(View.VISIBLE);
				iv = (ImageView) findViewById(id);
				iv.setImageResource(R.drawable.dot_true);
			}
		}

		public void initBtn() {
			iv = (ImageView) findViewById(R.id.welcome_start);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editor.putBoolean("isFirstRun", false);
					// commit writes synchronously, so the flag is saved before MainActivity starts
					// and this screen finishes.
					editor.commit();
					Intent intent = new Intent(WelcomeFirstRunActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			});

		}

	}

}
