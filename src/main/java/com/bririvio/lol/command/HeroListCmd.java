/*
 * Fetches the hero list with a POST that has no form fields. The callback's parser reads the reply
 * as a ResultModel holding a List of PersonModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.PersonModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 英雄列表接口
 */
public class HeroListCmd extends AbsCmd<ResultModel<List<PersonModel>>> {
    private final String TAG = "PersonModel";
    public HeroListCmd(AjaxCallBack<ResultModel<List<PersonModel>>> callback, String uri) {
        super(callback, uri);
        // The parser lives on the callback that was passed in, and execute later posts with that
        // same callback.
        callback.iSwap = new ISwap<ResultModel<List<PersonModel>>>() {
            @Override
            public ResultModel<List<PersonModel>> swap(String jsonStr) {
                ResultModel<List<PersonModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<PersonModel>>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        lazyHttp.post(uri, p,callback);
    }
}
