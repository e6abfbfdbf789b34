/*
 * Binds UserGameTeamCommentModel entries to comment rows that show a relative time, the nickname,
 * the comment text and an avatar, reusing rows through the tagged ViewHolder. Only the avatar
 * responds to taps: for the current user's own comment it opens HomeActivity at index 4, and
 * otherwise it opens PersionActivity for the commenter's userid.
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
import com.bririvio.lol.bean.responseModel.UserGameTeamCommentModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.util.TimeUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GameTeamCommentListAdapter extends MyBaseAdapter {
	public FinalBitmap fb;

	public GameTeamCommentListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<Object>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		final UserGameTeamCommentModel bean = (UserGameTeamCommentModel) items.get(position);
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.player_comment_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) view.findViewById(R.id.head_img);
			holder.time_txt = (TextView) view.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) view.findViewById(R.id.content_txt);
			view.setTag(holder);
		}
		
		// create_time is converted to a string before it is passed to TimeUtil.getLastTime, and
		// the result is stringified again before display.
		holder.time_txt.setText(""+TimeUtil.getLastTime(""+bean.getCreate_time()));
		holder.title_txt.setText(""+bean.getNickname());
		holder.content_txt.setText(""+bean.getContent());
		// There is no empty-URL fallback here: the URL is passed as is, and a null figureurl
		// becomes the string "null".
		fb.display(holder.head_img, ""+bean.getFigureurl());
		
		// The listener is attached to head_img rather than to the whole row, and it is replaced on
		// each bind so it refers to this row's bean.
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MainApplication must have a current user at the moment of the tap, because its
				// id is read here.
				if (MainApplication.instance().getCurrentUser().getId() == bean.getUserid()) {
					activity.startActivity(new Intent(activity,
							HomeActivity.class).putExtra("index", 4));
				} else {
					activity.startActivity(new Intent(activity,
							PersionActivity.class).putExtra("id", bean.getUserid()));
				}
			}
		});
		
		return view;
	}

	class ViewHolder {
		ImageView head_img;
		TextView time_txt,title_txt, content_txt;
	}

}
