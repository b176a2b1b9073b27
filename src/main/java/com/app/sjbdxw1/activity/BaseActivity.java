/*
 * Base screen offering a title bar helper that sets the title text and makes the back view act
 * like the system back key.
 */
package com.app.sjbdxw1.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.sjbdxw1.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * 标题栏：显示标题，返回键同系统返回
     */
    protected void initTitleBar(String title) {
        ((TextView) findViewById(R.id.tool_bar_title)).setText(title);
        // Views are looked up in the current content, so call this after setContentView; otherwise
        // the lookups give null and the calls throw.
        TextView back = (TextView) findViewById(R.id.iv_back1);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
