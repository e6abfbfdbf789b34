/*
 * Lets the signed-in user load, edit and save their profile. onCreate inflates the layout, binds
 * the views in initView, then calls initDate, which fetches the current user's info by id, fills
 * the form, and stores the reply in userModel and in MainApplication. userModel is state shared by
 * the load callback, the two radio-group listeners (which write sex and voice into it as soon as a
 * button is checked) and save, which copies the text fields and checkbox roles into it. save posts
 * the model, plus the image at thisLarge when that is non-empty, and closes the screen on status
 * 200.
 */
package com.bririvio.lol.biz.activity.more;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.requestModel.UserEditRequestModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.UserInfoCmd;
import com.bririvio.lol.command.UserInfoEditCmd;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.io.File;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class UserEditActivity extends BaseActivity {
	
	EditText et_nickname,et_qq,et_birthday,et_signature,et_gameperson;
	ImageView iv_user_logo;
	RadioGroup rg_sex,rg_gamevioce;
	RadioButton rb_sex1,rb_sex2,rb_gamevioce1,rb_gamevioce2,rb_gamemap1,rb_gamemap2,rb_gamemap3,rb_gamemap4,rb_gamemap5;
	CheckBox cb_1,cb_2,cb_3,cb_4,cb_5;
	SharedPreferences sp;
	private FinalBitmap fb;
	private DatePicker datePicker;
	
	/**
	 * Starts as an empty model in onCreate and is replaced by the server copy on a successful
	 * load; listeners and save write into whichever instance is current.
	 */
	UserModel userModel;
	
	public void back(View v){
		finish();
	}
	
	public void nickname(View v){
		
	}
	
	/**
	 * Opens the base class's image chooser; showChooseImage is its callback and previews the image
	 * whose path is held in thisLarge.
	 */
	public void head(View v){
		imageChooseItem(imageChooseItems);
	};
	
	@Override
	protected void showChooseImage() {		
		Bitmap bitmap = ImageFileHelp.getScaledImage(thisLarge);
		iv_user_logo.setImageBitmap(bitmap);			
	}	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		
		setContentView(R.layout.activity_user_edit);
		
		 sp = getSharedPreferences("user", MODE_PRIVATE);
		
		userModel = new UserModel();
		
		// initView must run before initDate, because the load callback writes to the views and to
		// fb.
		initView();
		
		initDate();
	}
	

	private void initDate() {
		
		String url = UrlList.USER_INFO;
		
		UserDefaultRequestModel request = new UserDefaultRequestModel();
		request.setUserid(MainApplication.instance().getCurrentUser().getId());
		
		AjaxCallBack<ResultModel<UserModel>> callback = new AjaxCallBack<ResultModel<UserModel>>() {
			@Override
			public void onStart() {
				showProgressDialog("正在努力加载...");
				super.onStart();
			}
			
			@Override
			public void onSuccess(ResultModel<UserModel> result) {
				dismissProgressDialog();
				Logs.e("===", "============1");
				// Only status 200 fills the form; any other status just closes the progress
				// dialog.
				if(result.getStatus() == 200){
					Logs.e("===", "============2");
					userModel = result.getResult();
					
					 Logs.e("===", "============3");
					et_nickname.setText(userModel.getNickname());
					et_qq.setText(userModel.getQq());
					et_birthday.setText(userModel.getBirthday());
					et_signature.setText(userModel.getSignature());
					et_gameperson.setText(userModel.getGameperson());
					// Any sex value other than 2 shows the first button. Checking a button also
					// fires the rg_sex listener, which writes 1 or 2 back into userModel.
					if(userModel.getSex()==2){
						rg_sex.check(R.id.rb_sex2);
					}else{
						rg_sex.check(R.id.rb_sex1);
					}					
														
					// Gamemap is matched by substring, so "中单,ADC" checks cb_2 and cb_4. Boxes are
					// only ever set here, never cleared.
					if(userModel.getGamemap().contains("上单")){
						cb_1.setChecked(true);
					}
					if(userModel.getGamemap().contains("中单")){
						cb_2.setChecked(true);
					}
					if(userModel.getGamemap().contains("辅助")){
						cb_3.setChecked(true);
					}
					if(userModel.getGamemap().contains("ADC")){
						cb_4.setChecked(true);
					}
					if(userModel.getGamemap().contains("打野")){
						cb_5.setChecked(true);
					}
					
					// Appending "" turns a null URL into the text "null", so after a successful
					// load thisLarge is non-empty unless the chooser replaces it, and save will
					// attach it as a file.
					thisLarge = userModel.getFigureurl()+"";
					fb.display(iv_user_logo, thisLarge);
					
					// Unknown voice values fall back to the first button; the check fires the
					// rg_gamevioce listener, which stores the matching number.
					switch (userModel.getGamevioce()) {
					case 1:
						rg_gamevioce.check(R.id.rb_gamevioce1);
						break;
					case 2:
						rg_gamevioce.check(R.id.rb_gamevioce2);
						break;
					case 3:
						rg_gamevioce.check(R.id.rb_gamevioce3);
						break;

					default:
						rg_gamevioce.check(R.id.rb_gamevioce1);
						break;
					}
					
					MainApplication.instance().setUser(userModel);
				}
				
				super.onSuccess(result);
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
				super.onFailure(t, strMsg);
			}
		};

		UserInfoCmd command = new UserInfoCmd(request, callback, url);
		CmdInvoker.runCmd(command);
	}


	public void save(View v){
		String url = UrlList.USER_EDIT;
		
		userModel.setQq(et_qq.getText().toString()+"");
		userModel.setNickname(et_nickname.getText().toString()+"");
		userModel.setBirthday(et_birthday.getText().toString()+"");
		userModel.setSignature(et_signature.getText().toString()+"");
		userModel.setGameperson(et_gameperson.getText().toString()+"");
		
		// Each checked role adds a leading comma, and replaceFirst drops the first one. For
		// example, cb_2 and cb_4 give ",中单,ADC", which becomes "中单,ADC"; no boxes checked gives
		// "".
		String gamemap = (cb_1.isChecked()?",上单":"")+(cb_2.isChecked()?",中单":"")+
				(cb_3.isChecked()?",辅助":"")+(cb_4.isChecked()?",ADC":"")+(cb_5.isChecked()?",打野":"");
		userModel.setGamemap(gamemap.replaceFirst(",", ""));
		
		UserEditRequestModel search = new UserEditRequestModel();
		search.setUserModel(userModel);
		
		
        // Flag 1 marks that a file is attached to the request.
        if(!"".equals(thisLarge)){
		search.setFile(new File(thisLarge));
		search.setFlag(1);
        }

		AjaxCallBack<ResultModel<UserDefaultRequestModel>> callback = new AjaxCallBack<ResultModel<UserDefaultRequestModel>>() {
			@Override
			public void onStart() {
				showProgressDialog("正在努力加载...");
				super.onStart();
			}
			@Override
			public void onSuccess(ResultModel result) {
				dismissProgressDialog();
				if(result.getStatus() == 200){
					// The edited model becomes the app's user only on status 200; otherwise the
					// server message is shown and the screen stays open.
					MainApplication.instance().setUser(userModel);
					showShortToast("保存成功！");
					finish();
				}else{
					showShortToast(result.getMessage()+"");
				}

				
				super.onSuccess(result);
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
				super.onFailure(t, strMsg);
			}
		};

		UserInfoEditCmd command = new UserInfoEditCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	private void initView() {

		fb = FinalBitmap.create(this);
		
		iv_user_logo = (ImageView)findViewById(R.id.iv_user_logo);
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		et_qq = (EditText)findViewById(R.id.et_qq);
		et_birthday = (EditText)findViewById(R.id.et_birthday);
		// Placeholder shown until the server birthday arrives, and also the date the picker opens
		// on.
		et_birthday.setText("1995-1-1");
		/**************日期**********************/
		et_birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects "year-month-day". Any other number of parts keeps the 1995-1-1 default,
				// while parts that are not integers make parseInt throw.
				String[] birthdays = et_birthday.getText().toString().split("-");
				int year = 1995;
				int month = 1;
				int day = 1;
				if(birthdays!=null&&birthdays.length==3){
					year = Integer.parseInt(birthdays[0]);
					month = Integer.parseInt(birthdays[1]);
					day = Integer.parseInt(birthdays[2]);
				}
				DatePickerDialog datePicker = new DatePickerDialog(
						UserEditActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override	
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							
							et_birthday.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
						}						
					}, year, month-1, day);
				datePicker.show();
			}
		});
		/**************日函数end**********************/
		
		et_signature = (EditText)findViewById(R.id.et_signature);
		et_gameperson = (EditText)findViewById(R.id.et_gameperson);

		rg_sex = (RadioGroup)findViewById(R.id.rg_sex);
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_sex1 is stored as 2.
				if(checkedId==R.id.rb_sex1){
					userModel.setSex(1);
				}else{
					userModel.setSex(2);
				}	
				
			}
		});
		
		rg_gamevioce = (RadioGroup)findViewById(R.id.rg_gamevioce);
		rg_gamevioce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_gamevioce1:
					userModel.setGamevioce(1);
					break;
				case R.id.rb_gamevioce2:
					userModel.setGamevioce(2);
					break;
				case R.id.rb_gamevioce3:
					userModel.setGamevioce(3);
					break;
					
				// Other ids leave the stored voice value unchanged.
				default:
					break;
				}
			}
		});
		
		// The checkboxes are bound here, before initDate runs, because the load callback reads and
		// sets them.
		cb_1 = (CheckBox)findViewById(R.id.cb_1);
		cb_2 = (CheckBox)findViewById(R.id.cb_2);
		cb_3 = (CheckBox)findViewById(R.id.cb_3);
		cb_4 = (CheckBox)findViewById(R.id.cb_4);
		cb_5 = (CheckBox)findViewById(R.id.cb_5);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};
	
}
