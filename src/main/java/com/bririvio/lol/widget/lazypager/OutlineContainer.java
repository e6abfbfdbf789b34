package com.bririvio.lol.widget.lazypager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wraps one page of a LazyPager. While the pager is being scrolled it draws a thin outline around
 * the page (LazyPager sets its alpha); at rest the outline is hidden. The page itself is the first
 * child.
 */
public class OutlineContainer extends FrameLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float outlineAlpha;

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** 0 hides the outline, 1 shows it fully. */
	public void setOutlineAlpha(float alpha) {
		if (outlineAlpha != alpha) {
			outlineAlpha = alpha;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (outlineAlpha > 0) {
			paint.setAlpha((int) (255 * outlineAlpha));
			float half = paint.getStrokeWidth() / 2;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
		}
	}
}
