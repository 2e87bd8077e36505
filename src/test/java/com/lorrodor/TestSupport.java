package com.lorrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import com.google.gson.JsonObject;
import com.lorrodor.model.MainModel;
import com.lorrodor.stubserver.StubServer;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.UserInfo;

import fi.iki.elonen.NanoHTTPD;

import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the Robolectric tests: starts the stub server once per JVM on a free port and points
 * the app at it (web service setting and http proxy for the place search), runs the main looper
 * until a condition holds, makes a logged-in user, and reads lists and texts off the screens.
 */
public class TestSupport {

	public static synchronized void startServer() {
		if (System.getProperty("jiebonew.webservice") != null) {
			return;
		}
		try {
			ServerSocket s = new ServerSocket(0);
			int port = s.getLocalPort();
			s.close();
			new StubServer(port).start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			System.setProperty("jiebonew.webservice", "http://127.0.0.1:" + port + "/");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets replies that are already on their way arrive. */
	/** Waits until the latest toast is this text. */
	public static void waitToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Logged out and no location: the main screen asks for lots once it has a city, so tests start
	 * without one.
	 */
	public static void resetApp() {
		UserInfo.clearUserInfo();
		MainModel.bdLocation = null;
		MainModel.tarCity = "";
		MainModel.curCity = "";
	}

	/** The located fix from the location stand-in, stored the way MainPresenter does. */
	public static void locate() {
		LocationClient client = new LocationClient(null);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(location -> {
			MainModel.bdLocation = location;
			MainModel.tarCity = location.getCity();
		});
		client.start();
		idleUntil(() -> MainModel.bdLocation != null);
		client.stop();
	}

	/** The shown rows of a list (without its headers and footers). */
	public static List<View> rows(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			rows.add(ad.getView(i, null, lv));
		}
		return rows;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A new user in the stub server's store, logged in the way UserLoginPresenter does it. */
	public static JsonObject loginNewUser() {
		startServer();
		JsonObject u = new JsonObject();
		String id = Store.nextId();
		u.addProperty("userId", id);
		u.addProperty("userName", "user" + id);
		u.addProperty("mobile", "139" + String.format("%08d", Integer.parseInt(id)));
		u.addProperty("pwd", "secret" + id);
		u.addProperty("email", "user" + id + "@example.com");
		u.addProperty("nickName", "nick" + id);
		u.addProperty("balance", "0");
		Store.table("users").add(u);
		UserInfo.isLogin = true;
		UserInfo.userId = id;
		UserInfo.userName = Store.str(u, "userName");
		UserInfo.mobile = Store.str(u, "mobile");
		UserInfo.icon = "";
		UserInfo.seckey = "";
		return u;
	}
}
