/*
 * Deletes a photo by posting a UserStringIdModel as JSON in the "data" form field. The callback's
 * parser reads the reply as a bare ResultModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserStringIdModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 图片删除接口
 */
public class PhotoDelCmd extends AbsCmd<ResultModel> {
    private final String TAG = "PhotoDelCmd";
    UserStringIdModel search;

    public PhotoDelCmd(UserStringIdModel search,
                       AjaxCallBack<ResultModel> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel>() {
            @Override
            public ResultModel swap(String jsonStr) {
                ResultModel m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel>() {
                });
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // The JSON is built when execute runs, so whatever id search holds at that moment is the
        // one sent.
        String jsonStr = LazyJsonTool.convertToJson(search);
		Logs.d(TAG,jsonStr);
        p.put("data",jsonStr);
        lazyHttp.post(uri, p, callback);
    }
}
