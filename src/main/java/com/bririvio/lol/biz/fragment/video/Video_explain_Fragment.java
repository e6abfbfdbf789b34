/*
 * Category grid page that sets type to 4 before init, so the base class loads type 4 categories
 * into this layout.
 */
package com.bririvio.lol.biz.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririvio.lol.R;

/**解说频道*/
public class Video_explain_Fragment extends Video_base_Fragment{
	
	protected String TAG = "Video_explain_Fragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.video_explain_fragment,
				container, false);
		// Must come before init, which reads type immediately.
		type = 4;
		init(parentView);
		return parentView;
	}
}
