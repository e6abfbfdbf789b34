/*
 * Binds VideoModel entries to rows showing a title, an info text, a creation time and a thumbnail,
 * reusing rows through a tagged ViewHolder.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Hero_video_list_adapter extends MyBaseAdapter {

	public FinalBitmap fb ; 
	
	public Hero_video_list_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity ;
		items = new ArrayList<Object>() ;
		this.fb = fb ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// items must hold only VideoModel objects, or this cast throws ClassCastException.
		final VideoModel bean = (VideoModel) items.get(position) ;
		ViewHolder holder ;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hero_video_list_item, null) ;
			holder = new ViewHolder() ;
			holder.hero_video_title_txt = (TextView) convertView.findViewById(R.id.hero_video_title_txt) ;
			holder.hero_video_time_txt = (TextView) convertView.findViewById(R.id.hero_video_time_txt) ;
			holder.hero_video_update_txt = (TextView) convertView.findViewById(R.id.hero_video_update_txt) ;
			holder.hero_video_title_img = (ImageView) convertView.findViewById(R.id.hero_video_title_img) ;
			
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		
		holder.hero_video_title_txt.setText(bean.getName()) ;
		holder.hero_video_update_txt.setText(bean.getCreate_time()) ;
		// The view named time shows getInfo, while the view named update shows getCreate_time.
		holder.hero_video_time_txt.setText(bean.getInfo()) ;
		// Unlike the other adapters here, the icon value goes to FinalBitmap as it is, with no
		// SD-card path prefix.
		fb.display(holder.hero_video_title_img, bean.getIcon()) ;
		
		return convertView ;
	}

	
	/**
	 * Holds the three text views and one image view of a row so recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView hero_video_title_txt, hero_video_time_txt, hero_video_update_txt ;
		ImageView hero_video_title_img ;
	}

}
