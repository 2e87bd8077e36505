/*
 * Lets the user search for a destination and returns the chosen place to the screen that opened
 * it. MapSearchPresenter holds the search logic: it watches the search box text and list taps, and
 * calls back into setSearchListView, noData and onItemClick here. The speech button asks the
 * presenter for voice input, and showSpeechText writes the recognized text into the box, which
 * fires the same text watcher as typing.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrodor.presenter.MapSearchPresenter;
import com.lorrodor.util.CustomBaseAdapter;

import java.util.List;
import java.util.Map;

public class MapSearchActivity extends BaseActivity implements IMapSearchView, View.OnClickListener {

	ListView listView;
	CustomBaseAdapter cbAdapter;
	EditText et_search;
	ImageView iv_speech;
	
	MapSearchPresenter mMapSearchPresenter;
	
	List<Map<String, Object>> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);

		init();
	}

	private void init() {
		// Built first because initControls registers the presenter's item listener and text
		// watcher.
		mMapSearchPresenter = new MapSearchPresenter(this);
		initPublicHead();

		initControls();
	}

	private void initControls() {
		listView = (ListView) findViewById(R.id.mapSearch_listview);
		listView.setOnItemClickListener(mMapSearchPresenter);

		et_search = (EditText) findViewById(R.id.head_et_searchKey);
		et_search.addTextChangedListener(mMapSearchPresenter.textWatcher);
		
		iv_speech = (ImageView) findViewById(R.id.head_mid_search);
		iv_speech.setOnClickListener(this);
	}

	@Override
	public void setSearchListView(List<Map<String, Object>> arrayList, String[] mapTitle, int[] viewId) {
		// A new adapter is built for every result set, replacing the list's previous contents.
		cbAdapter = new CustomBaseAdapter(R.layout.item_left_right_text, viewId, mapTitle, arrayList, this);
		listView.setAdapter(cbAdapter);
	}

	@Override
	public void onItemClick(String lat, String lng, String address) {
		// Reuses the launching intent as the result. MainActivity reads its address extra under
		// request code 1; the result code set here is also 1.
		intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("lat", lat);
		bundle.putString("lng", lng);
		bundle.putString("address", address);
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}

	@Override
	public void noData() {
		Toast.makeText(getApplicationContext(), "没有搜索到相关数据", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showSpeechText(String text) {
		et_search.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_mid_search:
			mMapSearchPresenter.xunFeiSearch();
			break;
			
		default:
			break;
		}
	}

}
