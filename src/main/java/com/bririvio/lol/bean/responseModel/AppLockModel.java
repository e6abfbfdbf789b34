/*
 * Response holding one boolean lock flag, which is true until a setter or deserializer sets it.
 */
package com.bririvio.lol.bean.responseModel;

public class AppLockModel {

    /**
     * Starts as true, so a response that never sets the field leaves it locked.
     */
    public boolean lock = true;

    public boolean getLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
