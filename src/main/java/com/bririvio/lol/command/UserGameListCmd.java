/*
 * Lists a user's game records. The constructor keeps the user request and sets a converter on the
 * callback, and execute posts the request's JSON as "data" to uri, so the reply is parsed into a
 * ResultModel holding a list of UserGameModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserGameListCmd extends AbsCmd<ResultModel<List<UserGameModel>>>{

	private final String TAG="UserGameListCmd";
	
	UserDefaultRequestModel search;

	public UserGameListCmd(UserDefaultRequestModel search,AjaxCallBack<ResultModel<List<UserGameModel>>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<List<UserGameModel>>>() {

			@Override
			public ResultModel<List<UserGameModel>> swap(String jsonStr) {
				
				// The generic TypeToken carries List<UserGameModel> to Gson at runtime, which a
				// class literal cannot express under type erasure.
				ResultModel<List<UserGameModel>> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserGameModel>>>() {});

				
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
