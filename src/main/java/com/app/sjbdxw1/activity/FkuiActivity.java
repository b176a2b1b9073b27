/*
 * Presents a feedback form under a banner and, when Jubaobtn fires, checks the entered text, shows
 * a toast and closes the screen. The entered values go no further than this class.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.torvatec.utils.ToastUtil;

public class FkuiActivity extends AppCompatActivity {


    private EditText mEdtContent;
    private EditText mEdtsmalltitle;
    private EditText jubaoren;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk);
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        mEdtsmalltitle = (EditText) findViewById(R.id.bedt_fatie_smalltitle);
        jubaoren = (EditText) findViewById(R.id.edt_fatie_smalltitle);
        iniAd();
        ((TextView)findViewById(R.id.tool_bar_title)).setText("反馈");
    }


    private void iniAd() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // The ShowBannerInfo instance is not stored; it is built only so it can work on the three
        // banner views passed to it.
        new ShowBannerInfo(this,rlBanner, vpBanner, ad_defalt);
    }


    public void Jubaobtn(View view){
        jubao();
    }

    private void jubao() {
        String Content = mEdtContent.getText().toString();
        String jubaoren1 = jubaoren.getText().toString();
        String smalltitle = mEdtsmalltitle.getText().toString();

        // Content is tested before jubaoren1, so with both empty only the content message appears;
        // smalltitle is read but takes no part in the checks.
        if(Content.isEmpty()){
            ToastUtil.toastShow(this,"内容不能为空");
        }else if(jubaoren1.isEmpty()){
            ToastUtil.toastShow(this,"反馈人不能为空");
        }else {
                            ToastUtil.toastShow(this,"您的反馈已提交!");
                            // finish runs only on this branch, so a failed check leaves the form
                            // open with its text intact.
                            finish();
        }


    }
}
