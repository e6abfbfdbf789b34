/*
 * Asks for the download (play URL) information of a video. The constructor keeps the
 * PlayUrlRequestModel and installs a parsing swap on the callback. execute serializes that model
 * to JSON, logs it, and posts it to the command's uri under the one form field "data".
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.PlayUrlRequestModel;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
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
public class VideoDownloadInfoCmd extends AbsCmd<ResultModel<List<PlayUrlModel>>>{
	private final String TAG="VideoDownloadInfoCmd";
	PlayUrlRequestModel search;

	public VideoDownloadInfoCmd(PlayUrlRequestModel _search, AjaxCallBack<ResultModel<List<PlayUrlModel>>> _callback,
			String _uri) {
		super(_callback, _uri);
		// search is read only in execute, so changes made to the model after construction still go
		// into the request.
		this.search = _search;
		// Responses are parsed into a ResultModel holding a list of PlayUrlModel, the type
		// the TypeToken describes.
		_callback.iSwap= new ISwap<ResultModel<List<PlayUrlModel>>>() {
		   @Override
		   public ResultModel<List<PlayUrlModel>> swap(String _jsonStr) {
			   ResultModel<List<PlayUrlModel>> result= LazyJsonTool.convertToObject(_jsonStr, new TypeToken<ResultModel<List<PlayUrlModel>>>() {});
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
