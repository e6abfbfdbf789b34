/*
 * Shows one hero's profile: attack, defense, magic and difficulty bars, per-level attribute
 * values, recommended and unsuitable partner lists read from the local database, usage tips and
 * background story. The hero comes from the hosting HeroDetailActivity, so this fragment works
 * only inside that activity. The field level is the shared state. The seek bar (progress 0 to 85,
 * snapped to steps of 5 for levels 1 to 18) and the plus/minus buttons both set it, then
 * setLevetTxt and updateDetailInfo redraw from it. Tapping a partner opens another detail page for
 * that hero.
 */
package com.bririvio.lol.biz.activity.hero.detailFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_work_list_adapter;
import com.bririvio.lol.bean.HeroWorkBean;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.CommonUtil;
import com.bririvio.lol.util.Logs;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Hero_desc_Fragment extends BaseFragment implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {
	/**
	 * Log tag passed to Logs.d by the two growth calculations.
	 */
	private final String TAG = "Hero_desc_Fragment";

	/**
	 * Created in initData and used only there, to read the two partner lists.
	 */
	private DBHelper dbHelper;

	// 基本信息部分
	/** 攻防打法拉伸条 */
	private ProgressBar wuli_progress, fangyu_progress, mofa_progress;
	/** 难度拉伸条 */
	private ProgressBar nandu_progress;

	// 英雄属性数值部分
	/** 等级滑动条 */
	private SeekBar level_skbar;
	/** 减号图标 */
	private ImageView levelminus_img;
	/** 加号图标 */
	private ImageView leveladd_img;
	/**
	 * Shows the current level as the number followed by 级, written by setLevetTxt.
	 */
	private TextView level_txt;
	/** 生命值数值 */
	private TextView hero_desc_detailinfo_smz_txt;
	/** 攻击速度数值 */
	private TextView hero_desc_detailinfo_gjsd_txt;
	/** 生命恢复数值 */
	private TextView hero_desc_detailinfo_smhf_txt;
	/** 射程数值 */
	private TextView hero_desc_detailinfo_sc_txt;
	/** 魔法值数值 */
	private TextView hero_desc_detailinfo_mfz_txt;
	/** 护甲值数值 */
	private TextView hero_desc_detailinfo_hjz_txt;
	/** 魔法恢复数值 */
	private TextView hero_desc_detailinfo_flhf_txt;
	/** 法力抗性数值 */
	private TextView hero_desc_detailinfo_flkx_txt;
	/** 攻击力数值 */
	private TextView hero_desc_detailinfo_gjl_txt;
	/** 移动速度数值 */
	private TextView hero_desc_detailinfo_ydsd_txt;

	// 英雄搭档部分
	/** 推荐组队英雄列表 */
	private ListView hero_desc_couple_good_listview;
	/** 不宜组队英雄列表 */
	private ListView hero_desc_couple_bad_listview;

	/** 最高等级 */
	private static final int LEVEL_MAX = 18;
	/**
	 * Lowest level the minus button can reach; with LEVEL_MAX it keeps level within 1 to 18, the
	 * range that makes levelDegree[level - 1] a valid index.
	 */
	private static final int LEVEL_MIN = 1;
	/** 各等级对应的滑动条进度 */
	private static final int[] levelDegree = new int[] { 0, 5, 10, 15, 20, 25,
			30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85 };
	/** 当前等级 默认1级 */
	private int level = 1;

	/**
	 * Created with the fragment, so posted tasks run on the thread that built it; initData uses it
	 * to defer the scroll reset.
	 */
	private Handler handler = new Handler();

	/**
	 * Outer scroll container; onTouch stops it from taking over drags that happen inside the
	 * partner lists.
	 */
	private ScrollView scrollview;

	/** 英雄信息 */
	private PersonModel hero;
	/** 英雄技能部分 */
	/**
	 * 使用心得部分
	 */
	private TextView hero_desc_info_use_txt;
	/**
	 * 英雄背景部分
	 */
	private TextView hero_desc_info_story_txt;

	/** 最佳搭档适配器 */
	private Hero_work_list_adapter goodWorkListAdapter;
	/** 不宜搭档适配器 */
	private Hero_work_list_adapter badWorkListAdapter;
	/** 最佳搭档list */
	private List<HeroWorkBean> goodList;
	/** 不宜搭档list */
	private List<HeroWorkBean> badList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.hero_desc_fragment, null);
		// init must run first, because initData writes into the views it looks up.
		init(view);
		initData(view);
		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	private void init(View v) {

		scrollview = (ScrollView) v.findViewById(R.id.scrollview);
		// 滑动条
		level_skbar = (SeekBar) v.findViewById(R.id.level_skbar);
		// 设置最大值对应18级加点
		level_skbar.setMax(85);
		// Progress 0 is levelDegree[0], which matches the default level 1.
		level_skbar.setProgress(0);
		level_skbar.setOnSeekBarChangeListener(this);

		// 拉伸条
		wuli_progress = (ProgressBar) v.findViewById(R.id.wuli_progress);
		fangyu_progress = (ProgressBar) v.findViewById(R.id.fangyu_progress);
		mofa_progress = (ProgressBar) v.findViewById(R.id.mofa_progress);
		nandu_progress = (ProgressBar) v.findViewById(R.id.nandu_progress);

		// 等级按钮增减
		levelminus_img = (ImageView) v.findViewById(R.id.levelminus_img);
		leveladd_img = (ImageView) v.findViewById(R.id.leveladd_img);
		leveladd_img.setOnClickListener(this);
		levelminus_img.setOnClickListener(this);

		// 等级显示
		level_txt = (TextView) v.findViewById(R.id.level_txt);

		// 基础属性
		// 生命值
		hero_desc_detailinfo_smz_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_smz_txt);

		// 攻击速度
		hero_desc_detailinfo_gjsd_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_gjsd_txt);
		// 生命恢复
		hero_desc_detailinfo_smhf_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_smhf_txt);
		// 射程
		hero_desc_detailinfo_sc_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_sc_txt);
		// 魔法值
		hero_desc_detailinfo_mfz_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_mfz_txt);
		// 护甲值
		hero_desc_detailinfo_hjz_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_hjz_txt);
		// 魔法恢复
		hero_desc_detailinfo_flhf_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_flhf_txt);
		// 法力抗性
		hero_desc_detailinfo_flkx_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_flkx_txt);
		// 攻击力
		hero_desc_detailinfo_gjl_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_gjl_txt);
		// 移动速度
		hero_desc_detailinfo_ydsd_txt = (TextView) v
				.findViewById(R.id.hero_desc_detailinfo_ydsd_txt);

		// 英雄搭档
		hero_desc_couple_good_listview = (ListView) v
				.findViewById(R.id.hero_desc_couple_good_listview);
		hero_desc_couple_bad_listview = (ListView) v
				.findViewById(R.id.hero_desc_couple_bad_listview);

		// 英雄技能
		// 使用心得
		hero_desc_info_use_txt = (TextView) v
				.findViewById(R.id.hero_desc_info_use_txt);
		// 英雄背景
		hero_desc_info_story_txt = (TextView) v
				.findViewById(R.id.hero_desc_info_story_txt);

	}

	/** 初始化数据 */
	private void initData(View v) {
		dbHelper = new DBHelper(getActivity());

		// The cast assumes the host is HeroDetailActivity and reads its hero field; level is still
		// 1 here, so updateDetailInfo shows the level-1 values.
		hero = ((HeroDetailActivity) getActivity()).hero;
		updateDetailInfo();
		// 设置拉伸条的值
		wuli_progress.setProgress(hero.getAd());
		fangyu_progress.setProgress(hero.getDf());
		mofa_progress.setProgress(hero.getAp());
		nandu_progress.setProgress(hero.getDifficulty());

		// 英雄搭档
		goodWorkListAdapter = new Hero_work_list_adapter(getActivity(),
				FinalBitmap.create(getActivity()));
		// Type 1 selects the recommended partners; a null result hides that section's title and
		// box instead of showing an empty list.
		goodList = dbHelper.selectPersonWorkList("" + hero.getId(), 1);

		if (goodList != null) {
			goodWorkListAdapter.setItems(goodList);
			hero_desc_couple_good_listview
					.setAdapter(goodWorkListAdapter);
			hero_desc_couple_good_listview.setOnItemClickListener(this);
		} else {
			v.findViewById(R.id.hero_desc_couple_good_title).setVisibility(
					View.GONE);
			v.findViewById(R.id.hero_desc_couple_good_box).setVisibility(
					View.GONE);
		}

		badWorkListAdapter = new Hero_work_list_adapter(getActivity(),
				FinalBitmap.create(getActivity()));
		// Type 2 selects the unsuitable partners and is handled the same way as the recommended
		// list.
		badList = dbHelper.selectPersonWorkList("" + hero.getId(), 2);
		if (badList != null) {
			badWorkListAdapter.setItems(badList);
			hero_desc_couple_bad_listview
					.setAdapter(badWorkListAdapter);
			hero_desc_couple_bad_listview
					.setOnItemClickListener(this);
		} else {
			v.findViewById(R.id.hero_desc_couple_bad_title).setVisibility(
					View.GONE);
			v.findViewById(R.id.hero_desc_couple_bad_box).setVisibility(View.GONE);
		}
		// Both lists get the touch listener even when their section is hidden, so a drag inside
		// either one scrolls the list rather than the outer ScrollView.
		hero_desc_couple_good_listview.setOnTouchListener(this);
		hero_desc_couple_bad_listview.setOnTouchListener(this);

		String str = hero.getRskill_info();
		// Usage tips are HTML and are set only when non-empty; otherwise the view keeps its layout
		// text. The story is set as plain text.
		if (!TextUtils.isEmpty(str)) {
			hero_desc_info_use_txt.setText(Html.fromHtml(str));
		}
		hero_desc_info_story_txt.setText(hero.getHistory());
		// Queued rather than run now, so the jump to the top happens after the current setup has
		// returned and the lists and texts have filled the scroll view.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// 将滚动条移动到起始位置
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});

	}

	/**
	 * 根据等级改变相应英雄的数据
	 * 
	 * @param textView
	 *            要设置数值的TextView
	 * @param level
	 *            升到的等级
	 * @param initData
	 *            初始值
	 * @param isAdd
	 *            是否递增
	 * @param updata
	 *            递增数或者是递增百分比,取第一个元素;为空时只显示初始值
	 */
	private void setPropertyByLevel(TextView textView, int level,
			Float initData, boolean isAdd, Float... updata) {
		float result = 0f;
		// isAdd == true 时按固定数值逐级递增
		if (initData != null) {
			// With no growth value, as for range and move speed, the level is ignored and the base
			// is shown alone at precision 2; when initData is null nothing is written and the view
			// keeps its old text.
			if (updata == null || updata.length == 0) {
				result = CommonUtil.getNumberByPrecision(initData, 2);
				textView.setText("" + result);
				return;
			}
			String showInfo = "0";
			// Linear growth: base + (level - 1) * growth. For base 500, growth 80 and level 3 this
			// gives 660, shown with the suffix (+80.0/每级).
			if (isAdd) {
				float initialNum = CommonUtil.getNumberByPrecision(initData, 1);
				float growthNum = CommonUtil
						.getNumberByPrecision(updata[0], 2);
				// At level 1 the base is shown at precision 1 without going through the
				// calculation.
				if (level == 1) {
					showInfo = initialNum + " (+" + growthNum + "/每级)";
				} else {
					// 传参,获取正确值 增加的值
					result = getNumberByAdd(initData, updata[0], level);
					result = CommonUtil.getNumberByPrecision(result, 2);
					showInfo = result + " (+" + growthNum + "/每级)";
				}

				// 基本为基线按百分之n递增
			} else {
				// Compound growth. The growth is a fraction and is shown multiplied by 100 as a
				// percent; for base 0.625, growth 0.02 and level 3 the value is 0.625 * 1.02^2 ≈
				// 0.650.
				float initialNum = CommonUtil.getNumberByPrecision(initData, 1);
				float growthNum = CommonUtil
						.getNumberByPrecision(updata[0], 4) * 100;
				if (level == 1) {
					showInfo = initialNum + " (+" + growthNum + "%/每级)";
				} else {
					result = getNumberByPlus(initData, updata[0], level);
					result = CommonUtil.getNumberByPrecision(result, 2);
					showInfo = result + " (+" + growthNum + "%/每级)";

				}
			}
			textView.setText(showInfo);
		}
	}

	/**
	 * Recomputes all ten attribute texts from hero for the current level; hero must already be
	 * set, and this must run again whenever level changes.
	 */
	private void updateDetailInfo() {

		// 设置各种属性的数值
		// hero_desc_detailinfo_smz_txt hero_desc_detailinfo_gjsd_txt
		// hero_desc_detailinfo_smhf_txt hero_desc_detailinfo_sc_txt
		// hero_desc_detailinfo_mfz_txt hero_desc_detailinfo_hjz_txt
		// hero_desc_detailinfo_flhf_txt hero_desc_detailinfo_flkx_txt
		// hero_desc_detailinfo_gjl_txt hero_desc_detailinfo_ydsd_txt
		// 生命值
		int hpBase = hero.getHp();
		float hpUpdate = hero.getHpup();
		setPropertyByLevel(hero_desc_detailinfo_smz_txt, level, (float)hpBase, true,
				hpUpdate);

		// 生命恢复
		float hBackBase = hero.getHpreturn();
		float hBackUpdate = hero.getHpreturnup();
		setPropertyByLevel(hero_desc_detailinfo_smhf_txt, level, hBackBase,
				true, hBackUpdate);

		// 魔法值
		int mBase = hero.getMp();
		float mUpdate = hero.getMpup();
		setPropertyByLevel(hero_desc_detailinfo_mfz_txt, level, (float)mBase, true,
				mUpdate);

		// 魔法恢复
		float mBackBase = hero.getMpreturn();
		float mBackUpdate = hero.getMpreturnup();
		setPropertyByLevel(hero_desc_detailinfo_flhf_txt, level, mBackBase,
				true, mBackUpdate);

		// 攻击力
		int attackBase = hero.getAttack();
		// The attack growth is an int, so it is cast to match the Float varargs.
		int attackUpdate = hero.getAttackup();
		setPropertyByLevel(hero_desc_detailinfo_gjl_txt, level, (float)attackBase,
				true, (float) attackUpdate);

		// 攻击速度
		float attackSpeedBase = hero.getAttackspeed();
		float attackSpeedUpdate = hero.getAttackspeedup();
		// Attack speed is the only stat that passes a growth value with isAdd false, so it is the
		// only one shown as percent-per-level compound growth.
		setPropertyByLevel(hero_desc_detailinfo_gjsd_txt, level,
				attackSpeedBase,false,  attackSpeedUpdate);

		// 射程
		int areaBase = hero.getAttackrange();
		// 射程没有递增
		setPropertyByLevel(hero_desc_detailinfo_sc_txt, level,
				(float)areaBase, false);

		// 护甲
		int fBase = hero.getArmor();
		float fUpdate = hero.getArmorup();
		setPropertyByLevel(hero_desc_detailinfo_hjz_txt, level, (float)fBase, true,
				fUpdate);

		// 法力抗性
		int flBase = hero.getMagicdef();
		float flUpdate = hero.getMagicdefup();
		setPropertyByLevel(hero_desc_detailinfo_flkx_txt, level, (float)flBase, true,
				flUpdate);

		// 移动速度
		int sdBase = hero.getMove();
		// Move speed, like range, passes no growth value, so it shows the same value at every
		// level.
		setPropertyByLevel(hero_desc_detailinfo_ydsd_txt, level,
				(float)sdBase, false);
	}

	/**
	 * 传入基准值 递增数值
	 * 
	 * @param initDataNum
	 *            英雄基础值
	 * @param updateNum
	 *            递增数
	 * @param level
	 *            当前等级
	 */
	private float getNumberByAdd(float initDataNum, float updateNum, int level) {
		// Level 1 adds nothing, and each further level adds updateNum once, so level 18 adds it 17
		// times.
		float result = initDataNum + (level - 1) * updateNum;
		Logs.d(TAG, "级别 " + level + "  的递增计算结果====" + result);
		return result;
	}

	/**
	 * 则传入基准值 等比数值
	 * 
	 * @param initDataNum
	 *            英雄基础值
	 * @param plusNum
	 *            等比数
	 * @param level
	 *            当前等级
	 * @return initDataNum * (1 + plusNum)^(level - 1)
	 */
	private float getNumberByPlus(float initDataNum, float plusNum, int level) {
		// Each level multiplies by (1 + plusNum); with plusNum 0.02, the 17 steps to level 18 give
		// a factor of about 1.40.
		float result = (float) (initDataNum * Math
				.pow(1 + plusNum, level - 1));
		Logs.d(TAG, "级别 " + level + "  的复利计算结果====" + result);
		return result;
	}

	/**
	 * Dragging changes no values; level and stats are updated only when the finger lifts, in
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// getShowPosition snaps the raw position to a level step and also sets level, which the
		// next two calls read, so this order must be kept.
		int truePosition = seekBar.getProgress();
		int showPosition = getShowPosition(truePosition);
		seekBar.setProgress(showPosition);
		setLevetTxt();
		updateDetailInfo();
	}

	/**
	 * Finds the adjacent pair of steps around truePosition and returns the nearer one, setting
	 * level as a side effect. Example: 12 lies between 10 and 15, the midpoint is 12, and 12 is
	 * not below it, so the bar snaps to 15 (level 4); 11 would snap to 10 (level 3).
	 */
	private int getShowPosition(int truePosition) {
		int showDegree;
		int j = -1;
		for (int i = 0; i < levelDegree.length - 1; i++) {
			int positionBefore = levelDegree[i];
			int positionAfter = levelDegree[i + 1];
			if (positionBefore <= truePosition
					&& truePosition <= positionAfter) {
				j = i;
				break;
			}
		}
		// A position that is exactly on a step is kept. For 10, the loop stops at the pair 5 and
		// 10, levelDegree[j + 1] matches, and level becomes 3.
		if (levelDegree[j] == truePosition || levelDegree[j + 1] == truePosition) {
			this.level = getLevelByProgress(truePosition);
			return truePosition;
		}
		// The sum is divided as ints before conversion to float; two neighbouring steps always add
		// to an odd number, so the midpoint rounds down and an exact tie goes to the upper step.
		float positionMidle = (levelDegree[j] + levelDegree[j + 1]) / 2;
		if (truePosition < positionMidle) {
			showDegree = levelDegree[j];
		} else {
			showDegree = levelDegree[j + 1];
		}
		this.level = getLevelByProgress(showDegree);
		return showDegree;
	}

	/**
	 * Expects level in 1 to 18. It moves the bar to that level's step and redraws the stats, but
	 * leaves the level text to the caller.
	 */
	private void setSeekbarPosition(int level) {
		if (level_skbar != null) {
			level_skbar.setProgress(levelDegree[level - 1]);
			updateDetailInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.levelminus_img:
			// At the bound, level stays the same but the bar is still reset to its step.
			if (level > LEVEL_MIN) {
				level -= 1;
				setSeekbarPosition(level);
			} else {
				setSeekbarPosition(level);
			}
			break;
		case R.id.leveladd_img:
			if (level < LEVEL_MAX) {
				level += 1;
				setSeekbarPosition(level);
			} else {
				setSeekbarPosition(level);
			}
			break;
		default:
			break;
		}
		// Runs after every click, once setSeekbarPosition has already used the new level.
		setLevetTxt();
	}

	private void setLevetTxt() {
		level_txt.setText(new StringBuilder(String.valueOf(level)).append("级")
				.toString());
	}

	/**
	 * Returns the 1-based level whose step equals num, or -1 when num is not a step; both callers
	 * pass only values that are steps.
	 */
	private int getLevelByProgress(int num) {
		int level = -1;
		for (int i = 0; i < levelDegree.length; i++) {
			if (num == levelDegree[i]) {
				level = i + 1;
			}
		}
		return level;
	}

	/** ListView里的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 打开所点英雄的详情页
		if (parent.getAdapter().getItem(position) != null) {
			// Opens a new HeroDetailActivity for the tapped partner, passing its PersonModel under
			// the key "hero".
			Intent i = new Intent(getActivity(), HeroDetailActivity.class);
			PersonModel item = ((HeroWorkBean) parent.getAdapter()
					.getItem(position)).getHero();
			i.putExtra("hero", item);
			startActivity(i);
		}
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only drag moves are claimed for the list. Returning false still lets the list handle the
		// event, so taps reach onItemClick.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {  
            scrollview.requestDisallowInterceptTouchEvent(true);
        }
		return false;
	}

}
