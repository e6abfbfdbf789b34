/*
 * Uploads a photo. Execute posts the JSON of the request's UserPhotoModel under "data". If the
 * request's file exists on disk, it also attaches that file under "file", preferring the stream
 * returned by ImageFileHelp.comp.
 */
package com.bririvio.lol.command;

import com.bririvio.lol.bean.requestModel.PhotoAddRequestModel;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStream;

import lazy.json.LazyJsonTool;
import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

/**
 * 图片添加接口
 */
public class PhotoAddCmd extends AbsCmd<ResultModel> {
    private final String TAG = "PhotoAddCmd";
    PhotoAddRequestModel search;

    public PhotoAddCmd(PhotoAddRequestModel search,
                       AjaxCallBack<ResultModel> callback, String uri) {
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
        // Only the inner UserPhotoModel becomes JSON, not the whole request. The file is sent
        // separately as the "file" parameter below.
        String jsonStr = LazyJsonTool.convertToJson(search.getUserPhotoModel());
Logs.d(TAG,jsonStr);
		p.put("data",jsonStr);
        // If the file is null or missing on disk, the post is sent with only the "data" field.
        if (search.getFile() != null && search.getFile().exists()) {
            FileInputStream fStream = new FileInputStream(search.getFile());// 读取文件 输入流
            InputStream stream = ImageFileHelp.comp(fStream);
            // When comp returns null, the original file stream is attached instead, so the upload
            // still includes the file.
            if(stream != null) {
                p.put("file", stream,search.getFile().getName(),"");

            }else {
                p.put("file", fStream,search.getFile().getName(),"");
            }

        }
		// This is set before post is called, so this upload uses the 50000 timeout.
		lazyHttp.configTimeout(50000);
        lazyHttp.post(uri, p, callback);
    }
}
