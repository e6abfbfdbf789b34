/*
 * Requests a list of news items by posting the NewsRequestModel as JSON in the "data" form field.
 * The callback's parser turns the reply into a ResultModel holding a List of NewsModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.NewsRequestModel;
import com.bririvio.lol.bean.responseModel.NewsModel;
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
 * 新闻列表接口
 */
public class NewsListCmd extends AbsCmd<ResultModel<List<NewsModel>>> {
    private final String TAG = "NewsListCmd";
    /**
     * Only turned into JSON when execute runs, so the state it has at that moment is what gets
     * sent.
     */
    NewsRequestModel search;

    public NewsListCmd(NewsRequestModel search, AjaxCallBack<ResultModel<List<NewsModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<List<NewsModel>>>() {
            @Override
            public ResultModel<List<NewsModel>> swap(String jsonStr) {
                ResultModel<List<NewsModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<NewsModel>>>() {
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
        // The header is added before post so this request carries it. No other command here adds a
        // "ua" header.
        lazyHttp.addHeader("ua", "123");
        lazyHttp.post(uri, p, callback);
    }

}
