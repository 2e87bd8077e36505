package com.pshare.psharelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pshare Bluetooth parking lock SDK (com.pshare.psharelib.BleHelper). It
 * simulates the locks in memory: a lock is known by its mac, starts raised with a full battery and
 * keeps its position between connections. Connecting needs a mac and a key; lowering and raising
 * need a connection. Like the SDK, every result comes back later on the main thread.
 */
public class BleHelper {

	public interface ConnectCallBack {
		/** statue: "0" raised, "1" lowered; battery: "0" weak .. "3" full */
		void connectSuccess(String statue, String battery);

		void connectFail(String s);

		void onDisconnect();

		void connectTimeout();
	}

	public interface OpenLockCallBack {
		void openSuccess();

		void openFail(String s);
	}

	public interface CloseLockCallBack {
		void closeSuccess();

		void closeFail(String s);
	}

	/** A simulated lock device. */
	private static class Lock {
		boolean lowered = false;
		int battery = 3;
	}

	private static final Map<String, Lock> locks = new HashMap<String, Lock>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Lock connected;
	private ConnectCallBack connectCallBack;

	public BleHelper(Context context) {
	}

	private static synchronized Lock lock(String mac) {
		Lock lock = locks.get(mac);
		if (lock == null) {
			lock = new Lock();
			locks.put(mac, lock);
		}
		return lock;
	}

	public void connectLock(String mac, String key, final ConnectCallBack callBack) {
		this.connectCallBack = callBack;
		if (mac == null || mac.length() == 0 || key == null || key.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.connectFail("缺少车位锁地址或密钥");
				}
			});
			return;
		}
		final Lock lock = lock(mac);
		handler.post(new Runnable() {
			@Override
			public void run() {
				connected = lock;
				callBack.connectSuccess(lock.lowered ? "1" : "0", String.valueOf(lock.battery));
			}
		});
	}

	/** Lowers the connected lock. */
	public void openLock(final OpenLockCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected == null) {
					callBack.openFail("未连接车位锁");
				} else {
					connected.lowered = true;
					callBack.openSuccess();
				}
			}
		});
	}

	/** Raises the connected lock. */
	public void closeLock(final CloseLockCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected == null) {
					callBack.closeFail("未连接车位锁");
				} else {
					connected.lowered = false;
					callBack.closeSuccess();
				}
			}
		});
	}

	public void disconnect() {
		if (connected == null) {
			return;
		}
		connected = null;
		final ConnectCallBack callBack = connectCallBack;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onDisconnect();
				}
			}
		});
	}
}
