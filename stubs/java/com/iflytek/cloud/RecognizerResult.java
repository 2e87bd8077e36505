package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's RecognizerResult: one result in the service's JSON form,
 * {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"word","sc":0}]}, ...]}.
 */
public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
