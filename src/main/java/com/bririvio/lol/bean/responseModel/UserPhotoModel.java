/*
 * Holds one album photo as id, owner and address, plus an optional decoded bitmap. After
 * deserialization bitmap is null, so a preview has to be rebuilt from imgurl or a local source.
 */
package com.bririvio.lol.bean.responseModel;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * Photo of a user's album; bitmap is only a local preview and is neither serialized nor sent.
 */
public class UserPhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int userid;
    private String imgurl;
    /**
     * A strong reference: while the model is kept, for example in an adapter's list, its bitmap
     * stays in memory too.
     */
    private transient Bitmap bitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
