/*
 * Requests the video category list. The constructor keeps the request model and installs a swap on
 * the callback that parses the response. execute then turns that model into JSON, logs it, and
 * posts it to the command's uri as the single form field "data".
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.VideoCategoryRequestModel;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 命令
 *
 */
public class VideoCategoryListCmd extends AbsCmd<ResultModel<List<VideoCategoryModel>>>{
	private final String TAG="VideoCategoryListCmd";
	VideoCategoryRequestModel search;

	public VideoCategoryListCmd(VideoCategoryRequestModel _search, AjaxCallBack<ResultModel<List<VideoCategoryModel>>> _callback,
			String _uri) {
		// _callback must not be null, since its iSwap is assigned below. A callback shared with
		// another command keeps whichever swap was set last.
		super(_callback, _uri);
		this.search = _search;
		// Every response for this callback is parsed into a ResultModel holding a list of
		// categories, the type the TypeToken gives.
		_callback.iSwap= new ISwap<ResultModel<List<VideoCategoryModel>>>() {
		   @Override
		   public ResultModel<List<VideoCategoryModel>> swap(String _jsonStr) {
			   ResultModel<List<VideoCategoryModel>> result= LazyJsonTool.convertToObject(_jsonStr, new TypeToken<ResultModel<List<VideoCategoryModel>>>() {});
			   return result;
		   }
	   };
	}

	@Override
	public void execute() throws Exception {
		AjaxParams params = new AjaxParams();
		String jsonStr = LazyJsonTool.convertToJson(search);
		Logs.d(TAG, jsonStr);
		params.put("data", jsonStr);
		lazyHttp.post(uri, params, callback);
	}
}
