/*
 * Lists UserFriendModel entries as rows showing an avatar, a nickname and a line made of sex and
 * birthday. Tapping a row opens HomeActivity with "index" 4 when getFromid matches the current
 * user; otherwise it opens PersionActivity for that id.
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

/*
 * 粉丝列表
 * 
 */
public class FansListAdapter extends MyBaseAdapter {

	public FinalBitmap fb;

	public FansListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserFriendModel bean = (UserFriendModel) items.get(position);
		View view = null;
		final ViewHolder holder;

		// A reused view without a tag is inflated again.
		if (convertView == null || convertView.getTag() == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.friend_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) view.findViewById(R.id.head_img);
			holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) view.findViewById(R.id.content_txt);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.title_txt.setText(""+bean.getNickname());
		// Sex 2 shows "女" and any other value shows "男", followed by a full-width space and the
		// birthday; a null birthday is shown as "null".
		holder.content_txt.setText(""+(bean.getSex() == 2?"女":"男")+"　"+bean.getBirthday());
		if (bean.getFigureurl() != null
				&& !"".equals(bean.getFigureurl())) {
			fb.display(holder.head_img, "" + bean.getFigureurl());
		} else {
			// A null or empty avatar URL falls back to the summoner_default drawable.
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}
		// The whole row is clickable, and its listener is replaced on every bind so it always
		// points at this row's model.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The current user must be set when the row is tapped.
				if (MainApplication.instance().getCurrentUser().getId() == bean.getFromid()) {
					activity.startActivity(new Intent(activity,
							HomeActivity.class)
							.putExtra("index", 4));
				} else {
					activity.startActivity(new Intent(activity,
							PersionActivity.class)
							.putExtra("id", bean.getFromid()));
				}
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView head_img;
		TextView title_txt;
		TextView content_txt;
	}

}
