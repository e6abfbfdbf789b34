/*
 * Fetches one user's profile. execute sends the user request as JSON in the "data" form field to
 * uri, and the converter that the constructor places on the callback turns the reply into a
 * ResultModel carrying a UserModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserInfoCmd extends AbsCmd<ResultModel<UserModel>>{

	private final String TAG="UserInfoCmd";
	
	UserDefaultRequestModel search;

	public UserInfoCmd(UserDefaultRequestModel search,AjaxCallBack<ResultModel<UserModel>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<UserModel>>() {

			@Override
			public ResultModel<UserModel> swap(String jsonStr) {
				
				// The TypeToken decides the parsed type.
				ResultModel<UserModel> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<UserModel>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		// Serialization happens here rather than in the constructor, so the request reflects the
		// model's state at the moment of the post.
		String jsonStr = LazyJsonTool.convertToJson(search);

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
