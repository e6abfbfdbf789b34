/*
 * Renders each UserFriendModel in items as a friend row with avatar, nickname and a
 * sex-and-birthday line, reusing row views through a ViewHolder kept in the view tag. Tapping a
 * row opens HomeActivity with index 4 when the friend's toid equals the current user's id, and
 * otherwise opens PersionActivity with that toid passed as "id".
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.UserFriendModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class FriendListAdapter extends MyBaseAdapter {
	/**
	 * Image loader supplied by the caller; getView uses it to load avatar URLs into head_img.
	 */
	public FinalBitmap fb;

	public FriendListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<Object>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// The cast assumes every element of items is a UserFriendModel; any other element type
		// throws ClassCastException here.
		final UserFriendModel bean = (UserFriendModel) items.get(position);
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated and tagged so later binds can skip the findViewById calls.
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.friend_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) view.findViewById(R.id.head_img);
			holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) view.findViewById(R.id.content_txt);
			view.setTag(holder);
		}
		
		// Concatenating with "" turns a null nickname into the text "null" instead of failing.
		holder.title_txt.setText(""+bean.getNickname());
		// Sex code 2 selects the female label and any other value the male label; a full-width
		// space separates it from the birthday.
		holder.content_txt.setText((bean.getSex() == 2 ? "女" : "男") + "　"
				+ bean.getBirthday());
		// A null or empty figureurl falls back to the bundled default avatar, so a recycled row
		// never keeps the previous friend's picture.
		if(bean.getFigureurl() != null && !"".equals(bean.getFigureurl())){
			fb.display(holder.head_img, ""+bean.getFigureurl());
		}else{
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}
		
		// A new listener is set on every bind so that it captures this position's bean and
		// replaces the one from the row's previous use.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainApplication.instance().getCurrentUser().getId() == bean.getToid()) {
					activity.startActivity(new Intent(activity,
							HomeActivity.class).putExtra("index", 4));
				} else {
					activity.startActivity(new Intent(activity,
							PersionActivity.class).putExtra("id", bean.getToid()));
				}
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView head_img;
		TextView title_txt, content_txt;
	}

}
