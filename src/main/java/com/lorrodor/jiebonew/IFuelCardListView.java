/*
 * Contract for a fuel-card list: it takes a FuelCardListPresenter.FuelCardRechargeAdapter, binds
 * recharge buttons and icons to row views, and opens details by card id.
 */
package com.lorrodor.jiebonew;

import android.view.View;

import com.lorrodor.presenter.FuelCardListPresenter;

public interface IFuelCardListView {

    void setListView(FuelCardListPresenter.FuelCardRechargeAdapter adapter);

    void setRechargeButton(View view, String cardId, String cardCode, String name);

    void setIco(View view, int resourceId);

    void showDetailActivity(String cardId);

}
