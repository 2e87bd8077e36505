/*
 * Tests for the wallet balance, the balance and phone recharge pay flows, and the bank payment
 * page. They check both the screens and the "payOrders" and "users" rows in Store. Submits that
 * reach the server add an unpaid pay order. The tests then check where each pay way leads: a
 * titled alert dialog, a toast, or starting ZsPay with the order's id and amount. waitDialog and
 * orders() read the results. waitDialog returns the message of the latest showing alert with a
 * given title and then dismisses it. orders() collects one user's orders of one kind, in the
 * table's iteration order.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My wallet, balance recharge, phone recharge and the 一网通 page. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	static {
		TestSupport.startServer();
	}

	/**
	 * Set in setUp. orders() uses it to keep only this user's pay orders.
	 */
	String userId;

	@Before
	public void setUp() {
		TestSupport.resetApp();
		userId = Store.str(TestSupport.loginNewUser(), "userId");
	}

	/** The payment dialog a stand-in shows, once the order's reply was handled. */
	static String waitDialog(String title) {
		// The dialog must still be showing. A dialog dismissed by an earlier call fails that
		// check, so two waits on the same title cannot match the same dialog.
		TestSupport.idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		// Dismissing it lets the next waitDialog call with this title match only a newer dialog.
		d.dismiss();
		return message;
	}

	List<JsonObject> orders(String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		// Holds the table object's monitor while iterating. This keeps out only writers that
		// synchronize on that same object.
		synchronized (Store.table("payOrders")) {
			for (JsonObject o : Store.table("payOrders")) {
				if (userId.equals(Store.str(o, "userId")) && kind.equals(Store.str(o, "kind"))) {
					list.add(o);
				}
			}
		}
		return list;
	}

	static boolean checked(Activity a, int id) {
		return ((ToggleButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void walletShowsBalanceAndRechargeOpensBalanceRecharge() {
		// The balance is set in Store before the wallet opens, so "120.5" must show as "120.5元".
		Store.find("users", "userId", userId).addProperty("balance", "120.5");
		// 我的钱包 in the main screen's drawer
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.leftSide_ll_myWallet).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyWalletActivity.class.getName(), open.getComponent().getClassName());
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open).setup().get();
		TextView balance = wallet.findViewById(R.id.myWallet_tv_balance);
		TestSupport.idleUntil(() -> "120.5元".equals(balance.getText().toString()));
		wallet.findViewById(R.id.myWallet_btn_recharge).performClick();
		assertEquals(BalanceRechargeActivity.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void balanceRechargePayWaysAnswerUnpaid() {
		BalanceRechargeActivity a = Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get();
		// The alipay toggle is checked by default.
		assertTrue(checked(a, R.id.balanceRecharge_tb_alipay));
		// An empty amount gives only a toast and makes no order.
		a.findViewById(R.id.userRecharge_next).performClick();
		waitToast("请输入金额");
		assertTrue(orders("balance").isEmpty());

		((EditText) a.findViewById(R.id.userRecharge_amount)).setText("50");
		a.findViewById(R.id.userRecharge_next).performClick();
		// The order stores price "50", and the dialog message names its payOrderId and 未支付.
		String msg = waitDialog("支付宝");
		JsonObject order = orders("balance").get(0);
		assertTrue(msg, msg.contains(Store.str(order, "payOrderId")) && msg.contains("未支付"));
		assertEquals("50", Store.str(order, "price"));

		// the toggles act as one choice, tapped on the toggle or on its row
		a.findViewById(R.id.balanceRecharge_tb_wechatPay).performClick();
		assertTrue(checked(a, R.id.balanceRecharge_tb_wechatPay));
		assertFalse(checked(a, R.id.balanceRecharge_tb_alipay));
		a.findViewById(R.id.balanceRecharge_tb_wechatPay).performClick();
		assertTrue(checked(a, R.id.balanceRecharge_tb_wechatPay));
		a.findViewById(R.id.userRecharge_next).performClick();
		waitToast("未安装微信, 支付未完成");
		// The wechatPay submit still adds a second order, with payWay 微信, before the toast.
		assertEquals(2, orders("balance").size());
		assertEquals("微信", Store.str(orders("balance").get(1), "payWay"));

		// Tapping the bank row, not its toggle, also moves the choice.
		a.findViewById(R.id.balanceRecharge_ll_bankPay).performClick();
		assertTrue(checked(a, R.id.balanceRecharge_tb_bankPay));
		assertFalse(checked(a, R.id.balanceRecharge_tb_wechatPay));
		a.findViewById(R.id.userRecharge_next).performClick();
		waitToast("暂未开通银行卡支付!");

		// No order is paid and the balance stays "0", though two orders were made.
		for (JsonObject o : orders("balance")) {
			assertEquals("unpaid", Store.str(o, "status"));
		}
		assertEquals("0", Store.str(Store.find("users", "userId", userId), "balance"));
	}

	@Test
	public void phoneRechargeEmptyPhonePromptsAndLoggedOutGoesToLogin() {
		// Logs out first. The empty-phone prompt still appears, so the phone check comes before
		// the login check.
		UserInfo.clearUserInfo();
		PhoneRechargeActivity a = Robolectric.buildActivity(PhoneRechargeActivity.class).setup().get();
		a.findViewById(R.id.phoneRecharge_submit).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.phoneRecharge_phoneNum)).setText("13912345678");
		// With a phone number but no user, submit starts the login screen and, after settling, no
		// phone order exists.
		a.findViewById(R.id.phoneRecharge_submit).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		TestSupport.settle();
		assertTrue(orders("phone").isEmpty());
	}

	@Test
	public void phoneRechargeAmountsAndPayWays() {
		// the 手机充值 tile of the more-find screen
		MoreFindActivity more = Robolectric.buildActivity(MoreFindActivity.class).setup().get();
		more.findViewById(R.id.home_phoneRecharge).performClick();
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(PhoneRechargeActivity.class.getName(), open.getComponent().getClassName());
		PhoneRechargeActivity a = Robolectric.buildActivity(PhoneRechargeActivity.class, open).setup().get();
		((EditText) a.findViewById(R.id.phoneRecharge_phoneNum)).setText("13912345678");
		// The chosen amount gets the green border and the others, such as the 10 button, keep the
		// blue one.
		a.findViewById(R.id.phoneRecharge_price50).performClick();
		assertEquals(R.drawable.shape_border_green,
				shadowOf(a.findViewById(R.id.phoneRecharge_price50).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shape_border_blue,
				shadowOf(a.findViewById(R.id.phoneRecharge_price10).getBackground()).getCreatedFromResId());

		a.findViewById(R.id.phoneRecharge_submit).performClick();
		String msg = waitDialog("支付宝");
		assertTrue(msg, msg.contains("50元") && msg.contains("未支付"));

		a.findViewById(R.id.myCreditCardPay_ll_wechatPay).performClick();
		a.findViewById(R.id.phoneRecharge_submit).performClick();
		waitToast("未安装微信, 支付未完成");

		// Picks 200 and the ePay row. Its toggle is checked and the wechatPay toggle is cleared.
		a.findViewById(R.id.phoneRecharge_price200).performClick();
		a.findViewById(R.id.myCreditCardPay_ll_ePay).performClick();
		assertTrue(checked(a, R.id.myCreditCardPay_tb_ePay));
		assertFalse(checked(a, R.id.myCreditCardPay_tb_wechatPay));
		a.findViewById(R.id.phoneRecharge_submit).performClick();
		msg = waitDialog("翼支付");
		assertTrue(msg, msg.contains("200元") && msg.contains("未支付"));

		// a tap on the toggle itself picks its pay way too
		a.findViewById(R.id.myCreditCardPay_tb_zsPay).performClick();
		a.findViewById(R.id.phoneRecharge_submit).performClick();
		// Four phone orders exist by now: 50 twice, then 200 twice. The fourth belongs to the
		// zsPay submit. The test waits for it and for the started ZsPay screen.
		TestSupport.idleUntil(() -> orders("phone").size() == 4);
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent zs = shadowOf(a).getNextStartedActivity();
		assertEquals(ZsPay.class.getName(), zs.getComponent().getClassName());
		// ZsPay receives that order's payOrderId as BillNo and the amount "200".
		assertEquals(Store.str(orders("phone").get(3), "payOrderId"), zs.getStringExtra("BillNo"));
		assertEquals("200", zs.getStringExtra("Amount"));

		// Every phone order keeps the typed number and stays unpaid, and the balance is still "0".
		for (JsonObject o : orders("phone")) {
			assertEquals("13912345678", Store.str(o, "tel"));
			assertEquals("unpaid", Store.str(o, "status"));
		}
		assertEquals("0", Store.str(Store.find("users", "userId", userId), "balance"));
	}

	@Test
	public void zsPayLoadsBankPageWithMerchantCodeAndAsksBeforeLeaving() {
		PhoneRechargeActivity p = Robolectric.buildActivity(PhoneRechargeActivity.class).setup().get();
		((EditText) p.findViewById(R.id.phoneRecharge_phoneNum)).setText("13812345678");
		// Amount 30 with zsPay, so the page address must carry Amount=30.
		p.findViewById(R.id.phoneRecharge_price30).performClick();
		p.findViewById(R.id.myCreditCardPay_ll_zsPay).performClick();
		p.findViewById(R.id.phoneRecharge_submit).performClick();
		TestSupport.idleUntil(() -> shadowOf(p).peekNextStartedActivity() != null);

		ZsPay zs = Robolectric.buildActivity(ZsPay.class, shadowOf(p).getNextStartedActivity()).setup().get();
		WebView web = zs.findViewById(R.id.zs_web);
		// the bank page is only asked for: Robolectric's WebView loads nothing
		TestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		JsonObject order = orders("phone").get(0);
		String code = Store.str(order, "merchantCode");
		// The order's merchantCode is 32 characters long and must end the loaded address.
		assertEquals(32, code.length());
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://"));
		assertTrue(url, url.contains("netpayment/BaseHttp.dll?PrePayEUserP&BranchID=0574"));
		assertTrue(url, url.contains("&BillNo=" + Store.str(order, "payOrderId") + "&Amount=30&"));
		assertTrue(url, url.endsWith("&MerchantCode=" + code));

		zs.findViewById(R.id.back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出一网通支付吗", shadowOf(ask).getMessage().toString());
		// The negative button closes the question and keeps the payment screen open, and a second
		// back with the positive button finishes it.
		ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		TestSupport.settle();
		assertFalse(ask.isShowing());
		assertFalse(zs.isFinishing());
		zs.findViewById(R.id.back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(zs::isFinishing);
	}

	@Test
	public void weChatPayForUnknownOrderSendsNoRequest() {
		BalanceRechargeActivity a = Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get();
		// wxPay is called directly with an order id that is not in Store.
		a.wxPay("no-such-order", "50");
		// the reply (a code other than 0) is handled: the loading dialog goes, no request reaches WeChat
		TestSupport.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TestSupport.settle();
		// The toast that ended the wechatPay path in the balance test must not appear here.
		assertFalse(ShadowToast.showedToast("未安装微信, 支付未完成"));
	}
}
