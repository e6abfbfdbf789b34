/*
 * Shows one hero's header and four detail tabs, and lets the user toggle the hero as a favourite.
 * onCreate takes the hero from the "hero" serializable extra. Failing that, it loads the hero by
 * the "heroID" extra through DBHelper. Only when a hero is found does init run: initView binds the
 * header views, and initData builds the tabs and fills in the header. doCollect flips the hero's
 * collect flag, writes it back through the same DBHelper and swaps the icon.
 */
package com.bririvio.lol.biz.activity.hero;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.detailFragment.Hero_desc_Fragment;
import com.bririvio.lol.biz.activity.hero.detailFragment.Hero_item_Fragment;
import com.bririvio.lol.biz.activity.hero.detailFragment.Hero_skill_Fragment;
import com.bririvio.lol.biz.activity.hero.detailFragment.Hero_video_Fragment;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

/**
 * 英雄详情
 *
 */
public class HeroDetailActivity extends FragmentActivity{

	
	private List<Fragment> fragments=null;
	private List<String> titles=null;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Set only in onCreate. It stays null when neither extra gives a hero, and doCollect checks
	 * for that.
	 */
	public PersonModel hero;
	private TextView hero_name_txt;
	private ImageView hero_collect_img;
	private ImageView hero_detail_title_img;
	private TextView hero_detail_name_txt;
	private TextView hero_detail_name_txt2;
	private TextView hero_detail_category;
	private TextView hero_detail_ticket_txt;
	private TextView hero_detail_gold_txt;
	private Context context;
	private DBHelper dbHelper;
	@SuppressWarnings("unused")
	private final String TAG="HeroDetailActivity";
	/**
	 * Indexed by nature - 1; getNature maps nature codes 1 to 6 onto these six names.
	 */
	private String[] natureNames={"刺客","坦克","射手","战士","法师","辅助"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hero_detail_activity); 
		dbHelper=new DBHelper(this);
		if(getIntent().getSerializableExtra("hero")!=null){
			hero = (PersonModel) getIntent().getSerializableExtra("hero");
			context=this;
			init();
		}else if(getIntent().getIntExtra("heroID", -1)!=-1){
			hero = dbHelper.getHeroById(getIntent().getIntExtra("heroID", -1));
			if(hero!=null){
				context =this;
				init();
			}
		}
	}
	
	
	private void init(){
		initView();  
		initData(); 
	}
	
	
	private void initView(){
		viewPager= (ViewPager) findViewById(R.id.viewPager);
		hero_name_txt=(TextView) findViewById(R.id.hero_name_txt);
		hero_collect_img = (ImageView) findViewById(R.id.hero_collect_img);
		hero_detail_title_img = (ImageView) findViewById(R.id.hero_detail_title_img);
		hero_detail_name_txt = (TextView) findViewById(R.id.hero_detail_name_txt);
		hero_detail_name_txt2 = (TextView) findViewById(R.id.hero_detail_name_txt2);
		hero_detail_category = (TextView) findViewById(R.id.hero_detail_category);
		hero_detail_ticket_txt = (TextView) findViewById(R.id.hero_detail_ticket_txt);
		hero_detail_gold_txt = (TextView) findViewById(R.id.hero_detail_gold_txt);
	}
	
	private void initData(){
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		fragments.add(new Hero_desc_Fragment()); 
		fragments.add(new Hero_skill_Fragment());
		fragments.add(new Hero_video_Fragment());
		fragments.add(new Hero_item_Fragment());
		titles.add("介绍");
		titles.add("技能"); 
		titles.add("视频");
		titles.add("出装");
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments));
		tabs=(PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15); 
		tabs.setViewPager(viewPager); 
		if(hero!=null){
			// Icon file name under a fixed folder on the SD path. When the file is missing, the
			// header image keeps its layout default.
			String iconPath=PathUtil.getSDPath() + "dslol/resource/img/person/"+hero.getIcon();
			File file =new File(iconPath);
			if(file.exists()){
				hero_detail_title_img.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(iconPath)));
			}
			hero_name_txt.setText(hero.getName());
			// Sets the favourite icon from the stored flag; doCollect later swaps the same two
			// drawables on click.
			if(hero.isCollect()){
				hero_collect_img.setBackgroundResource(R.drawable.person_fav_selected);
			}else{
				hero_collect_img.setBackgroundResource(R.drawable.person_fav_normal);
			}
			hero_detail_name_txt.setText(hero.getName());
			hero_detail_name_txt2.setText(hero.getNickname());
			String nature=getNature(hero.getNature()); 
			hero_detail_category.setText(nature);
			// Joining the value to an empty string passes text to setText, not a number that could
			// be read as a resource id.
			hero_detail_ticket_txt.setText(""+hero.getMoney());
			hero_detail_gold_txt.setText(""+hero.getGold());
		}
	}
	
	/**
	 * Click handler for the favourite icon. The flag is flipped and saved with updateHero before
	 * the icon changes. The view is disabled while this runs and re-enabled afterwards.
	 */
	public void doCollect(View v){
		if(hero!=null){
			v.setEnabled(false);
			if(hero.isCollect()){
				hero.setCollect(false);
				dbHelper.updateHero(hero);
				showShortToast("已取消收藏");
				v.setBackgroundResource(R.drawable.person_fav_normal);
			}else{
				hero.setCollect(true);
				dbHelper.updateHero(hero);
				showShortToast("已收藏");
				v.setBackgroundResource(R.drawable.person_fav_selected);
			}
			v.setEnabled(true);
		}
	}
	
	/**
	 * Codes outside 1 to 6 give an empty string. For example, nature 3 gives natureNames[2], while
	 * nature 0 or 7 gives "".
	 */
	private String getNature(int nature){
		String natureName="";   
		if(nature<7&&nature>0){
			natureName=natureNames[nature-1];
		}
		return natureName;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish(); 
	}
	
	public void back(View v){
		finish();
	}

	/**
	 * Toast方式通知 : 短时间
	 * @param pResId 显示内容的资源ID
	 */
	public void showShortToast(int pResId) {
		// The resource-id overloads look up the string and pass it to the String overloads below.
		showShortToast(getString(pResId));
	}

	/**
	 * Toast方式通知  : 长时间
	 * @param pResId 显示内容的资源ID
	 */
	public void showLongToast(int pResId) {
		showLongToast(getString(pResId));
	}

	/** Toast方式通知
	 * @param pMsg 显示内容的字符串形式
	 * */
	public void showLongToast(String pMsg) { 
		Toast.makeText(this,pMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Toast方式通知
	 * @param pMsg
	 */
	public void showShortToast(String pMsg) {
		Toast.makeText(this,pMsg, Toast.LENGTH_SHORT).show();
	}
	
}
