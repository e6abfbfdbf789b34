/*
 * Posts an optional JSON-encoded UpdateRequestModel to uri and parses the reply into a ResultModel
 * of one AppUpdateModel. The constructor installs the parser on the caller's callback, and
 * execute, called later, sends the post with that same callback. Log lines mark construction, the
 * start of parsing and its end.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UpdateRequestModel;
import com.bririvio.lol.bean.responseModel.AppUpdateModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class AppDataUpdateCmd extends AbsCmd<ResultModel<AppUpdateModel>> {
    private final String TAG = "AppDataUpdateCmd";
    UpdateRequestModel search;
    boolean isSingleResult;

    public AppDataUpdateCmd(UpdateRequestModel search, AjaxCallBack<ResultModel<AppUpdateModel>> callback, String uri, boolean isSingleResult) {
        super(callback, uri);
        Logs.e(TAG, "AppDataUpdateCmd start");
        this.search = search;
        this.isSingleResult = isSingleResult;
        // Overwrites any parser already on the callback object, so if one callback is shared
        // between commands, only the last command's parser is used.
        callback.iSwap = new ISwap<ResultModel<AppUpdateModel>>() {
            @Override
            public ResultModel<AppUpdateModel> swap(String jsonStr) {
                Logs.e(TAG, "AppDataUpdateCmd center");
                ResultModel<AppUpdateModel> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<AppUpdateModel>>() {
                });
                Logs.e(TAG, "AppDataUpdateCmd stop");
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // A data field is added only when isSingleResult is false and search is set; otherwise an
        // empty parameter set is posted.
        if (isSingleResult == false && search != null) {
            String jsonStr = LazyJsonTool.convertToJson(search);
            Logs.d(TAG, jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p, callback);
    }
}
