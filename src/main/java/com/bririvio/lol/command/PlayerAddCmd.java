/*
 * Uploads a new user-show entry, with an optional image, as one post: the entry's JSON goes in
 * "data" and the picture, when present, goes in "file". The constructor sets the reply converter
 * on the callback, and execute builds the form, raises the timeout and posts.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserShowAddRequestModel;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStream;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/*带图片上传*/
public class PlayerAddCmd extends AbsCmd<ResultModel>{

	private final String TAG="PlayerAddCmd";
	
	 UserShowAddRequestModel search;

	public PlayerAddCmd(UserShowAddRequestModel search,AjaxCallBack<ResultModel> callback, String uri) {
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
		// Only the inner user-show model is serialized; the file is sent as its own form part.
		String jsonStr = LazyJsonTool.convertToJson(search.getUserShowModel());

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);
		// The file part is added only when a file is set and exists on disk; otherwise just the
		// JSON is sent.
		if (search.getFile()!=null&&search.getFile().exists())
		{
			FileInputStream fStream=new FileInputStream(search.getFile());
			
			InputStream stream=ImageFileHelp.comp(fStream);
			// If comp returns null there is no compressed stream, so the raw file stream is sent
			// instead.
			if (stream!=null) {
				p.put("file", stream, search.getFile().getName(),"");
			}else {
				p.put("file", fStream, search.getFile().getName(),"");
			}
		}

		//加大超时配置等待时间
		lazyHttp.configTimeout(50000);

		lazyHttp.post(uri, p, callback);
	}

}
