package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, i.e. the device's positioning. While
 * started it hands a fix to the registered listeners on the main thread at once and then every
 * scan span. The fix comes from the system properties jiebonew.location.lat, .lng, .city, .street
 * and .streetNumber (read at each fix; defaults: 29.8683, 121.5440, 宁波市, 中山东路, 100号). An
 * empty city gives a fix without a city, as when the address lookup fails.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix(option.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Without the address option the fix carries no address, as the SDK does. */
	static BDLocation currentFix(boolean needAddress) {
		double lat = Double.parseDouble(System.getProperty("jiebonew.location.lat", "29.8683"));
		double lng = Double.parseDouble(System.getProperty("jiebonew.location.lng", "121.5440"));
		String city = System.getProperty("jiebonew.location.city", "宁波市");
		Address address = !needAddress ? new Address(null, null, null)
				: new Address("".equals(city) ? null : city, System.getProperty("jiebonew.location.street", "中山东路"),
						System.getProperty("jiebonew.location.streetNumber", "100号"));
		return new BDLocation(lat, lng, 30f, 0f, address);
	}
}
