/*
 * Shows all runes of one type in a grid and opens a detail dialog when one is tapped. The type is
 * kept in the arguments bundle and read back in onCreate. onCreate also creates the DBHelper and
 * the FinalBitmap loader, which onCreateView's init uses. init then loads getFuwenByType(type)
 * into the grid adapter. The inner MyDialog shows the tapped rune's name, description and price,
 * and its button closes it.
 */
package com.bririvio.lol.biz.activity.database.fuwen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Fuwen_grid_adapter;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.db.DBHelper;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

//*****************************************************
// 符文fragment,基在FuwenActivity下
//*****************************************************
@SuppressLint("ValidFragment")
public class FuwenFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private final String TAG = "FuwenFragment";
	private DBHelper dbHelper;
	private GridView gridview;
	private List<FuwenModel> items;
	private Fuwen_grid_adapter fuwen_grid_adapter;
	private FinalBitmap fb;
	private int type;

	/**
	 * Android recreates fragments through this constructor; onCreate then reads type back from the
	 * arguments that the int constructor keeps it in.
	 */
	public FuwenFragment(){};
	@SuppressLint("ValidFragment")
	public FuwenFragment(int type){
		this.type=type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When there are no arguments, the field keeps its current value, which is 0 after the
		// no-argument constructor.
		type = getArguments() != null ? getArguments().getInt("type") : type;
		// This must run before onCreateView, because init queries dbHelper and hands fb to the
		// adapter.
		dbHelper = new DBHelper(getActivity());
		fb = FinalBitmap.create(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fuwen_fragment, null);
		init(view);
		return view;
	}

	private void init(View v) {
		gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除焦点高亮效果
		// The grid shows whatever list the query returns for this type; it is loaded again each
		// time the view is created.
		items = dbHelper.getFuwenByType(type);
		fuwen_grid_adapter = new Fuwen_grid_adapter(getActivity(),fb);
		fuwen_grid_adapter.setItems(items);
		gridview.setAdapter(fuwen_grid_adapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Cells whose adapter item is null are ignored, so no dialog opens for them.
		if(arg0.getAdapter().getItem(arg2)!=null){
			FuwenModel model=(FuwenModel) arg0.getAdapter().getItem(arg2);
			// This three-argument constructor is the one that stores the model in vm, which
			// initView reads when the dialog is created.
			MyDialog md = new MyDialog(getActivity(),model,R.style.mydialog);
			// Cancelable lets the back key dismiss the dialog as well as the OK button.
			md.setCancelable(true);
			md.show();
		}
	}
	
	/*************************
	* 自定义符文dialog
	*************************/
	public class MyDialog extends Dialog implements View.OnClickListener{ 
		 
	    Context context; 
	    private TextView	fuwen_dialog_title_txt;
	    private TextView	fuwen_dialog_desc_txt;
	    private TextView	fuwen_dialog_price_txt;
	    private Button	fuwen_dialog_ok_btn;
	 
	    private FuwenModel vm;
	     
	    public MyDialog(Context context,FuwenModel mo) { 
	        super(context); 
	        this.context = context; 
	    }
	    /**
	     * The theme resource is passed to Dialog, and the rune model is kept for initView.
	     */
	    public MyDialog(Context context,FuwenModel mo,int themeResId) { 
	        super(context,themeResId); 
	        this.context = context;
	        vm=mo;
	    }
	 
	    @Override 
	    protected void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.fuwen_dialog); 
	        // initView runs first because initAction needs the button that initView looks up.
	        initView();
	        initAction();
	    }
	    private void initView(){
	    	fuwen_dialog_title_txt = (TextView) findViewById(R.id.fuwen_dialog_title_txt);
	    	fuwen_dialog_desc_txt = (TextView) findViewById(R.id.fuwen_dialog_desc_txt);
	    	fuwen_dialog_price_txt = (TextView) findViewById(R.id.fuwen_dialog_price_txt);
	    	fuwen_dialog_ok_btn = (Button) findViewById(R.id.fuwen_dialog_ok_btn);
	    	fuwen_dialog_title_txt.setText(vm.getName());
	    	fuwen_dialog_desc_txt.setText(vm.getInfo());
	    	// The price is appended to the label, so a price of 820 shows as "价格 ：820".
	    	fuwen_dialog_price_txt.setText("价格 ："+vm.getPrice());
	    }
	    private void initAction(){
	    	fuwen_dialog_ok_btn.setOnClickListener(this);
	    }
		@Override
		public void onClick(View v) {
			// Any click routed here, which is only the OK button, cancels and closes the dialog.
			cancel();
		} 
	}
	
}
