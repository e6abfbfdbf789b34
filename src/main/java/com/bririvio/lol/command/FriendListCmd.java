/*
 * Fetches a list of UserFriendModel records for a UserDefaultRequestModel. Execute serializes the
 * request, logs it at debug level and posts it to uri as the data field. The callback, whose swap
 * hook the constructor replaced, decodes the reply into a ResultModel of that list.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserFriendModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class FriendListCmd extends AbsCmd<ResultModel<List<UserFriendModel>>> {
    private final String TAG = "FriendListCmd";
    UserDefaultRequestModel search;

    public FriendListCmd(UserDefaultRequestModel search, AjaxCallBack<ResultModel<List<UserFriendModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        // A null callback throws a NullPointerException at this assignment.
        callback.iSwap = new ISwap<ResultModel<List<UserFriendModel>>>() {
            @Override
            public ResultModel<List<UserFriendModel>> swap(String jsonStr) {
                ResultModel<List<UserFriendModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserFriendModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // The request is converted on every execute, so changes made to search after construction
        // are included in the post.
        String jsonStr = LazyJsonTool.convertToJson(search);
        Logs.d(TAG, jsonStr);
        p.put("data", jsonStr);
        lazyHttp.post(uri, p, callback);
    }
}
