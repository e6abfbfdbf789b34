// Stand-in for the Easemob chat UI library (com.easemob.chatuidemo), a chat service that is not
// rebuilt: the conversation list screen.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import java.util.List;

/**
 * Lists the users chatted with in this run.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = EMChatManager.getInstance().getConversationNames();
        TextView tv = new TextView(this);
        tv.setPadding(24, 24, 24, 24);
        tv.setText("会话列表\n" + (names.isEmpty() ? "暂无会话" : TextUtils.join("\n", names)));
        setContentView(tv);
    }
}
