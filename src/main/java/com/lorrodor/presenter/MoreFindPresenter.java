/*
 * Builds a rotating image banner from the shared UrlHelp.imageUrls list and attaches it to the
 * given pager. The constructor only stores the view and creates an empty bean. initCicleView casts
 * the context to the pager's image listener, so a context that does not implement it fails with
 * ClassCastException.
 */
package com.lorrodor.presenter;

import android.content.Context;

import com.lorrodor.jiebonew.IMoreFindView;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.util.UrlHelp;
import com.nbheyi.cycleviewpager.lib.CycleAdView;
import com.nbheyi.cycleviewpager.lib.CycleViewPager;

/**
 * 发现周边Presenter
 */
public class MoreFindPresenter {
	private InformationListBean mainBean;

	private IMoreFindView iMoreFindView;

	public MoreFindPresenter(IMoreFindView iMoreFindView) {
		this.iMoreFindView = iMoreFindView;
		mainBean = new InformationListBean();
	}

	/**
	 * 初始化轮播
	 * 
	 * @param cycleViewPager
	 * @param context 必须实现 ImageCycleViewListener
	 */
	public void initCicleView(CycleViewPager cycleViewPager, Context context) {
		final CycleAdView cav = new CycleAdView(context,
				UrlHelp.imageUrls);
		cav.initialize(cycleViewPager, (CycleViewPager.ImageCycleViewListener) context);
	}

}
