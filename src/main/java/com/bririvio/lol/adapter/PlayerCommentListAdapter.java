/*
 * Binds UserShowCommentModel entries into comment rows showing the poster's avatar, nickname,
 * relative time and content. Tapping the avatar compares the poster's userid with the current
 * user's id from MainApplication. A match opens HomeActivity with index 4; otherwise
 * PersionActivity opens with the poster's id.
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
import com.bririvio.lol.bean.responseModel.UserShowCommentModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.util.TimeUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PlayerCommentListAdapter extends MyBaseAdapter {

	public FinalBitmap fb;

	public PlayerCommentListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		items = new ArrayList<UserShowCommentModel>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Held final so that the avatar listener created during this bind refers to this row's
		// comment.
		final UserShowCommentModel bean = (UserShowCommentModel) items
				.get(position);

		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.player_comment_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) convertView
					.findViewById(R.id.content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each value is concatenated with "", so a null object shows as the text "null".
		// create_time is turned into a string before it is passed to TimeUtil.getLastTime.
		holder.time_txt.setText(""
				+ TimeUtil.getLastTime(bean.getCreate_time() + ""));
		holder.title_txt.setText("" + bean.getNickname());
		holder.content_txt.setText("" + bean.getContent());

		// Both branches set the avatar, so a recycled row never keeps the previous commenter's
		// picture; a null or empty figureurl gets the default summoner image.
		if (bean.getFigureurl() != null && !"".equals(bean.getFigureurl())) {
			fb.display(holder.head_img, "" + bean.getFigureurl());
		} else {
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}

		// 点击头像：自己跳到首页“我的”，他人跳到个人主页
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentUser() is dereferenced on every click, so a current user object must exist
				// whenever a row can be tapped.
				if (MainApplication.instance().getCurrentUser().getId() == bean
						.getUserid()) {
					activity.startActivity(new Intent(activity,
							HomeActivity.class).putExtra("index", 4));
				} else {
					activity.startActivity(new Intent(activity,
							PersionActivity.class).putExtra("id",
							bean.getUserid()));
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView head_img;
		TextView title_txt;
		TextView time_txt;
		TextView content_txt;
	}
}
