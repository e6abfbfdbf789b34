/*
 * Shows the community page: it inflates community_fragment and wires four tappable rows. Three
 * rows open a list activity and one only shows a toast. All wiring happens in init each time a
 * view is created, and the fields just hold the row layouts.
 */
package com.bririvio.lol.biz.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.community.DynamicListActivity;
import com.bririvio.lol.biz.activity.community.GameTeamListActivity;
import com.bririvio.lol.biz.activity.community.PlayerListActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;

public class CommunityFragment extends BaseFragment {
	private LinearLayout dynamic_lay, player_lay, activity_lay, found_lay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the XML root's layout params are not resolved against container; the
		// host attaches the returned view.
		View v = inflater.inflate(R.layout.community_fragment, null);
		init(v);
		return v;
	}

	/**
	 * Each cast assumes the id exists in community_fragment as a LinearLayout, otherwise view
	 * creation fails.
	 */
	private void init(View v) {
		dynamic_lay = (LinearLayout) v.findViewById(R.id.dynamic_lay);
		dynamic_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DynamicListActivity.class));
			}
		});
		player_lay = (LinearLayout) v.findViewById(R.id.player_lay);
		player_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PlayerListActivity.class));
			}
		});
		activity_lay = (LinearLayout) v.findViewById(R.id.activity_lay);
		// This row starts no activity; it only shows a short "not yet open" toast.
		activity_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		found_lay = (LinearLayout) v.findViewById(R.id.found_lay);
		found_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GameTeamListActivity.class));
			}
		});
	}
}
