// Stand-in for the Easemob chat SDK (com.easemob.chat), a chat service that is not rebuilt: groups.
package com.easemob.chat;

/**
 * The stand-in has no chat groups.
 */
public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** No groups exist, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
