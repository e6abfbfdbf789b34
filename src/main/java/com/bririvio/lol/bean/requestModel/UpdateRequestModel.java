/*
 * Request body holding a single int version code, exposed through a matching getter and setter
 * pair.
 */
package com.bririvio.lol.bean.requestModel;

public class UpdateRequestModel {

    public int version_code;


    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
