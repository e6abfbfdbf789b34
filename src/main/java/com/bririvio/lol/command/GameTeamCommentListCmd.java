/*
 * Fetches a list of UserGameTeamCommentModel entries. Execute serializes the
 * DefaultPageRequestModel, logs it at debug level and posts it to uri as the data field. The swap
 * hook that the constructor attaches to the callback decodes the reply into a ResultModel of that
 * list; this is the same callback that execute passes to lazyHttp.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.DefaultPageRequestModel;
import com.bririvio.lol.bean.responseModel.UserGameTeamCommentModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class GameTeamCommentListCmd extends AbsCmd<ResultModel<List<UserGameTeamCommentModel>>> {
    private final String TAG = "GameTeamCommentListCmd";
    DefaultPageRequestModel search;

    public GameTeamCommentListCmd(DefaultPageRequestModel search, AjaxCallBack<ResultModel<List<UserGameTeamCommentModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        callback.iSwap = new ISwap<ResultModel<List<UserGameTeamCommentModel>>>() {
            @Override
            public ResultModel<List<UserGameTeamCommentModel>> swap(String jsonStr) {
                // The TypeToken subclass carries List<UserGameTeamCommentModel>, so elements are
                // built as that model rather than as untyped values.
                ResultModel<List<UserGameTeamCommentModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserGameTeamCommentModel>>>() {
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
