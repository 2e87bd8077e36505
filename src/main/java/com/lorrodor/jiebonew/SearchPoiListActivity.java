/*
 * Lists nearby parking lots. The presenter is created first because it also serves as the list's
 * item-click listener, then setData asks it to supply rows through setListView. Messages and a
 * navigation failure are shown as toasts.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrodor.presenter.SearchPoiListPresenter;
import com.lorrodor.util.CustomBaseAdapter;

import java.util.List;
import java.util.Map;

/**the class of this activity lists the nearby parking lots.
 * To call it,you should pass no parameter.
 */
public class SearchPoiListActivity extends BaseActivity implements ISearchPoiListView
{
	SearchPoiListPresenter splPresenter;
	ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi_list);
        this.init();
    }
    private void init()
    {
    	splPresenter=new SearchPoiListPresenter(SearchPoiListActivity.this);
    	this.initPublicHead("附近停车场");
    	this.initControls();
    	splPresenter.setData();
    }
    private void initControls()
    {
    	listView=(ListView)this.findViewById(R.id.searchPoiList_listView);
    	// The presenter handles item taps, which is why it must exist before initControls runs.
    	listView.setOnItemClickListener(splPresenter);
    }
	@Override
	public void setListView(List<Map<String, Object>> arrayList,String[] mapTitle, int[] viewId) 
	{
		// Each call builds a new adapter, replacing whatever the list showed before.
		CustomBaseAdapter cbAdapter=new CustomBaseAdapter(R.layout.item_poilist,viewId,mapTitle,arrayList,SearchPoiListActivity.this);
		listView.setAdapter(cbAdapter);
	}
	@Override
	public void toast(String message) 
	{
		Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}
	@Override
	public void navFaild() 
	{
		Toast.makeText(getApplicationContext(), "您已在目标点附近,导航失败!", Toast.LENGTH_LONG).show();
		
	}

  
}
