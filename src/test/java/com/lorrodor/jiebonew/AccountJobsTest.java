/*
 * Drives the account screens under Robolectric against the stub server started in the static
 * block, and checks each step by the toast it shows or by rows in the stub store. Each test starts
 * logged out with no location (setUp) and makes its own user with a fresh store id, so tests never
 * share accounts. A click only records the next started intent. The test builds the target
 * activity from that intent and, where the caller needs the result, hands it back with
 * receiveResult. Replies arrive asynchronously, so every check after a request waits through
 * idleUntil or waitToast.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.MyApplication;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.choosephoto.GallerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The account jobs against the stub server: login (and the saved login), register, find password,
 * and the settings screen (edit, sex, area, avatar, customer service, logout).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	static {
		// startServer returns early once the service property is set, so every test class in the
		// JVM shares the one server and its store.
		TestSupport.startServer();
	}

	@Before
	public void setUp() {
		// Clears the login and the city before every test; with a city set, the main screen would
		// start asking for lots.
		TestSupport.resetApp();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks a view and waits for the toast that the reply (or the check) shows. */
	private static void clickForToast(Activity a, int id, String toast) {
		// Without the reset, a toast left over from an earlier click would end the wait at once.
		// The assertion would then compare the stale text.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// The wait ends at the first toast seen, whether it comes from a local field check or from
		// the server's reply. The exact text is then asserted.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String sentCode(String tel, String purpose) {
		// Returns the code of the first stored row that matches both the phone number and the
		// purpose, or null if no code has been sent yet.
		for (JsonObject r : Store.table("verifyCodes")) {
			if (tel.equals(Store.str(r, "tel")) && purpose.equals(Store.str(r, "purpose"))) {
				return Store.str(r, "code");
			}
		}
		return null;
	}

	private static void waitForCode(Activity a, int button, String tel, String purpose) {
		// The wait below ends only once the stub server has stored a code for this phone and
		// purpose, so the caller can read it right after.
		a.findViewById(button).performClick();
		TestSupport.idleUntil(() -> sentCode(tel, purpose) != null);
	}

	private static Activity login(String name, String pwd, String toast) {
		// setup() runs the activity through create, start and resume, so its views and listeners
		// are ready for typing.
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.userLogin_userName, name);
		type(login, R.id.userLogin_userPwd, pwd);
		clickForToast(login, R.id.userLogin_login, toast);
		return login;
	}

	private static JsonObject newUser() {
		// The account exists in the store but the app is logged out again, so the test can
		// exercise a real login against it.
		JsonObject u = TestSupport.loginNewUser();
		UserInfo.clearUserInfo();
		return u;
	}

	@Test
	public void loginFromDrawerShowsUserAndComesBackAtNextStart() {
		JsonObject u = newUser();
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		// While logged out, the drawer shows the placeholder nickname rather than user data.
		assertEquals("昵称", text(main, R.id.leftSide_tv_nickName));
		// Logged out, tapping the drawer's user area starts the login screen. In the logout test,
		// the same tap opens settings.
		main.findViewById(R.id.leftSide_ll_userInfo).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

		Activity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
		// Empty name, then empty password, then a wrong password, then an unknown name. Each click
		// is expected to give its own toast, in this order of checks.
		clickForToast(login, R.id.userLogin_login, "请输入用户名!");
		type(login, R.id.userLogin_userName, Store.str(u, "userName"));
		clickForToast(login, R.id.userLogin_login, "请输入密码!");
		type(login, R.id.userLogin_userPwd, "wrong");
		clickForToast(login, R.id.userLogin_login, "用户名或密码错误!");
		// A failed login keeps the screen open; only the successful one below finishes it.
		assertFalse(login.isFinishing());
		type(login, R.id.userLogin_userName, "nobody" + Store.nextId());
		clickForToast(login, R.id.userLogin_login, "用户名不存在!");
		// Logs in with the mobile number in the name field, so the login must accept either the
		// user name or the mobile.
		type(login, R.id.userLogin_userName, Store.str(u, "mobile"));
		type(login, R.id.userLogin_userPwd, Store.str(u, "pwd"));
		clickForToast(login, R.id.userLogin_login, "登录成功!");
		assertTrue(login.isFinishing());
		assertEquals(Store.str(u, "userId"), UserInfo.userId);

		// Pausing and resuming makes the main screen redraw the drawer from the new login.
		mc.pause().resume();
		assertEquals(Store.str(u, "userName"), text(main, R.id.leftSide_tv_nickName));
		assertEquals(Store.str(u, "mobile"), text(main, R.id.leftSide_tv_phoneNum));

		// next start: the application restores the saved login
		UserInfo.clearUserInfo();
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		// After the login is cleared in memory, re-running the application's onCreate must bring
		// it back from what the successful login saved.
		assertTrue(UserInfo.isLogin);
		assertEquals(Store.str(u, "userId"), UserInfo.userId);
		assertEquals(Store.str(u, "mobile"), UserInfo.mobile);
	}

	@Test
	public void registerChecksFieldsAndCodesThenNewAccountLogsIn() {
		// This account supplies a mobile, user name and email that are already taken, for the
		// duplicate checks further down.
		JsonObject other = newUser();
		String id = Store.nextId();
		// The id must parse as an int. It is zero-padded to eight digits after the prefix, so id
		// 42 becomes the prefix followed by 00000042, eleven digits in all.
		String tel = "137" + String.format("%08d", Integer.parseInt(id));
		Activity reg = Robolectric.buildActivity(UserRegisteredActivity.class).setup().get();
		// Asking for a code with no phone number is refused locally, before any request.
		clickForToast(reg, R.id.userRegistered_btn_getVerifyCode, "请填写您的手机号!");
		type(reg, R.id.userRegistered_phoneNum, tel);
		clickForToast(reg, R.id.userRegistered_btn_submit, "请填写您收到的验证码!");
		waitForCode(reg, R.id.userRegistered_btn_getVerifyCode, tel, "注册用户");
		String code = sentCode(tel, "注册用户");
		// Picks a code certain to differ from the one sent: 111111 if the real code is 000000,
		// otherwise 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		type(reg, R.id.userRegistered_securityCode, wrong);
		type(reg, R.id.userRegistered_memberName, "member" + id);
		// Each submit fills one more field. The toasts show the form checks member name, email,
		// login password and pay password in that order.
		clickForToast(reg, R.id.userRegistered_btn_submit, "请填写您的邮箱!");
		type(reg, R.id.userRegistered_email, "m" + id + "@example.com");
		type(reg, R.id.userRegistered_loginPassword, "pw" + id);
		clickForToast(reg, R.id.userRegistered_btn_submit, "请填写支付密码!");
		type(reg, R.id.userRegistered_payPassword, "pay" + id);
		// Every field is filled but the code is wrong. The code is checked only after all the
		// field checks pass.
		clickForToast(reg, R.id.userRegistered_btn_submit, "验证码错误");

		// With the right code, the test swaps in the other account's mobile, name and email one at
		// a time. It restores each before the next, so each toast reports a single conflict.
		type(reg, R.id.userRegistered_securityCode, code);
		type(reg, R.id.userRegistered_phoneNum, Store.str(other, "mobile"));
		clickForToast(reg, R.id.userRegistered_btn_submit, "该手机号已被注册");
		type(reg, R.id.userRegistered_phoneNum, tel);
		type(reg, R.id.userRegistered_memberName, Store.str(other, "userName"));
		clickForToast(reg, R.id.userRegistered_btn_submit, "用户名已存在");
		type(reg, R.id.userRegistered_memberName, "member" + id);
		type(reg, R.id.userRegistered_email, Store.str(other, "email"));
		clickForToast(reg, R.id.userRegistered_btn_submit, "电子邮箱已存在");
		type(reg, R.id.userRegistered_email, "m" + id + "@example.com");
		clickForToast(reg, R.id.userRegistered_btn_submit, "注册成功!");
		assertTrue(reg.isFinishing());

		// The new account must log in with the registered name and password and carry the
		// registered mobile.
		login("member" + id, "pw" + id, "登录成功!");
		assertEquals(tel, UserInfo.mobile);
	}

	@Test
	public void findPasswordSetsNewPassword() {
		JsonObject u = newUser();
		String tel = Store.str(u, "mobile");
		String oldPwd = Store.str(u, "pwd");
		Activity find = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
		// The prefix plus a fresh id gives a number that no stored user has.
		type(find, R.id.userFindPwd_et_getSecurityCode, "130" + Store.nextId());
		type(find, R.id.userFindPwd_et_securityCode, "123456");
		clickForToast(find, R.id.userFindPwd_btn_ok, "请填写新密码!");
		type(find, R.id.userFindPwd_et_newPwd, "newpw");
		// With the fields filled, an unknown phone is refused before any code is checked.
		clickForToast(find, R.id.userFindPwd_btn_ok, "手机号码不存在!");
		type(find, R.id.userFindPwd_et_getSecurityCode, tel);
		waitForCode(find, R.id.userFindPwd_btn_getSecurityCode, tel, "找回密码");
		String code = sentCode(tel, "找回密码");
		type(find, R.id.userFindPwd_et_securityCode, code.equals("000000") ? "111111" : "000000");
		clickForToast(find, R.id.userFindPwd_btn_ok, "验证码错误!");
		type(find, R.id.userFindPwd_et_securityCode, code);
		clickForToast(find, R.id.userFindPwd_btn_ok, "密码修改成功!");
		assertTrue(find.isFinishing());

		// After the change, the old password must fail and the new one must succeed.
		login(tel, oldPwd, "用户名或密码错误!");
		login(tel, "newpw", "登录成功!");
	}

	private static JsonObject settingsUser() {
		JsonObject u = TestSupport.loginNewUser();
		// Adds the detail fields the settings screen shows, on the user object that loginNewUser
		// stored.
		u.addProperty("name", "张三");
		u.addProperty("sex", "男");
		u.addProperty("area", "浙江省 杭州市");
		u.addProperty("idNumber", "330200199001011234");
		return u;
	}

	private static MySettingsActivity openSettings(JsonObject u) {
		MySettingsActivity s = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
		// An empty nickname means the details reply has not arrived yet.
		TestSupport.idleUntil(() -> text(s, R.id.myAccountDetail_tv_nickName).length() > 0);
		return s;
	}

	@Test
	public void settingsShowDetailsAndEditNickname() {
		JsonObject u = settingsUser();
		MySettingsActivity s = openSettings(u);
		assertEquals(Store.str(u, "nickName"), text(s, R.id.myAccountDetail_tv_nickName));
		assertEquals(Store.str(u, "email"), text(s, R.id.myAccountDetail_tv_eMail));
		assertEquals("张三", text(s, R.id.myAccountDetail_tv_name));
		assertEquals("男", text(s, R.id.myAccountDetail_tv_sex));
		assertEquals("浙江省 杭州市", text(s, R.id.myAccountDetail_tv_area));
		assertEquals("330200199001011234", text(s, R.id.myAccountDetail_tv_IDNumber));
		assertEquals(Store.str(u, "mobile"), text(s, R.id.myAccountDetail_userId));

		s.findViewById(R.id.myAccountDetail_ll_editNickName).performClick();
		Intent toEdit = shadowOf(s).getNextStartedActivity();
		assertEquals(MyInfoEditActivity.class.getName(), toEdit.getComponent().getClassName());
		Activity edit = Robolectric.buildActivity(MyInfoEditActivity.class, toEdit).setup().get();
		assertEquals("昵称", text(edit, R.id.myInfoEdit_tv_title));
		assertEquals(Store.str(u, "nickName"), text(edit, R.id.myInfoEdit_et_name));
		// An empty nickname is refused locally with a toast, and the screen stays open.
		type(edit, R.id.myInfoEdit_et_name, "");
		clickForToast(edit, R.id.myInfoEdit_btn_submit, "请输入您的昵称");
		type(edit, R.id.myInfoEdit_et_name, "小明");
		clickForToast(edit, R.id.myInfoEdit_btn_submit, "修改成功!");
		assertTrue(edit.isFinishing());
		// The assertion reads u, so it expects the stub server to change this very row.
		assertEquals("小明", Store.str(u, "nickName"));
		// Hands the edit screen's result code and intent to settings, which then shows the new
		// nickname.
		shadowOf(s).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("小明", text(s, R.id.myAccountDetail_tv_nickName));
	}

	@Test
	public void settingsSexMenuAndAreaFromCityPicker() {
		JsonObject u = settingsUser();
		MySettingsActivity s = openSettings(u);
		s.findViewById(R.id.myAccountDetail_ll_sex).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = (ListView) menu.findViewById(R.id.alertListView_listView);
		// Position 1 of the sex menu is expected to hold the second option, the one picked here.
		assertEquals("女", lv.getAdapter().getItem(1));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// Picking an item closes the menu and updates the text at once. The store update arrives
		// later, hence the wait after the assertion.
		assertFalse(menu.isShowing());
		assertEquals("女", text(s, R.id.myAccountDetail_tv_sex));
		TestSupport.idleUntil(() -> "女".equals(Store.str(u, "sex")));

		s.findViewById(R.id.myAccountDetail_ll_area).performClick();
		Intent toCity = shadowOf(s).getNextStartedActivity();
		Activity city = Robolectric.buildActivity(SelectCity3Activity.class, toCity).setup().get();
		// Province, city, district: each pick fills the next list, and the third pick finishes the
		// picker.
		pick(city, R.id.shoppingCart_listView1, "浙江省");
		pick(city, R.id.shoppingCart_listView2, "宁波市");
		pick(city, R.id.shoppingCart_listView3, "海曙区");
		assertTrue(city.isFinishing());
		shadowOf(s).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		// The three picked names come back joined by single spaces.
		assertEquals("浙江省 宁波市 海曙区", text(s, R.id.myAccountDetail_tv_area));
		TestSupport.idleUntil(() -> "浙江省 宁波市 海曙区".equals(Store.str(u, "area")));
	}

	@SuppressWarnings("unchecked")
	private static void pick(Activity a, int listId, String name) {
		ListView lv = (ListView) a.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is a map; the row is matched on its "name" entry.
			if (name.equals(((java.util.Map<String, Object>) lv.getAdapter().getItem(i)).get("name"))) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		// Fails the test when no row has that name, for example when the list was not filled.
		throw new AssertionError("no " + name);
	}

	/** Hands the crop app's result back and waits until the upload is done and the avatar shown. */
	private static void cropAndUpload(MySettingsActivity s, JsonObject u) throws Exception {
		// After the picked photo or the camera result, settings must start the system crop action.
		Intent crop = shadowOf(s).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		ImageView iv = (ImageView) s.findViewById(R.id.myAccountDetail_iv_userImg);
		// The old drawable is kept so that a new one can be detected by identity.
		Drawable before = iv.getDrawable();
		String oldIcon = Store.str(u, "icon");
		// Both uploads show the same toast. Without the reset, the second wait would end at once
		// on the first upload's toast.
		ShadowToast.reset();
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		TestSupport.waitToast("头像上传成功");
		assertFalse(oldIcon.equals(Store.str(u, "icon")));
		// The upload must give the user a new icon path under upload/ with a stored file behind
		// it.
		assertTrue(Store.str(u, "icon").startsWith("upload/"));
		assertNotNull(Store.file(Store.str(u, "icon")));
		TestSupport.idleUntil(() -> iv.getDrawable() != before);
	}

	@Test
	public void avatarFromGalleryAndCameraIsUploadedAndShown() throws Exception {
		JsonObject u = settingsUser();
		// The external storage is marked as mounted before settings open, and the picture is
		// written there for the gallery to find.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySettingsActivity s = openSettings(u);
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/car.png");
		pic.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		s.findViewById(R.id.myAccountDetail_ll_userImg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent toGallery = shadowOf(s).getNextStartedActivity();
		assertEquals(GallerActivity.class.getName(), toGallery.getComponent().getClassName());
		Activity gallery = Robolectric.buildActivity(GallerActivity.class, toGallery).setup().get();
		android.widget.GridView gv = (android.widget.GridView) gallery.findViewById(R.id.galler_gv_pics);
		// The gallery fills its grid asynchronously; a click before that would hit an empty
		// adapter.
		TestSupport.idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0);
		// Clicking position 0 returns the only picture as the first entry of the "imgPath" array
		// extra.
		gv.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		Intent picked = shadowOf(gallery).getResultIntent();
		assertEquals(pic.getAbsolutePath(), picked.getStringArrayExtra("imgPath")[0]);
		shadowOf(s).receiveResult(toGallery, Activity.RESULT_OK, picked);
		cropAndUpload(s, u);

		s.findViewById(R.id.myAccountDetail_ll_userImg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(s).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data intent.
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		cropAndUpload(s, u);

		// the uploaded avatar comes from the server the next time the settings open
		MySettingsActivity again = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
		ImageView iv = (ImageView) again.findViewById(R.id.myAccountDetail_iv_userImg);
		Drawable placeholder = iv.getDrawable();
		TestSupport.idleUntil(() -> iv.getDrawable() != placeholder);
	}

	@Test
	public void customerServiceOpensDialer() {
		MySettingsActivity s = openSettings(settingsUser());
		s.findViewById(R.id.myAccountDetail_bindingPhone).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the looper for a while with no condition to poll. The dial intent is then read
		// once.
		TestSupport.settle();
		Intent dial = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0000-00000000", dial.getDataString());
	}

	@Test
	public void logoutClearsLoginAndSavedFile() {
		JsonObject u = newUser();
		login(Store.str(u, "userName"), Store.str(u, "pwd"), "登录成功!");
		// A successful login writes this file; the application restores the login from it at
		// start.
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "userInfo.txt");
		assertTrue(saved.exists());
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(Store.str(u, "mobile"), text(mc.get(), R.id.leftSide_tv_phoneNum));
		mc.get().findViewById(R.id.leftSide_ll_userInfo).performClick();
		Intent toSettings = shadowOf(mc.get()).getNextStartedActivity();
		assertEquals(MySettingsActivity.class.getName(), toSettings.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(MySettingsActivity.class, toSettings).setup().get();
		s.findViewById(R.id.myAccountDetail_btn_loginOut).performClick();
		// Logging out finishes settings and clears the in-memory login.
		assertTrue(s.isFinishing());
		assertFalse(UserInfo.isLogin);
		mc.pause().resume();
		// After resume, the drawer shows its placeholder again.
		assertEquals("手机号", text(mc.get(), R.id.leftSide_tv_phoneNum));
		// The saved file is gone, so the next onCreate leaves the user logged out.
		assertFalse(saved.exists());
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertFalse(UserInfo.isLogin);
	}
}
