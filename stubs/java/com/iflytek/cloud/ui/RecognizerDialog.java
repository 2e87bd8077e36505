package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's RecognizerDialog, i.e. the microphone and the recognition
 * service: a dialog where the spoken words are typed. 确定 hands them to the listener as one
 * RecognizerResult in the service's JSON form (one word per space-separated part); nothing typed
 * gives the service's "no speech" error (10118).
 */
public class RecognizerDialog extends AlertDialog {

	private final EditText words;
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("请说话");
		words = new EditText(context);
		words.setHint("说出的内容");
		setView(words);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deliver();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	private void deliver() {
		String text = words.getText().toString().trim();
		words.setText("");
		if (listener == null) {
			return;
		}
		if (text.isEmpty()) {
			listener.onError(new SpeechError(10118, "您好像没有说话哦"));
			return;
		}
		JsonArray ws = new JsonArray();
		int bg = 0;
		for (String w : text.split("\\s+")) {
			JsonObject cw = new JsonObject();
			cw.addProperty("w", w);
			cw.addProperty("sc", 0);
			JsonArray cws = new JsonArray();
			cws.add(cw);
			JsonObject word = new JsonObject();
			word.addProperty("bg", bg);
			word.add("cw", cws);
			ws.add(word);
			bg += 10;
		}
		JsonObject result = new JsonObject();
		result.addProperty("sn", 1);
		result.addProperty("ls", true);
		result.addProperty("bg", 0);
		result.addProperty("ed", 0);
		result.add("ws", ws);
		listener.onResult(new RecognizerResult(result.toString()), true);
	}
}
