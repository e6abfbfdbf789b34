/*
 * Loads one hero's item build. Execute turns the PersonItemRequestModel into JSON, logs it, and
 * posts it as the "data" form field. The parser the constructor puts on the callback reads the
 * reply as a ResultModel of a single PersonItemModel. The parser is stored on the callback itself,
 * so it only applies when the post uses that same callback.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.PersonItemRequestModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 英雄出装详细接口
 */
public class HeroItemDetailCmd extends AbsCmd<ResultModel<PersonItemModel>> {
    private final String TAG = "HeroItemDetailCmd";
    PersonItemRequestModel search;
    public HeroItemDetailCmd(PersonItemRequestModel search,AjaxCallBack<ResultModel<PersonItemModel>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<PersonItemModel>>() {
            @Override
            public ResultModel<PersonItemModel> swap(String jsonStr) {
                // The TypeToken decides the runtime shape of the result.
                ResultModel<PersonItemModel> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<PersonItemModel>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // The JSON is built here rather than in the constructor, so the request matches the search
        // object's state at the moment it is sent.
        String jsonStr = LazyJsonTool.convertToJson(search);
        Logs.d(TAG,jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p,callback);
    }
}
