package com.bririvio.lol.bean.responseModel;

/**
 * Reply of the data update check; the app reads only its status.
 */
public class DataUpdateModel {

}
