/*
 * Fetches a page of comments. execute serializes the page request to JSON and sends it as "data"
 * to uri, and the converter that the constructor installs on the callback parses the reply into a
 * ResultModel holding a list of UserShowCommentModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultPageRequestModel;
import com.bririvio.lol.bean.responseModel.UserShowCommentModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PlayerCommentListCmd extends AbsCmd<ResultModel<List<UserShowCommentModel>>>{

	private final String TAG="PlayerCommentListCmd";
	
	DefaultPageRequestModel search;

	public PlayerCommentListCmd(DefaultPageRequestModel search,AjaxCallBack<ResultModel<List<UserShowCommentModel>>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<List<UserShowCommentModel>>>() {

			@Override
			public ResultModel<List<UserShowCommentModel>> swap(String jsonStr) {
				
				// Gson needs the TypeToken subclass to keep the List element type; with a plain
				// class literal the elements would not be built as UserShowCommentModel.
				ResultModel<List<UserShowCommentModel>> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserShowCommentModel>>>() {});

				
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
