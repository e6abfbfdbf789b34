/*
 * Sends a like for a team comment and reads back a bare ResultModel. The constructor keeps the
 * comment model and puts a reply parser on the callback. Later, execute turns the model into JSON
 * and posts it to the uri as the "data" form field.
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

/**
 * 赞助组队赞
 */
public class GameTeamGoodCmd extends AbsCmd<ResultModel> {
    private final String TAG = "GameTeamGoodCmd.java";
    /**
     * Held by reference and only turned into JSON when execute runs, so any edits made after
     * construction still reach the request.
     */
    UserGameTeamCommentModel search;

    public GameTeamGoodCmd(UserGameTeamCommentModel search, AjaxCallBack<ResultModel> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel>() {
            @Override
            public ResultModel swap(String jsonStr) {
                ResultModel m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel>() {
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
