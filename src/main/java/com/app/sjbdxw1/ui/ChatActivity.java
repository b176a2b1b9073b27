/*
 * A single conversation screen: messages for the id from the intent are read from EMClient into a
 * plain text list, and the send button posts the typed text, then reloads the whole list.
 */
package com.app.sjbdxw1.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.app.sjbdxw1.R;
import com.hyphenate.chat.EMClient;

/**
 * One conversation: extra "userId" is the conversation id, "chatType" 3 a chat room, 1 a single chat.
 */
public class ChatActivity extends BaseActivity {

    private String userId;
    private ArrayAdapter<String> mAdapter;
    private EditText et_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        // A missing chatType defaults to 1; only 3 changes the title, prefixing 聊天室 to the id.
        int chatType = getIntent().getIntExtra("chatType", 1);
        initTitleBar(chatType == 3 ? "聊天室" + userId : userId);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(mAdapter);
        et_message = (EditText) findViewById(R.id.et_chat_message);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_message.getText().toString().trim();
                // Blank or whitespace-only input sends nothing and leaves the field as it is.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                EMClient.getInstance().sendMessage(userId, text);
                et_message.setText("");
                refresh();
            }
        });
        refresh();
    }

    /**
     * Rebuilds from scratch, clearing and then adding all stored messages, so a reload never
     * duplicates rows.
     */
    private void refresh() {
        mAdapter.clear();
        mAdapter.addAll(EMClient.getInstance().getMessages(userId));
    }
}
