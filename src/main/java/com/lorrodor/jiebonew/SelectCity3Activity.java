/*
 * Lets the user drill down a bundled area tree, read from the raw resource area3 as GBK text with
 * the shape {"list":[{"name","sub":[{"name","sub":[{"name"}]}]}]}, across up to three lists. A tap
 * on one level fills the next list from the tapped node's "sub" array and extends a
 * space-separated name. When a second-level node has no children, or a third-level item is tapped,
 * the name is returned as the "cityName" extra with result code 1 and the activity finishes. The
 * arrayList fields mirror each list's rows in JSON order so a tapped position maps back to its
 * node, and JsonObj2 carries the chosen first-level node from the first listener to the second.
 */
package com.lorrodor.jiebonew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**the class of this activity picks a province, city and district from the bundled area list.
 * To call it,you should pass no parameter.
 */
public class SelectCity3Activity extends Activity
{
	private SimpleAdapter adapter,adapter2,adapter3;
	/**
	 * JsonObj2 is set by the first-level listener and read by the second, which can only run after
	 * the first has filled list two.
	 */
	JSONObject JsonObj1,JsonObj2,JsonObj3;
    ListView listView;
    Button btn;
	ArrayList<HashMap<String, Object>> arrayList1,arrayList2,arrayList3;
	String json;
	String cityName;
	String selectC;
	String selectP;
	String selectName;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_activity_city);
		this.init();
	}
	private void init()
	{
		// If reading fails, readStream returns an empty string, parsing then throws a caught
		// JSONException, and no list is shown.
		json = readStream(getResources().openRawResource(R.raw.area3));  
		parseJsonMulti(json);
		
	}

	private void parseJsonMulti(String strResult) 
	{
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			JSONArray jsonObjArr1 = jsonObj.getJSONArray("list");

			arrayList1 = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jsonObjArr1.length(); i++) {
				JsonObj1 = jsonObjArr1.optJSONObject(i);
				HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
				// A missing "name" throws out of the loop, so the whole first list is abandoned
				// rather than just that entry.
				String name1 = JsonObj1.getString("name");
				tempHashMap.put("name", name1);
				arrayList1.add(tempHashMap);
			}
			listView = (ListView) this.findViewById(R.id.shoppingCart_listView1);
			adapter = new SimpleAdapter(this, arrayList1,R.layout.item_selectcity, new String[] {"name"}, new int[] {R.id.item_selectCity_RegionName});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(ItemClickListener);

		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	private AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) 
		{
			// Both fields are reset, so a new first-level tap discards any earlier second-level
			// pick.
			selectP=arrayList1.get(position).get("name").toString();
			selectName=arrayList1.get(position).get("name").toString();
			    
			// Hiding the third list keeps entries from a previously chosen region from staying on
			// screen.
			listView=(ListView) SelectCity3Activity.this.findViewById(R.id.shoppingCart_listView3);
			listView.setVisibility(View.GONE);

			try 
			{
				listView=(ListView) SelectCity3Activity.this.findViewById(R.id.shoppingCart_listView2);

				listView.setVisibility(View.VISIBLE);
				arrayList2 = new ArrayList<HashMap<String, Object>>();
				// The full JSON string is parsed again on each tap instead of keeping the root
				// object.
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonObjArr1 = jsonObj.getJSONArray("list");
				// position matches the JSON index because arrayList1 was filled in array order.
				JsonObj2 = jsonObjArr1.optJSONObject(position);
				JSONArray jsonObjArr2 = JsonObj2.getJSONArray("sub");
				for (int j = 0; j < jsonObjArr2.length(); j++) 
				{
					JSONObject JsonObj = jsonObjArr2.optJSONObject(j);
					HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
					String name2 = JsonObj.getString("name");
					tempHashMap.put("name", name2);
					arrayList2.add(tempHashMap);
				}
				adapter2 = new SimpleAdapter(SelectCity3Activity.this, arrayList2,R.layout.item_selectcity, new String[] { "name" }, new int[] { R.id.item_selectCity_RegionName });
				listView.setAdapter(adapter2);
				listView.setOnItemClickListener(ItemClickListener2);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			
		}
	};
	private AdapterView.OnItemClickListener ItemClickListener2 = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
		{
			selectC=arrayList2.get(position).get("name").toString();
			// With first-level "A" and second-level "B", selectName becomes "A B".
			selectName=selectP+" "+selectC;
			try 
			{

				arrayList3 = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonObjArr2 = JsonObj2.getJSONArray("sub");
				JsonObj3 = jsonObjArr2.optJSONObject(position);
				

				// A node without "sub" ends the selection at two levels.
				if(!JsonObj3.has("sub"))
				{
					Intent intent=new Intent(SelectCity3Activity.this,MySettingsActivity.class);
					intent.putExtra("cityName", selectName);
					// setResult only hands the extras back to the caller's onActivityResult; the
					// class named in the Intent is not started.
					setResult(1, intent);
					finish();
					
				}
				else
				{
					JSONArray jsonObjArr3 = JsonObj3.getJSONArray("sub");
					for (int j = 0; j < jsonObjArr3.length(); j++) 
					{
						JSONObject JsonObj = jsonObjArr3.optJSONObject(j);
						HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
						String name2 = JsonObj.getString("name");
						tempHashMap.put("name", name2);
						arrayList3.add(tempHashMap);
					}
					// An empty "sub" array is treated the same as a missing one.
					if(jsonObjArr3.length()==0)
					{
						listView=(ListView) SelectCity3Activity.this.findViewById(R.id.shoppingCart_listView3);
						listView.setVisibility(View.GONE);
						Intent intent=new Intent(SelectCity3Activity.this,MySettingsActivity.class);
						intent.putExtra("cityName", selectName);
						setResult(1, intent);
						finish();
					}
					else
					{
						listView=(ListView) SelectCity3Activity.this.findViewById(R.id.shoppingCart_listView3);

						listView.setVisibility(View.VISIBLE);
						adapter3 = new SimpleAdapter(SelectCity3Activity.this, arrayList3,R.layout.item_selectcity, new String[] { "name" }, new int[] { R.id.item_selectCity_RegionName });
						listView.setAdapter(adapter3);
						listView.setOnItemClickListener(ItemClickListener3);
					}
				}
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
	};
	private AdapterView.OnItemClickListener ItemClickListener3 = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
		{
			System.out.println(arrayList3.get(position).get("name"));
			// With "A B" already selected and "C" tapped, the returned name is "A B C".
			selectName=selectName+" "+arrayList3.get(position).get("name").toString();
			Intent intent=new Intent(SelectCity3Activity.this,MySettingsActivity.class);
			intent.putExtra("cityName", selectName);
			setResult(1, intent);
			finish();
			
		}
	};
	private String readStream(InputStream is) 
	{
	    String result = "";
	    try
	    {
	           // The buffer is sized from available() and filled with one read call.
	           byte[] buf = new byte[is.available()];
	            is.read(buf);
	            // The file must be stored as GBK; a file in another encoding would produce garbled
	            // names.
	            result = new String(buf, "GBK"); // 字节====》字符串 这里要用gbk编码，因为gbk才中文编码
	            is.close();
	    } catch (Exception e) 
	    {
	           // Any failure yields an empty string, which the caller's JSON parse then rejects.
	           result = "";
	    }  
	  
	    return result; // 返回的就是gbk编码的字符串
	} 


}
