/*
 * Collects a report in three text fields under a banner and, when Jubaobtn fires, sends them as
 * parameters of a GET request. The JSON reply carries a message in text, which is toasted, and a
 * status in zt. Only a zt of 1 closes the screen; any other value leaves the form open for another
 * try.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.AsyncHttpClientUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class JubaoActivity extends AppCompatActivity {


    private EditText mEdtContent;
    private EditText mEdtsmalltitle;
    private EditText jubaoren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        mEdtsmalltitle = (EditText) findViewById(R.id.bedt_fatie_smalltitle);
        jubaoren = (EditText) findViewById(R.id.edt_fatie_smalltitle);
        iniAd();
        ((TextView)findViewById(R.id.tool_bar_title)).setText("举报");
    }


    private void iniAd() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this,rlBanner, vpBanner, ad_defalt);
    }


    /**
     * Takes the clicked View, which it ignores, and delegates to jubao.
     */
    public void Jubaobtn(View view){
        jubao();
    }

    private void jubao() {
        String Content = mEdtContent.getText().toString();
        String jubaoren1 = jubaoren.getText().toString();
        String smalltitle = mEdtsmalltitle.getText().toString();
        // The jubaoren field is sent as name, mEdtsmalltitle as cname and mEdtContent as text;
        // empty fields are sent as empty values.
        RequestParams params = new RequestParams();
        params.put("name",jubaoren1);
        params.put("cname",smalltitle);
        params.put("text",Content);
        AsyncHttpClientUtils.getInstance().get("http://www.sample-forum.example/jibao.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s  = new String(responseBody);
                Log.e("举报信息",s);
                // A body that is not JSON, or that lacks zt or text, throws JSONException; the
                // trace is printed, no toast appears and the form stays open.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    Toast.makeText(JubaoActivity.this,text,Toast.LENGTH_SHORT).show();
                    if(zt == 1){
                        JubaoActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request shows nothing and leaves the form as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }
}
