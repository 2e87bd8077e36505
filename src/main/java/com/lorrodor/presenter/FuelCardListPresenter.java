/*
 * Lists the user's fuel cards of one type and wires each row to recharge and detail actions.
 * getIntentData stores the type, which both setTitle and getCardList read, so it must be called
 * first. getCardList requests the first page, the reply reaches setData through
 * doWebServiceCallback, and setData builds row maps and an adapter for the view. The inner adapter
 * and onItemClick both read the presenter's arrayList, which is the same list passed to the
 * adapter, so they see the rows built by the latest successful reply. addCard forwards the type to
 * the add screen.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.FuelCardListBean;
import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.FuelCardAddActivity;
import com.lorrodor.jiebonew.IFuelCardListView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.FuelCardListModel;
import com.lorrodor.util.CustomExpandableBaseAdapter;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuelCardListPresenter implements WebServiceHelp.WebServiceCallback,
		AdapterView.OnItemClickListener {
	Activity activity;
	private IFuelCardListView iFCLView;
	private FuelCardListModel fclModel;
	WSRequest wsRequest;
	/**
	 * Only these two keys are bound to views through viewId. The "id", "name" and "cardNumber"
	 * entries travel in the same maps for convert and onItemClick to use.
	 */
	private String[] mapTitle = { "typeName","nameAndCode" };
	private int[] viewId = { R.id.item_fuelCardList_tv_type,R.id.item_fuelCardList_tv_nameAndCode };
	private List<Map<String, Object>> arrayList;

	public FuelCardListPresenter(Activity activity) {
		this.activity = activity;
		iFCLView = (IFuelCardListView) activity;
		fclModel = new FuelCardListModel();
		wsRequest = new WSRequest(activity);
	}

	public void getIntentData(Intent intent) {
		fclModel.setType(intent.getStringExtra("type"));
	}

	/**
	 * Passing the type on lets the add screen pick its "1" or "2" type code.
	 */
	public void addCard(Activity activity) {
		Intent intent = new Intent(activity, FuelCardAddActivity.class);
		intent.putExtra("type", fclModel.getType());
		activity.startActivity(intent);
	}

	public void setTitle(BaseActivity activity) {
		// The title is the card type followed by a fixed suffix, so type "中国石油" gives "中国石油油卡充值".
		activity.initPublicHead(fclModel.getType() + "油卡充值");
	}

	public void getCardList() {
		String type;
		if ("中国石化".equals(fclModel.getType())) {
			type = "1";
		} else {
			type = "2";
		}
		// Always asks for page 1 with a page size of "12", so cards beyond that page are not
		// requested.
		wsRequest.getFuelCardList(UserInfo.userId, type, 1, "12", this);
	}

	public class FuelCardRechargeAdapter extends CustomExpandableBaseAdapter {
		FuelCardRechargeAdapter(int layout, int[] viewId, String[] mapTitle,
				List<Map<String, Object>> list, Activity context) {
			super(layout, viewId, mapTitle, list, context);
		}
		
		/**
		 * Called for each row. It hands the card id, number and holder name to the view for the
		 * row's recharge button, then picks an icon by card type, leaving the icon unset for any
		 * other type.
		 */
		@Override
		public void convert(View v, int position) {
			Map<String, Object> tempMap = arrayList.get(position);
			String type = tempMap.get(mapTitle[0]).toString();
			String cardId = tempMap.get("id").toString();
			String cardCode = tempMap.get("cardNumber").toString();
			String name = tempMap.get("name").toString();
			iFCLView.setRechargeButton(v, cardId, cardCode, name);
			if ("中国石油".equals(type)) {
				iFCLView.setIco(v, R.drawable.img_fuel_index_11);
			}else if ("中国石化".equals(type)) {
				iFCLView.setIco(v, R.drawable.img_fuel_index_18);
			}
		}
	}

	public void setData(FuelCardListBean fcListBean) {
		// A code other than "0" leaves the old list and adapter in place.
		if ("0".equals(fcListBean.getCode())) {
			arrayList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < fcListBean.getList().size(); i++) {
				// The full number is stored under "cardNumber", while the display text keeps only
				// its tail; holder "A" with card "6222001234" shows "A | ****1234".
				String tempCardCode = fcListBean.getList().get(i).getCardNumber();
				HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
				tempHashMap.put("id", fcListBean.getList().get(i).getID());
				tempHashMap.put("name", fcListBean.getList().get(i).getCardUserName());
				tempHashMap.put("cardNumber", fcListBean.getList().get(i).getCardNumber());
				tempHashMap.put(mapTitle[0], fcListBean.getList().get(i)
						.getCardType());
				// shows the holder name and only the last four digits of the card
				tempHashMap.put(mapTitle[1], fcListBean.getList().get(i).getCardUserName()+" | ****"+tempCardCode.substring(tempCardCode.length()-4));
				arrayList.add(tempHashMap);
			}
			// Each successful reply builds a new adapter, which replaces the one the view held.
			FuelCardRechargeAdapter fcrAdapter = new FuelCardRechargeAdapter(
					R.layout.item_fuel_card_list, viewId, mapTitle, arrayList,
					activity);
			iFCLView.setListView(fcrAdapter);
		}
	}

	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		if ("BindFuelCardList".equals(method)) {
			FuelCardListBean fcListBean = new Gson().fromJson(json,
					FuelCardListBean.class);
			setData(fcListBean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes arrayList directly, and the id stored for that card is passed to the
		// view to open its detail.
		String cardId = arrayList.get(position).get("id").toString();
		iFCLView.showDetailActivity(cardId);
	}

	/**
	 * Returns the type read from the intent, which is null if no extra was given.
	 */
	public String getCardType() {
		return fclModel.getType();
	}
}
