// Stand-in for the Easemob chat UI library (com.easemob.chatuidemo), a chat service that is not
// rebuilt: the chat screen.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

/**
 * Shows whom the chat is with (extras nickName, userId, figureurl) and records the conversation.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickName = getIntent().getStringExtra("nickName");
        String userId = getIntent().getStringExtra("userId");
        String figureurl = getIntent().getStringExtra("figureurl");
        EMChatManager.getInstance().addConversation(userId, nickName);
        // Unlike the chat UI library's screen, this one has no message list or input box.
        TextView tv = new TextView(this);
        tv.setPadding(24, 24, 24, 24);
        tv.setText("正在与 " + nickName + " 聊天\n账号：" + userId + "\n头像：" + figureurl
                + "\n（聊天服务未接入，消息不会发送）");
        setContentView(tv);
    }
}
