/*
 * Searches articles by keyword, optionally within one category, and lists the matches; tapping a
 * match opens the detail screen for that article. Pressing Enter in the edit box or tapping the
 * toolbar text button calls SearchData with the page field. SearchData sends an asynchronous GET
 * to the search URL and, on success, replaces the contents of the shared marticlelist and notifies
 * the adapter. The adapter and the item click handler both index into that same list, so a row
 * position maps straight to a list entry. A swipe in either direction only stops the refresh
 * spinner and never reloads data.
 */
package com.app.sjbdxw1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.SearchModle;
import com.app.sjbdxw1.widget.ListView_ScrollView;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private ListView_ScrollView mListView1;
    private SwipyRefreshLayout srlForum;
    private EditText mEditText;
    /**
     * Adapter over marticlelist, created in iniUI before any search can run, because both response
     * paths call notifyDataSetChanged on it.
     */
    private myAdapter myAdapter_2;
    private int tnum;
    /**
     * Category filter read from the launching intent; the literal string "null" makes SearchData
     * send the keyword without a classid.
     */
    String classid;
    /**
     * Starts at 1, and every search sends its current value as the page parameter.
     */
    int page=1;
    /**
     * Current result rows: cleared and refilled on each successful response, and read by position
     * in both the adapter and the item click handler.
     */
    List<SearchModle.InfoBean.ArticlelistBean> marticlelist = new ArrayList<SearchModle.InfoBean.ArticlelistBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        classid = getIntent().getStringExtra("classid");
        // iniUI must run before any search, so that mEditText, srlForum and the adapter already
        // exist when SearchData uses them.
        iniUI();
        iniAd();
    }

    /**
     * Passes the banner container, the pager and the fallback image to a new ShowBannerInfo; this
     * class keeps no reference to that instance.
     */
    private void iniAd() {
        View rlBanner=findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner= (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt= (ImageView) findViewById(R.id.ad_defalt);

        new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }

    /**
     * Shows the progress dialog, then builds the query from the current edit box text, the
     * category and the page, and sends it. Both callbacks hide the dialog and stop the refresh
     * spinner. The parameter shadows the field of the same name.
     */
    private void SearchData(int page) {
        MyProgressDialog.dialogShow(SearchActivity.this);
        RequestParams params = new RequestParams();
        String title = mEditText.getText().toString();
        params.put("enews", "GetSearchList");
        params.put("keyword", title);
        // Example: with classid "12" the query carries classid=12. With classid "null" that key is
        // left out and only keyword, page and type are sent.
        if (!classid.equals("null")) {
            params.put("classid", classid);
        }
        params.put("page", String.valueOf(page));
        params.put("type", "6");
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // Clearing before parsing makes each response replace the earlier results instead
                // of adding to them, and this also happens when the response has no info block.
                marticlelist.clear();
                String s = new String(responseBody);
                Log.e("搜索",s);
                SearchModle searchModle = GsonUtil.buildGson().fromJson(s, SearchModle.class);
                SearchModle.InfoBean info = searchModle.getInfo();
                // With no info block the list has just been emptied, so refreshing the adapter
                // blanks the view before the no-data toast appears.
                if (info==null){
                    myAdapter_2.notifyDataSetChanged();
                    ToastUtil.toastShow(SearchActivity.this,"暂无数据");
                    return;
                }
                List<SearchModle.InfoBean.ArticlelistBean> articlelist = info.getArticlelist();
                marticlelist.addAll(articlelist);

                myAdapter_2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // On failure the list is left unchanged, so results from an earlier search stay
                // visible.
                Toast.makeText(SearchActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(this);
        TextView tvshre = (TextView) findViewById(R.id.tv_share);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tvshre.setOnClickListener(this);
        tvshre.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tvshre.setText("搜索");
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        // When the key code is Enter, this hides the soft keyboard and runs the search. Returning
        // false lets the edit text still handle the key itself.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i==KeyEvent.KEYCODE_ENTER){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchData(page);
                }
                return false;
            }
        });
        mListView1 = (ListView_ScrollView) findViewById(R.id.listview1);
        myAdapter_2 = new myAdapter();
        mListView1.setAdapter(myAdapter_2);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped row's classid, its aid under the key "sid" and its title to the
                // detail screen; position indexes marticlelist directly.
                Intent intent = new Intent(SearchActivity.this, ZixunDetailActivity.class);
                intent.putExtra("classid", marticlelist.get(position).getClassid());
                intent.putExtra("sid", marticlelist.get(position).getAid());
                intent.putExtra("title", marticlelist.get(position).getTitle());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_share:
                             SearchData(page);
                break;

            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top only reports that the data is current, and pulling from the bottom
        // only ends the spinner; neither starts a request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(SearchActivity.this,"已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return marticlelist.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row; code that needs the row data reads marticlelist.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds the title, the category name and newstime. Newstime is a string of seconds that is
         * multiplied by 1000 to get milliseconds before formatting, so "1500000000" becomes
         * 1500000000000 ms. Long.valueOf throws if the field is not numeric.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates the layout and looks up the three text views only for new rows, storing
            // them in a ViewHolder; recycled rows reuse the holder kept in the view's tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.reaserch_item1, null);
                holder = new ViewHolder();
                holder.newtime = (TextView) view.findViewById(R.id.newtime);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.classname = (TextView) view.findViewById(R.id.classname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // bindView
            holder.newtime.setText(DateFormatUtils.formatWithYMDHms(Long.valueOf(marticlelist.get(i).getNewstime()) * 1000));
            holder.title.setText(marticlelist.get(i).getTitle());
            holder.classname.setText(marticlelist.get(i).getClassname());

            return view;
        }

        class ViewHolder {
            private TextView newtime;
            private TextView title;
            private TextView classname;
        }
    }
}
