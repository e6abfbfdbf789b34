/*
 * Requests a list of team entries. Execute turns the request model into JSON and posts it to the
 * uri under the "data" form field. The parser that the constructor puts on the callback reads the
 * reply as a ResultModel holding a List of UserGameTeamModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserTeamRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamModel;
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
 * 赞助组队列表
 */
public class GameTeamListCmd extends AbsCmd<ResultModel<List<UserGameTeamModel>>> {
    private final String TAG = "GameTeamListCmd";
    UserTeamRequestModel search;

    public GameTeamListCmd(UserTeamRequestModel search, AjaxCallBack<ResultModel<List<UserGameTeamModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        // This replaces any parser already on the callback. If another command shares the same
        // callback, whichever command was built last decides how replies are parsed.
        callback.iSwap = new ISwap<ResultModel<List<UserGameTeamModel>>>() {
            @Override
            public ResultModel<List<UserGameTeamModel>> swap(String jsonStr) {
                ResultModel<List<UserGameTeamModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserGameTeamModel>>>() {
                });
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        String jsonStr =LazyJsonTool.convertToJson(search);
        Logs.d(TAG,jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p, callback);
    }
}
