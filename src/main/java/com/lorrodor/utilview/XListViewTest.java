/*
 * ListView with a footer that loads the next page when tapped or scrolled into view, and a hidden
 * header for pull-to-refresh. setLoadMore arms paging with a listener and the server total.
 * loadMore then calls onLoadingMore only while dataCount() is below total, and not again until
 * finishLoadMore. updateFooter derives the footer text from loadingMore, hasMore and dataCount, so
 * callers call finishLoadMore after appending rows for the text and the next load to follow. Touch
 * handling shows the header after a long enough drag at the top and calls onRefresh on release.
 */
package com.lorrodor.utilview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表: 滑到底部(或点击底部)加载下一页, 已加载到总条数时不再加载; 可选下拉刷新。
 */
public class XListViewTest extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadingMore();
	}

	private IXListViewListener listener;
	private TextView footer;
	private TextView header;
	/**
	 * On by default, while loadMoreEnable stays off until setLoadMore turns it on.
	 */
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = false;
	private boolean loadingMore = false;
	/**
	 * Server-side row count; loading stops once dataCount reaches it.
	 */
	private int total = 0;
	private float downY = -1;

	public XListViewTest(Context context) {
		this(context, null);
	}

	public XListViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header starts GONE, so it takes no space until a drag reveals it.
		header = newBar(context, "松开刷新");
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = newBar(context, "加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// isSelectable false keeps the footer out of item clicks; its own click listener above is
		// what calls loadMore.
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	private TextView newBar(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// Padding is 12dp. The top padding also sets the drag threshold in onTouchEvent: 4 × 12dp
		// = 48dp.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(text);
		return tv;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 重新开始分页: total 为服务器给出的总条数 */
	public void setLoadMore(IXListViewListener listener, boolean enable, int total) {
		this.listener = listener;
		this.loadMoreEnable = enable;
		this.total = total;
		// Clears any pending load so a new page sequence can start, for example after a refresh.
		this.loadingMore = false;
		updateFooter();
	}

	public void finishLoadMore() {
		loadingMore = false;
		updateFooter();
	}

	/** 已显示的数据条数(不含头尾) */
	private int dataCount() {
		// 直接问适配器: 数据刚追加时列表自身的条数要到下次布局才更新
		return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/**
	 * Example: total 45 with 40 rows shown gives true; at 45 rows it gives false.
	 */
	private boolean hasMore() {
		return loadMoreEnable && dataCount() < total;
	}

	private void updateFooter() {
		if (loadingMore) {
			footer.setText("正在加载...");
		} else if (hasMore()) {
			footer.setText("加载更多");
		} else {
			// An empty list gets a blank footer instead of the all-loaded text.
			footer.setText(dataCount() > 0 ? "已全部加载" : "");
		}
	}

	private void loadMore() {
		// This guard drops repeat triggers from scrolling and clicks while one page is loading.
		if (!loadingMore && hasMore() && listener != null) {
			loadingMore = true;
			updateFooter();
			listener.onLoadingMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部栏露出时加载下一页
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && dataCount() > 0) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshEnable) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// getY is relative to this view; downY -1 means no drag has started.
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && getFirstVisiblePosition() == 0) {
					// Re-evaluated on each move at the top, so dragging back below 4× the header's
					// top padding hides the header again and cancels the refresh.
					header.setVisibility(ev.getY() - downY > header.getPaddingTop() * 4 ? View.VISIBLE : View.GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
				// 在顶部下拉足够距离后松开: 刷新
				if (header.getVisibility() == View.VISIBLE) {
					header.setVisibility(View.GONE);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
