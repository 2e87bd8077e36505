/*
 * Lets the user pick one of six fixed recharge amounts and one of five pay ways, type a phone
 * number and submit a recharge. Every choice is forwarded through onClick to the
 * PhoneRechargePresenter, which keeps the chosen price and pay way, while the only selection state
 * held here is visual: one green price row and one checked toggle. The presenter is built with
 * this activity as its view, and the IPhoneRechargeView methods at the end are the entry points
 * that show the missing-number toast or start an Alipay, WeChat, ZsPay or BestPay payment for an
 * order id and amount. init must finish before any click, since every click case dereferences the
 * presenter.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alipay.sdk.pay.AliPayUtil;
import com.lorrodor.presenter.PhoneRechargePresenter;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.WebServiceHelp;
import com.lorrodor.util.ePay.BestPay;
import com.wechat.pay.WeChatPayUtil;

/**the class of this activity is used for phone recharge.
 * To call it,you should pass no parameter.
 */
public class PhoneRechargeActivity extends BaseActivity implements IPhoneRechargeView,View.OnClickListener
{
	ToggleButton tb;
	WebServiceHelp webservice;
	/**
	 * One AliPayUtil is created with the activity and reused for every Alipay request made from
	 * this screen.
	 */
	AliPayUtil aliPay=new AliPayUtil();
	/**
	 * Assigned in init; it receives the price and pay way from clicks and is asked to charge on
	 * submit.
	 */
	PhoneRechargePresenter phoneRechargePresenter;
	private String preid = "";
	private String price = "";
	/**
	 * Holds the phone number, which is read and trimmed only when submit is clicked.
	 */
	EditText et_phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_recharge);
		this.init();
	}
	private void init()
	{
		// Created before initControls so the presenter exists before any listener can fire.
		phoneRechargePresenter=new PhoneRechargePresenter(PhoneRechargeActivity.this);
		this.initPublicHead("手机充值");
		initControls();
	}
	/** init controls.*/
	private void initControls()
	{
		et_phoneNum=(EditText)this.findViewById(R.id.phoneRecharge_phoneNum);
		
		// The single ll variable is overwritten on each lookup; only the listener registration on
		// each row matters, not the reference kept.
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price10);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price20);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price30);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price50);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price100);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price200);
		ll.setOnClickListener(this);
		
		// Each pay row and its toggle (registered below) are routed to the same pay-way handling
		// in onClick.
		ll=(LinearLayout)this.findViewById(R.id.myCreditCardPay_ll_alipay);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.myCreditCardPay_ll_wechatPay);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.myCreditCardPay_ll_bankPay);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.myCreditCardPay_ll_zsPay);
		ll.setOnClickListener(this);
		ll=(LinearLayout)this.findViewById(R.id.myCreditCardPay_ll_ePay);
		ll.setOnClickListener(this);
		
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_alipay);
		tb.setOnClickListener(this);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_wechatPay);
		tb.setOnClickListener(this);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_bankPay);
		tb.setOnClickListener(this);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_zsPay);
		tb.setOnClickListener(this);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_ePay);
		tb.setOnClickListener(this);
		
		// The submit button also goes through onClick, which hands the phone number to the
		// presenter.
		btn=(Button)this.findViewById(R.id.phoneRecharge_submit);
		btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.phoneRecharge_price10:
			// Amounts are fixed by the case label rather than read from the layout, so changing a
			// row's text does not change the charged value.
			phoneRechargePresenter.setRechargePrice(10);
			this.setBackground(v);
			break;
		case R.id.phoneRecharge_price20:
			phoneRechargePresenter.setRechargePrice(20);
			this.setBackground(v);
			break;
		case R.id.phoneRecharge_price30:
			phoneRechargePresenter.setRechargePrice(30);
			this.setBackground(v);
			break;
		case R.id.phoneRecharge_price50:
			phoneRechargePresenter.setRechargePrice(50);
			this.setBackground(v);
			break;
		case R.id.phoneRecharge_price100:
			phoneRechargePresenter.setRechargePrice(100);
			this.setBackground(v);
			break;
		case R.id.phoneRecharge_price200:
			phoneRechargePresenter.setRechargePrice(200);
			this.setBackground(v);
			break;

		// A click on a row or on its toggle both checks the toggle and tells the presenter the pay
		// way.
		case R.id.myCreditCardPay_ll_alipay:
			this.setPayWay(R.id.myCreditCardPay_tb_alipay);
			phoneRechargePresenter.setPayWay("支付宝");
			break;
		case R.id.myCreditCardPay_tb_alipay:
			this.setPayWay(R.id.myCreditCardPay_tb_alipay);
			phoneRechargePresenter.setPayWay("支付宝");
			break;
		case R.id.myCreditCardPay_ll_wechatPay:
			this.setPayWay(R.id.myCreditCardPay_tb_wechatPay);
			phoneRechargePresenter.setPayWay("微信");
			break;
		case R.id.myCreditCardPay_tb_wechatPay:
			this.setPayWay(R.id.myCreditCardPay_tb_wechatPay);
			phoneRechargePresenter.setPayWay("微信");
			break;
		case R.id.myCreditCardPay_ll_zsPay:
			this.setPayWay(R.id.myCreditCardPay_tb_zsPay);
			phoneRechargePresenter.setPayWay("一网通");
			break;
		case R.id.myCreditCardPay_tb_zsPay:
			this.setPayWay(R.id.myCreditCardPay_tb_zsPay);
			phoneRechargePresenter.setPayWay("一网通");
			break;
		case R.id.myCreditCardPay_ll_ePay:
			this.setPayWay(R.id.myCreditCardPay_tb_ePay);
			phoneRechargePresenter.setPayWay("翼");
			break;
		case R.id.myCreditCardPay_tb_ePay:
			this.setPayWay(R.id.myCreditCardPay_tb_ePay);
			phoneRechargePresenter.setPayWay("翼");
			break;
		case R.id.myCreditCardPay_ll_bankPay:
			this.setPayWay(R.id.myCreditCardPay_tb_bankPay);
			phoneRechargePresenter.setPayWay("银行卡");
			break;
		case R.id.myCreditCardPay_tb_bankPay:
			this.setPayWay(R.id.myCreditCardPay_tb_bankPay);
			phoneRechargePresenter.setPayWay("银行卡");
			break;
		
		case R.id.phoneRecharge_submit:
			// The text is trimmed, so input that is only spaces reaches the presenter as an empty
			// string.
			phoneRechargePresenter.charge(et_phoneNum.getText().toString().trim());
			break;
		default:
			break;
		}
	}
	/** highlight the selected price and reset the others.*/
	private void setBackground(View v)
	{
		//price
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price10);
		// All six rows are reset to blue before the clicked one turns green, so exactly one price
		// is highlighted.
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price20);
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price30);
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price50);
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price100);
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		ll=(LinearLayout)this.findViewById(R.id.phoneRecharge_price200);
		ll.setBackgroundResource(R.drawable.shape_border_blue);
		
		// v is the clicked row, which turns green after all six rows have been reset.
		v.setBackgroundResource(R.drawable.shape_border_green);
	}
	
	/** select a payway and must unselect others.*/
	private void setPayWay(int toggleButtonId)
	{
		// All five toggles are cleared before the target is checked; doing it the other way round
		// would uncheck the target. Because a ToggleButton flips its own state before its click
		// listener runs, tapping an already checked toggle would turn it off, and the final
		// setChecked(true) turns it back on so one pay way stays selected.
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_alipay);
		tb.setChecked(false);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_wechatPay);
		tb.setChecked(false);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_bankPay);
		tb.setChecked(false);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_zsPay);
		tb.setChecked(false);
		tb=(ToggleButton)this.findViewById(R.id.myCreditCardPay_tb_ePay);
		tb.setChecked(false);
		
		tb=(ToggleButton)this.findViewById(toggleButtonId);
		tb.setChecked(true);
	}
	@Override
	public void enterPhoneNum() 
	{
		// Feedback shown when submit finds no phone number to use.
		Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void aliPay(String payorderid,String tradePrice,String rechargePrice,String tradeName,String tradeDescription) 
	{
		Log.e("zlz","zair");
		// The description gets the recharge amount and a yuan suffix appended, so a description
		// "X" with rechargePrice "50" becomes "X50元", while tradePrice is the amount actually
		// charged. The notify URL is built from UrlHelp.WEB_SERVICE_IP plus a fixed page path.
		aliPay.pay(payorderid, tradeName, tradeDescription+rechargePrice+"元", tradePrice,UrlHelp.WEB_SERVICE_IP+"/notify_url_alipay.aspx", PhoneRechargeActivity.this);
	}

	@Override
	public void wxPay(String payorderid,String tradePrice) 
	{
		// A new WeChatPayUtil bound to this activity is created for each payment request.
		WeChatPayUtil wxPay=new WeChatPayUtil(PhoneRechargeActivity.this);
		wxPay.startWeChatPay(payorderid, tradePrice);
	}
	@Override
	public void zsPay(String payorderid,String tradePrice) 
	{
		// ZsPay receives the order id and amount as the "BillNo" and "Amount" extras, so those
		// keys must match what that activity reads.
		Intent i=new Intent(PhoneRechargeActivity.this,ZsPay.class);
		i.putExtra("BillNo",payorderid);
		i.putExtra("Amount",tradePrice);
		startActivity(i);
		
	}
	@Override
	public void ePay(String payorderid,String tradePrice) 
	{
		BestPay epay = new BestPay(PhoneRechargeActivity.this);
		// The payment description passed to BestPay is a fixed text, not derived from the order.
		epay.ePay(payorderid, tradePrice, "描述");
	}

}
