/*
 * Drives a fuel-card top-up screen. getData loads the card from the launching Intent into the
 * model and the view and chooses the amount menu, while selectAmount and changePayWay record the
 * user's choices. nextStep turns the stored card type and amount into a product code and count and
 * sends the order. The server reply comes back in doWebServiceCallback, which starts the payment
 * route for the stored pay way or reports the recharge result. The model is the state these
 * methods share, so getData should run before nextStep for the order to carry the card's data.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.jiebonew.IFuelCardRechargeView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.FuelCardRechargeModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class FuelCardRechargePresenter implements WebServiceHelp.WebServiceCallback {
    private IFuelCardRechargeView iFuelCardRechargeView;
    WSRequest wsRequest;
    private FuelCardRechargeModel fuelCardRechargeModel;
    /**
     * Amount labels shown by selectAmount. getData swaps in a five-entry list ending at 1000 for
     * one card type, and the array index must stay in step with the switch in onOptionMenuClick.
     */
    private String[] optionMenu = new String[]{"50元", "100元", "200元", "500元"};

    public FuelCardRechargePresenter(Activity activity) {
        // The activity must implement IFuelCardRechargeView, or this cast throws
        // ClassCastException.
        this.iFuelCardRechargeView = (IFuelCardRechargeView) activity;
        fuelCardRechargeModel = new FuelCardRechargeModel();
        wsRequest = new WSRequest(activity);
    }

    public void changePayWay(String payWay) {
        // The model is updated first because nextStep and the server callback read the pay way
        // back from it.
        fuelCardRechargeModel.setPayWay(payWay);
        iFuelCardRechargeView.changePayWay(payWay);
    }

    public void nextStep(String tempPrice) {
        String productType = getProductType();
        String count = getCount(productType);
        String tradeName = "加油卡充值";
        // tempPrice is the displayed label, so the unit suffix is stripped, e.g. "100元" becomes
        // "100". Passing this presenter as the callback makes the reply arrive in
        // doWebServiceCallback.
        wsRequest.fuelCardRecharge(fuelCardRechargeModel.getCardId(), tempPrice.replace("元", ""), productType, count, tradeName, fuelCardRechargeModel.getPayWay(), this);
    }

    private String getCount(String productType) {
        String count;
        // Codes 10007 and 10008 carry the amount as the count, and every fixed-price code uses a
        // count of 1. E.g. amount 200 on the other card type gives 10008 with count "200", while
        // 200 on the matching type gives 10002 with count "1".
        if ("10007".equals(productType) || "10008".equals(productType))
            count = fuelCardRechargeModel.getAmount();
        else
            count = "1";
        return count;
    }

    private String getProductType() {
        String productType;
        // Only the matching card type has fixed codes 10000 to 10004, for 50, 100, 200, 500 and
        // 1000. Any other amount on that type falls to 10007, and every other card type, null
        // included, maps to 10008.
        if ("中国石化".equals(fuelCardRechargeModel.getCardType())) {
            if ("50".equals(fuelCardRechargeModel.getAmount()))
                productType = "10000";
            else if ("100".equals(fuelCardRechargeModel.getAmount()))
                productType = "10001";
            else if ("200".equals(fuelCardRechargeModel.getAmount()))
                productType = "10002";
            else if ("500".equals(fuelCardRechargeModel.getAmount()))
                productType = "10003";
            else if ("1000".equals(fuelCardRechargeModel.getAmount()))
                productType = "10004";
            else
                productType = "10007";
        } else
            productType = "10008";
        return productType;
    }

    public void getData(Intent intent) {
        String tempCardID = intent.getStringExtra("cardId");
        String tempCardCode = intent.getStringExtra("cardCode");
        String tempCardType = intent.getStringExtra("cardType");
        String tempName = intent.getStringExtra("name");
        fuelCardRechargeModel.setCardId(tempCardID);
        fuelCardRechargeModel.setCardCode(tempCardCode);
        fuelCardRechargeModel.setCardType(tempCardType);
        fuelCardRechargeModel.setName(tempName);
        iFuelCardRechargeView.setTextType(tempCardType);
        iFuelCardRechargeView.setCardCode(tempCardCode);
        iFuelCardRechargeView.setName(tempName);
        // Only this card type gets the extra image and a fifth option of 1000. Other types keep
        // the four-entry menu from the field initializer.
        if ("中国石化".equals(tempCardType)) {
            iFuelCardRechargeView.setImageType(R.drawable.img_fuel_index_18);
            optionMenu = new String[5];
            optionMenu[0] = "50元";
            optionMenu[1] = "100元";
            optionMenu[2] = "200元";
            optionMenu[3] = "500元";
            optionMenu[4] = "1000元";
        }
        // Sets a default selection so that nextStep has an amount even if the user never opens the
        // menu.
        setAmount("50");
    }

    public void selectAmount(Activity activity) {
        new Utils.OptionMenu(activity, "", optionMenu, R.layout.alert_list_view, R.layout.item_left_text, R.id.alertListView_listView) {

            @Override
            public void initAlertView(AlertDialog dlg) {
                // Custom dialog setup is handed to the view only for this card type, which is the
                // one with the longer menu.
                if ("中国石化".equals(fuelCardRechargeModel.getCardType()))
                    iFuelCardRechargeView.initAlertView(dlg);
            }

            @Override
            public void onOptionMenuClick(AdapterView<?> partentView, View view, int position, long id) {
                // Position follows optionMenu order, so case 4 can only be reached while the
                // five-entry menu is in use.
                switch (position) {
                    case 0:
                        setAmount("50");
                        break;
                    case 1:
                        setAmount("100");
                        break;
                    case 2:
                        setAmount("200");
                        break;
                    case 3:
                        setAmount("500");
                        break;
                    case 4:
                        setAmount("1000");
                        break;
                }
            }
        }.showOptionMenu();
    }

    /**
     * Returns false and leaves the model and view unchanged only for the empty string. Any other
     * value, null included, is stored and shown.
     */
    public boolean setAmount(String amount) {
        boolean flag;
        if ("".equals(amount))
            flag = false;
        else {
            fuelCardRechargeModel.setAmount(amount);
            iFuelCardRechargeView.chooseAmount(amount);
            flag = true;
        }
        return flag;
    }

    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        Gson gson = new Gson();
        // The reply is parsed before the method is checked. Both handled methods read the code,
        // and only "0" moves on.
        JsonCode jsonCode = gson.fromJson(json, JsonCode.class);
        if ("PayOrderAdd".equals(method)) {
            // Any other code for the order call leaves the screen unchanged.
            if ("0".equals(jsonCode.getCode())) {
                String payOrderId = jsonCode.getPayorderid();
                if ("支付宝".equals(fuelCardRechargeModel.getPayWay())) {
                    iFuelCardRechargeView.alipay(payOrderId, fuelCardRechargeModel.getAmount(), "加油卡充值", "加油卡充值" + fuelCardRechargeModel.getAmount() + "元");
                } else if ("微信".equals(fuelCardRechargeModel.getPayWay())) {
                    iFuelCardRechargeView.wechatPay(payOrderId, fuelCardRechargeModel.getAmount());
                } else if ("余额".equals(fuelCardRechargeModel.getPayWay())) {
                    // Balance payment is a second server call with this presenter as its callback,
                    // so its reply re-enters this method.
                    wsRequest.BalancePay(UserInfo.userId, payOrderId, this);
                }
            }
        } else if ("MonthCardDaysAdd".equals(method)) {
            if ("0".equals(jsonCode.getCode()))
                iFuelCardRechargeView.rechargeSuccess();
            else
                iFuelCardRechargeView.rechargeFailed();
        }
    }
}
