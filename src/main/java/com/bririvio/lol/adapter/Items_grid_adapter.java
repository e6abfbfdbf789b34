/*
 * Fills a grid with ItemModel entries, each cell showing a name and an item icon read from the SD
 * card. A placeholder bitmap is decoded once in the constructor and reused for every cell. A flag
 * set by setIsShowTxt decides whether newly inflated cells hide their name.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Items GridView适配器
 */
public class Items_grid_adapter extends MyBaseAdapter {

	private final String TAG = "Items_grid_adapter" ;
	
	private FinalBitmap fb ;
	/**
	 * Decoded from img_default_big once per adapter and passed to every display call.
	 */
	private Bitmap loadingBitmap ;
	private boolean isShowTxt = true ;
	
	public Items_grid_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity ;
		this.fb = fb ;
		
		loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_default_big) ;
		
		items = new ArrayList<Object>() ;
	}
	
	/**
	 * 设置是否显示文字
	 * @param isShow
	 */
	public void setIsShowTxt(boolean isShow) {
		this.isShowTxt = isShow ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemModel bean = (ItemModel) items.get(position) ;
		
		ViewHolder holder ;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.db_grid_item, null) ;
			
			holder = new ViewHolder() ;
			holder.griditem_txt = (TextView) convertView.findViewById(R.id.griditem_txt) ;
			
			if (!isShowTxt) {
				holder.griditem_txt.setVisibility(View.GONE) ;
			}
			
			holder.griditem_img = (ImageView) convertView.findViewById(R.id.griditem_img) ;
			
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}

		// The name is set even when the text view is hidden.
		holder.griditem_txt.setText(bean.getName()) ;
		String imgPath = PathUtil.getSDPath() + "dslol/resource/img/item/" + bean.getIcon() ;
		 
		 Logs.d(TAG, "图片路径  :  " + imgPath) ;
		 
		// Passes the shared bitmap and the fixed argument 8 along with the path.
		fb.display(holder.griditem_img, imgPath, loadingBitmap, 8 ) ;
		
		return convertView ;
	}

	class ViewHolder {
		TextView griditem_txt ;
		ImageView griditem_img ;
	}
	
}
