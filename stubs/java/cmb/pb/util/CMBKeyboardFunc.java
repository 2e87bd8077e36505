package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the China Merchants Bank (一网通) secure keyboard. There is no bank keyboard here:
 * no URL is taken over, so the page handles its own links and no payment completes through it.
 */
public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView webView, String url) {
		return false;
	}
}
