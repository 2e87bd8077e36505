/*
 * Lists the user's fuel cards of one type and lets the user add a card or recharge one.
 * FuelCardListPresenter receives the launching intent and acts as the list's item click listener,
 * while setListView, setIco and setRechargeButton let it place the adapter and fill each row. The
 * list is requested again in every onResume, so it is current when the user returns from adding a
 * card.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.presenter.FuelCardListPresenter;
import com.lorrodor.presenter.FuelCardListPresenter.FuelCardRechargeAdapter;

public class FuelCardListActivity extends BaseActivity implements IFuelCardListView,OnClickListener {

	Button btn_add;
	ListView listView;
	
	FuelCardListPresenter fclPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_card_list);
		
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fclPresenter.getCardList();
	}

	private void init(){
		// The presenter must exist before initControls, which registers it as the item click
		// listener; onResume, which runs after onCreate, relies on it too.
		fclPresenter = new FuelCardListPresenter(FuelCardListActivity.this);
		initControls();
		fclPresenter.getIntentData(getIntent());
		fclPresenter.setTitle(this);
	}
	
	private void initControls(){
		btn_add = (Button)findViewById(R.id.fuelCardRecharge_btn_add);
		btn_add.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.fuelCardRecharge_listView);
		listView.setOnItemClickListener(fclPresenter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fuelCardRecharge_btn_add:
			fclPresenter.addCard(this);
			break;
		}
		
	}

	@Override
	public void setListView(FuelCardRechargeAdapter cbAdapter) {
		listView.setAdapter(cbAdapter);
		listView.setOnItemClickListener(fclPresenter);
	}

	@Override
	public void setIco(View view,int resourceId) {
		ImageView imageView = (ImageView)view.findViewById(R.id.item_fuelCardList_iv_ico);
		imageView.setImageResource(resourceId);
	}

	@Override
	public void setRechargeButton(View view, final String cardId, final String cardCode, final String name) {
		tv = (TextView)view.findViewById(R.id.item_fuelCardList_tv_recharge);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				intent = new Intent(getApplicationContext(),FuelCardRechargeActivity.class);
				intent.putExtra("cardId", cardId);
				intent.putExtra("cardType", fclPresenter.getCardType());
				intent.putExtra("cardCode", cardCode);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
	}

	@Override
	public void showDetailActivity(String cardId) {
		intent = new Intent(getApplicationContext(),FuelCardAddActivity.class);
		intent.putExtra("cardId", cardId);
		startActivity(intent);
	}

}
