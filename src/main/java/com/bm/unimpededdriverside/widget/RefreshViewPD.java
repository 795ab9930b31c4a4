/*
 * Turns gestures on a wrapped ListView into refresh and load-more calls to registered listeners.
 * dispatchTouchEvent records each gesture's vertical drag; on release, a drag down past minPull at
 * the list top fires onSnapToTop and a drag up past it at the bottom fires onSnapToBottom, and the
 * scroll listener also fires onSnapToBottom when the list comes to rest at its end. Each direction
 * fires only after its open method has been called.
 */
package com.bm.unimpededdriverside.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 包着一个ListView的容器: 在顶部下拉刷新, 在底部上拉(或滑到最后一行)加载下一页
 */
public class RefreshViewPD extends LinearLayout {

	public interface OnSnapListener {
		/** 下拉刷新 */
		void onSnapToTop(int distance);

		/** 上拉加载 */
		void onSnapToBottom(int distance);
	}

	private ArrayList<OnSnapListener> listeners = new ArrayList<OnSnapListener>();
	private ListView listView;
	private boolean pullDown, pullUp, snapped;
	private float downY, dy;
	private int minPull;// 拉动超过此距离才算

	public RefreshViewPD(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 30 dp in pixels; e.g. 60 px at density 2.
		minPull = (int) (30 * getResources().getDisplayMetrics().density);
	}

	public RefreshViewPD(Context context) {
		this(context, null);
	}

	public void openPullDown() {
		pullDown = true;
	}

	public void openPullUp() {
		pullUp = true;
	}

	public void addOnSnapListener(OnSnapListener listener) {
		listeners.add(listener);
	}

	/** 监听列表滚动, 停在最后一行时加载下一页 */
	public void setListViewScrollListener(ListView lv) {
		listView = lv;
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// dy <= 0 skips downward pulls, and snapped stops a second load when the release
				// already fired one in this gesture.
				if (scrollState == SCROLL_STATE_IDLE && dy <= 0 && !snapped && isAtBottom()) {
					snapToBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dy = 0;
			snapped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dy = ev.getY() - downY;
			break;
		case MotionEvent.ACTION_UP:
			dy = ev.getY() - downY;
			// E.g. with minPull 60, an 80 px drag down at the top calls onSnapToTop(80).
			if (dy > minPull && isAtTop()) {
				snapToTop();
			} else if (dy < -minPull && isAtBottom()) {
				snapToBottom();
			}
			break;
		}
		// 列表为空时也要收到整个手势
		return super.dispatchTouchEvent(ev) || pullDown || pullUp;
	}

	/**
	 * With no list or no rows the view counts as both at top and at bottom.
	 */
	private boolean isAtTop() {
		return listView == null || listView.getChildCount() == 0 || listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private boolean isAtBottom() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		// At the bottom means the last item is visible and its bottom lies above the bottom
		// padding.
		return listView.getLastVisiblePosition() == listView.getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1)
				.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	private void snapToTop() {
		if (!pullDown) {
			return;
		}
		snapped = true;
		for (OnSnapListener l : listeners) {
			l.onSnapToTop((int) dy);
		}
	}

	private void snapToBottom() {
		if (!pullUp) {
			return;
		}
		snapped = true;
		for (OnSnapListener l : listeners) {
			// -dy makes the distance positive for an upward drag.
			l.onSnapToBottom((int) -dy);
		}
	}
}
