/*
 * Shows one of two fixed text resources under an agreement title: the registration agreement when
 * the intent extra "xieyi" is "regist", and the other text otherwise. The back button closes the
 * screen.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.sjbdxw1.R;

public class XieyiActivity extends AppCompatActivity implements View.OnClickListener {

    private String extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
         extra = getIntent().getStringExtra("xieyi");
        initUI();
    }

    private void initUI() {
        TextView back= (TextView) findViewById(R.id.iv_back1);
        TextView tv_xy= (TextView) findViewById(R.id.tv_xy);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        TextView title= (TextView) findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        title.setText("应用协议");

        // The launching intent must supply "xieyi"; any value other than "regist" selects
        // fatiezhuyi.
        if (extra.equals("regist")){
            tv_xy.setText(R.string.xieyicontent);
        }else {
            tv_xy.setText(R.string.fatiezhuyi);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.iv_back1:
          this.finish();
            break;
        }
    }
}
