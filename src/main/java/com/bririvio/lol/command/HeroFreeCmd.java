/*
 * Fetches the free-hero data with a POST that has no form fields. The parser set on the callback
 * reads the reply as a ResultModel wrapping a PersonFreeModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.PersonFreeModel;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 免费英雄接口
 */
public class HeroFreeCmd extends AbsCmd<ResultModel<PersonFreeModel>> {
    private final String TAG = "HeroFreeCmd";
    public HeroFreeCmd(AjaxCallBack<ResultModel<PersonFreeModel>> callback, String uri) {
        super(callback, uri);
        callback.iSwap = new ISwap<ResultModel<PersonFreeModel>>() {
            @Override
            public ResultModel<PersonFreeModel> swap(String jsonStr) {
                // The anonymous TypeToken subclass keeps the generic argument available at
                // runtime, which a plain class literal would lose.
                ResultModel<PersonFreeModel> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<PersonFreeModel>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        // The params are left empty because this request takes no input, so no "data" field is
        // sent.
        AjaxParams p = new AjaxParams();
        lazyHttp.post(uri, p,callback);
    }
}
