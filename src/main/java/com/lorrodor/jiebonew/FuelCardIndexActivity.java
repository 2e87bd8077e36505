/*
 * Entry menu for fuel services with three tappable rows. Two rows open the card list, each tagged
 * with a different "type" extra naming the card issuer, and the third row opens the nearby station
 * list.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class FuelCardIndexActivity extends BaseActivity implements OnClickListener{

	LinearLayout ll_sy;
	LinearLayout ll_sh;
	LinearLayout LL_stationList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_index_card);
		
		init();
	}
	
	private void init(){
		// Sets the shared header title before the rows are bound.
		initPublicHead("加油服务");
		initControls();
	}
	
	private void initControls(){
		ll_sy = (LinearLayout)findViewById(R.id.fuelIndex_ll_sy);
		ll_sy.setOnClickListener(this);
		ll_sh = (LinearLayout)findViewById(R.id.fuelIndex_ll_sh);
		ll_sh.setOnClickListener(this);
		LL_stationList = (LinearLayout)findViewById(R.id.fuelIndex_ll_list);
		LL_stationList.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fuelIndex_ll_sy:
			intent = new Intent(getApplicationContext(),FuelCardListActivity.class);
			// The extra is the only thing that tells the two card-list launches apart;
			// FuelCardListActivity passes its whole intent on to its presenter.
			intent.putExtra("type", "中国石油");
			startActivity(intent);
			break;
		case R.id.fuelIndex_ll_sh:
			intent = new Intent(getApplicationContext(),FuelCardListActivity.class);
			intent.putExtra("type", "中国石化");
			startActivity(intent);
			break;
		case R.id.fuelIndex_ll_list:
			intent = new Intent(getApplicationContext(),FuelStationListActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
