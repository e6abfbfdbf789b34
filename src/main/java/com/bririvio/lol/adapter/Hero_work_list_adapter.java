/*
 * Binds HeroWorkBean entries to rows of the hero_couple_list_item layout, each with a description
 * text and the hero's icon, which FinalBitmap loads from the SD card.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.HeroWorkBean;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Hero_work_list_adapter extends MyBaseAdapter {

	public FinalBitmap fb ;
	
	public Hero_work_list_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity ;
		items = new ArrayList<Object>() ;
		this.fb = fb ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry in items must be a HeroWorkBean for this cast to succeed.
		final HeroWorkBean bean = (HeroWorkBean) items.get(position) ;
		ViewHolder holder ;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hero_couple_list_item, null) ;
			holder = new ViewHolder() ;
			
			holder.hero_couple_desc_txt = (TextView) convertView.findViewById(R.id.hero_couple_desc_txt) ;
			holder.hero_couple_title_img = (ImageView) convertView.findViewById(R.id.hero_couple_title_img) ;
			
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		
		holder.hero_couple_desc_txt.setText(bean.getWorkDesc()) ;
		// When getHero returns null the path stays empty, yet display is still called for the row.
		String imgPath = "";
		if (bean.getHero() != null) {
			// Hero icons come from the person folder, not the item folder that the item adapters
			// use.
			imgPath = PathUtil.getSDPath() +"dslol/resource/img/person/"+ bean.getHero().getIcon() ;
		}
		
		fb.display(holder.hero_couple_title_img, imgPath) ;
		
		return convertView ;
	}
	
	class ViewHolder {
		TextView hero_couple_desc_txt ;
		ImageView hero_couple_title_img ;
	}

}
