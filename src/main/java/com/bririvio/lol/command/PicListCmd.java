/*
 * Posts an image-list query and parses the reply. The constructor stores the request model and
 * installs a JSON converter on the callback, then execute serializes the model into the form field
 * "data" and posts it to uri with that callback.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.ImageRequestModel;
import com.bririvio.lol.bean.responseModel.ImageModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PicListCmd extends AbsCmd<ResultModel<List<ImageModel>>>{

	private final String TAG="PicListCmd";
	
	 ImageRequestModel search;

	public PicListCmd(ImageRequestModel search,AjaxCallBack<ResultModel<List<ImageModel>>> callback, String uri) {
		super(callback, uri);
		this.search=search;
		callback.iSwap=new ISwap<ResultModel<List<ImageModel>>>() {

			@Override
			public ResultModel<List<ImageModel>> swap(String jsonStr) {
				
				// The anonymous TypeToken subclass keeps the full generic type at runtime, which
				// Gson needs so that the list is built with ImageModel elements.
				ResultModel<List<ImageModel>> result=LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<ImageModel>>>() {});

				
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
