/*
 * Fetches one news article. Execute turns the NewsRequestModel into JSON, logs it, puts it in the
 * "data" form field, and posts it to the uri. The parser the constructor puts on the callback
 * reads the reply as a ResultModel of a single NewsModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.NewsRequestModel;
import com.bririvio.lol.bean.responseModel.NewsModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 新闻内容详细接口
 */
public class NewsDetailCmd extends AbsCmd<ResultModel<NewsModel>> {
    private final String TAG = "NewsDetailCmd";
    NewsRequestModel search;

    public NewsDetailCmd(NewsRequestModel search, AjaxCallBack<ResultModel<NewsModel>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<NewsModel>>() {
            @Override
            public ResultModel<NewsModel> swap(String jsonStr) {
                // The TypeToken names a single NewsModel rather than a List, so the reply's
                // payload has to be one object for it to decode.
                ResultModel<NewsModel> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<NewsModel>>() {
                });
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        String jsonStr =LazyJsonTool.convertToJson(search);
        Logs.d(TAG,jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p, callback);
    }

}
