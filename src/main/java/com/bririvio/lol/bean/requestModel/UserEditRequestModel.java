/*
 * Groups the user model, the file to send and an int flag behind getters and setters.
 */
package com.bririvio.lol.bean.requestModel;

import com.bririvio.lol.bean.responseModel.UserModel;
import java.io.File;

/**
 * Profile edit: only the user model is sent as JSON, the file goes as its own part.
 */
public class UserEditRequestModel {

    private UserModel userModel;
    /**
     * The file is kept as given with no check. The file and the model stay null until set, and
     * flag starts at 0.
     */
    private File file;
    private int flag;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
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
