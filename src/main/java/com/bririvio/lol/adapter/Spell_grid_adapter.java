/*
 * Shows SpellModel entries in a grid of names and icons. Each icon is loaded from a file path
 * built under the SD card root, with loadingBitmap passed as the image shown while loading.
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
import com.bririvio.lol.bean.responseModel.SpellModel;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Spell_grid_adapter extends MyBaseAdapter {
    private final String TAG = "Spell_grid_adapter";
    private FinalBitmap fb;
    private Bitmap loadingBitmap;
    private boolean isShowTxt=true;
    public Spell_grid_adapter(Activity activity, FinalBitmap fb) {
        this.activity = activity;
        this.fb = fb;
        // Decoded once per adapter and then reused for every cell, instead of being decoded on
        // each bind.
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_default_big);
        items = new ArrayList<SpellModel>();
    }
    
    public void setIsShowTxt(boolean isShowTxt) {
		this.isShowTxt = isShowTxt;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpellModel item = (SpellModel) items.get(position);
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.db_grid_item, null);
            holder = new ViewHolder();
            holder.griditem_txt = (TextView) convertView.findViewById(R.id.griditem_txt);
            // isShowTxt is read only when a cell view is inflated, so setIsShowTxt must be called
            // before the grid creates its cells. Reused cells keep the visibility they were
            // created with, although their text is still set.
            if(!isShowTxt){
            	holder.griditem_txt.setVisibility(View.GONE);
            }
            holder.griditem_img = (ImageView) convertView.findViewById(R.id.griditem_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.griditem_txt.setText(item.getName());
        // Example: an icon of "flash.png" gives getSDPath() +
        // "dslol/resource/img/spell/flash.png", which is a valid path only when getSDPath ends
        // with a separator.
        final String itemPath = PathUtil.getSDPath() + "dslol/resource/img/spell/" + item.getIcon();// 图片路径
        Logs.d(TAG, "图片路径  :  " + itemPath);
        // Any exception from display is discarded, so one bad file does not stop the rest of the
        // grid from drawing.
        try {
            fb.display(holder.griditem_img, itemPath, loadingBitmap);
        } catch (Exception e) {
            ;
        }
        return convertView;
    }

    class ViewHolder {
        TextView griditem_txt;
        ImageView griditem_img;
    }

}
