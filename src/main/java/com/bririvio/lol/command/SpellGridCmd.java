/*
 * Requests spell data and parses it as a ResultModel holding a list of SpellModel in both modes.
 * The isSingleResult flag chosen at construction decides whether execute sends the request model
 * or posts with no form fields at all.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.SpellModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class SpellGridCmd extends AbsCmd<ResultModel<List<SpellModel>>>{

	private final String TAG="ItemListCmd";
	
	DefaultRequestModel search;
	/**
	 * When true, the request model is never serialized, even if one was given.
	 */
	boolean isSingleResult;
	public SpellGridCmd(DefaultRequestModel search,AjaxCallBack<ResultModel<List<SpellModel>>> callback, String uri,boolean isSingleResult) {
		super(callback, uri);
		this.search=search;
		this.isSingleResult=isSingleResult;
		callback.iSwap=new ISwap<ResultModel<List<SpellModel>>>() {

			@Override
			public ResultModel<List<SpellModel>> swap(String jsonStr) {
				
				ResultModel<List<SpellModel>> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<SpellModel>>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		// Example: with isSingleResult false and a model present, "data" is sent; with
		// isSingleResult true, or with a null model, an empty parameter set is posted.
		if (!isSingleResult&&search!=null) {
			String jsonStr = LazyJsonTool.convertToJson(search);

		    Logs.d(TAG,jsonStr);
		    
			p.put("data", jsonStr);	
		}
		

		lazyHttp.post(uri, p, callback);
	}

}
