package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the zbar scanner screen (com.zbar.lib.CaptureActivity) and the camera: the code on
 * the label is typed instead of scanned; 确定 returns it to the caller as the "code" extra.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("扫一扫:请输入二维码内容");
		final EditText code = new EditText(this);
		code.setSingleLine(true);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("code", code.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(title);
		root.addView(code);
		root.addView(ok);
		setContentView(root);
	}
}
