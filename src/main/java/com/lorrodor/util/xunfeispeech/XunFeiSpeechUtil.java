/*
 * Wraps a speech-recognition dialog. initSpeach must run first, because setParam and getmIatDialog
 * use the dialog it creates. parseResult turns one JSON result from that dialog into plain text.
 */
package com.lorrodor.util.xunfeispeech;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞语音听写：听写对话框、参数设置和结果解析。
 */
public class XunFeiSpeechUtil {

	private RecognizerDialog mIatDialog;

	/**
	 * 初始化听写对话框，初始化结果交给initListener
	 */
	public void initSpeach(Context context, InitListener initListener) {
		mIatDialog = new RecognizerDialog(context, initListener);
	}

	public RecognizerDialog getmIatDialog() {
		return mIatDialog;
	}

	/**
	 * 听写参数：普通话，结果为json，不要标点
	 */
	public void setParam() {
		mIatDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mIatDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
		mIatDialog.setParameter(SpeechConstant.RESULT_TYPE, "json");
		mIatDialog.setParameter(SpeechConstant.ASR_PTT, "0");
	}

	/**
	 * 把听写结果的json里的词("ws"中每项"cw"的第一个"w")连成一句话
	 */
	public String parseResult(RecognizerResult results) {
		StringBuilder text = new StringBuilder();
		try {
			// Example: {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"cd"}]}]} gives "abcd". Only the
			// first candidate of each word is used.
			JSONArray words = new JSONObject(results.getResultString()).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				text.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
