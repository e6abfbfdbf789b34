package com.bririvio.lol.biz.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One page of ImagePagerActivity: shows the image view that TestFragmentAdapter hands it.
 */
public class TestFragment extends Fragment {

	private View content;

	/** Sets the view this page shows. */
	public void initFragment(View content) {
		this.content = content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		if (content != null) {
			// A page shown again after its view was destroyed still has the old parent.
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			layout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		return layout;
	}
}
