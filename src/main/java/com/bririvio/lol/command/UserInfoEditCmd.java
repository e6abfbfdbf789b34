/*
 * Saves edits to a user profile and picks the endpoint by whether an image is attached. With an
 * existing file, the user JSON and the picture are posted together to the uri given at
 * construction, with a raised timeout; without one, only the JSON is posted to
 * UrlList.USER_EDIT_NOFILE. In both cases the reply is parsed into a ResultModel of
 * UserDefaultRequestModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.requestModel.UserEditRequestModel;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStream;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserInfoEditCmd extends AbsCmd<ResultModel<UserDefaultRequestModel>>{

	private final String TAG="UserInfoEditCmd";
	
	UserEditRequestModel search;

	public UserInfoEditCmd(UserEditRequestModel search,AjaxCallBack<ResultModel<UserDefaultRequestModel>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<UserDefaultRequestModel>>() {

			@Override
			public ResultModel<UserDefaultRequestModel> swap(String jsonStr) {
				
				ResultModel<UserDefaultRequestModel> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<UserDefaultRequestModel>>() {});

				
				return result;
			}
		};
	}

	@Override
	public void execute() throws Exception {
		AjaxParams p = new AjaxParams();
		// Only the inner user model is serialized; the file is sent as its own form part.
		String jsonStr = LazyJsonTool.convertToJson(search.getUserModel());

	    Logs.d(TAG,jsonStr);
	    
		p.put("data", jsonStr);
		if (search.getFile()!=null&&search.getFile().exists())
		{
			FileInputStream fStream=new FileInputStream(search.getFile());
			
			InputStream stream=ImageFileHelp.comp(fStream);
			if (stream!=null) {
				p.put("file", stream, search.getFile().getName(),"");
			}else {
				p.put("file", fStream, search.getFile().getName(),"");
			}
			
			
			
			
			//加大超时配置等待时间
			lazyHttp.configTimeout(50000);
		}else {
			// This assigns the inherited uri field, so the command keeps the no-file address for
			// any later execute.
			uri=UrlList.USER_EDIT_NOFILE;
		}

		lazyHttp.post(uri, p, callback);
	}

}
