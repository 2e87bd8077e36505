/*
 * Drives the fuel-card screens under Robolectric against the stub server. Each test logs in a
 * fresh user where one is needed and seeds rows straight into the server's Store tables
 * (fuelCards, verifyCodes, payOrders). It builds each activity with the extras the previous screen
 * would pass, clicks views, and checks the next started Intent, the toasts, the dialogs or the
 * Store rows the app wrote back. Replies from the server arrive later than the click, so checks go
 * through TestSupport.idleUntil or waitToast instead of asserting right away. The private helpers
 * at the end share the building and lookup steps, and the Store scans synchronize on the table
 * list they iterate.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fuel jobs: the fuel index, the card list, binding a card, a card's detail, recharging a card
 * and the nearby fuel stations, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelJobsTest {

	static {
		// Started in a static block, so it runs once when the class loads, before any @Before
		// method or test.
		TestSupport.startServer();
	}

	@Before
	public void setUp() {
		// Runs before every test, so each test begins from the state set up by resetApp and not
		// from whatever the previous test left behind.
		TestSupport.resetApp();
	}

	@Test
	public void fuelIndexOpensCardListsAndStations() {
		// The index is reached through MoreFindActivity's home_gasStation entry, and the real
		// started Intent is reused, so the index gets exactly the extras that entry passes.
		Activity more = Robolectric.buildActivity(MoreFindActivity.class).setup().get();
		more.findViewById(R.id.home_gasStation).performClick();
		Intent toIndex = shadowOf(more).getNextStartedActivity();
		assertEquals(FuelCardIndexActivity.class.getName(), toIndex.getComponent().getClassName());

		Activity index = Robolectric.buildActivity(FuelCardIndexActivity.class, toIndex).setup().get();
		assertEquals("加油服务", title(index));
		// The two brand entries start the same list activity and differ only in their "type"
		// extra. The third entry starts the station list.
		index.findViewById(R.id.fuelIndex_ll_sy).performClick();
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(FuelCardListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("中国石油", next.getStringExtra("type"));
		index.findViewById(R.id.fuelIndex_ll_sh).performClick();
		assertEquals("中国石化", shadowOf(index).getNextStartedActivity().getStringExtra("type"));
		index.findViewById(R.id.fuelIndex_ll_list).performClick();
		assertEquals(FuelStationListActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cardListShowsCardsOpensFormDetailAndRecharge() {
		JsonObject user = TestSupport.loginNewUser();
		// Cards go straight into the Store. addCard turns type "2" into one CardType and "1" into
		// the other, so two rows belong to this list and the third to the other brand's list,
		// which is why listOf expects 2.
		JsonObject card = addCard(user, "2", "张三", "9030001234567890");
		addCard(user, "2", "李四", "9030001234560007");
		addCard(user, "1", "王五", "1000113200001111");
		FuelCardListActivity list = listOf("中国石油", 2);
		assertEquals("中国石油油卡充值", title(list));
		ListView lv = (ListView) list.findViewById(R.id.fuelCardRecharge_listView);
		// getView with a null convertView inflates a fresh row, so the row can be read and clicked
		// without the ListView ever being laid out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("中国石油", text(row, R.id.item_fuelCardList_tv_type));
		// The row shows the holder and only the last four digits of the number, so
		// 9030001234567890 becomes ****7890.
		assertEquals("张三 | ****7890", text(row, R.id.item_fuelCardList_tv_nameAndCode));
		// getCreatedFromResId gives the drawable resource the icon came from, so the brand icon is
		// checked by id and not by pixels.
		assertEquals(R.drawable.img_fuel_index_11, shadowOf(((ImageView) row
				.findViewById(R.id.item_fuelCardList_iv_ico)).getDrawable()).getCreatedFromResId());
		assertEquals("李四 | ****0007", text(lv.getAdapter().getView(1, null, lv), R.id.item_fuelCardList_tv_nameAndCode));

		list.findViewById(R.id.fuelCardRecharge_btn_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(FuelCardAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("中国石油", add.getStringExtra("type"));

		// The recharge link inside the row starts the recharge screen with the card's ID, type
		// name, number and holder. These are the same four extras that rechargeScreen builds
		// below.
		row.findViewById(R.id.item_fuelCardList_tv_recharge).performClick();
		Intent recharge = shadowOf(list).getNextStartedActivity();
		assertEquals(FuelCardRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(Store.str(card, "ID"), recharge.getStringExtra("cardId"));
		assertEquals("中国石油", recharge.getStringExtra("cardType"));
		assertEquals("9030001234567890", recharge.getStringExtra("cardCode"));
		assertEquals("张三", recharge.getStringExtra("name"));

		// Tapping the row itself, and not its link, reopens the add form keyed only by "cardId".
		lv.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(FuelCardAddActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Store.str(card, "ID"), detail.getStringExtra("cardId"));
	}

	@Test
	public void cardDetailFillsTheForm() {
		// The form gets only a cardId and fills its fields from the server after setup, so the
		// test waits for the card number before it reads them.
		JsonObject card = addCard(TestSupport.loginNewUser(), "1", "赵六", "1000113200002222");
		Intent intent = new Intent().putExtra("cardId", Store.str(card, "ID"));
		final FuelCardAddActivity form = Robolectric.buildActivity(FuelCardAddActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> form.et_cardNum.getText().length() > 0);
		assertEquals("赵六", form.et_name.getText().toString());
		// These values come from addCard. Every seeded card has the same certificate number, and
		// its bind phone is 1390000 plus the card's last four digits, so ...2222 gives
		// 13900002222.
		assertEquals("330203199001011234", form.et_credentialsNum.getText().toString());
		assertEquals("13900002222", form.et_phoneNum.getText().toString());
		assertEquals("1000113200002222", form.et_cardNum.getText().toString());
	}

	@Test
	public void bindCardChecksFieldsCodeAndNumber() {
		TestSupport.loginNewUser();
		// The phone is the next id modulo 1000, zero-padded to three digits and appended to the
		// prefix. For example, id 1234 gives 13912340234.
		String tel = "13912340" + String.format("%03d", Integer.parseInt(Store.nextId()) % 1000);
		// The number is built around Store.nextId() but always ends in 77889, which the list row
		// later shows as ****7889.
		String cardNum = "1000" + Store.nextId() + "77889";
		FuelCardAddActivity form = Robolectric.buildActivity(FuelCardAddActivity.class,
				new Intent().putExtra("type", "中国石化")).setup().get();
		assertEquals("添加加油卡", title(form));
		assertFalse(form.btn_next.isEnabled());
		form.et_name.setText("钱七");
		form.et_credentialsNum.setText("3302031990");
		form.et_cardNum.setText(cardNum);
		form.et_verificationCode.setText("000000");
		// Next stays disabled while the phone field is empty, even with every other field filled.
		// Setting the phone below is what enables it.
		assertFalse(form.btn_next.isEnabled());
		// Asking for a code with no phone only shows a toast.
		form.btn_getCode.performClick();
		assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
		form.et_phoneNum.setText(tel);
		assertTrue(form.btn_next.isEnabled());
		form.btn_getCode.performClick();
		// The code is read back from the Store's verifyCodes table, and the button then shows a
		// countdown.
		TestSupport.idleUntil(() -> sentCode(tel) != null);
		assertTrue(form.btn_getCode.getText().toString().endsWith("秒后重新获取"));

		// The ten-digit certificate number typed earlier is refused.
		submit(form, "身份证号不正确!");
		form.et_credentialsNum.setText("330203199001011234");
		// This code always differs from the sent one: if the server sent 000000 the test types
		// 000001, and otherwise it types 000000.
		form.et_verificationCode.setText(sentCode(tel).equals("000000") ? "000001" : "000000");
		submit(form, "验证码错误!");
		form.et_verificationCode.setText(sentCode(tel));
		submit(form, "加油卡绑定成功!");
		// A successful bind finishes the form. The card is then the only row in that brand's list
		// for this fresh user.
		assertTrue(form.isFinishing());
		ListView lv = (ListView) listOf("中国石化", 1).findViewById(R.id.fuelCardRecharge_listView);
		assertEquals("钱七 | ****7889", text(lv.getAdapter().getView(0, null, lv), R.id.item_fuelCardList_tv_nameAndCode));

		// the same card again, from a new form
		FuelCardAddActivity again = Robolectric.buildActivity(FuelCardAddActivity.class,
				new Intent().putExtra("type", "中国石化")).setup().get();
		again.et_name.setText("孙八");
		again.et_credentialsNum.setText("330203199001011");
		again.et_phoneNum.setText(tel);
		again.et_cardNum.setText(cardNum);
		// The earlier code for this phone is deleted. Otherwise sentCode, which returns the last
		// match, would return the old code before the new one arrives, and the wait below would
		// pass at once.
		Store.table("verifyCodes").removeIf(r -> tel.equals(Store.str(r, "tel")));
		again.btn_getCode.performClick();
		TestSupport.idleUntil(() -> sentCode(tel) != null);
		again.et_verificationCode.setText(sentCode(tel));
		// The same card number is refused under another holder, and the form stays open.
		submit(again, "该加油卡已被绑定!");
		assertFalse(again.isFinishing());
	}

	@Test
	public void rechargeAmountsAndPayWays() {
		JsonObject user = TestSupport.loginNewUser();
		// Type "1" gives the brand whose menu has five amounts and a typed-amount box.
		FuelCardRechargeActivity screen = rechargeScreen(addCard(user, "1", "周九", "1000113200003333"));
		assertEquals("中国石化", screen.tv_cardType.getText().toString());
		assertEquals("周九", screen.tv_name.getText().toString());
		assertEquals("1000113200003333", screen.tv_cardCode.getText().toString());
		// Before any pick, the price shows the menu's first amount.
		assertEquals("50元", screen.tv_price.getText().toString());

		AlertDialog menu = openAmounts(screen);
		ListView items = (ListView) menu.findViewById(R.id.alertListView_listView);
		// Five fixed amounts are offered, with 1000 last at position 4. Picking it replaces the
		// price text.
		assertEquals(5, items.getAdapter().getCount());
		assertEquals("1000元", items.getAdapter().getItem(4));
		items.performItemClick(null, 4, 4);
		assertEquals("1000元", screen.tv_price.getText().toString());

		menu = openAmounts(screen);
		// The same dialog has a typed-amount section. Submitting it empty shows a toast and keeps
		// the dialog open, while a typed 300 closes it and becomes the price.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.alertListView_ll_title).getVisibility());
		menu.findViewById(R.id.alertListView_btn_submit).performClick();
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isShowing());
		((EditText) menu.findViewById(R.id.alertListView_et_amount)).setText("300");
		menu.findViewById(R.id.alertListView_btn_submit).performClick();
		assertFalse(menu.isShowing());
		assertEquals("300元", screen.tv_price.getText().toString());

		// The pay ways act as one group. The first is checked by default, and tapping a row or its
		// toggle checks only that way. Tapping the checked toggle again leaves it checked.
		assertPayWay(screen, true, false, false);
		screen.ll_wechatPay.performClick();
		assertPayWay(screen, false, true, false);
		screen.tb_balancePay.performClick();
		assertPayWay(screen, false, false, true);
		screen.tb_balancePay.performClick();
		assertPayWay(screen, false, false, true);
		screen.ll_alipay.performClick();
		assertPayWay(screen, true, false, false);

		// 中国石油 has no 1000 and no typed amount
		FuelCardRechargeActivity petro = rechargeScreen(addCard(user, "2", "周九", "9030001234563333"));
		menu = openAmounts(petro);
		// The dialog is reopened on the second brand's screen to count its menu entries and check
		// the typed-amount section.
		assertEquals(4, ((ListView) menu.findViewById(R.id.alertListView_listView)).getAdapter().getCount());
		assertEquals(View.GONE, menu.findViewById(R.id.alertListView_ll_title).getVisibility());
	}

	@Test
	public void rechargeFromBalance() {
		JsonObject user = TestSupport.loginNewUser();
		// The balance is set on the Store's own user object. The later checks read the same
		// object, which shows the app's payment changes it in place.
		user.addProperty("balance", "120");
		JsonObject card = addCard(user, "2", "吴十", "9030001234564444");
		FuelCardRechargeActivity screen = rechargeScreen(card);
		openAmounts(screen);
		// Position 1 of this brand's menu is 100, so paying from a balance of 120 leaves 20.
		pickAmount(1);
		screen.ll_balancePay.performClick();
		screen.btn_next.performClick();
		TestSupport.waitToast("充值成功!");
		assertTrue(screen.isFinishing());
		assertEquals("20", Store.str(user, "balance"));
		assertEquals("paid", Store.str(lastOrder(user), "status"));

		// A second screen starts at its default amount. With only 20 left the balance payment
		// fails, the screen stays open and the balance is unchanged, but the order it created is
		// kept as unpaid.
		FuelCardRechargeActivity again = rechargeScreen(card);
		again.tb_balancePay.performClick();
		again.btn_next.performClick();
		TestSupport.waitToast("充值失败!");
		assertFalse(again.isFinishing());
		assertEquals("20", Store.str(user, "balance"));
		assertEquals("unpaid", Store.str(lastOrder(user), "status"));
	}

	@Test
	public void rechargeByAlipayAndWechatStaysUnpaid() {
		JsonObject user = TestSupport.loginNewUser();
		user.addProperty("balance", "500");
		JsonObject card = addCard(user, "1", "郑一", "1000113200005555");
		FuelCardRechargeActivity screen = rechargeScreen(card);
		// The default pay way is used. The app records the order and then reports it as unpaid in
		// a dialog that quotes the order's payOrderId.
		screen.btn_next.performClick();
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("未支付"));
		JsonObject order = lastOrder(user);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains(Store.str(order, "payOrderId")));
		assertEquals("unpaid", Store.str(order, "status"));

		// Paying through ll_wechatPay shows a toast that the needed app is missing and also leaves
		// the order unpaid and the balance at 500.
		screen.ll_wechatPay.performClick();
		screen.btn_next.performClick();
		TestSupport.waitToast("未安装微信, 支付未完成");
		assertEquals("unpaid", Store.str(lastOrder(user), "status"));
		assertEquals("500", Store.str(user, "balance"));
	}

	@Test
	public void rechargeOrderProductTypeAndCount() {
		JsonObject user = TestSupport.loginNewUser();
		JsonObject sinopec = addCard(user, "1", "王二", "1000113200006666");
		// Each case is a menu position, the expected price and the expected productType. Positions
		// 0 to 4 give productType 10000 to 10004, and a menu amount is ordered with count 1.
		String[][] menuCases = { { "0", "50", "10000" }, { "1", "100", "10001" }, { "2", "200", "10002" },
				{ "3", "500", "10003" }, { "4", "1000", "10004" } };
		for (String[] c : menuCases) {
			FuelCardRechargeActivity screen = rechargeScreen(sinopec);
			openAmounts(screen);
			pickAmount(Integer.parseInt(c[0]));
			assertOrder(screen, user, c[1], c[2], "1");
		}
		FuelCardRechargeActivity typed = rechargeScreen(sinopec);
		AlertDialog menu = openAmounts(typed);
		((EditText) menu.findViewById(R.id.alertListView_et_amount)).setText("300");
		menu.findViewById(R.id.alertListView_btn_submit).performClick();
		// A typed amount is ordered with productType 10007 and the amount itself as the count.
		assertOrder(typed, user, "300", "10007", "300");

		FuelCardRechargeActivity petro = rechargeScreen(addCard(user, "2", "王二", "9030001234566666"));
		openAmounts(petro);
		pickAmount(1);
		// On the other brand, a menu amount also uses the amount as the count, with productType
		// 10008.
		assertOrder(petro, user, "100", "10008", "100");
	}

	@Test
	public void nearbyFuelStationsPageDialAndNavigate() {
		// Gives the station screen a position. Without it the screen only shows a toast, as the
		// last test checks.
		TestSupport.locate();

		final FuelStationListActivity screen = Robolectric.buildActivity(FuelStationListActivity.class).setup().get();
		assertEquals("附近加油站", title(screen));
		final ListView lv = screen.listView;
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		// Stations come ten per page, and each name starts with its overall ordinal, so page n
		// starts with n*10+1.
		assertEquals(10, lv.getAdapter().getCount());
		assertTrue(text(row(lv, 0), R.id.item_fuelStation_tv_name).startsWith("1."));
		screen.btn_prePage.performClick();
		assertEquals("当前页为第一页,不能往前翻页了!", ShadowToast.getTextOfLatestToast());

		// One pass over all pages keeps the first phone-less row found on any page, where the
		// phone text is grey #cccccc. It also keeps the index of a row with a phone, but only from
		// page 0, because the dial check below goes back to that page.
		int phoneRow = -1;
		View withoutPhone = null;
		int page = 0;
		while (true) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View v = row(lv, i);
				boolean grey = ((TextView) v.findViewById(R.id.item_fuelStation_tv_phone)).getCurrentTextColor() == Color
						.parseColor("#cccccc");
				if (grey && withoutPhone == null) {
					withoutPhone = v;
				} else if (!grey && phoneRow < 0 && page == 0) {
					phoneRow = i;
				}
			}
			// Toasts are cleared so a stale last-page message cannot end the loop. The old adapter
			// is kept because a page load installs a new adapter, and a different instance shows
			// the page has arrived.
			ShadowToast.reset();
			final Object before = lv.getAdapter();
			screen.btn_nextPage.performClick();
			if ("当前页为最后一页,不能翻页了!".equals(ShadowToast.getTextOfLatestToast())) {
				break;
			}
			TestSupport.idleUntil(() -> lv.getAdapter() != before);
			page++;
			// For example, page 1 starts with "11." and page 2 with "21.".
			assertTrue(text(row(lv, 0), R.id.item_fuelStation_tv_name).startsWith((page * 10 + 1) + "."));
		}
		assertTrue(page >= 1);
		assertNotNull(withoutPhone);
		// A phone-less row has no click listener on its phone area, so it cannot start a dial.
		assertFalse(withoutPhone.findViewById(R.id.item_fuelStation_ll_phone).hasOnClickListeners());

		// back to the first page, which has a station with a phone
		while (page-- > 0) {
			// The adapter before each click is kept so the wait below can see the previous page's
			// load replace it.
			final Object before = lv.getAdapter();
			screen.btn_prePage.performClick();
			TestSupport.idleUntil(() -> lv.getAdapter() != before);
		}
		assertTrue(text(row(lv, 0), R.id.item_fuelStation_tv_name).startsWith("1."));
		assertTrue(phoneRow >= 0);
		View v = row(lv, phoneRow);
		v.findViewById(R.id.item_fuelStation_ll_phone).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(ask).getMessage().toString();
		assertTrue(msg.startsWith("确定拨打电话:"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is cut from the dialog message: the seven-character prefix is skipped and the
		// last two characters are dropped. The check therefore depends on that exact message
		// layout.
		assertEquals("tel:" + msg.substring(7, msg.length() - 2), dial.getDataString());

		ShadowToast.reset();
		// Both the row's nav area and a tap on the row itself start navigation, which shows here
		// as a toast.
		v.findViewById(R.id.item_fuelStation_ll_nav).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始导航"));
		ShadowToast.reset();
		lv.performItemClick(v, phoneRow, phoneRow);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始导航"));
	}

	@Test
	public void nearbyFuelStationsWithoutLocationToast() {
		// No TestSupport.locate() call, so no position is set and the screen shows a toast instead
		// of listing stations.
		Robolectric.buildActivity(FuelStationListActivity.class).setup();
		assertEquals("获取当前位置信息失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Adds a card row for the user to the Store's fuelCards table and returns it. Type "1" gets
	 * one CardType name and any other value gets the other. The certificate number is always the
	 * same, and the bind phone is 1390000 plus the number's last four digits.
	 */
	private static JsonObject addCard(JsonObject user, String type, String name, String number) {
		JsonObject card = new JsonObject();
		card.addProperty("ID", Store.nextId());
		card.addProperty("UserId", Store.str(user, "userId"));
		card.addProperty("type", type);
		card.addProperty("CardType", "1".equals(type) ? "中国石化" : "中国石油");
		card.addProperty("CardNumber", number);
		card.addProperty("CardUserName", name);
		card.addProperty("CertifNumber", "330203199001011234");
		card.addProperty("CardBindPhone", "1390000" + number.substring(number.length() - 4));
		card.addProperty("AddTime", "2024-01-01 10:00:00");
		Store.table("fuelCards").add(card);
		return card;
	}

	/**
	 * Waits until the load sets an adapter, then checks the row count, so a wrong count fails
	 * here.
	 */
	private static FuelCardListActivity listOf(String type, int rows) {
		final FuelCardListActivity list = Robolectric.buildActivity(FuelCardListActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		TestSupport.idleUntil(() -> list.listView.getAdapter() != null);
		assertEquals(rows, list.listView.getAdapter().getCount());
		return list;
	}

	/**
	 * Passes the same four extras as the list row's recharge link.
	 */
	private static FuelCardRechargeActivity rechargeScreen(JsonObject card) {
		Intent intent = new Intent().putExtra("cardId", Store.str(card, "ID"))
				.putExtra("cardType", Store.str(card, "CardType")).putExtra("cardCode", Store.str(card, "CardNumber"))
				.putExtra("name", Store.str(card, "CardUserName"));
		return Robolectric.buildActivity(FuelCardRechargeActivity.class, intent).setup().get();
	}

	/**
	 * The returned dialog is the latest AlertDialog shown, which is the amount menu just opened.
	 */
	private static AlertDialog openAmounts(FuelCardRechargeActivity screen) {
		screen.rl_amount.performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Acts on the latest dialog, so it must follow openAmounts.
	 */
	private static void pickAmount(int position) {
		ListView items = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertListView_listView);
		items.performItemClick(null, position, position);
	}

	/**
	 * Submits, waits for payOrders to grow, and checks this user's newest order. It calls
	 * TestSupport.settle before returning, because callers build the next screen right after.
	 */
	private static void assertOrder(FuelCardRechargeActivity screen, JsonObject user, String price, String productType,
			String count) {
		final int before = Store.table("payOrders").size();
		screen.btn_next.performClick();
		TestSupport.idleUntil(() -> Store.table("payOrders").size() > before);
		JsonObject order = lastOrder(user);
		assertEquals(price, Store.str(order, "price"));
		assertEquals(productType, Store.str(order, "productType"));
		assertEquals(count, Store.str(order, "count"));
		assertEquals("fuel", Store.str(order, "kind"));
		TestSupport.settle();
	}

	/**
	 * Returns this user's last order in table order, or null if there is none.
	 */
	private static JsonObject lastOrder(JsonObject user) {
		JsonObject last = null;
		synchronized (Store.table("payOrders")) {
			for (JsonObject o : Store.table("payOrders")) {
				if (Store.str(o, "userId").equals(Store.str(user, "userId"))) {
					last = o;
				}
			}
		}
		return last;
	}

	/**
	 * Returns the code of the last verifyCodes row for this phone whose purpose is the fuel-card
	 * bind, or null. The purpose filter ignores codes sent to the same phone for other purposes.
	 */
	private static String sentCode(String tel) {
		String code = null;
		synchronized (Store.table("verifyCodes")) {
			for (JsonObject r : Store.table("verifyCodes")) {
				if (tel.equals(Store.str(r, "tel")) && "绑定加油卡".equals(Store.str(r, "purpose"))) {
					code = Store.str(r, "code");
				}
			}
		}
		return code;
	}

	/**
	 * Clears the toasts first, so waitToast cannot be satisfied by a message from an earlier
	 * submit.
	 */
	private static void submit(FuelCardAddActivity form, String toast) {
		ShadowToast.reset();
		form.btn_next.performClick();
		TestSupport.waitToast(toast);
	}

	/**
	 * Checks all three toggles together, so a state with two ways checked fails.
	 */
	private static void assertPayWay(FuelCardRechargeActivity s, boolean ali, boolean wx, boolean balance) {
		assertEquals(ali, s.tb_alipay.isChecked());
		assertEquals(wx, s.tb_wechatPay.isChecked());
		assertEquals(balance, s.tb_balancePay.isChecked());
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.head_tv_title)).getText().toString();
	}
}
