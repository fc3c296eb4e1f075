/*
 * A ListView with a pull-down header and a tap-to-load footer. onTouchEvent takes over a downward
 * drag that starts while the first row is visible and grows the header by half the finger
 * movement. On release it either enters the refreshing state and calls onRefresh, or collapses the
 * header. The refreshing and loading flags block repeat callbacks until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.fendavex.ecampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.ui.R;

/**
 * 带下拉刷新头部和“查看更多”底部的ListView。头部总占列表的第0行（不可点击），
 * 从顶部往下拉超过一定高度后松开即调用onRefresh；点击底部调用onLoadMore。
 */
public class XListView extends ListView {

	/** 头部拉出超过此高度(dp)时松开刷新 */
	private static final int REFRESH_HEIGHT_DP = 60;

	private IXListViewListener mListener;
	private TextView tvHeader;
	private TextView tvFooter;
	private int refreshHeight;
	private int headerHeight = 0;
	private float lastY = -1;
	private boolean dragging = false;
	private boolean pullRefreshEnable = true;
	private boolean refreshing = false;
	private boolean loading = false;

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
		// The threshold is converted to pixels. With density 2 it is 120 px, so the finger must
		// travel about 240 px.
		refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources()
				.getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		tvHeader = (TextView) header.findViewById(R.id.xlistview_header_text);
		// Added as a non-selectable header, so it always sits at position 0 and adapter positions
		// shift by one.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		tvFooter = (TextView) footer.findViewById(R.id.xlistview_footer_text);
		tvFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Only the footer text is hidden; the footer view itself stays in the list.
		tvFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 开始加载更多：底部显示“正在加载…”并调用onLoadMore，直到stopLoadMore */
	public void startLoadMore() {
		// A second tap while loading is ignored, so onLoadMore runs at most once until
		// stopLoadMore is called.
		if (loading) {
			return;
		}
		loading = true;
		tvFooter.setText("正在加载…");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			tvFooter.setText("查看更多");
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			tvHeader.setText("下拉刷新");
		}
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so dragging back up past the start cannot give a negative height.
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = tvHeader.getLayoutParams();
		lp.height = headerHeight;
		tvHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// lastY is -1 after a gesture ends. If the DOWN never reached this view, the first event
		// seen sets lastY, so the first delta is zero.
		if (action == MotionEvent.ACTION_DOWN || lastY == -1) {
			lastY = ev.getRawY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!dragging && pullRefreshEnable && !refreshing && deltaY > 0
					&& getFirstVisiblePosition() == 0) {
				// 在顶部往下拉：这次手势交给头部，取消列表自己的按下状态
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				// The header grows by half the finger movement, so a 150 px drag adds 75 px.
				// Moving up shrinks it again.
				setHeaderHeight(headerHeight + (int) (deltaY / 2));
				tvHeader.setText(headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
				// Returning true keeps the list from scrolling while the header is being pulled.
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			if (dragging) {
				dragging = false;
				// A cancelled gesture never refreshes. After an UP, the header stays at
				// refreshHeight until stopRefresh resets it.
				if (action == MotionEvent.ACTION_UP && headerHeight >= refreshHeight) {
					refreshing = true;
					tvHeader.setText("正在刷新…");
					setHeaderHeight(refreshHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
					tvHeader.setText("下拉刷新");
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新和加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
