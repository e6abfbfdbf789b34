/*
 * Groups the photo model, the file to upload and an int flag behind getters and setters.
 */
package com.bririvio.lol.bean.requestModel;

import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import java.io.File;

/**
 * Photo upload: only the photo model is sent as JSON, the file goes as its own part.
 */
public class PhotoAddRequestModel {

    private UserPhotoModel userPhotoModel;
    /**
     * The file is kept as given; nothing here checks that it exists or can be read.
     */
    private File file;
    /**
     * flag starts at 0 and is stored unchanged.
     */
    private int flag;

    public UserPhotoModel getUserPhotoModel() {
        return userPhotoModel;
    }

    public void setUserPhotoModel(UserPhotoModel userPhotoModel) {
        this.userPhotoModel = userPhotoModel;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
