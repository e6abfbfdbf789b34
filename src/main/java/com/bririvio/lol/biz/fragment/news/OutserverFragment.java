/*
 * Shows the overseas-server news list in the shared news layout with the banner area hidden,
 * requesting pages in the Cons.news_outserver category.
 */
package com.bririvio.lol.biz.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.util.Cons;

public class OutserverFragment extends NewsBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_fragment, container, false);
		view=v;
		banner_lay = (FrameLayout) view.findViewById(R.id.banner_lay);
		// Passing false to initView skips the banner request, so the hidden area never gets
		// filled.
		banner_lay.setVisibility(View.GONE);
		initView(v,false);
		initAction();
		return v;
	}

	@Override
	protected int getSearchCategory() {
		return Cons.news_outserver;
	}
	

}
