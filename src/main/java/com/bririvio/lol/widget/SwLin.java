/*
 * Shows a row either at scroll 0, with its first child filling it, or scrolled left by menuWidth
 * to bring the trailing children in. onMeasure gives the first child the inner width and the
 * others at most that width, then makes all of them the row's height. onLayout places the children
 * side by side and reapplies the resting scroll for `screen`. On a touch, onInterceptTouchEvent
 * asks the listener whether to block the gesture, and a mostly horizontal move past the slop
 * starts a drag. onTouchEvent scrolls within 0..menuWidth and, on release, calls showScreen for
 * the nearer screen. showScreen animates there and reports it.
 */
package com.bririvio.lol.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A list row that slides sideways. Its first child fills the row (screen 0); the other children
 * sit to its right, out of sight, and a swipe to the left reveals them (screen 1, e.g. a delete
 * button). A swipe to the right, or showScreen(0), slides the row back.
 */
public class SwLin extends LinearLayout {

	/**
	 * Callbacks of a row. The tag passed is the row's tag as a string.
	 */
	public interface ScreenListener {
		/** A touch begins on this row; returning true swallows the whole gesture. */
		boolean startTouch(String tag);

		/** The row has settled on a screen: 0 main, 1 menu. */
		void changeScreen(int showScreen, String tag);

		/** A swallowed gesture has ended, so rows may be touched again. */
		void canTouch(boolean isCanTouch);
	}

	/**
	 * This is the running slide, or null. It is cancelled before a new slide or a drag, so two
	 * sources never drive scrollX at once.
	 */
	private ValueAnimator animator;
	private final int touchSlop;
	private ScreenListener listener;
	/**
	 * The screen the row rests on (0 or 1). onLayout restores the matching scroll after each
	 * layout.
	 */
	private int screen;
	/**
	 * downX and downY are the touch-down point, used for the slop and direction tests. lastX is
	 * the previous X during a drag, for step-by-step scrolling.
	 */
	private float downX, downY, lastX;
	private boolean dragging;
	/**
	 * This is set when the listener's startTouch returned true. onTouchEvent then swallows the
	 * gesture and calls canTouch(true) at its end.
	 */
	private boolean blocked;

	public SwLin(Context context) {
		this(context, null);
	}

	public SwLin(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/** Slides to screen 0 (main) or 1 (menu). */
	public void showScreen(int which) {
		// Any value other than 1 means screen 0.
		screen = which == 1 ? 1 : 0;
		// For example, visible menu children 80 and 60 wide give a target scroll of 140.
		int target = screen == 1 ? menuWidth() : 0;
		stopAnimation();
		animator = ValueAnimator.ofInt(getScrollX(), target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
		// The listener is told when the slide starts, not when it ends.
		if (listener != null) {
			listener.changeScreen(screen, String.valueOf(getTag()));
		}
	}

	/**
	 * Cancelling leaves scrollX wherever the animation had reached.
	 */
	private void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * The width sums the visible children after the first, so it is 0 with a single child or
	 * before measuring.
	 */
	private int menuWidth() {
		int w = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				w += getChildAt(i).getMeasuredWidth();
			}
		}
		return w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The inner width is floored at 0, so padding wider than the spec cannot give a negative
		// size.
		int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int vPad = getPaddingTop() + getPaddingBottom();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// The first child is made exactly the inner width so it fills the row. The others are
			// bounded by it, so a match_parent menu child also gets the full inner width.
			int ws = i == 0 ? MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST), 0, lp.width);
			child.measure(ws, getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// An exact height spec overrides the tallest child's height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec) - vPad;
		}
		// 菜单等子View与行同高
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
				// Fixing the measured width means only the height changes on this second pass.
				child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		// The row takes the spec's width whatever its mode, and the menu children lie beyond that
		// width.
		setMeasuredDimension(width, height + vPad);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Placement continues past the right edge, so the menu children sit out of view until
			// the row scrolls.
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// During a running slide the scroll is left to the animator; otherwise a relayout, e.g.
		// after a menu width change, snaps to the resting position.
		if (animator == null || !animator.isRunning()) {
			scrollTo(screen == 1 ? menuWidth() : 0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// Returning true takes the whole blocked gesture from the children, so this row's
			// onTouchEvent swallows it.
			blocked = listener != null && listener.startTouch(String.valueOf(getTag()));
			return blocked;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag is claimed only when horizontal travel exceeds both the slop and the vertical
			// travel, so vertical scrolling stays with the parent.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				startDrag(ev);
				return true;
			}
			break;
		}
		return false;
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		stopAnimation();
		if (getParent() != null) {
			// This keeps the parent, such as a list, from taking the gesture back for the rest of
			// the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (blocked) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				blocked = false;
				// The listener is non-null here, because blocked is set only when a listener
				// returned true.
				listener.canTouch(true);
			}
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// Consuming the down event makes the row receive the following moves when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Here only horizontal travel is compared with the slop; the vertical comparison
			// happens only in onInterceptTouchEvent.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev);
			}
			if (dragging) {
				// Moving the finger left raises scrollX. For example, scroll 0, lastX 300 and X
				// 280 give 20, clamped to 0..menuWidth.
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// The row settles on the nearer screen: with menuWidth 140, a scroll of 71 opens
				// the menu and 70 closes it.
				showScreen(getScrollX() > menuWidth() / 2 ? 1 : 0);
			}
			// A touch that never became a drag is consumed without a click.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
