/*
 * Detail screen for a library entry. It shows the title, time and picture passed in the launching
 * intent, loads the body text from the server, and lets the user copy it, share it or add the
 * entry to favorites. The base class hooks divide the work: initLoadData reads the extras,
 * initViews builds the layout, title bar and banner, and loadData fetches the body through
 * iniData2. The fetched response replaces aid with the server's value, and the favorite button
 * then sends that value. Copy and share both take whatever text mTvContent shows at the moment of
 * the tap.
 */
package com.app.sjbdxw1.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.Content;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.hyphenate.easeui.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.MyUtils;

import cz.msebera.android.httpclient.Header;

public class ZiliaoDetailActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * 资料库详情
     */
    private TextView mTvContent;
    /**
     * Entry id from the "id" extra. It is replaced by the aid in the fetched response and sent
     * with the favorite request.
     */
    private String aid;
    private TextView tv_time;
    private String newstime;
    private String classid;
    private String xqType;
    private String userid;
    private String title;
    private String picURL;
    private TextView tv_tit;
    /**
     * Most recently parsed response, set by whichever fetch method succeeded.
     */
    Content content;
    private ImageView img_pic;

    /**
     * Copies six intent extras into fields; each field is null if its extra is missing.
     */
    @Override
    protected void initLoadData() {
        title = getIntent().getStringExtra("title");
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("id");
        userid = getIntent().getStringExtra("userid");
        picURL = getIntent().getStringExtra("pic");
        newstime = getIntent().getStringExtra("time");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ziliao_detai);
        initUI();
        initTitle();
        iniAD();
    }

    private void initUI() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        tv_tit = (TextView) findViewById(R.id.tv_tit);
        // Concatenating with "" makes a missing title or time show as the text "null" instead of
        // passing null to setText.
        tv_tit.setText("" + title);
        tv_time = (TextView) findViewById(R.id.ziliao_tv_time);
        tv_time.setText("" + newstime);
        img_pic = (ImageView) findViewById(R.id.ziliao_pic);
        img_pic.setOnClickListener(this);
        // Loads the picture from the URL passed under "pic".
        ImageLoader.LoaderNet(this, picURL, img_pic);
        Button btn_favor = (Button) findViewById(R.id.btn_favor);
        btn_favor.setOnClickListener(this);
        Button Copy = (Button) findViewById(R.id.Copy);
        Copy.setOnClickListener(this);


    }

    private void initTitle() {
        TextView back= (TextView) findViewById(R.id.iv_back1);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView tvshare = (TextView) findViewById(R.id.tv_share);

        TextView mTitle= (TextView) findViewById(R.id.tool_bar_title);
        mTitle.setText("详情");
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
    }

    private void iniAD() {
        View rlBanner=findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner= (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt= (ImageView) findViewById(R.id.ad_defalt);

        new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }


    /**
     * Fetches the body through iniData2, which also sends userid.
     */
    @Override
    protected void loadData() {
        iniData2();
    }


    /**
     * Fetch that sends no userid. It renders the body as HTML and also replaces the title with the
     * one from the server.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(ZiliaoDetailActivity.this);

        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("id", aid);
        H.TuKu(p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                Log.e("资料详情", s);
                content = GsonUtils.parseJSON(s, Content.class);
                aid = content.getInfo().getAid();
                String newstext1 = content.getInfo().getNewstext();
                String tv_tit1 = content.getInfo().getTitle();
                mTvContent.setText(Html.fromHtml(newstext1));
                tv_tit.setText(tv_tit1);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Requests the entry by classid, id and userid. On success it stores the response, takes aid
     * from it and sets newstext as plain text without HTML rendering, while the title from the
     * intent stays.
     */
    private void iniData2() {
        MyProgressDialog.dialogShow(ZiliaoDetailActivity.this);

        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("id", aid);
        p.put("userid", userid);
        H.TuKu(p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                Log.e("资料详情", s);
                content = GsonUtils.parseJSON(s, Content.class);
                aid = content.getInfo().getAid();
                String newstext1 = content.getInfo().getNewstext();
                mTvContent.setText(newstext1);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    public void Copy() {
        ClipboardManager mclipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the body text on the clipboard with "复制链接" as the clip label.
        ClipData mclipData = ClipData.newPlainText("复制链接", mTvContent.getText().toString());
        mclipboard.setPrimaryClip(mclipData);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Copy:
                Copy();
                break;
            case R.id.btn_favor:
                // Shows the progress dialog before collect sends aid and classid; after a
                // successful fetch, aid holds the server's value.
                MyProgressDialog.dialogShow(ZiliaoDetailActivity.this);
                MyUtils.collect(this, aid, classid);
                break;
            case R.id.iv_back:
            case R.id.iv_back1:
                finish();
                break;
            // Shares the current body text through the system chooser as text/plain.
            case R.id.tv_share:
                String s = mTvContent.getText().toString();
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(s)
                        .startChooser();
                break;
        }
    }
}
