/*
 * Treats the header's layout height as the pull distance. Moves in onTouchEvent grow or shrink it,
 * and on release either startRefresh runs or resetHeaderHeight animates it back. The footer is
 * added on the first setAdapter. Its tap, an upward pull counted in pullUp, or
 * onScrollStateChanged stopping at the end all go through startLoadMore. The refreshing and
 * loading flags stop repeat calls, and loading is refused while a refresh runs. Each flag stays
 * set until the caller's stop method clears it.
 */
package com.bririvio.lol.widget.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Pulling the first row down past
 * the header and letting go calls ILazyListViewListener.onRefresh(); a tap on the footer, pulling
 * it up, or scrolling to the end calls onLoadMore(). The caller ends them with stopRefresh() and
 * stopLoadMore().
 */
public class LazyListView extends ListView implements AbsListView.OnScrollListener {

	/** Told when the list wants new data. */
	public interface ILazyListViewListener {
		/**
		 * Called once per refresh; the header stays open until stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called once per load; further loads are refused until stopLoadMore.
		 */
		void onLoadMore();
	}

	/**
	 * The finger distance is divided by this value; for example, 90 px of pull changes the header
	 * or pullUp by 50.
	 */
	private static final float DAMP = 1.8f;
	/**
	 * Measured in raw pixels of damped upward pull, not density-scaled.
	 */
	private static final int PULL_LOAD_DISTANCE = 50;
	/**
	 * Milliseconds for the header to slide back.
	 */
	private static final int SCROLL_DURATION = 300;

	/**
	 * This is cancelled when the finger moves the header again or loadStandard opens it, so a drag
	 * and an animation never set the height together.
	 */
	private ValueAnimator headerAnimator;
	private final LinearLayout header;
	private final View headerContent;
	private final TextView headerHint, headerTime;
	private final ProgressBar headerProgress;
	private final LinearLayout footer;
	private final View footerContent;
	private final TextView footerHint;
	private final ProgressBar footerProgress;
	/**
	 * The natural height of the header content. The header must be pulled past it to refresh, and
	 * it is held at this height while refreshing.
	 */
	private int headerContentHeight;
	private ILazyListViewListener listener;
	private boolean refreshEnabled = true, refreshing;
	/**
	 * Load-more starts off: the footer content stays hidden until setPullLoadEnable(true).
	 */
	private boolean loadEnabled, loading;
	private boolean footerAdded;
	private float lastY;
	/**
	 * Damped upward pull collected while the last row is visible; reset on each down and release.
	 */
	private float pullUp;

	public LazyListView(Context context) {
		this(context, null);
	}

	public LazyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll listener, so that onScrollStateChanged can trigger loading.
		super.setOnScrollListener(this);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		// 头部：外层高度随下拉变化，内容贴底
		header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		LinearLayout hc = row(context, pad);
		headerProgress = progress(context, hc);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		headerHint = text(context, texts, "下拉刷新");
		headerTime = text(context, texts, "");
		headerTime.setVisibility(GONE);
		hc.addView(texts);
		// An unspecified measure gives the content's natural height, which is used for thresholds
		// and as its fixed height.
		hc.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerContentHeight = hc.getMeasuredHeight();
		// 内容保持完整高度，外层变矮时从上方被裁掉
		header.addView(hc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerContentHeight));
		headerContent = hc;
		// Zero height means the header starts closed; adding it with isSelectable false keeps it
		// from being clicked or selected.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// 底部：点击加载更多
		footer = new LinearLayout(context);
		LinearLayout fc = row(context, pad);
		footerProgress = progress(context, fc);
		footerHint = text(context, fc, "查看更多");
		footer.addView(fc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		footerContent = fc;
		// The inner row is GONE, so the footer takes no visible space until load-more is enabled.
		fc.setVisibility(GONE);
		fc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap passes the same guards as a pull or a scroll.
				startLoadMore();
			}
		});
	}

	private static LinearLayout row(Context context, int pad) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, pad, 0, pad);
		return row;
	}

	private static ProgressBar progress(Context context, LinearLayout parent) {
		ProgressBar p = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		p.setVisibility(GONE);
		parent.addView(p);
		return p;
	}

	private static TextView text(Context context, LinearLayout parent, String s) {
		TextView t = new TextView(context);
		t.setText(s);
		t.setTextColor(Color.GRAY);
		t.setPadding(10, 0, 10, 0);
		parent.addView(t);
		return t;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部最后加入，保证在调用者的头部之后、列表末尾
		if (!footerAdded) {
			footerAdded = true;
			// The flag keeps repeated setAdapter calls from adding the footer twice.
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setLazyListViewListener(ILazyListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		// INVISIBLE keeps the content's height, while refreshEnabled alone blocks pulling.
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		if (enable) {
			// Enabling clears any unfinished load state and resets the hint and progress.
			loading = false;
			footerContent.setVisibility(VISIBLE);
			footerHint.setText("查看更多");
			footerProgress.setVisibility(GONE);
		} else {
			footerContent.setVisibility(GONE);
		}
	}

	/** Starts a refresh as if the user had pulled: the header shows "loading" and onRefresh runs. */
	public void loadStandard() {
		// A running refresh or a missing listener makes this a no-op, because startRefresh calls
		// the listener directly.
		if (refreshing || listener == null) {
			return;
		}
		stopHeaderAnimation();
		// The header opens to full content height at once, without animating.
		setHeaderHeight(headerContentHeight);
		startRefresh();
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(GONE);
			headerHint.setText("下拉刷新");
			// With refreshing now false, resetHeaderHeight slides the header closed.
			resetHeaderHeight();
		}
	}

	/**
	 * The footer stays visible; only its progress and hint are reset.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(GONE);
			footerHint.setText("查看更多");
		}
	}

	/** Shows when the list was last refreshed, e.g. "刚刚". */
	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
		headerTime.setVisibility(VISIBLE);
	}

	/**
	 * There is no guard here, so callers check refreshing and the listener first.
	 */
	private void startRefresh() {
		refreshing = true;
		headerProgress.setVisibility(VISIBLE);
		headerHint.setText("正在刷新...");
		listener.onRefresh();
	}

	private void startLoadMore() {
		// Loading is refused while a refresh runs, so the two never overlap.
		if (!loadEnabled || loading || refreshing || listener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(VISIBLE);
		footerHint.setText("正在加载...");
		listener.onLoadMore();
	}

	private int headerHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int h) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		// Heights below 0 clamp to 0, so pushing up closes the header without going further.
		lp.height = Math.max(0, h);
		header.setLayoutParams(lp);
	}

	/** Slides the header back: to its full height while refreshing, otherwise closed. */
	private void resetHeaderHeight() {
		int h = headerHeight();
		// While refreshing at or below content height, the header is left in place, as after
		// loadStandard.
		if (refreshing && h <= headerContentHeight) {
			return;
		}
		stopHeaderAnimation();
		// For example, released at 150 with content height 60 while refreshing, the header slides
		// from 150 to 60; when not refreshing it slides to 0.
		headerAnimator = ValueAnimator.ofInt(h, refreshing ? headerContentHeight : 0);
		headerAnimator.setDuration(SCROLL_DURATION);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}

	private void stopHeaderAnimation() {
		if (headerAnimator != null) {
			headerAnimator.cancel();
			headerAnimator = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 行内可点击的子View会拿走按下事件，这里也记下起点
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Clearing pullUp here makes each gesture count its own pull; interception is still
			// decided by super.
			lastY = ev.getRawY();
			pullUp = 0;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Header pulling needs the first position on screen, plus either an already open
			// header or a downward move, so an upward move shrinks an open header before the list
			// scrolls.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				stopHeaderAnimation();
				// For example, dy 18 grows the header by 10.
				setHeaderHeight(headerHeight() + (int) (dy / DAMP));
				headerHint.setText(headerHeight() > headerContentHeight ? "松开刷新数据" : "下拉刷新");
				// Pinning the selection to 0 keeps the list at its top while the header grows.
				// Returning without super stops the list from scrolling on this move.
				setSelection(0);
				return true;
			}
			// getCount includes the header and the footer, so this test means the footer is on
			// screen.
			if (loadEnabled && !loading && getLastVisiblePosition() == getCount() - 1) {
				// dy is negative for an upward move: moving up 90 px adds 50, and a downward move
				// subtracts, floored at 0.
				pullUp = Math.max(0, pullUp - dy / DAMP);
				footerHint.setText(pullUp > PULL_LOAD_DISTANCE ? "松开载入更多" : "查看更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// If the header is open, a release past the content height starts the refresh, and
			// resetHeaderHeight then slides it to content height or closed.
			if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
				if (refreshEnabled && !refreshing && headerHeight() > headerContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			// Loading needs the pull to have passed the threshold and the footer to still be
			// visible at release.
			if (pullUp > PULL_LOAD_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			} else if (!loading) {
				// Without a load, the release hint goes back to the idle text.
				footerHint.setText("查看更多");
			}
			pullUp = 0;
			break;
		}
		// super gets every event except the header-pulling moves that returned earlier.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在末尾时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getFirstVisiblePosition() > 0) {
			startLoadMore();
		}
	}

	/**
	 * Left empty; only scroll-state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
