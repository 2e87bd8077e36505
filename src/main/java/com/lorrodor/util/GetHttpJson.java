/*
 * Runs an HTTP GET or POST on a new background thread and hands the response back, through
 * mHandler, on the thread that created this object. Each request method first checks the network,
 * and when that check fails it shows a toast instead. The worker posts a message with what 1 for a
 * non-empty result and 2 for an empty or null one, carrying the request name and the result.
 * handleMessage copies these into name and jsonResult, then calls the listener set by
 * setCallbackListener, or, when none is set, the latest request's context cast to HttpCallback.
 */
package com.lorrodor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

/**
 * 根据URL获取Json数据类，结果通过HttpCallback接口回调，可以单独使用。
 * 
 */
public class GetHttpJson {
	String name = "";
	HttpCallback wsCallback;
	String jsonResult = "";
	Context context;

	/**
	 * 
	 * @param context
	 * @param name
	 *            自定义的url标示
	 * @param url
	 * @param Parameters
	 *            "Param1=XXX&Param2=ZZZ&Param3=VVV"
	 */
	public void httpPostJson(Context context, final String name,
			final String url, final String Parameters) {
		if (WebServiceHelp.checkNetWork(context)) {
			// name and context are overwritten by every request; handleMessage uses this context
			// for its toast and for the fallback callback.
			this.name = name;
			this.context = context;
			new Thread() {
				@Override
				public void run() {
					BasicHttpClient baseHttpClient = new BasicHttpClient();
					// Each request's name and result travel in its own message, so a second
					// request started before the first reply is handled does not mix them up.
					String result = baseHttpClient.httpPost(url, Parameters);
					// The null test comes second, but "".equals(null) is false, so a null result
					// still reaches it and is sent as a failure.
					if ("".equals(result) || result == null) {
						mHandler.obtainMessage(2, new String[] { name, result }).sendToTarget();
					} else {
						mHandler.obtainMessage(1, new String[] { name, result }).sendToTarget();
					}
				}
			}.start();

		} else {
			Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as the two-argument POST, with headParameters also passed to
	 * BasicHttpClient.httpPost.
	 */
	public void httpPostJson(Context context, final String name,
			final String url, final String Parameters,
			final Map<String, String> headParameters) {
		if (WebServiceHelp.checkNetWork(context)) {
			this.name = name;
			this.context = context;
			new Thread() {
				@Override
				public void run() {
					BasicHttpClient baseHttpClient = new BasicHttpClient();
					String result = baseHttpClient.httpPost(url, Parameters, headParameters);
					if ("".equals(result) || result == null) {
						mHandler.obtainMessage(2, new String[] { name, result }).sendToTarget();
					} else {
						mHandler.obtainMessage(1, new String[] { name, result }).sendToTarget();
					}
				}
			}.start();

		} else {
			Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 这个方法用于以GET方式获取json
	 * 
	 * @param name
	 * @param url
	 *            one?parm1=AAA&parm2=BBB
	 */
	public void httpJson(Context context, final String name, final String url) {
		if (WebServiceHelp.checkNetWork(context)) {
			this.name = name;
			this.context = context;
			new Thread() {
				@Override
				public void run() {
					BasicHttpClient basicHttpClient = new BasicHttpClient();
					String result = basicHttpClient.httpGet(url);
					if ("".equals(result) || result == null) {
						mHandler.obtainMessage(2, new String[] { name, result }).sendToTarget();
					} else {
						mHandler.obtainMessage(1, new String[] { name, result }).sendToTarget();
					}// 发送了消息会回调 handleMessage
				}
			}.start();

		} else {
			Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
		}
	}

	public void setCallbackListener(HttpCallback wSCallback) {
		this.wsCallback = wSCallback;
	}

	/**
	 * 回调方法，将返回的Json数据传递给接口的实例
	 */
	public void Callback(HttpCallback WSCallback, String _JsonResult,
			boolean type) {
		// A null callback is ignored, so the reply is dropped without notice.
		if (WSCallback != null) {
			WSCallback.doHttpCallback(this.name, _JsonResult, type);
		}
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread constructing this
	 * object, which must have one; handleMessage runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// name must be set from the message before Callback, because Callback reports
			// this.name.
			name = ((String[]) msg.obj)[0];
			jsonResult = ((String[]) msg.obj)[1];
			switch (msg.what) {
			// 请求Json数据成功
			case 1:// 未设置回调监听时由context作为回调
				if (wsCallback != null) {
					Callback(wsCallback, jsonResult, true);
				} else {
					// Without a listener the context must implement HttpCallback, or this cast
					// throws ClassCastException.
					Callback((HttpCallback) context, jsonResult, true);
				}

				break;
			// 请求Json数据失败
			case 2:
				// A failure shows a toast and reaches the callback with type false.
				Toast.makeText(context, "服务器出现异常", Toast.LENGTH_SHORT).show();
				Callback(wsCallback != null ? wsCallback : (HttpCallback) context, jsonResult, false);
				break;
			default:
				break;
			}
		}
	};// mHandler用于给UI传递参数

	public interface HttpCallback {
		/*
		 * @param type 请求的url是否成功加载，成功加载为true
		 */
		public void doHttpCallback(String name, String JsonResult, boolean type);
	}

}
