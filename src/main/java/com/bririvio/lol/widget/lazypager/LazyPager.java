package com.bririvio.lol.widget.lazypager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages with a transition effect while they are dragged. The adapter
 * registers the object of each page with setObjectForPosition, so that the pager (and the adapter's
 * destroyItem) can find a page's view by its position.
 */
public class LazyPager extends ViewPager {

	/** How pages move while the pager scrolls. */
	public enum TransitionEffect {
		/** Pages slide flat. */
		Standard,
		/** Pages turn about their vertical axis like the faces of a tablet. */
		Tablet
	}

	private static final float TABLET_ANGLE = 30f;

	private TransitionEffect effect = TransitionEffect.Standard;
	private final HashMap<Integer, Object> objs = new HashMap<Integer, Object>();

	public LazyPager(Context context) {
		super(context);
	}

	public LazyPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(position, obj);
	}

	/** The child view holding the page registered for position, or null. */
	public View findViewFromObject(int position) {
		Object obj = objs.get(position);
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (effect == TransitionEffect.Tablet) {
			turn(left, TABLET_ANGLE * offset);
			turn(right, -TABLET_ANGLE * (1 - offset));
		}
		float alpha = offset == 0 ? 0f : 1f;
		if (left instanceof OutlineContainer) {
			((OutlineContainer) left).setOutlineAlpha(alpha);
		}
		if (right instanceof OutlineContainer) {
			((OutlineContainer) right).setOutlineAlpha(alpha);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/** Turns a page by angle; a page at rest (0) or out of sight (the full angle) is left flat. */
	private static void turn(View page, float angle) {
		if (page == null) {
			return;
		}
		page.setPivotX(page.getWidth() / 2f);
		page.setPivotY(page.getHeight() / 2f);
		page.setRotationY(Math.abs(angle) < 0.01f || Math.abs(angle) >= TABLET_ANGLE ? 0 : angle);
	}
}
