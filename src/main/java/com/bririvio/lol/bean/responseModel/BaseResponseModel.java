/*
 * Adds no fields or methods; it only makes its subclasses Serializable with a fixed
 * serialVersionUID.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Common base of the server's response models; Serializable so they can travel as extras.
 */
public class BaseResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

}
