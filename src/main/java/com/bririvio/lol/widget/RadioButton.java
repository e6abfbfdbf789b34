package com.bririvio.lol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * A checkable image used as a tab button. Its drawables get state_checked while it is checked
 * (android:checked sets the start state). A tap on an unchecked button checks it and tells the
 * listener; setChecked from code changes the state only, so a listener may call it on any button.
 */
public class RadioButton extends ImageView implements Checkable {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	/** Told when a tap checks a button. */
	public interface OnCheckedChangedListener {
		void onCheckedChaged(int id, boolean checked);
	}

	private boolean mChecked;
	private OnCheckedChangedListener mListener;

	public RadioButton(Context context) {
		this(context, null);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			mChecked = attrs.getAttributeBooleanValue(ANDROID_NS, "checked", false);
		}
		setClickable(true);
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mChecked) {
					setChecked(true);
					if (mListener != null) {
						mListener.onCheckedChaged(getId(), true);
					}
				}
			}
		});
	}

	public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
