/*
 * Requests a list of videos. Execute turns the VideoRequestModel into JSON, logs it, and posts it
 * to the uri as the "data" form field. The parser the constructor attaches to the callback reads
 * the reply as a ResultModel holding a List of VideoModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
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
 * 视频列表接口
 */
public class HeroVideoListCmd extends AbsCmd<ResultModel<List<VideoModel>>> {
    private final String TAG = "HeroVideoListCmd";
    VideoRequestModel search;
    public HeroVideoListCmd(VideoRequestModel search,AjaxCallBack<ResultModel<List<VideoModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<List<VideoModel>>>() {
            @Override
            public ResultModel<List<VideoModel>> swap(String jsonStr) {
                ResultModel<List<VideoModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<VideoModel>>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // The flag-based list commands check search for null, but this one does not, so a request
        // model is expected on every call.
        String jsonStr =LazyJsonTool.convertToJson(search);
        Logs.d(TAG,jsonStr);
        p.put("data",jsonStr);
        lazyHttp.post(uri, p,callback);
    }
}
