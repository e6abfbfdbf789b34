/*
 * Gives a vertical layout pull-to-refresh behaviour by moving one value, the header's top margin,
 * which shifts the header and everything below it. onFinishInflate appends the footer after the
 * inflated children and finds the AdapterView. onInterceptTouchEvent decides whether a gesture is
 * a pull down at the top or a pull up at the bottom, then claims it. onTouchEvent moves the
 * margin, switches the hint texts, and on release either starts a refresh or snaps back. While
 * either side is refreshing, touches go straight to the children until the matching complete
 * method resets the state and margin.
 */
package com.bririvio.lol.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout around one AdapterView (e.g. a GridView). Pulling down while the
 * AdapterView shows its first row reveals a header and, once released past it, calls
 * OnHeaderRefreshListener; pulling up at its last row does the same with a footer and
 * OnFooterRefreshListener. The caller ends each with onHeaderRefreshComplete/onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * PULL is below the release threshold, RELEASE is past it, and REFRESHING means the listener
	 * has been called and the gesture handling is off until the refresh is completed.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	/**
	 * The direction is chosen in onInterceptTouchEvent and read by onTouchEvent; DIR_NONE means
	 * this layout has not claimed the current gesture.
	 */
	private static final int DIR_NONE = 0, DIR_DOWN = 1, DIR_UP = 2;

	/**
	 * The header is child 0, and its top margin moves the whole layout: -headerHeight hides the
	 * header, 0 shows it fully, and values below -headerHeight push the content up so the footer
	 * shows.
	 */
	private final LinearLayout header, footer;
	private final TextView headerText, headerTime, footerText;
	private final ProgressBar headerProgress, footerProgress;
	private final int touchSlop;
	/**
	 * These are natural heights, taken from an unspecified measure in barParams; they are the
	 * hidden offset and the release thresholds.
	 */
	private int headerHeight, footerHeight;
	private int headerState = PULL, footerState = PULL;
	private int direction = DIR_NONE;
	/**
	 * The last raw screen Y handled. Raw coordinates do not change when the layout itself moves
	 * under the finger.
	 */
	private float lastY;
	private boolean loadMoreEnabled = true;
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = bar(context);
		headerProgress = progress(context, header);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		headerText = text(context, texts, "下拉刷新");
		headerTime = text(context, texts, "");
		headerTime.setVisibility(GONE);
		header.addView(texts);
		// Index 0 puts the header above every child added later by inflation.
		addView(header, 0, barParams(header));
		// barParams has just measured the header, so its measured height is valid here.
		headerHeight = header.getMeasuredHeight();
		// The header starts hidden above the top edge.
		setTopMargin(-headerHeight);

		// The footer is only built here; it is added in onFinishInflate so that it comes after the
		// inflated children.
		footer = bar(context);
		footerProgress = progress(context, footer);
		footerText = text(context, footer, "上拉加载更多");
	}

	private static LinearLayout bar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(0, pad, 0, pad);
		return bar;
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
		t.setGravity(Gravity.CENTER);
		t.setPadding(10, 0, 10, 0);
		parent.addView(t);
		return t;
	}

	private static LayoutParams barParams(View bar) {
		// Measuring with UNSPECIFIED gives the bar's natural height, which then becomes its fixed
		// layout height.
		bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return new LayoutParams(LayoutParams.MATCH_PARENT, bar.getMeasuredHeight());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation, the footer sits below the AdapterView.
		addView(footer, barParams(footer));
		footerHeight = footer.getMeasuredHeight();
		// If there are several AdapterView children, the last one found wins; with none, atTop and
		// atBottom report true.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** Turns pulling up to load more on or off. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnabled = enable;
	}

	/**
	 * This overload leaves the last-updated line as it was.
	 */
	public void onHeaderRefreshComplete() {
		headerState = PULL;
		headerProgress.setVisibility(GONE);
		headerText.setText("下拉刷新");
		setTopMargin(-headerHeight);
	}

	/** Ends the refresh and shows when the data was last updated. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		headerTime.setText("最近更新：" + lastUpdated);
		headerTime.setVisibility(VISIBLE);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		footerState = PULL;
		footerProgress.setVisibility(GONE);
		footerText.setText("上拉加载更多");
		// Restoring -headerHeight hides the footer again and leaves the header hidden.
		setTopMargin(-headerHeight);
	}

	private int getTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	/**
	 * The list counts as at the top only when position 0 is shown and its first child is not
	 * scrolled above the top padding; an empty or missing list also counts.
	 */
	private boolean atTop() {
		if (adapterView == null || adapterView.getCount() == 0) {
			return true;
		}
		View first = adapterView.getChildAt(0);
		return adapterView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= adapterView.getPaddingTop();
	}

	private boolean atBottom() {
		if (adapterView == null || adapterView.getCount() == 0) {
			return true;
		}
		// This mirrors atTop: the last position must be shown, and the last child's bottom must
		// lie within the height minus the bottom padding.
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1 && last != null
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// During a refresh nothing is intercepted, so scrolling and taps reach the list.
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			direction = DIR_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			// A pull down needs a header listener and the list at its top. A pull up also needs
			// load-more enabled and the list at its bottom. Movement within touchSlop claims
			// nothing.
			if (dy > touchSlop && headerListener != null && atTop()) {
				direction = DIR_DOWN;
			} else if (dy < -touchSlop && loadMoreEnabled && footerListener != null && atBottom()) {
				direction = DIR_UP;
			}
			if (direction != DIR_NONE) {
				// Resetting lastY here makes the pull start from this point, so the slop distance
				// is not added as a jump.
				lastY = e.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// An unclaimed gesture, or one made during a refresh, gets the plain LinearLayout
		// handling.
		if (headerState == REFRESHING || footerState == REFRESHING || direction == DIR_NONE) {
			return super.onTouchEvent(e);
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 阻尼：手指移动两个像素，视图移动一个
			int delta = (int) ((e.getRawY() - lastY) / 2);
			lastY = e.getRawY();
			// For example, with headerHeight 60 and the margin at -60, a 40 px downward move gives
			// delta 20 and margin -40. That is still PULL; RELEASE comes once the margin reaches
			// 0.
			int margin = getTopMargin() + delta;
			if (direction == DIR_DOWN) {
				// The clamp stops a downward pull from moving up past the hidden position.
				margin = Math.max(-headerHeight, margin);
				setTopMargin(margin);
				headerState = margin >= 0 ? RELEASE : PULL;
				headerText.setText(headerState == RELEASE ? "松开后刷新" : "下拉刷新");
			} else {
				// The clamp stops an upward pull from bringing the header into view.
				margin = Math.min(-headerHeight, margin);
				setTopMargin(margin);
				// For example, with headerHeight 60 and footerHeight 50, the footer is in RELEASE
				// once the margin is -110 or lower.
				footerState = Math.abs(margin) >= headerHeight + footerHeight ? RELEASE : PULL;
				footerText.setText(footerState == RELEASE ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (direction == DIR_DOWN) {
				if (headerState == RELEASE) {
					headerState = REFRESHING;
					// The header is held fully visible while the listener refreshes.
					setTopMargin(0);
					headerProgress.setVisibility(VISIBLE);
					headerText.setText("正在刷新...");
					headerListener.onHeaderRefresh(this);
				} else {
					setTopMargin(-headerHeight);
				}
			} else {
				if (footerState == RELEASE) {
					footerState = REFRESHING;
					// This offset keeps the footer fully visible below the content during loading.
					setTopMargin(-headerHeight - footerHeight);
					footerProgress.setVisibility(VISIBLE);
					footerText.setText("正在加载...");
					footerListener.onFooterRefresh(this);
				} else {
					setTopMargin(-headerHeight);
				}
			}
			// Clearing the direction ends the claim; the next gesture is judged again in
			// onInterceptTouchEvent.
			direction = DIR_NONE;
			return true;
		}
		// Other actions of a claimed gesture are consumed without effect.
		return true;
	}
}
