/*
 * Requests a list of DataUpdateModel records. When allowed, execute posts the UpdateRequestModel
 * as JSON under a data field. The swap hook that the constructor places on the callback parses the
 * reply into a ResultModel of that list, and no log lines are written while parsing.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UpdateRequestModel;
import com.bririvio.lol.bean.responseModel.DataUpdateModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class DataUpdateCmd extends AbsCmd<ResultModel<List<DataUpdateModel>>> {
    private final String TAG = "DataUpdateCmd";
    UpdateRequestModel search;
    boolean isSingleResult;

    public DataUpdateCmd(UpdateRequestModel search, AjaxCallBack<ResultModel<List<DataUpdateModel>>> callback, String uri, boolean isSingleResult) {
        super(callback, uri);
        this.search = search;
        this.isSingleResult = isSingleResult;
        // Replaces the callback's parser in place; a null callback throws a NullPointerException
        // at this assignment.
        callback.iSwap = new ISwap<ResultModel<List<DataUpdateModel>>>() {
            @Override
            public ResultModel<List<DataUpdateModel>> swap(String jsonStr) {
                ResultModel<List<DataUpdateModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<DataUpdateModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // Both conditions must hold; a null search or isSingleResult set to true leaves the post
        // body empty, and nothing is logged.
        if (isSingleResult == false && search != null) {
            String jsonStr = LazyJsonTool.convertToJson(search);
            Logs.d(TAG, jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p, callback);
    }
}
