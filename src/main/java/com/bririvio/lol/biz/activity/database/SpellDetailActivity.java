/*
 * Shows the details of one summoner spell passed in the launching Intent as the serialized "spell"
 * extra. onCreate inflates the layout and, only when that extra is present, creates the
 * FinalBitmap loader, binds the views in initView and then fills them in initData. initData needs
 * the fields set by initView, so that order must hold. Both images are loaded from files in a
 * spell folder under the SD path.
 */
package com.bririvio.lol.biz.activity.database;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.SpellModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import net.tsz.afinal.FinalBitmap;

//*****************************************************
// 召唤师魔法详情页
//*****************************************************
public class SpellDetailActivity extends BaseActivity {
	private final String TAG = "SpellDetailActivity";

	private TextView db_spelldetail_title_txt;
	private TextView db_spelldetail_name_txt;
	private TextView db_spelldetail_level_txt;
	private TextView db_spelldetail_shoptime_txt;
	private TextView db_spelldetail_desc_txt;

	private ImageView db_spelldetail_title_img;
	private ImageView db_spelldetail_desc_img;
	
	private SpellModel spell;
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.db_spelldetail_activity);
		// Without the extra, the layout is shown but no view is bound or filled, and spell and fb
		// stay null.
		if (this.getIntent().getSerializableExtra("spell") != null) {
			spell = (SpellModel) this.getIntent().getSerializableExtra("spell");
			fb = FinalBitmap.create(this);
			initView();
			initData();
		}
	}

	private void initView() {
		db_spelldetail_title_img = (ImageView) findViewById(R.id.db_spelldetail_title_img);
		db_spelldetail_desc_img = (ImageView) findViewById(R.id.db_spelldetail_desc_img);
		db_spelldetail_title_txt = (TextView) findViewById(R.id.db_spelldetail_title_txt);
		db_spelldetail_name_txt = (TextView) findViewById(R.id.db_spelldetail_name_txt);
		db_spelldetail_level_txt = (TextView) findViewById(R.id.db_spelldetail_level_txt);
		db_spelldetail_shoptime_txt = (TextView) findViewById(R.id.db_spelldetail_shoptime_txt);
		db_spelldetail_desc_txt = (TextView) findViewById(R.id.db_spelldetail_desc_txt);
	}

	private void initData() {
		// The folder and file name are appended directly, so any separator must come from
		// getSDPath(); an icon "a.png" gives getSDPath() + "dslol/resource/img/spell/a.png".
		String iconPath = PathUtil.getSDPath()+"dslol/resource/img/spell/"+spell.getIcon();
		Logs.d(TAG, "========= 召唤师icon的路径 ：  "+iconPath);
		// The loader receives a local file path here rather than a URL.
		fb.display(db_spelldetail_title_img, iconPath);
		String descImgPath =PathUtil.getSDPath()+"dslol/resource/img/spell/"+spell.getImg();
		Logs.d(TAG, "========= 召唤师img的路径 ：  "+descImgPath);
		fb.display(db_spelldetail_desc_img, descImgPath);
		db_spelldetail_title_txt.setText(spell.getName());
		// The same name fills both the title bar and the name row.
		db_spelldetail_name_txt.setText(spell.getName());
		// Prefixing "" turns the value into a String, so a numeric value is shown as text instead
		// of reaching the setText(int) resource-id overload.
		db_spelldetail_level_txt.setText(""+spell.getLevel());
		db_spelldetail_shoptime_txt.setText(""+spell.getShoptime());
		db_spelldetail_desc_txt.setText(""+spell.getDetail());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * It is public and takes a View, so it can serve as a click handler.
	 */
	public void back(View v){
		finish();
	}
}
