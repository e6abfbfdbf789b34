// Stand-in for the Easemob chat SDK (com.easemob.chat), a chat service that is not rebuilt: keeps
// the signed-in account and the conversations opened during this run in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in and conversation list of the local chat stand-in.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private volatile String currentUser;
    /** userId -> nick name of everyone chatted with in this run, in order of first chat. */
    private final Map<String, String> conversations = new LinkedHashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Signs in any non-empty account; answers on a background thread. */
    public void login(final String user, String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The password is ignored here, unlike the Easemob SDK, which checks the account
                // and password with its server before calling onSuccess.
                if (user == null || user.isEmpty()) {
                    callback.onError(-1, "用户名为空");
                } else {
                    currentUser = user;
                    callback.onSuccess();
                }
            }
        }, "emchat-login").start();
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Records a chat with userId (called by ChatActivity). */
    public synchronized void addConversation(String userId, String nickName) {
        conversations.put(userId, nickName);
    }

    /** "nick name (userId)" of each conversation. */
    public synchronized List<String> getConversationNames() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : conversations.entrySet()) {
            list.add(e.getValue() + " (" + e.getKey() + ")");
        }
        return list;
    }
}
