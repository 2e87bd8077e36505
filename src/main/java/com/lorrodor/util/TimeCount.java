/*
 * CountDownTimer that relabels a button: the constructor saves the button's current text,
 * timerStart disables clicks and starts counting, and onFinish restores both.
 */
package com.lorrodor.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {
	private Button btn;
	private CharSequence btnText;

	public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.btnText = btn.getText();
	}

	public void timerStart() {
		btn.setClickable(false);
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division: 59,999 ms left shows as 59.
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText(btnText);
		btn.setClickable(true);
	}
}
