/*
 * Loads a list of hero item builds, which the callback's parser reads as a ResultModel of a List
 * of PersonItemModel. Whether the post carries a filter is decided in execute from two things: the
 * isSingleResult flag and whether search is set.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.PersonItemRequestModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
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
 * 英雄出装列表接口
 */
public class HeroItemListCmd extends AbsCmd<ResultModel<List<PersonItemModel>>> {
    private final String TAG = "HeroItemListCmd";
    PersonItemRequestModel search;
    /**
     * Set once in the constructor. When it is true, execute posts without any form fields, even if
     * search is set.
     */
    boolean isSingleResult;
    public HeroItemListCmd(PersonItemRequestModel search,AjaxCallBack<ResultModel<List<PersonItemModel>>> callback, String uri,
                       boolean isSingleResult) {
        super(callback, uri);
        this.search = search;
        this.isSingleResult = isSingleResult;
        callback.iSwap = new ISwap<ResultModel<List<PersonItemModel>>>() {
            @Override
            public ResultModel<List<PersonItemModel>> swap(String jsonStr) {
                ResultModel<List<PersonItemModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<PersonItemModel>>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // Both checks must pass for "data" to be sent. For example, isSingleResult false with a
        // non-null search adds the JSON. Either isSingleResult true or a null search posts an
        // empty parameter set.
        if(!isSingleResult && search!=null){
            String jsonStr =LazyJsonTool.convertToJson(search);
            Logs.d(TAG,jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p,callback);
    }
}
