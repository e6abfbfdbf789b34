/*
 * Loads a list of work entries, which the callback's parser reads as a ResultModel of a List of
 * PersonWorkModel. Execute sends the PersonRequestModel as JSON only when isSingleResult is false
 * and search is present.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.PersonRequestModel;
import com.bririvio.lol.bean.responseModel.PersonWorkModel;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class PersonWorkListCmd extends AbsCmd<ResultModel<List<PersonWorkModel>>> {
    private final String TAG = "PersonWorkListCmd";
    PersonRequestModel search;
    /**
     * Set once in the constructor. When it is true, execute leaves the request model out entirely.
     */
    boolean isSingleResult;
    public PersonWorkListCmd(PersonRequestModel search,AjaxCallBack<ResultModel<List<PersonWorkModel>>> callback, String uri,
                             boolean isSingleResult) {
        super(callback, uri);
        this.search = search;
        this.isSingleResult = isSingleResult;
        callback.iSwap = new ISwap<ResultModel<List<PersonWorkModel>>>() {
            @Override
            public ResultModel<List<PersonWorkModel>> swap(String jsonStr) {
                ResultModel<List<PersonWorkModel>> m =
                        LazyJsonTool.convertToObject(jsonStr, new TypeToken<ResultModel<List<PersonWorkModel>>>() {
                        });
                return m;
            }
        };
    }

    @Override
    public void execute() throws Exception {
        AjaxParams p = new AjaxParams();
        // For example, isSingleResult false with a PersonRequestModel adds its JSON under "data".
        // Either isSingleResult true or a null search leaves the parameters empty, so the post
        // carries no filter.
        if (!isSingleResult && search != null) {
            String jsonStr =LazyJsonTool.convertToJson(search);
            Logs.d(TAG,jsonStr);
            p.put("data", jsonStr);
        }
        lazyHttp.post(uri, p, callback);
    }
}
