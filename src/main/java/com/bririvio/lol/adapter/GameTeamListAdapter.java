/*
 * Renders UserGameTeamModel posts as team-up cards. Each card shows the poster's avatar and
 * nickname, a relative time, the summoner name, the game region looked up through the local
 * DBHelper, a voice preference, a declaration and good and comment counts. Rows are recycled
 * through the tagged ViewHolder, and every text field is rewritten on each bind so no value
 * carries over from a row's previous post. Tapping lay_head opens HomeActivity at index 4 for the
 * current user's own post, and otherwise opens PersionActivity with the poster's userid.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.TimeUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GameTeamListAdapter extends MyBaseAdapter {
	public FinalBitmap fb;
	Bitmap bitmap_head;
	/**
	 * Built once per adapter from the activity; getView queries it for region names.
	 */
	private DBHelper dbHelper;

	public GameTeamListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<Object>();
		this.fb = fb;
		this.dbHelper = new DBHelper(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		final UserGameTeamModel bean = (UserGameTeamModel) items.get(position);
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.gameteam_list_item, null);
			holder = new ViewHolder();
			holder.lay_head = (LinearLayout) view.findViewById(R.id.lay_head);
			holder.head_img = (ImageView) view.findViewById(R.id.head_img);
			holder.time_txt = (TextView) view.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
			holder.name_txt = (TextView) view.findViewById(R.id.name_txt);
			holder.region_txt = (TextView) view.findViewById(R.id.region_txt);
			holder.paiwei_txt = (TextView) view.findViewById(R.id.paiwei_txt);
			holder.gamevioce_txt = (TextView) view
					.findViewById(R.id.gamevioce_txt);
			holder.info_txt = (TextView) view.findViewById(R.id.info_txt);
			holder.good_txt = (TextView) view.findViewById(R.id.good_txt);
			holder.comment_txt = (TextView) view.findViewById(R.id.comment_txt);
			view.setTag(holder);
		}
		holder.time_txt.setText("" + TimeUtil.getLastTime(bean.getCreate_time()));
		holder.title_txt.setText(""+bean.getNickname());
		holder.name_txt.setText("召唤师：" + bean.getName());
		// Region 0 is treated as no region. Any other id is looked up twice, once to test for null
		// and once to read allname, so an id missing from the table also shows the "none" label;
		// for example, region 0 or an unknown id both show "游戏区：无".
		if (bean.getRegion() != 0
				&& dbHelper.getGameRegionById(bean.getRegion()) != null) {
			holder.region_txt.setText("游戏区：" + dbHelper.getGameRegionById(bean
					.getRegion()).getAllname());
		} else {
			holder.region_txt.setText("游戏区：无");
		}
		// The rank line is always the same fixed text; no bean field feeds it.
		holder.paiwei_txt.setText("排位段位：暂无");
		// Voice codes 1, 2 and 3 map to yes, no and either. Any other value, including 0, shows
		// the not-set label.
		switch (bean.getGamevioce()) {
		case 1:
			holder.gamevioce_txt.setText("开黑语音：可以");
			break;
		case 2:
			holder.gamevioce_txt.setText("开黑语音：不可以");
			break;
		case 3:
			holder.gamevioce_txt.setText("开黑语音：随意");
			break;
		default:
			holder.gamevioce_txt.setText("开黑语音：暂无");
			break;
		}
		holder.info_txt.setText("约占宣言：" + bean.getInfo());
		holder.good_txt.setText(" " + bean.getGood());
		holder.comment_txt.setText(" " + bean.getComment());
		// A null or empty figureurl falls back to the default avatar, so a recycled card never
		// shows the previous poster's image.
		if(bean.getFigureurl() != null && !"".equals(bean.getFigureurl())){
			fb.display(holder.head_img, ""+bean.getFigureurl());
		}else{
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}
		// The click target is lay_head rather than the whole row, and a new listener is set on
		// each bind to capture this bean.
		holder.lay_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		LinearLayout lay_head;
		ImageView head_img;
		TextView time_txt, title_txt, name_txt, region_txt, paiwei_txt,
				gamevioce_txt, info_txt, good_txt, comment_txt;
	}

}
