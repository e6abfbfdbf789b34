/*
 * Shows a hero's five abilities (passive, Q, W, E, R) as a row of icon tabs and fills a name,
 * detail and HTML description view for whichever tab is checked. onCreateView runs init before
 * initData, because initData uses the buttons and listeners that init sets up. The hero comes from
 * the hosting HeroDetailActivity. Checking a button calls onCheckedChanged, which uses setTabUI to
 * uncheck the other tabs and restyle their layouts, then writes that ability's text.
 */
package com.bririvio.lol.biz.activity.hero.detailFragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄技能Fragment
 */
public class Hero_skill_Fragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
{ 
	private final String TAG = "Hero_desc_Fragment";
	
	private PersonModel hero;
	
	private RelativeLayout hero_skill_tab1_lay;
	private RelativeLayout hero_skill_tab2_lay;
	private RelativeLayout hero_skill_tab3_lay;
	private RelativeLayout hero_skill_tab4_lay;
	private RelativeLayout hero_skill_tab5_lay;
	private List<RelativeLayout> lays;
	
	private RadioButton hero_skill_passive_rdo;
	private RadioButton hero_skill_e_rdo;
	private RadioButton hero_skill_w_rdo;
	private RadioButton hero_skill_q_rdo;
	private RadioButton hero_skill_r_rdo;
	private List<RadioButton> rdos;
	
	private TextView  hero_skill_name;
	private TextView  hero_skill_info;
	private TextView  hero_skill_desc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates with no parent, so the root's layout_ attributes are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.hero_skill_fragment, null);
		
		this.init(view);
		this.initData();
		
		return view;
	}

	private void init(View v)
	{
		hero_skill_tab1_lay			= (RelativeLayout) v.findViewById(R.id.hero_skill_tab1_lay);
		hero_skill_tab2_lay			= (RelativeLayout) v.findViewById(R.id.hero_skill_tab2_lay);
		hero_skill_tab3_lay			= (RelativeLayout) v.findViewById(R.id.hero_skill_tab3_lay);
		hero_skill_tab4_lay			= (RelativeLayout) v.findViewById(R.id.hero_skill_tab4_lay);
		hero_skill_tab5_lay 		= (RelativeLayout) v.findViewById(R.id.hero_skill_tab5_lay);
		// The tab layouts are listed in the same order as rdos below, so index i of lays is the
		// container for button i; setTabUI relies on this pairing.
		lays = new ArrayList<RelativeLayout>();
		lays.add(hero_skill_tab1_lay);
		lays.add(hero_skill_tab2_lay);
		lays.add(hero_skill_tab3_lay);
		lays.add(hero_skill_tab4_lay);
		lays.add(hero_skill_tab5_lay);
		
		hero_skill_passive_rdo = (RadioButton) v.findViewById(R.id.hero_skill_passive_rdo);
		hero_skill_q_rdo 	   = (RadioButton) v.findViewById(R.id.hero_skill_q_rdo);
		hero_skill_w_rdo 	   = (RadioButton) v.findViewById(R.id.hero_skill_w_rdo);
		hero_skill_e_rdo 	   = (RadioButton) v.findViewById(R.id.hero_skill_e_rdo);
		hero_skill_r_rdo 	   = (RadioButton) v.findViewById(R.id.hero_skill_r_rdo);
		// Listeners are attached here, before initData checks the passive button, so that first
		// setChecked already runs onCheckedChanged.
		hero_skill_passive_rdo.setOnCheckedChangeListener(this);
		hero_skill_q_rdo.setOnCheckedChangeListener(this);
		hero_skill_w_rdo.setOnCheckedChangeListener(this);
		hero_skill_e_rdo.setOnCheckedChangeListener(this);
		hero_skill_r_rdo.setOnCheckedChangeListener(this);
		// This order (passive, Q, W, E, R) differs from the field declarations; only the index
		// pairing with lays matters.
		rdos = new ArrayList<RadioButton>();
		rdos.add(hero_skill_passive_rdo);
		rdos.add(hero_skill_q_rdo);
		rdos.add(hero_skill_w_rdo);
		rdos.add(hero_skill_e_rdo);
		rdos.add(hero_skill_r_rdo);
		
		hero_skill_name = (TextView) v.findViewById(R.id.hero_skill_name);
		hero_skill_desc = (TextView) v.findViewById(R.id.hero_skill_desc);
		hero_skill_info = (TextView) v.findViewById(R.id.hero_skill_info);
	}

	private void initData() 
	{
		// The host must be a HeroDetailActivity, or this cast throws ClassCastException.
		hero = ((HeroDetailActivity)this.getActivity()).hero;
		
		// This must come after hero is assigned: the listener fires at once and reads hero to fill
		// the passive text.
		this.hero_skill_passive_rdo.setChecked(true);
		
		// The path is the SD root, a fixed skill-icon folder and the icon file name stored on the
		// hero. Drawable.createFromPath returns null if the file cannot be decoded, which leaves
		// the button with no background.
		String passiveIconPath = PathUtil.getSDPath()+"dslol/resource/img/skill/"+hero.getPassive_icon();
		this.hero_skill_passive_rdo.setBackgroundDrawable(BitmapDrawable.createFromPath(passiveIconPath));
		
		String qIconPath = PathUtil.getSDPath()+"dslol/resource/img/skill/"+hero.getQskill_icon();
		this.hero_skill_q_rdo.setBackgroundDrawable(BitmapDrawable.createFromPath(qIconPath));
		
		String wIconPath = PathUtil.getSDPath()+"dslol/resource/img/skill/"+hero.getWskill_icon();
		this.hero_skill_w_rdo.setBackgroundDrawable(BitmapDrawable.createFromPath(wIconPath));
		
		String rIconPath = PathUtil.getSDPath()+"dslol/resource/img/skill/"+hero.getRskill_icon();
		this.hero_skill_r_rdo.setBackgroundDrawable(BitmapDrawable.createFromPath(rIconPath));
		
		String eIconPath = PathUtil.getSDPath()+"dslol/resource/img/skill/"+hero.getEskill_icon();
		this.hero_skill_e_rdo.setBackgroundDrawable(BitmapDrawable.createFromPath(eIconPath));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// setTabUI unchecks the other buttons, which calls back here with false. Returning early
		// on false means only the newly checked button updates the UI.
		if(isChecked)
		{
			int id = buttonView.getId();
			// Tab styling runs before the text is filled, using the view id to find the matching
			// layout.
			setTabUI(id);
			switch (id)
			{
			case R.id.hero_skill_passive_rdo:
				// Each name gets a key suffix, e.g. "(Q)". The description is parsed as HTML,
				// while the detail is shown as plain text.
				hero_skill_name.setText(hero.getPassive_name()+"(被动)");
				hero_skill_info.setText(hero.getPassive_detail());
				hero_skill_desc.setText(Html.fromHtml(hero.getPassive_info()));
				break;

			case R.id.hero_skill_q_rdo:
				hero_skill_name.setText(hero.getQskill_name()+"(Q)");
				hero_skill_info.setText(hero.getQskill_detail());
				hero_skill_desc.setText(Html.fromHtml(hero.getQskill_info()));
				break;
			case R.id.hero_skill_w_rdo:
				hero_skill_name.setText(hero.getWskill_name()+"(W)");
				hero_skill_info.setText(hero.getWskill_detail());
				hero_skill_desc.setText(Html.fromHtml(hero.getWskill_info()));
				break;
			case R.id.hero_skill_e_rdo:
				hero_skill_name.setText(hero.getEskill_name()+"(E)");
				hero_skill_info.setText(hero.getEskill_detail());
				hero_skill_desc.setText(Html.fromHtml(hero.getEskill_info()));
				break;
			case R.id.hero_skill_r_rdo:
				hero_skill_name.setText(hero.getRskill_name()+"(R)");
				hero_skill_info.setText(hero.getRskill_detail());
				hero_skill_desc.setText(Html.fromHtml(hero.getRskill_info()));
				break;
			default:
				break;
			}
		}
	}

	// Unchecks every other tab and pads its layout; the selected tab gets no padding
	private void setTabUI(int id) 
	{
		for (int i=0; i<rdos.size(); i++)
		{
			if(rdos.get(i).getId() == id)
			{
				// Every tab gets the same zero-width, weight-1 params, so the five tabs share the
				// row equally whether checked or not; only the padding differs.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				lays.get(i).setLayoutParams(lp);
				
				lays.get(i).setPadding(0, 0, 0, 0);
			}
			else
			{
				// On the button that was checked before, this fires onCheckedChanged with false,
				// which returns early. On a button that is already unchecked, nothing happens.
				rdos.get(i).setChecked(false);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				lays.get(i).setLayoutParams(lp);
				
				// getDimension returns pixels as a float, and the cast truncates it, e.g. 4.5
				// becomes 4. The four lookups repeat on every pass for every unchecked tab.
				int left   = (int) this.getActivity().getResources().getDimension(R.dimen.hero_skill_tab_notchecked_paddingl);
				int top    = (int) this.getActivity().getResources().getDimension(R.dimen.hero_skill_tab_notchecked_paddingt);
				int right  = (int) this.getActivity().getResources().getDimension(R.dimen.hero_skill_tab_notchecked_paddingr);
				int bottom = (int) this.getActivity().getResources().getDimension(R.dimen.hero_skill_tab_notchecked_paddingb);
				
				lays.get(i).setPadding(left, top, right, bottom);
			}
		}
	}
}
