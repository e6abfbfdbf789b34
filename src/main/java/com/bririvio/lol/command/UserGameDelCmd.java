/*
 * Deletes a user game by posting a string-id request as JSON in the form field "data" to uri. The
 * converter that the constructor installs on the callback parses the reply into a raw ResultModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserStringIdModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserGameDelCmd extends AbsCmd<ResultModel>{

	private final String TAG="UserGameDelCmd";
	
	UserStringIdModel search;

	public UserGameDelCmd(UserStringIdModel search,AjaxCallBack<ResultModel> callback, String uri) {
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
		String jsonStr = LazyJsonTool.convertToJson(search);

	    Logs.d(TAG,jsonStr);
	    
		// The id model is the whole body; no other form field is added before the post.
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
