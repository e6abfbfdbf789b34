/*
 * Adds a user game record by posting its JSON in the form field "data" to uri. The converter that
 * the constructor sets on the callback reads the reply as a raw ResultModel with no typed payload.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserGameAddCmd extends AbsCmd<ResultModel>{

	private final String TAG="UserGameAddCmd";
	
	UserGameModel search;

	public UserGameAddCmd(UserGameModel search,AjaxCallBack<ResultModel> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel>() {

			@Override
			public ResultModel swap(String jsonStr) {
				
				ResultModel result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		// The game model itself is the request body, with no wrapper request object around it.
		String jsonStr = LazyJsonTool.convertToJson(search);

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
