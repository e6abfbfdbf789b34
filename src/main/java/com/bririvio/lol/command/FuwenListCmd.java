/*
 * Requests a list of FuwenModel entries from uri, optionally sending a DefaultRequestModel as
 * JSON. The constructor stores the request and mode flag and installs the reply parser on the
 * callback. Execute builds the parameters from those fields at call time and posts them with that
 * callback.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class FuwenListCmd extends AbsCmd<ResultModel<List<FuwenModel>>> {
    private final String TAG = "FuwenListCmd";
    DefaultRequestModel search;
    /**
     * When true, execute sends no data field at all, so search is ignored.
     */
    boolean isSingleResult;

    public FuwenListCmd(DefaultRequestModel search, AjaxCallBack<ResultModel<List<FuwenModel>>> callback, String uri, boolean isSingleResult) {
        super(callback, uri);
        this.search = search;
        this.isSingleResult = isSingleResult;
        callback.iSwap = new ISwap<ResultModel<List<FuwenModel>>>() {
            @Override
            public ResultModel<List<FuwenModel>> swap(String jsonStr) {
                // The TypeToken subclass keeps List<FuwenModel> intact through erasure, so the
                // converter knows the element type.
                ResultModel<List<FuwenModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<FuwenModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        if (isSingleResult == false && search != null) {
            String jsonStr = LazyJsonTool.convertToJson(search);
            Logs.d(TAG, jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p, callback);
    }
}
