/*
 * Shows one article's detail. It reads sid, classid and title from the launching intent, sets up a
 * title bar whose only action is going back, and requests the article with a GET carrying those
 * ids. The returned newstext is rendered as HTML under the title taken from the intent, and a
 * banner is attached through ShowBannerInfo. The intent fields must be read before the views are
 * bound, because binding the views starts the request that sends them.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.XiangqingModle;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

public class ZixunDetailActivity extends AppCompatActivity {


    private String sid;
    private String classid;
    private String title;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziliao_detail);
        // Must run before initViews, whose loadData puts sid and classid into the request; a
        // missing extra leaves its field null.
        initVariables();
        initTitlebar();
        initViews();
        iniAd();
    }


    protected void initVariables() {
        sid = getIntent().getStringExtra("sid");
        classid = getIntent().getStringExtra("classid");
        title = getIntent().getStringExtra("title");
    }

    protected void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        loadData();
    }

    private void iniAd() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    private void initTitlebar() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView tv_collect = (TextView) findViewById(R.id.tv_share);
        TextView iv_back1 = (TextView) findViewById(R.id.iv_back1);

        title.setText("资料详情");
        iv_back1.setText("返回");
        // The collect view is hidden, so only the back label is shown beside the title even though
        // a label is set on the hidden view below.
        tv_collect.setVisibility(View.GONE);
        iv_back1.setVisibility(View.VISIBLE);
        tv_collect.setText("收藏");


        iv_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData() {
        // The dialog opened here is closed in both the success and the failure callback.
        MyProgressDialog.dialogShow(this);

        RequestParams params = new RequestParams();
        params.put("enews", "show");
        params.put("sid", sid);
        params.put("classid", classid);


        AsyncHttpClientUtils.getInstance().get(Constants.zxun, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // new String(byte[]) decodes the body with the platform default charset.
                String s = new String(responseBody);
                Log.e("详情", s);
                XiangqingModle xiangqingModle = GsonUtil.buildGson().fromJson(s, XiangqingModle.class);

                // The body is rendered from the HTML markup in newstext, while the heading comes
                // from the intent's title extra rather than from the response.
                mTvContent.setText(Html.fromHtml(xiangqingModle.getNewstext()));
                mTvTitle.setText(title);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the content stays empty; only a toast tells the user.
                ToastUtil.toastShow(ZixunDetailActivity.this, "加载失败");
                MyProgressDialog.dialogHide();
            }
        });

    }
}
