/*
 * Fetches the details of one video. The constructor stores the request model and sets a swap on
 * the callback that parses the response JSON into a ResultModel wrapping one VideoModel. execute
 * serializes the stored model to JSON, logs it, and posts it as the form field "data".
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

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
public class VideoDetailCmd extends AbsCmd<ResultModel<VideoModel>>{
	private final String TAG="VideoDetailCmd";
	VideoRequestModel search;

	public VideoDetailCmd(VideoRequestModel _search, AjaxCallBack<ResultModel<VideoModel>> _callback,
			String _uri) {
		super(_callback, _uri);
		this.search = _search;
		// This replaces whatever swap the callback had, so each command needs its own non-null
		// callback.
		_callback.iSwap= new ISwap<ResultModel<VideoModel>>() {
		   @Override
		   public ResultModel<VideoModel> swap(String _jsonStr) {
			   ResultModel<VideoModel> result= LazyJsonTool.convertToObject(_jsonStr, new TypeToken<ResultModel<VideoModel>>() {});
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
