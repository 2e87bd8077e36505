package com.lorrodor.jiebonew;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's screens: the view fields the screens reuse while looking up their controls,
 * and the shared header (layout head_public) with its title and back button.
 */
public class BaseActivity extends Activity {

	public LinearLayout ll;
	public ImageView iv;
	public TextView tv;
	public Button btn;
	public Intent intent;

	/** The header's back button finishes the screen. */
	public void initPublicHead() {
		iv = (ImageView) findViewById(R.id.head_iv_back);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initPublicHead(String title) {
		initPublicHead();
		tv = (TextView) findViewById(R.id.head_tv_title);
		tv.setText(title);
	}
}
