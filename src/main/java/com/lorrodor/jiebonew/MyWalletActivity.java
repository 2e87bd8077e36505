/*
 * Wallet screen wired to MyWalletPresenter: onCreate sets up the header and looks up the balance
 * label and recharge button, then builds the presenter, which reports back through showBalance.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrodor.presenter.MyWalletPresenter;

/**
 * 我的钱包: shows the account balance; 充值 opens the balance recharge.
 */
public class MyWalletActivity extends BaseActivity implements IMyWalletView, View.OnClickListener {

	TextView tv_balance;
	MyWalletPresenter myWalletPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		// Must follow setContentView, since initPublicHead looks up the header views in the
		// inflated layout.
		initPublicHead("我的钱包");
		tv_balance = (TextView) findViewById(R.id.myWallet_tv_balance);
		btn = (Button) findViewById(R.id.myWallet_btn_recharge);
		btn.setOnClickListener(this);
		// The presenter asks for the balance as soon as it is built.
		myWalletPresenter = new MyWalletPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myWallet_btn_recharge:
			intent = new Intent(this, BalanceRechargeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void showBalance(String balance) {
		// The yuan suffix is added here, so balance must arrive as a bare number string; a null
		// shows as "null元".
		tv_balance.setText(balance + "元");
	}
}
