package com.lorrodor.utilview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header row for pull-to-refresh: pulling the list down from its top past the
 * header's height and letting go calls onRefresh; the header stays open until finishRefresh.
 * When the last row comes into view (or more rows arrive while it is in view) onLoadMore is
 * called once; no further call comes until finishLoadMore (or finishRefresh). Click positions count the header row, so data row i is at position i + 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private int headerHeight;
	private float downY = -1;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private boolean lastAtEnd = false;
	private int lastTotal = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}

	/** Closes the header after a refresh. */
	public void finishRefresh() {
		refreshing = false;
		loadingMore = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** Ends a load: rows that arrive at the end, or a later return to it, may load again. */
	public void finishLoadMore() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getRawY();
			}
			float dy = ev.getRawY() - downY;
			if (!refreshing && getFirstVisiblePosition() == 0 && dy > 0) {
				setHeaderHeight((int) (dy / 2));
				header.setText(dy / 2 >= headerHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0
					&& (ev.getRawY() - downY) / 2 >= headerHeight) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean atEnd = totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atEnd && !loadingMore && (!lastAtEnd || totalItemCount != lastTotal)
				&& listener != null) {
			lastAtEnd = true;
			lastTotal = totalItemCount;
			loadingMore = true;
			listener.onLoadMore();
			return;
		}
		lastAtEnd = atEnd;
		lastTotal = totalItemCount;
	}
}
