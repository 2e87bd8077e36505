/*
 * Turns text typed into a search box into place-search requests, parses each JSON reply into row
 * maps for a two-column list, and reports a clicked row's coordinates and address back to the
 * view. onTextChanged registers this presenter as the HTTP callback and sends a request whose
 * query and region are URL-encoded. doHttpCallback then replaces bdLocation and arrayList, so
 * onItemClick always reads the list built from the latest reply. The constructor sets up the
 * speech helper, and xunFeiSearch opens its dialog so that recognized text is sent to
 * showSpeechText.
 */
package com.lorrodor.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lorrodor.bean.BDLocationBean;
import com.lorrodor.jiebonew.IMapSearchView;
import com.lorrodor.jiebonew.MapSearchActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.MainModel;
import com.lorrodor.model.MapSearchModel;
import com.lorrodor.util.GetHttpJson;
import com.lorrodor.util.xunfeispeech.XunFeiSpeechUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图搜索presenter
 */
public class MapSearchPresenter implements GetHttpJson.HttpCallback,AdapterView.OnItemClickListener {
    private  MapSearchActivity mSA;//用于获取context
    private List<Map<String, Object>> arrayList;
    /**
     * Each key is used twice: as a key in every row map, and as the column title paired by index
     * with viewId, so addrName goes to item_left_text and address to item_right_text.
     */
    private String[] mapTitle = new String[]{"addrName","address"};
    private int[] viewId = new int[]{
            R.id.item_left_text,
            R.id.item_right_text};
    private GetHttpJson getJson = new GetHttpJson();
    private BDLocationBean bdLocation;
    private IMapSearchView iMapSearchView;
    private MapSearchModel mapSearchModel;
    XunFeiSpeechUtil xunFeiSpeechUtil = new XunFeiSpeechUtil();

    public MapSearchPresenter(MapSearchActivity mSA) {
        this.mSA = mSA;
        this.iMapSearchView = mSA;
        xunFeiSpeechUtil.initSpeach(mSA, mInitListener);
    }

    /**
     * Rows follow the order of the results. Each row also carries lat and lng, which are not shown
     * but are read back by onItemClick. A null bdLocation or result list throws here, and
     * doHttpCallback turns that into noData.
     */
    private void setData() throws Exception{
        arrayList = new ArrayList<Map<String,Object>>();
        for(int x=0;x<bdLocation.getResults().size();x++){
            HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
            tempHashMap.put("lat",bdLocation.getResults().get(x).getLocation().getLat());//纬度
            tempHashMap.put("lng",bdLocation.getResults().get(x).getLocation().getLng());//经度
            tempHashMap.put(mapTitle[0],bdLocation.getResults().get(x).getName());
            tempHashMap.put(mapTitle[1],bdLocation.getResults().get(x).getAddress());
            arrayList.add(tempHashMap);
        }
        iMapSearchView.setSearchListView(arrayList,mapTitle,viewId);
    }

    /**
     * 获取json后回调
     * @param Method
     * @param Json
     * @param isSuccess
     */
    @Override
    public void doHttpCallback(String Method, String Json, boolean isSuccess) {
        Gson gson = new Gson();
        bdLocation = gson.fromJson(Json,BDLocationBean.class);
        try{
            setData();
        }catch(Exception e){
            e.printStackTrace();
            iMapSearchView.noData();
        }
    }

    /**
     * ListView Item点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String address = "";
        // A row without an address sends an empty string instead of throwing on toString; lat and
        // lng are read without such a check.
        if(arrayList.get(position).get(mapTitle[1])!=null){
            address = arrayList.get(position).get(mapTitle[1]).toString();
        }
        iMapSearchView.onItemClick(arrayList.get(position).get("lat").toString(),
                arrayList.get(position).get("lng").toString(),address==null?"":address);
    }

    /**
     * EditText 监听输入事件
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Fires one request for every text change, so typing "abc" sends three requests. Each
        // reply rebuilds the list when it arrives.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The search text and MainModel.tarCity are both URL-encoded as UTF-8, so spaces and
            // non-ASCII input reach the query intact.
            try {
                getJson.setCallbackListener(MapSearchPresenter.this);
                getJson.httpJson(mSA, "test",
                        "http://api.map.baidu.com/place/v2/search?q="+ URLEncoder.encode(s.toString(),"UTF-8")
                                +"&region="+URLEncoder.encode(MainModel.tarCity,"UTF-8")
                                +"&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 讯飞语音初识化
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                Log.e("讯飞语音", "初始化失败，错误码："+code);
            }
        }
    };

    /**
     * 讯飞语音结果返回
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        /**
         *  语音结果返回
         * @param results 返回的结果
         * @param isLast 是否是最后一段结果
         */
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            // Every result segment, final or not, is parsed and pushed to the view; isLast is not
            // consulted.
            String text = xunFeiSpeechUtil.parseResult(results);
            iMapSearchView.showSpeechText(text);
        }

        @Override
        public void onError(SpeechError error) {

        }
    };

    /**
     * 讯飞语音搜索
     */
    public void xunFeiSearch(){
        // The dialog is fetched from the helper on each call; its listener is attached here so
        // that results arrive in mRecognizerDialogListener.
        xunFeiSpeechUtil.getmIatDialog().show();
        xunFeiSpeechUtil.setParam();
        xunFeiSpeechUtil.getmIatDialog().setListener(mRecognizerDialogListener);
    }

}
