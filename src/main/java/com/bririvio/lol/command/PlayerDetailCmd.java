/*
 * Requests one user-show record. The request model is turned into JSON and posted as the "data"
 * form field to uri, and the converter this constructor places on the callback parses the reply
 * into a ResultModel carrying a single UserShowModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PlayerDetailCmd extends AbsCmd<ResultModel<UserShowModel>>{

	private final String TAG="PlayerDetailCmd";
	
	DefaultRequestModel search;

	public PlayerDetailCmd(DefaultRequestModel search,AjaxCallBack<ResultModel<UserShowModel>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		// iSwap is assigned in the constructor, so it is already in place when execute posts with
		// this callback.
		callback.iSwap=new ISwap<ResultModel<UserShowModel>>() {

			@Override
			public ResultModel<UserShowModel> swap(String jsonStr) {
				
				// The TypeToken decides the actual parsed type.
				ResultModel<UserShowModel> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<UserShowModel>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		String jsonStr = LazyJsonTool.convertToJson(search);

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
