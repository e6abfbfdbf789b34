/*
 * Requests a single UserGameTeamModel. Execute posts the DefaultRequestModel as JSON under a data
 * field to uri, and the reply is parsed into a ResultModel wrapping one team model. The
 * constructor stores the request and installs that parser on the callback before any post happens.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class GameTeamDetailCmd extends AbsCmd<ResultModel<UserGameTeamModel>> {
    private final String TAG = "GameTeamDetailCmd";
    DefaultRequestModel search;

    public GameTeamDetailCmd(DefaultRequestModel search, AjaxCallBack<ResultModel<UserGameTeamModel>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<UserGameTeamModel>>() {
            @Override
            public ResultModel<UserGameTeamModel> swap(String jsonStr) {
                // The TypeToken names one UserGameTeamModel rather than a list, so the payload is
                // expected to be a JSON object, not an array.
                ResultModel<UserGameTeamModel> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<UserGameTeamModel>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        String jsonStr = LazyJsonTool.convertToJson(search);
        Logs.d(TAG, jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p, callback);
    }
}
