/*
 * Sends a UserGameTeamCommentModel to uri as JSON under a data field and parses the reply into a
 * ResultModel with no typed payload. The constructor places the parser on the caller's callback,
 * and execute posts through lazyHttp with that callback.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.UserGameTeamCommentModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class GameTeamCommentCmd extends AbsCmd<ResultModel> {
    private final String TAG = "GameTeamCommentCmd.java";
    UserGameTeamCommentModel search;

    public GameTeamCommentCmd(UserGameTeamCommentModel search, AjaxCallBack<ResultModel> callback, String uri) {
        super(callback, uri);
        this.search = search;
        // Replacing iSwap changes the caller's callback object itself, so the last command built
        // with that callback decides how replies are parsed.
        callback.iSwap = new ISwap<ResultModel>() {
            @Override
            public ResultModel swap(String jsonStr) {
                ResultModel result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel>() {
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
