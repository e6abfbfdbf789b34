/*
 * Loads the photo wall. Execute turns the UserDefaultRequestModel into JSON, logs it, and posts it
 * to the uri as the "data" form field. The parser the constructor sets on the callback reads the
 * reply as a ResultModel holding a List of UserPhotoModel.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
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
 * 图片墙列表接口
 */
public class PhotoGridViewListCmd extends AbsCmd<ResultModel<List<UserPhotoModel>>> {
    private final String TAG = "PhotoGridViewListCmd";
    UserDefaultRequestModel search;
    public PhotoGridViewListCmd(UserDefaultRequestModel search, AjaxCallBack<ResultModel<List<UserPhotoModel>>> callback, String uri) {
        super(callback, uri);
        this.search = search;
        // Setting iSwap changes the caller's callback object. Building another command with the
        // same callback replaces this parser.
        callback.iSwap = new ISwap<ResultModel<List<UserPhotoModel>>>() {
            @Override
            public ResultModel<List<UserPhotoModel>> swap(String jsonStr) {
                ResultModel<List<UserPhotoModel>> m = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<UserPhotoModel>>>() {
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
