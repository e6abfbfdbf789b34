/*
 * Shows one hero build loaded from the server by an ID passed in the intent. onCreate reads the
 * "itemID" and "heroImgPath" extras, binds the views and then sends the request through
 * CmdInvoker. When the server answers with status 200, the callback stores the PersonItemModel in
 * heroItem and calls initData. initData fills the text views and loads the hero image from
 * external storage. It also turns comma-separated skill and item ID strings into grid contents by
 * looking them up in the local DBHelper. Tapping an item in any of the four item grids opens
 * ItemsDetailActivity for that item.
 */
package com.bririvio.lol.biz.activity.hero;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_item_detail_addpoint_grid_adapter;
import com.bririvio.lol.adapter.Hero_item_grid_adapter;
import com.bririvio.lol.bean.requestModel.PersonItemRequestModel;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.database.ItemsDetailActivity;
import com.bririvio.lol.command.HeroItemDetailCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.UrlList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/**
 * The activity is the click listener for all four item grids, so one onItemClick handles every
 * section.
 */
public class HeroItemDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private final String TAG = "HeroItemDetailActivity";

	/**
	 * Stays null until a request succeeds, and stays null if the server returns status 200 with a
	 * null result.
	 */
	public PersonItemModel heroItem;

	private FinalBitmap fb;
	private DBHelper dbHelper;
	private Context context;

	private TextView hero_item_detail_title_txt; 
	private ImageView hero_item_detail_title_img;  
	private TextView hero_item_detail_updatetime_txt;
	private TextView hero_item_detail_skill_txt;  
	private TextView hero_item_detail_talent_txt;  
	private GridView hero_item_detail_skilladdpoint_grid;  
	private GridView hero_item_detail_out_grid;  
	private TextView hero_item_out_desc_txt; 
	private GridView hero_item_detail_mid_grid;   
	private TextView hero_item_mid_desc_txt;  
	private GridView hero_item_detail_sf_grid;   
	private TextView hero_item_sf_desc_txt;  
	private TextView hero_item_sf_cost_txt; 
	private GridView hero_item_detail_nf_grid;   
	private TextView hero_item_nf_desc_txt;  
	private TextView hero_item_nf_cost_txt;  

	/**
	 * Each list comes from dbHelper and stays null when its section's ID string is empty.
	 */
	private List<ItemModel> outItems,midItems,sfItems,nfItems;
	private Hero_item_grid_adapter outAdapter,midAdapter,sfAdapter,nfAdapter;
	private Hero_item_detail_addpoint_grid_adapter addPointAdapter;
	/**
	 * Maps each skill type of the current hero to its image path, loaded by the hero's person ID
	 * in initData.
	 */
	private HashMap<String, String> skillTypeAndImgpath;
	/**
	 * Each map holds one entry, from a skill token to its image path, in the order the skill
	 * string lists them.
	 */
	private List<HashMap<String, String>> skillAddPointItems;//正在点的技能展示的，其实就是当前技能	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hero_item_detail_activity);
		
		// Defaults to -1 when the extra is absent; that value is still sent as the request ID.
		itemID = getIntent().getIntExtra("itemID", -1);
		heroImgPath =getIntent().getStringExtra("heroImgPath");
		// Kept so onItemClick can build its intent.
		context = this;
		
		//初始化控件
		initView(); 
		
		//网络访问
		getHeroItem();
	};
	
	private void initView() {
		hero_item_detail_title_txt = (TextView) findViewById(R.id.hero_item_detail_title_txt);
		hero_item_detail_title_img = (ImageView) findViewById(R.id.hero_item_detail_title_img);
		hero_item_detail_updatetime_txt = (TextView) findViewById(R.id.hero_item_detail_updatetime_txt);
		hero_item_detail_skill_txt = (TextView) findViewById(R.id.hero_item_detail_skill_txt);
		hero_item_detail_talent_txt = (TextView) findViewById(R.id.hero_item_detail_talent_txt);
		hero_item_detail_skilladdpoint_grid = (GridView) findViewById(R.id.hero_item_detail_skilladdpoint_grid);
		hero_item_detail_out_grid = (GridView) findViewById(R.id.hero_item_detail_out_grid);
		hero_item_out_desc_txt = (TextView) findViewById(R.id.hero_item_out_desc_txt);
		hero_item_detail_mid_grid = (GridView) findViewById(R.id.hero_item_detail_mid_grid);
		hero_item_mid_desc_txt = (TextView) findViewById(R.id.hero_item_mid_desc_txt);
		hero_item_detail_sf_grid = (GridView) findViewById(R.id.hero_item_detail_sf_grid);
		hero_item_sf_desc_txt = (TextView) findViewById(R.id.hero_item_sf_desc_txt);
		hero_item_sf_cost_txt = (TextView) findViewById(R.id.hero_item_sf_cost_txt);
		hero_item_detail_nf_grid = (GridView) findViewById(R.id.hero_item_detail_nf_grid);
		hero_item_nf_desc_txt = (TextView) findViewById(R.id.hero_item_nf_desc_txt);
		hero_item_nf_cost_txt = (TextView) findViewById(R.id.hero_item_nf_cost_txt);
		
	}
	
	/**
	 * A file name that initData appends to the hero image folder under the SD path.
	 */
	private String heroImgPath ;
	private  int itemID;//点击的BaseItemID
	/**联网获取出装
	 * */
	private HeroItemDetailCmd command;
	/**
	 * Shows a progress dialog, sends a request with itemID, and hands a successful result to
	 * initData.
	 */
	private void getHeroItem() {	
		showProgressDialog("正在努力加载出装详情....");
		PersonItemRequestModel search = new PersonItemRequestModel(); 
		String url = UrlList.HERO_ITEM_DETAIL; 
		search.setId(itemID);
		AjaxCallBack<ResultModel<PersonItemModel>> callback = new AjaxCallBack<ResultModel<PersonItemModel>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			}
			@Override
			public void onSuccess(ResultModel<PersonItemModel> result) {				
				// The dialog is dismissed before branching, so it closes on every success outcome
				// as well as on failure.
				dismissProgressDialog();
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else {
					// Any status other than 200 shows the server message after the
					// Cons.ServerErr_pre prefix and skips initData.
					if (result.getStatus() != 200) {
						showShortToast(Cons.ServerErr_pre+result.getMessage());
					} else {
						// A null result only shows a toast; initData still runs and returns early
						// because heroItem is null.
						if(result.getResult()==null)
							showShortToast(R.string.search_null);
						heroItem = result.getResult();
						initData() ;//初始化数据
					}
				}
			}
		};
		command = new HeroItemDetailCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}
	
	/**初始化对应图片数据
	 */
	private void initData() {
		// fb and dbHelper are created on each call, before the null check.
		fb = FinalBitmap.create(this);
		dbHelper =new DBHelper(this);
		if(heroItem==null)return ;
		hero_item_detail_title_txt.setText(heroItem.getName());
		// If heroImgPath is null, string concatenation yields a name ending in "null", so the file
		// check fails and no image is set.
		String path = PathUtil.getSDPath() + "dslol/resource/img/person/"+heroImgPath;
		File file = new File(path);
		
		// The title image is set only when the file exists; otherwise the layout's default stays.
		if (file.exists()) {	
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			hero_item_detail_title_img.setBackgroundDrawable(new BitmapDrawable(bitmap));	
		}
		
		hero_item_detail_updatetime_txt.setText("上传时间 ："+heroItem.getCreate_time());
		hero_item_detail_skill_txt.setText("");//技巧
		hero_item_detail_talent_txt.setText(heroItem.getTianfu());//天赋
		skillTypeAndImgpath = dbHelper.getHeroSkillTypeAndImgpath(heroItem.getPerson_id());//获取当前英雄的技能类别和类别对应的图片路径
		
		//设置人物技能
		String skillAddPointString = heroItem.getSkill();
		// The skill grid is filled only when the string contains a comma. For example, "Q,W,E"
		// gives three maps such as {"Q": path of Q}; a single skill with no comma leaves the grid
		// without an adapter. A token missing from skillTypeAndImgpath maps to null.
		if(!TextUtils.isEmpty(skillAddPointString)&&skillAddPointString.contains(",")){
			skillAddPointItems = new ArrayList<HashMap<String,String>>();
			String[] skills = skillAddPointString.split(",");//分割转化字符串
			for(int x=0;x<skills.length;x++){
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put(skills[x], skillTypeAndImgpath.get(skills[x]));
				skillAddPointItems.add(hashMap);
			}
			addPointAdapter = new Hero_item_detail_addpoint_grid_adapter(this, fb);
			addPointAdapter.setItems(skillAddPointItems);
			hero_item_detail_skilladdpoint_grid.setAdapter(addPointAdapter);
		}
		
		//设置装备
		outAdapter = new Hero_item_grid_adapter(this, fb);
		outAdapter.setIsShowTxt(false);
		String outIDString = heroItem.getPre();
		if(!TextUtils.isEmpty(outIDString)){
			outItems = dbHelper.getItemsInIDs(outIDString);
			outAdapter.setItems(outItems);
			hero_item_detail_out_grid.setAdapter(outAdapter);
			hero_item_detail_out_grid.setOnItemClickListener(this);
			hero_item_out_desc_txt.setText(heroItem.getPre_info());
		}

		midAdapter = new Hero_item_grid_adapter(this, fb);
		midAdapter.setIsShowTxt(false);
		String midIDString = heroItem.getMid();
		if(!TextUtils.isEmpty(midIDString)){
			midItems = dbHelper.getItemsInIDs(midIDString);
			midAdapter.setItems(midItems);
			hero_item_detail_mid_grid.setAdapter(midAdapter);
			hero_item_detail_mid_grid.setOnItemClickListener(this);
			hero_item_mid_desc_txt.setText(heroItem.getMid_info());
		}
		
		sfAdapter = new Hero_item_grid_adapter(this, fb);
		sfAdapter.setIsShowTxt(false);
		String sfIDString = heroItem.getEnd();
		if(!TextUtils.isEmpty(sfIDString)){
			sfItems = dbHelper.getItemsInIDs(sfIDString);
			sfAdapter.setItems(sfItems);
			hero_item_detail_sf_grid.setAdapter(sfAdapter);
			hero_item_detail_sf_grid.setOnItemClickListener(this);
			hero_item_sf_desc_txt.setText(heroItem.getEnd_info());
			// Only the end and nf sections show a cost line.
			hero_item_sf_cost_txt.setText("费用 ："+heroItem.getEnd_price());
		}
		
		nfAdapter = new Hero_item_grid_adapter(this, fb);
		nfAdapter.setIsShowTxt(false);
		String nfIDString = heroItem.getNf();
		if(!TextUtils.isEmpty(nfIDString)){
			nfItems = dbHelper.getItemsInIDs(nfIDString);
			nfAdapter.setItems(nfItems);
			hero_item_detail_nf_grid.setAdapter(nfAdapter); 
			hero_item_detail_nf_grid.setOnItemClickListener(this);
			hero_item_nf_desc_txt.setText(heroItem.getNf_info());
			hero_item_nf_cost_txt.setText("费用 ："+heroItem.getNf_price());
		}
	}
	 
	/** 点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The null check guards the cast; only non-null entries open the detail screen, with the
		// ItemModel passed under "item".
		if(parent.getAdapter().getItem(position)!=null){
			ItemModel itemModel = (ItemModel) parent.getAdapter().getItem(position);
			Intent intent = new Intent(context,ItemsDetailActivity.class);
			intent.putExtra("item", itemModel);
			startActivity(intent);
		}		
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Matches the public void (View) signature that a layout onClick attribute needs; it closes
	 * the screen.
	 */
	public void back(View v){
		finish();
	}
}
