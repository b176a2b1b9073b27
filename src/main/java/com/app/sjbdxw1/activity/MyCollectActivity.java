/*
 * Shows the logged-in user's favourites in a list: onCreate builds the adapter over mList, wires
 * row clicks, then calls loadData. loadData sends the user's id and rnd with the MyFava action;
 * the response replaces mList and the adapter is told to redraw, while an empty marker shows when
 * nothing parsed. A row click opens ZiliaoDetailActivity with that item's ids, picture, title and
 * the same time label the row shows.
 */
package com.app.sjbdxw1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.BBModle;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the logged-in user's favourite posts; a row opens the post.
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * Backing rows of the adapter; only loadData's success callback changes it, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<BBModle.InfoBean.ListBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Shown when the response cannot be parsed or has no info, hidden once rows arrive.
     */
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initTitleBar("我的收藏");
        tv_empty = (TextView) findViewById(R.id.tv_my_collect_empty);
        ListView listView = (ListView) findViewById(R.id.lv_my_collect);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Reuses a recycled row view when the list hands one in and inflates a new one
                // only otherwise.
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.item_my_collect, parent, false);
                }
                ((TextView) v.findViewById(R.id.tv_collect_title)).setText(mList.get(position).getTitle());
                ((TextView) v.findViewById(R.id.tv_collect_time)).setText(time(mList.get(position)));
                return v;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BBModle.InfoBean.ListBean bean = mList.get(position);
                Intent intent = new Intent(MyCollectActivity.this, ZiliaoDetailActivity.class);
                intent.putExtra("classid", bean.getClassid());
                intent.putExtra("id", bean.getAid());
                intent.putExtra("pic", bean.getTitlepic());
                intent.putExtra("time", time(bean));
                // Passes the fixed string "0" for userid on every row.
                intent.putExtra("userid", "0");
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);
            }
        });
        loadData();
    }

    /**
     * Builds the row's second line: the poster's name in corner brackets, then newstime read as
     * seconds and multiplied by 1000 for milliseconds. For example username "abc" and newstime
     * "1500000000" give 【abc】 followed by 1500000000000 ms formatted as date and time. newstime
     * must parse as a long or Long.valueOf throws.
     */
    private String time(BBModle.InfoBean.ListBean bean) {
        return "【" + bean.getUsername() + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(bean.getNewstime()) * 1000);
    }

    private void loadData() {
        MyProgressDialog.dialogShow(this);
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        params.put("enews", "MyFava");
        params.put("userid", user.getUserid());
        params.put("rnd", user.getRnd());
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("我的收藏", s);
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                // Cleared before either branch so a failed parse shows an empty list rather than
                // stale rows.
                mList.clear();
                if (bbModle == null || bbModle.getInfo() == null) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    mList.addAll(bbModle.getInfo().getList());
                    tv_empty.setVisibility(View.GONE);
                }
                // Without this the ListView keeps its old count and rows.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network error the dialog still closes; mList and the empty marker keep
                // their previous state.
                MyProgressDialog.dialogHide();
                Log.e("我的收藏报错", "错误" + throwable.getMessage());
                ToastUtil.toastShow(MyCollectActivity.this, "网络错误~");
            }
        });
    }
}
