/*
 * Screen for topping up the account balance. onCreate inflates the layout, creates the presenter
 * with this activity as its view, sets the header and binds the controls. Taps on each payment row
 * or its toggle send a payment-way label to the presenter, and the Next button sends the trimmed
 * amount to nextStep. The overridden view methods are the hooks for the result: toggle selection,
 * an empty-amount toast, the Alipay and WeChat launches, the bank-card notice, and the ZsPay
 * screen.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alipay.sdk.pay.AliPayUtil;
import com.lorrodor.presenter.BalanceRechargePresenter;
import com.lorrodor.util.UrlHelp;
import com.wechat.pay.WeChatPayUtil;

/**
 * 余额充值
 * */
public class BalanceRechargeActivity extends BaseActivity implements
		IBalanceRechargeView, View.OnClickListener {

	BalanceRechargePresenter brPresenter;
	EditText et_tradePrice;// 金额
	Button btn_next;
	ToggleButton tb_alipay;
	ToggleButton tb_wechatPay;
	ToggleButton tb_bankPay;
	/**
	 * Created once per activity and reused for every Alipay launch from this screen.
	 */
	AliPayUtil aliPay = new AliPayUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_recharge);
		init();
	}

	private void init() {
		// Created before the controls are bound, so any click handled by onClick already has a
		// presenter.
		brPresenter = new BalanceRechargePresenter(this);
		initPublicHead("充值");
		initControls();
	}

	private void initControls() {
		et_tradePrice = (EditText) findViewById(R.id.userRecharge_amount);
		btn_next = (Button) findViewById(R.id.userRecharge_next);
		btn_next.setOnClickListener(this);

		tb_alipay = (ToggleButton) findViewById(R.id.balanceRecharge_tb_alipay);
		tb_wechatPay = (ToggleButton) findViewById(R.id.balanceRecharge_tb_wechatPay);
		tb_bankPay = (ToggleButton) findViewById(R.id.balanceRecharge_tb_bankPay);

		// ll is an inherited field reused for all three rows. Only the listener registrations
		// matter, and after this block the field refers to the last row.
		ll = (LinearLayout) findViewById(R.id.balanceRecharge_ll_alipay);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.balanceRecharge_ll_weChatPay);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.balanceRecharge_ll_bankPay);
		ll.setOnClickListener(this);

		// A tap flips the toggle's own checked state before onClick runs. The three toggles only
		// become consistent again when changePayWay is called.
		tb_alipay.setOnClickListener(this);
		tb_wechatPay.setOnClickListener(this);
		tb_bankPay.setOnClickListener(this);
	}

	@Override
	public void aliPay(String payOrderid, String tradePrice, String tradeName,
			String tradeDescription) {
		// The amount string is passed through unchanged. The body is the description with the
		// price and "元" appended, so "充值" and "50" give "充值50元". The notify URL is built on
		// UrlHelp.WEB_SERVICE_IP.
		aliPay.pay(payOrderid, tradeName, tradeDescription + tradePrice + "元", tradePrice
				, UrlHelp.WEB_SERVICE_IP + "/notify_url_alipay.aspx",
				this);
	}

	@Override
	public void wxPay(String payorderid, String tradePrice) {
		// A new WeChatPayUtil is built for each payment, bound to this activity.
		WeChatPayUtil wxPay = new WeChatPayUtil(this);
		wxPay.startWeChatPay(payorderid, tradePrice);// 开启微信支付
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balanceRecharge_ll_alipay:
			brPresenter.changePayWay("支付宝");
			break;
		case R.id.balanceRecharge_tb_alipay:
			brPresenter.changePayWay("支付宝");
			break;
		case R.id.balanceRecharge_ll_weChatPay:
			brPresenter.changePayWay("微信");
			break;
		case R.id.balanceRecharge_tb_wechatPay:
			brPresenter.changePayWay("微信");
			break;
		case R.id.balanceRecharge_ll_bankPay:
			brPresenter.changePayWay("银行卡");
			break;
		case R.id.balanceRecharge_tb_bankPay:
			brPresenter.changePayWay("银行卡");
			break;
		case R.id.userRecharge_next:
			// The amount is trimmed first, so " 50 " is sent as "50" and blank input as "". Any
			// check for an empty or invalid amount is left to the presenter.
			brPresenter.nextStep(et_tradePrice.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	public void changePayWay(String payWay) {
		// The labels must match the strings onClick passes exactly. An unknown label leaves all
		// three toggles as they were.
		if ("支付宝".equals(payWay)) {
			tb_alipay.setChecked(true);
			tb_wechatPay.setChecked(false);
			tb_bankPay.setChecked(false);
		} else if ("微信".equals(payWay)) {
			tb_wechatPay.setChecked(true);
			tb_alipay.setChecked(false);
			tb_bankPay.setChecked(false);
		} else if ("银行卡".equals(payWay)) {
			tb_bankPay.setChecked(true);
			tb_alipay.setChecked(false);
			tb_wechatPay.setChecked(false);
		}
	}

	@Override
	public void toastEnterPrice() {
		Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void bankPay() {
		Toast.makeText(getApplicationContext(), "暂未开通银行卡支付!",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void zsPay(String pBillNo, String pAmount) {
		// The extra keys BillNo and Amount are the only data ZsPay receives from this screen.
		Intent i = new Intent(this, ZsPay.class);
		i.putExtra("BillNo", pBillNo);
		i.putExtra("Amount", pAmount);
		startActivity(i);
	}

}
