/*
 * Lists the items of one category, given by the classid and title intent extras, in a ListView
 * under a banner, and loads more of them ten at a time as the user pulls up from the bottom.
 * onCreate reads the extras and builds the adapter and the refresh layout, then iniData fetches
 * the first batch; later pages come through onRefresh, which calls Home. Both kinds of network
 * callback append to the shared mlist and notify myAdapter_2, so iniUI and initRefresh must run
 * before any request starts. The fields page and tnum, the total count reported by the server,
 * decide in onRefresh whether another page exists.
 */
package com.app.sjbdxw1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.HomelistModle;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeListActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {

    private myAdapter myAdapter_2;
    private SwipyRefreshLayout srlForum;
    private String classid;
    private String title;
    /**
     * Number of the last page requested; it starts at 1 for the batch iniData loads, moves up in
     * onRefresh, and moves back down when no page is left or a request fails.
     */
    int page = 1;
    /**
     * Total item count from the last response, used with a page size of 10 in onRefresh.
     */
    private int tnum;
    /**
     * Backs both the adapter and the item click handler; entries are only appended here, never
     * removed.
     */
    List<HomelistModle.ListBean> mlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);

        //iniIntent
        iniIntent();

        //iniUI
        iniUI();

        //初始化标题
        iniTitleUI();

        //轮播
        iniAd();

        //初始化下拉刷新
        initRefresh();

        //iniData
        iniData();
    }

    private void iniIntent() {

        // classid must hold a decimal integer, since iniData passes it through Integer.parseInt,
        // which throws otherwise.
        classid = getIntent().getStringExtra("classid");
        title = getIntent().getStringExtra("title");
    }

    private void iniTitleUI() {

        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(title);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        // The search button is hidden here, so its click listener below only acts if the view is
        // shown again.
        tv_share.setVisibility(View.GONE);
        TextView iv_back1 = (TextView) findViewById(R.id.iv_back1);
        iv_back1.setText("返回");
        iv_back1.setVisibility(View.VISIBLE);
        iv_back1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeListActivity.this,SearchActivity.class).putExtra("classid",classid));
            }
        });
    }

    private void iniAd() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(this);
    }


    public void iniData(){
        //liebiao
        MyProgressDialog.dialogShow(HomeListActivity.this);
        // Unlike Home, this first load goes through H.homelist with the numeric id and no page
        // number.
        H.homelist(Integer.parseInt(classid),new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                Log.e("首页信息", s);
                HomelistModle homeModle = GsonUtil.buildGson().fromJson(s, HomelistModle.class);
                tnum = Integer.valueOf(homeModle.getNum());
                List<HomelistModle.ListBean> list1 = homeModle.getList();
                // The response is added to any rows already held rather than replacing them.
                mlist.addAll(list1);
                myAdapter_2.notifyDataSetChanged();

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
            }
        });

    }

    //分页
    public void Home(String classid, int page){
        //liebiao
        MyProgressDialog.dialogShow(HomeListActivity.this);
        RequestParams params = new RequestParams();
        params.put("classid",classid);
        // page is sent as a string next to classid, and a successful reply is appended in the same
        // way as in iniData.
        params.put("page",String.valueOf(page));
        com.torvatec.utils.H.Home(params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                Log.e("首页信息", s);
                HomelistModle homeModle = GsonUtil.buildGson().fromJson(s, HomelistModle.class);
                tnum = Integer.valueOf(homeModle.getNum());
                List<HomelistModle.ListBean> list1 = homeModle.getList();
                mlist.addAll(list1);
                myAdapter_2.notifyDataSetChanged();

            }
            // On failure the spinner and dialog are closed and the field page is set one below the
            // parameter page, which shadows the field inside this callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
                // the failed page is asked for again on the next pull
                HomeListActivity.this.page = page - 1;
            }
        });

    }


    private void iniUI() {
        ListView mListView = (ListView) findViewById(R.id.list);
        myAdapter_2 = new myAdapter();
        mListView.setAdapter(myAdapter_2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeListActivity.this,ZixunDetailActivity.class);
                // The row is looked up in mlist by its position, so this relies on the list and
                // the adapter holding the same order.
                intent.putExtra("sid",mlist.get(position).getSid());
                intent.putExtra("classid",classid);
                intent.putExtra("title",mlist.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads nothing; it only reports that the list is current and stops
        // the spinner.
        if(direction == SwipyRefreshLayoutDirection.TOP){
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(HomeListActivity.this,"已是最新数据~");
            srlForum.setRefreshing(false);

        }else if(mlist.size() > 0){
            // page is raised first, and the branches that load nothing lower it again.
            page++;
            Log.e("page页数", page + "");
            // With ten items per page, tnum/10 is the count of full pages. Example with tnum 25:
            // on reaching page 3, 25/10 is 2, equal to page-1, and 25%10 is 5, so the partial
            // third page is fetched; with tnum 20 the remainder is 0, so page drops back to 2 and
            // the end-of-data toast shows.
            if(tnum/10 == page-1){

                Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                if(tnum % 10 >0){
                    Log.e("条数tnum % 10 > 0", "数目" + tnum);

                    //liebiao
                    Home(classid,page);
                }else if(tnum % 10 == 0){
                    Log.e("条数tnum % 10 == 0", "数目" + tnum);
                    page--;
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(HomeListActivity.this,"数据已到底了");
                }
            }else if(tnum / 10 > page - 1 ){
                // More full pages remain than have been loaded; for example, tnum 25 with page 2
                // gives 2 > 1, so that page is fetched.
                Log.e("条数tnum / 10 > page - 1", "数目" + tnum);

                //liebiao
                Home(classid,page);
            }else{
                // page has passed the last page; for example, tnum 25 with page 4 gives 2 < 3, so
                // the increment is undone.
                page--;
                Log.e("page页数else", page + "");
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(HomeListActivity.this,"数据已到底了");
            }
        }else{
            // Nothing has loaded yet, so a bottom pull just stops the spinner.
            srlForum.setRefreshing(false);
        }

    }

    /**
     * Adapter over mlist that keeps a ViewHolder in each row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.home_list_item,null);
                holder = new ViewHolder();
                holder.classname = (TextView) convertView.findViewById(R.id.classname);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.newstime = (TextView) convertView.findViewById(R.id.newstime);
                holder.smalltext = (TextView) convertView.findViewById(R.id.smalltext);
                convertView.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            HomelistModle.ListBean listBean = mlist.get(position);
            // Every row shows the activity title as its class name and clears smalltext, so
            // recycled rows carry no stale text in those views.
            holder.classname.setText(title);
            holder.title.setText(listBean.getTitle());
            // newstime is read as a count of seconds and multiplied by 1000 to get milliseconds,
            // so 1500000000 becomes 1500000000000.
            holder.newstime.setText(DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime())*1000));
            holder.smalltext.setText("");
            return convertView;
        }

        class ViewHolder{
            private TextView title;
            private TextView classname;
            private TextView newstime;
            private TextView smalltext;
        }
    }
}
