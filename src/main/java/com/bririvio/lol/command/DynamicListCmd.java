/*
 * Loads a list of UserHistoryModel entries. On each call, execute serializes the
 * UserDefaultRequestModel to JSON, logs it and posts it to uri as the data field. The swap hook
 * that the constructor installs on the callback decodes the reply into a ResultModel of that list.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserHistoryModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class DynamicListCmd extends AbsCmd<ResultModel<List<UserHistoryModel>>> {
    private final String TAG = "DynamicListCmd";
    UserDefaultRequestModel search;

    public DynamicListCmd(UserDefaultRequestModel search, AjaxCallBack<ResultModel<List<UserHistoryModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<List<UserHistoryModel>>>() {
            @Override
            public ResultModel<List<UserHistoryModel>> swap(String jsonStr) {
                ResultModel<List<UserHistoryModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserHistoryModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // There is no null or mode check here: search is converted on every execute, whatever its
        // value.
        String jsonStr = LazyJsonTool.convertToJson(search);
        Logs.d(TAG, jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p, callback);
    }
}
