/*
 * Turns an array of image URLs into pages for a CycleViewPager. Each URL gets one center-cropped
 * ImageView, loaded by the shared ImageLoader, and an ADInfo with the same URL at the same index.
 * setTime runs before setWheel because setWheel schedules the first turn with the current
 * interval.
 */
package com.nbheyi.cycleviewpager.lib;

import android.content.Context;
import android.widget.ImageView;

import com.lorrodor.bean.ADInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用图片地址生成轮播内容: 每张图一个ImageView(由ImageLoader加载), 交给CycleViewPager并自动翻页
 */
public class CycleAdView {

	private Context context;
	private String[] urls;

	public CycleAdView(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	public void initialize(CycleViewPager cycleViewPager, CycleViewPager.ImageCycleViewListener listener) {
		List<ImageView> views = new ArrayList<ImageView>();
		List<ADInfo> infos = new ArrayList<ADInfo>();
		for (String url : urls) {
			ADInfo info = new ADInfo();
			info.setUrl(url);
			infos.add(info);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url, iv);
			views.add(iv);
		}
		cycleViewPager.setData(views, infos, listener);
		cycleViewPager.setTime(3000);
		cycleViewPager.setWheel(true);
	}
}
