/*
 * Fetches a list of banners by posting an empty parameter set to uri and decoding the reply into a
 * ResultModel of BannerModel entries. The constructor attaches the decoder to the callback that
 * execute later hands to lazyHttp.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.BannerModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class BannersCmd extends AbsCmd<ResultModel<List<BannerModel>>> {
    private final String TAG = "BannersCmd";

    public BannersCmd(AjaxCallBack<ResultModel<List<BannerModel>>> callback, String uri) {
        super(callback, uri);
        callback.iSwap = new ISwap<ResultModel<List<BannerModel>>>() {
            @Override
            public ResultModel<List<BannerModel>> swap(String jsonStr) {
                // The TypeToken keeps the List element type, so entries come back as BannerModel
                // objects.
                ResultModel<List<BannerModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<BannerModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        lazyHttp.post(uri, p, callback);
    }
}
