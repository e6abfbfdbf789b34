/*
 * Requests a list of user-show records for a user request. execute serializes the request into the
 * "data" form field and posts it to uri, and the converter set on the callback by the constructor
 * parses the reply into a ResultModel holding a UserShowModel list.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PlayerListCmd extends AbsCmd<ResultModel<List<UserShowModel>>>{

	private final String TAG="PlayerListCmd";
	
	UserDefaultRequestModel search;

	public PlayerListCmd(UserDefaultRequestModel search,AjaxCallBack<ResultModel<List<UserShowModel>>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<List<UserShowModel>>>() {

			@Override
			public ResultModel<List<UserShowModel>> swap(String jsonStr) {
				
				ResultModel<List<UserShowModel>> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserShowModel>>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		// The JSON is built at execute time, so changes made to the request model after
		// construction are still sent.
		String jsonStr = LazyJsonTool.convertToJson(search);

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
