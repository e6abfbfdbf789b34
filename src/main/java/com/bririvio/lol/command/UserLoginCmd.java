/*
 * Logs a user in. The UserModel is serialized to JSON and posted as the "data" form field to uri,
 * and the converter set on the callback by the constructor parses the reply into a ResultModel
 * carrying a UserModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.UserModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserLoginCmd extends AbsCmd<ResultModel<UserModel>>{

	private final String TAG="UserLoginCmd";
	
	UserModel search;

	public UserLoginCmd(UserModel search,AjaxCallBack<ResultModel<UserModel>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<UserModel>>() {

			@Override
			public ResultModel<UserModel> swap(String jsonStr) {
				
				ResultModel<UserModel> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<UserModel>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		String jsonStr = LazyJsonTool.convertToJson(search);

	    // the login payload carries credentials, so it is not logged
	    Logs.d(TAG,"login request");
	    
		p.put("data", jsonStr);

		// The post goes to lazyHttp with the callback whose iSwap was replaced in the constructor,
		// so the reply is read with the UserModel type.
		lazyHttp.post(uri, p, callback);
	}

}
