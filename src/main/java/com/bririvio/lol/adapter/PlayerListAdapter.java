/*
 * Binds UserShowModel posts into list rows showing the avatar, nickname, relative time, text, an
 * attached picture, and the like and comment counts. Tapping the avatar sends the current user to
 * HomeActivity with index 4 and opens PersionActivity with the poster's id for anyone else.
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
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.util.TimeUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PlayerListAdapter extends MyBaseAdapter {

	public FinalBitmap fb;

	public PlayerListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		items = new ArrayList<UserShowModel>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Held final so that the avatar listener created during this bind refers to this row's
		// post.
		final UserShowModel bean = (UserShowModel) items.get(position);

		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.player_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) convertView
					.findViewById(R.id.content_txt);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.good_txt=(TextView) convertView.findViewById(R.id.good_txt);
			holder.comment_txt=(TextView) convertView.findViewById(R.id.comment_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCreate_time() is passed to TimeUtil.getLastTime as it is, without converting it to a
		// string first.
		holder.time_txt.setText(""
				+ TimeUtil.getLastTime(bean.getCreate_time()));
		holder.title_txt.setText("" + bean.getNickname());
		holder.content_txt.setText("" + bean.getContent());
		// The counts are prefixed with a space, so a good count of 3 shows as " 3".
		holder.good_txt.setText(" "+bean.getGood());
		holder.comment_txt.setText(" "+bean.getComment());

		// A null or empty imgurl falls back to user_showbg, and the avatar below falls back to
		// summoner_default. Both image slots are therefore set on every bind, so recycled rows
		// never keep old pictures.
		if (bean.getImgurl() != null && !"".equals(bean.getImgurl())) {
			fb.display(holder.img, "" + bean.getImgurl());
		} else {
			holder.img.setImageResource(R.drawable.user_showbg);
		}
		
		if (bean.getFigureurl() != null && !"".equals(bean.getFigureurl())) {
			fb.display(holder.head_img, "" + bean.getFigureurl());
		} else {
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}

		// 点击头像：自己跳到首页“我的”，他人跳到个人主页
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current user's id is compared to the poster's. getCurrentUser() must be non-null
				// when a row is tapped.
				if(MainApplication.instance().getCurrentUser().getId()==bean.getUserid()){
					activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("index", 4));
				}else{
					activity.startActivity(new Intent(activity, PersionActivity.class).putExtra("id", bean.getUserid()));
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
		ImageView img;
		TextView comment_txt;
		TextView good_txt;
	}
}
