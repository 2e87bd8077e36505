/*
 * Lists the image files found under external storage in a grid and returns the tapped file's path
 * to the caller. onCreate binds the views and starts loadImages, which walks the directory tree on
 * a worker thread through findImages. The collected paths then go to showImages on the main
 * thread, which builds the adapter rows and replaces paths. onItemClick indexes paths by grid
 * position. Until the scan finishes, paths is empty and the grid has no adapter.
 */
package com.lorrodor.util.choosephoto;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.util.CustomBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片库：列出外部存储中的图片文件，点击一张后以RESULT_OK返回，"imgPath"为String[]
 */
public class GallerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Root is depth 0 and subfolders are entered only while depth < 4, so files in folders up to
	 * four levels below the root are listed.
	 */
	private static final int MAX_DEPTH = 4;
	GridView gv_pics;
	List<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
	List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galler);
		initPublicHead("图片库");
		gv_pics = (GridView) findViewById(R.id.galler_gv_pics);
		gv_pics.setOnItemClickListener(this);
		tv = (TextView) findViewById(R.id.galler_tv_empty);
		loadImages();
	}

	/**
	 * 在后台线程查找图片，找完后在主线程显示
	 */
	private void loadImages() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> found = new ArrayList<String>();
				// The recursive scan runs off the main thread; found is handed over only after it
				// completes.
				findImages(Environment.getExternalStorageDirectory(), 0, found);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showImages(found);
					}
				});
			}
		}).start();
	}

	private void findImages(File dir, int depth, List<String> found) {
		// listFiles returns null for unreadable folders or I/O errors, and such folders are
		// skipped.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-casing makes the extension match case-insensitive, so PHOTO.JPG is listed.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				// Dot-prefixed (hidden) folders are not entered.
				if (depth < MAX_DEPTH && !name.startsWith(".")) {
					findImages(file, depth + 1, found);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				found.add(file.getAbsolutePath());
			}
		}
	}

	private void showImages(List<String> found) {
		paths = found;
		arrayList = new ArrayList<Map<String, Object>>();
		for (String path : found) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", "file://" + path);
			map.put("name", new File(path).getName());
			arrayList.add(map);
		}
		// The empty-state view is visible only when the scan found nothing.
		tv.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
		gv_pics.setAdapter(new CustomBaseAdapter(R.layout.item_galler_pic,
				new int[] { R.id.galler_iv_pic, R.id.galler_tv_name },
				new String[] { "img", "name" }, arrayList, this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = getIntent();
		// The launching intent is reused, so its original extras come back along with imgPath, a
		// one-element array.
		intent.putExtra("imgPath", new String[] { paths.get(position) });
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
