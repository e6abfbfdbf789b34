/*
 * Loads a list of items, which the callback's parser reads as a ResultModel of a List of
 * ItemModel. The constructor stores the DefaultRequestModel and the isSingleResult flag. Execute
 * reads both to decide whether the post carries a "data" field.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.ItemModel;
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
 * 装备列表接口
 */
public class ItemListCmd extends AbsCmd<ResultModel<List<ItemModel>>> {
    private final String TAG = "ItemListCmd";
    DefaultRequestModel search;
    boolean isSingleResult;
    public ItemListCmd(DefaultRequestModel search,AjaxCallBack<ResultModel<List<ItemModel>>> callback, String uri,
                       boolean isSingleResult) {
        super(callback, uri);
        this.search = search;
        this.isSingleResult = isSingleResult;
        callback.iSwap = new ISwap<ResultModel<List<ItemModel>>>() {
            @Override
            public ResultModel<List<ItemModel>> swap(String jsonStr) {
                ResultModel<List<ItemModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<ItemModel>>>() {});
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // The JSON is sent only when isSingleResult is false and search is non-null. If
        // isSingleResult is true, or there is no search, the post goes out with an empty parameter
        // set.
        if(!isSingleResult && search!=null){
            String jsonStr =LazyJsonTool.convertToJson(search);
            Logs.d(TAG,jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p,callback);
    }
}
