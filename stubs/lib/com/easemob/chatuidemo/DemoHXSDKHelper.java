// Stand-in for the Easemob chat UI library (com.easemob.chatuidemo), a chat service that is not
// rebuilt: sign-in state.
package com.easemob.chatuidemo;

import com.easemob.chat.EMChatManager;

/**
 * Tells whether an account is signed in to the chat stand-in.
 */
public class DemoHXSDKHelper {
    private static final DemoHXSDKHelper INSTANCE = new DemoHXSDKHelper();

    public static DemoHXSDKHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
