/*
 * Fetches the list of game regions. Execute posts an empty parameter set to uri, and the parser
 * that the constructor attaches to the callback turns the reply text into a ResultModel of
 * GameRegionModel entries.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.responseModel.GameRegionModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class GameRegionCmd extends AbsCmd<ResultModel<List<GameRegionModel>>> {
    private final String TAG = "GameRegionCmd";

    public GameRegionCmd(AjaxCallBack<ResultModel<List<GameRegionModel>>> callback, String uri) {
        super(callback, uri);
        callback.iSwap = new ISwap<ResultModel<List<GameRegionModel>>>() {
            @Override
            public ResultModel<List<GameRegionModel>> swap(String jsonStr) {
                ResultModel<List<GameRegionModel>> result = LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<GameRegionModel>>>() {
                });
                return result;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        // The request needs no fields, so the parameter object stays empty; the command holds no
        // state beyond callback and uri.
        AjaxParams p = new AjaxParams();
        lazyHttp.post(uri, p, callback);
    }
}
