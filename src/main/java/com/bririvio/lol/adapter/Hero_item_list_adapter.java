/*
 * Binds a list of PersonItemModel rows, each showing a name, a skill text and six item icons.
 * getView reuses a recycled row through its ViewHolder tag and fills both text views. It then asks
 * the DBHelper for the items matching the model's end string, and when six come back it hands each
 * icon's SD-card path to FinalBitmap. The activity and items list it reads are inherited from
 * MyBaseAdapter and set in the constructor.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Hero_item_list_adapter extends MyBaseAdapter {

	/**
	 * Image loader supplied by the caller; every icon in every row goes through it.
	 */
	public FinalBitmap fb ;
	
	/**
	 * Database that getView queries for the ItemModel entries of each row.
	 */
	public DBHelper dbHelper ;
	
	public Hero_item_list_adapter(Activity activity, FinalBitmap fb, DBHelper dbHelper) {
		this.activity = activity ;
		items = new ArrayList<Object>() ;
		this.fb = fb ;
		this.dbHelper = dbHelper ;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry in items must be a PersonItemModel, or this cast throws ClassCastException.
		final PersonItemModel bean = (PersonItemModel) items.get(position) ;
		ViewHolder holder ;
		// A recycled view that has no tag is inflated again like a missing one, so the cast in the
		// else branch only runs on tagged views.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hero_item_list_item, null) ;
			holder = new ViewHolder() ;
			
			
			holder.hero_item_list_item_itemname_txt = (TextView) convertView.findViewById(R.id.hero_item_list_item_itemname_txt) ;  // item list 标题
			holder.hero_item_list_item_addpoint_txt = (TextView) convertView.findViewById(R.id.hero_item_list_item_addpoint_txt) ;  // 加点
			
			holder.hero_item_list_item_img1 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img1) ;
			holder.hero_item_list_item_img2 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img2) ;
			holder.hero_item_list_item_img3 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img3) ;
			holder.hero_item_list_item_img4 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img4) ;
			holder.hero_item_list_item_img5 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img5) ;
			holder.hero_item_list_item_img6 = (ImageView) convertView.findViewById(R.id.hero_item_list_item_img6) ;
					
			// Storing the holder lets later binds of this view skip the findViewById lookups.
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		
		holder.hero_item_list_item_itemname_txt.setText(bean.getName()) ;
		holder.hero_item_list_item_addpoint_txt.setText(bean.getSkill()) ;
		
		String endids = bean.getEnd() ;

		// The lookup runs on every bind, scrolling included, since nothing here caches its result.
		List<ItemModel> itemmodels = dbHelper.getItemsInIDs(endids) ;
		// Icons are set only when the lookup returns exactly six items, one per image view. A null
		// result or any other count empties all six images, so a reused row keeps no old icons.
		if (itemmodels != null && itemmodels.size() == 6) {
			
			/**
			 * Item 图标显示
			 */
			String imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(0).getIcon() ;
			// Each path is the SD-card root, then the item image folder, then the icon name; an
			// icon of x.png gives a path ending in dslol/resource/img/item/x.png. Position k of
			// the result goes to image k+1, so the order of the lookup decides the icon order.
			fb.display(holder.hero_item_list_item_img1, imgPath) ;
			
			imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(1).getIcon() ;
			fb.display(holder.hero_item_list_item_img2, imgPath) ;
			
			imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(2).getIcon() ;
			fb.display(holder.hero_item_list_item_img3, imgPath) ;
			
			imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(3).getIcon() ;
			fb.display(holder.hero_item_list_item_img4, imgPath) ;
			
			imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(4).getIcon() ;
			fb.display(holder.hero_item_list_item_img5, imgPath) ;
			
			imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/"+itemmodels.get(5).getIcon() ;
			fb.display(holder.hero_item_list_item_img6, imgPath) ;
			
		} else {
			holder.hero_item_list_item_img1.setImageDrawable(null) ;
			holder.hero_item_list_item_img2.setImageDrawable(null) ;
			holder.hero_item_list_item_img3.setImageDrawable(null) ;
			holder.hero_item_list_item_img4.setImageDrawable(null) ;
			holder.hero_item_list_item_img5.setImageDrawable(null) ;
			holder.hero_item_list_item_img6.setImageDrawable(null) ;
		}
					
		return convertView ;
	}

	
	/**
	 * Caches the two text views and six image views of one inflated row.
	 */
	class ViewHolder {
		TextView hero_item_list_item_itemname_txt, hero_item_list_item_addpoint_txt ;
		ImageView hero_item_list_item_img1, hero_item_list_item_img2, hero_item_list_item_img3, hero_item_list_item_img4, hero_item_list_item_img5, hero_item_list_item_img6 ;
	}

}
