/*
 * Shows NewsModel rows as a title above one line, with the source on the left and the date on the
 * right, all built in code. getView reuses a row when its tag is a ViewHolder and otherwise builds
 * one with buildRow. It then fills the three texts from the item at that position.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.lol.bean.responseModel.NewsModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Rows of the news tabs: the title of each NewsModel over its source and date. The rows are built
 * in code. NewsModel carries no picture, so the FinalBitmap handed in like the other list adapters
 * is not needed.
 */
public class News_new_list_adapter extends MyBaseAdapter {

	public News_new_list_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		// Starts with an empty list so addItems works before any setItems.
		this.items = new ArrayList<NewsModel>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsModel bean = (NewsModel) this.items.get(position);
		ViewHolder holder;
		// Only rows built here carry a ViewHolder tag; any other recycled view is ignored and a
		// new row is built.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = buildRow(holder);
			convertView.setTag(holder);
		}
		holder.title_txt.setText(bean.getTitle());
		// A null source or date becomes an empty string, so a recycled row never keeps the last
		// item's text.
		holder.source_txt.setText(bean.getSource() == null ? "" : bean.getSource());
		holder.date_txt.setText(bean.getDate() == null ? "" : bean.getDate());
		return convertView;
	}

	private View buildRow(ViewHolder holder) {
		int pad = dp(10);
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		holder.title_txt = new TextView(activity);
		holder.title_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.title_txt.setTextColor(Color.BLACK);
		holder.title_txt.setMaxLines(2);
		holder.title_txt.setEllipsize(TextUtils.TruncateAt.END);
		row.addView(holder.title_txt);

		LinearLayout line = new LinearLayout(activity);
		line.setPadding(0, dp(4), 0, 0);
		holder.source_txt = smallText();
		// Width 0 with weight 1 gives the source the width the date leaves free, which keeps the
		// date at the right edge.
		line.addView(holder.source_txt, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		holder.date_txt = smallText();
		line.addView(holder.date_txt);
		row.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView smallText() {
		TextView t = new TextView(activity);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		t.setTextColor(Color.GRAY);
		t.setSingleLine(true);
		return t;
	}

	private int dp(int v) {
		// Truncates to whole pixels: with density 1.5, dp(10) is 15 and dp(4) is 6.
		return (int) (v * activity.getResources().getDisplayMetrics().density);
	}

	class ViewHolder {
		TextView title_txt, source_txt, date_txt;
	}
}
