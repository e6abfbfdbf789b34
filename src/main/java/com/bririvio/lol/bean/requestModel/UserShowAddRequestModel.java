/*
 * Groups the show model, the file to send and an int flag behind getters and setters, in the same
 * shape as the photo and profile upload models.
 */
package com.bririvio.lol.bean.requestModel;

import com.bririvio.lol.bean.responseModel.UserShowModel;
import java.io.File;

/**
 * New show post: only the show model is sent as JSON, the file goes as its own part.
 */
public class UserShowAddRequestModel {

    private UserShowModel userShowModel;
    /**
     * The file and the model are stored as given and stay null until set; flag starts at 0.
     */
    private File file;
    private int flag;

    public UserShowModel getUserShowModel() {
        return userShowModel;
    }

    public void setUserShowModel(UserShowModel userShowModel) {
        this.userShowModel = userShowModel;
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
