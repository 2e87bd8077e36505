/*
 * Share screen: its one button builds an ACTION_SEND plain-text intent, prefixed with the app
 * name, and hands it to the system chooser.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 推荐给好友: 把一段推荐文字交给系统的分享面板
 */
public class RecommendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initPublicHead("推荐给好友");

		btn = (Button) findViewById(R.id.recommend_btn_share);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": 找车位、预约地锁、充电加油一个应用全搞定，快来试试吧！");
				// createChooser makes the system show the app picker every time instead of reusing
				// a default sharing app.
				startActivity(Intent.createChooser(send, "推荐给好友"));
			}
		});
	}
}
