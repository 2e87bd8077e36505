/*
 * Recharge screen for one fuel card: it shows the card's type, holder and code, lets the user pick
 * an amount and one of three payment ways, and then submits. Clicks are forwarded to
 * FuelCardRechargePresenter, which answers through the IFuelCardRechargeView methods here. alipay
 * and wechatPay hand an order to the AliPayUtil and WeChatPayUtil helpers. The chosen amount lives
 * only in the text of tv_price, and that text is what nextStep receives.
 */
package com.lorrodor.jiebonew;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alipay.sdk.pay.AliPayUtil;
import com.lorrodor.presenter.FuelCardRechargePresenter;
import com.lorrodor.util.UrlHelp;
import com.wechat.pay.WeChatPayUtil;

public class FuelCardRechargeActivity extends BaseActivity implements IFuelCardRechargeView,OnClickListener{

	ImageView iv_cardType;
	TextView tv_cardType;
	TextView tv_price;
	TextView tv_name;
	TextView tv_cardCode;
	RelativeLayout rl_amount;
	Button btn_next;
	LinearLayout ll_alipay;
	LinearLayout ll_wechatPay;
	LinearLayout ll_balancePay;
	ToggleButton tb_alipay;
	ToggleButton tb_wechatPay;
	ToggleButton tb_balancePay;
	
	FuelCardRechargePresenter fuelCardRechargePresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_card_recharge);
		
		init();
	}
	
	private void init(){
		// Views are bound before the presenter is created and given the intent, so any view setter
		// it calls while reading the card extras finds non-null fields.
		initControls();
		fuelCardRechargePresenter = new FuelCardRechargePresenter(this);
		fuelCardRechargePresenter.getData(getIntent());
	}
	
	private void initControls(){
		iv_cardType = (ImageView)findViewById(R.id.fuelRecharge_iv_cardType);
		tv_cardType = (TextView)findViewById(R.id.fuelRecharge_tv_cardType);
		tv_price = (TextView)findViewById(R.id.fuelRecharge_tv_price);
		tv_name = (TextView)findViewById(R.id.fuelRecharge_tv_name);
		tv_cardCode = (TextView)findViewById(R.id.fuelRecharge_tv_cardCode);
		tb_alipay = (ToggleButton)findViewById(R.id.fuelRecharge_tb_alipay);
		tb_wechatPay = (ToggleButton)findViewById(R.id.fuelRecharge_tb_wechatPay);
		tb_balancePay = (ToggleButton)findViewById(R.id.fuelRecharge_tb_balancePay);
		ll_alipay = (LinearLayout)findViewById(R.id.fuelRecharge_ll_alipay);
		ll_wechatPay = (LinearLayout)findViewById(R.id.fuelRecharge_ll_weChatPay);
		ll_balancePay = (LinearLayout)findViewById(R.id.fuelRecharge_ll_balancePay);
		rl_amount = (RelativeLayout)findViewById(R.id.fuelRecharge_rl_amount);
		btn_next = (Button)findViewById(R.id.fuelRecharge_btn_next);
		rl_amount.setOnClickListener(this);
		ll_alipay.setOnClickListener(this);
		ll_wechatPay.setOnClickListener(this);
		ll_balancePay.setOnClickListener(this);
		tb_alipay.setOnClickListener(this);
		tb_wechatPay.setOnClickListener(this);
		tb_balancePay.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fuelRecharge_rl_amount:
			fuelCardRechargePresenter.selectAmount(this);
			break;
		case R.id.fuelRecharge_ll_alipay:
			// Each payment way has two click targets, the row and its toggle, and both send the
			// same label, so tapping either one gives the same result. The label must equal one of
			// the three strings matched in changePayWay.
			fuelCardRechargePresenter.changePayWay("支付宝");
			break;
		case R.id.fuelRecharge_tb_alipay:
			fuelCardRechargePresenter.changePayWay("支付宝");
			break;
		case R.id.fuelRecharge_ll_weChatPay:
			fuelCardRechargePresenter.changePayWay("微信");
			break;
		case R.id.fuelRecharge_tb_wechatPay:
			fuelCardRechargePresenter.changePayWay("微信");
			break;
		case R.id.fuelRecharge_ll_balancePay:
			fuelCardRechargePresenter.changePayWay("余额");
			break;
		case R.id.fuelRecharge_tb_balancePay:
			fuelCardRechargePresenter.changePayWay("余额");
			break;
		case R.id.fuelRecharge_btn_next:
			// The text carries the unit suffix added by chooseAmount: after chooseAmount("100")
			// the presenter receives "100元", not "100".
			fuelCardRechargePresenter.nextStep(tv_price.getText().toString().trim());
			break;
		}
	}

	@Override
	public void changePayWay(String payWay) {
		// Keeps the three toggles mutually exclusive by checking one and clearing the other two. A
		// label that matches none of them leaves all toggles as they were.
		if("支付宝".equals(payWay)){
			tb_alipay.setChecked(true);
			tb_wechatPay.setChecked(false);
			tb_balancePay.setChecked(false);
		}else if("微信".equals(payWay)){
			tb_wechatPay.setChecked(true);
			tb_alipay.setChecked(false);
			tb_balancePay.setChecked(false);
		}else if("余额".equals(payWay)){
			tb_balancePay.setChecked(true);
			tb_alipay.setChecked(false);
			tb_wechatPay.setChecked(false);
		}
	}

	@Override
	public void setCardCode(String cardCode) {
		tv_cardCode.setText(cardCode);
	}

	@Override
	public void setName(String name) {
		tv_name.setText(name);
	}

	@Override
	public void setTextType(String cardType) {
		tv_cardType.setText(cardType);
	}

	@Override
	public void setImageType(int ResourceId) {
		iv_cardType.setImageResource(ResourceId);
	}

	@Override
	public void chooseAmount(String amount) {
		tv_price.setText(amount+"元");
	}

	@Override
	public void initAlertView(final AlertDialog dlg) {
		// Views are looked up on the dialog itself, so the dialog must already have its content
		// view (for example, by being shown), or these lookups return null.
		final EditText editText = (EditText)dlg.findViewById(R.id.alertListView_et_amount);
		LinearLayout ll = (LinearLayout)dlg.findViewById(R.id.alertListView_ll_title);
		ll.setVisibility(View.VISIBLE);
		Button btn = (Button)dlg.findViewById(R.id.alertListView_btn_submit);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setAmount decides whether the entry is valid. On false a toast appears and the
				// dialog stays open; on true the dialog is dismissed.
				if(!fuelCardRechargePresenter.setAmount(editText.getText().toString().trim())){
					toastEnterMoney();
				}else{
					dlg.dismiss();
				}
			}
		});
	}

	@Override
	public void toastEnterMoney() {
		Toast.makeText(getApplicationContext(), "请输入金额!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void rechargeSuccess() {
		Toast.makeText(getApplicationContext(), "充值成功!", Toast.LENGTH_SHORT).show();
		// Only success closes the screen; rechargeFailed leaves it open for another attempt.
		finish();
	}

	@Override
	public void rechargeFailed() {
		Toast.makeText(getApplicationContext(), "充值失败!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void alipay(String payOrderId, String tradePrice, String tradeName, String tradeDescription) {
		AliPayUtil aliPay = new AliPayUtil();
		// The description gets the price and unit appended, so description "X" with price "50"
		// becomes "X50元". The price is also passed separately as the amount, and the notify URL is
		// built from UrlHelp.WEB_SERVICE_IP.
		aliPay.pay(payOrderId, tradeName, tradeDescription  + tradePrice + "元", tradePrice, UrlHelp.WEB_SERVICE_IP+"/notify_url_alipay.aspx",this);
	}

	@Override
	public void wechatPay(String payorderId,String tradePrice) {
		WeChatPayUtil wxPay = new WeChatPayUtil(this);
		// The WeChatPayUtil helper is built with this activity as its context and is given only
		// the order id and the price.
		wxPay.startWeChatPay(payorderId, tradePrice);
	}

	
}
