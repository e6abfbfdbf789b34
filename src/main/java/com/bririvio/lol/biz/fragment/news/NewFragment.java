/*
 * Shows the latest news list together with the banner carousel, requesting list pages in the
 * Cons.news_new category.
 */
package com.bririvio.lol.biz.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririvio.lol.R;
import com.bririvio.lol.util.Cons;

public class NewFragment extends NewsBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_fragment, container,false);
		view=v;
		// True makes initView also start the banner request into this view.
		initView(v, true);
		initAction();
		return v;

	}

	@Override
	protected int getSearchCategory() {
		return Cons.news_new;
	}

}
