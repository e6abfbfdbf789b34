/*
 * Posts one comment model as JSON in the form field "data" to uri and reads back a plain
 * ResultModel. The constructor overwrites the callback's iSwap, so if several commands share one
 * callback, the one built last decides how replies are parsed.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.UserShowCommentModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PlayerCommentCmd extends AbsCmd<ResultModel>{

	private final String TAG="PlayerCommentCmd.java";
	
	UserShowCommentModel search;

	public PlayerCommentCmd(UserShowCommentModel search,AjaxCallBack<ResultModel> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel>() {

			@Override
			public ResultModel swap(String jsonStr) {
				
				// This uses the raw ResultModel type, so no payload type is given and only the
				// envelope is typed.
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
	    
		p.put("data", jsonStr);

		lazyHttp.post(uri, p, callback);
	}

}
