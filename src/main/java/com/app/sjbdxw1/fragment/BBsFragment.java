/*
 * Shows a paged forum list. onCreateView builds the view once and requests page 1 of a fixed
 * class; each response's rows are appended to mBBList, which backs myBBAdapter, and its num field
 * is kept as the total count. A bottom pull on the SwipyRefreshLayout makes onRefresh decide from
 * that total and ten rows per page whether to request the next page, while a top pull only stops
 * the spinner. The toolbar's two buttons open the posting screen for logged-in users and the
 * report screen, and tapping a row opens the detail screen with that row's fields.
 */
package com.app.sjbdxw1.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.FaTeiActivity;
import com.app.sjbdxw1.activity.JubaoActivity;
import com.app.sjbdxw1.activity.ZiliaoDetailActivity;
import com.app.sjbdxw1.model.BBModle;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.Constants;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.hyphenate.easeui.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BBsFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipyRefreshLayout srlForum;
    public static boolean aa = true;
    private myBBAdapter bbAdapter;
    private View view;
    private ImageView ad_defalt;
    private View rlBanner;
    private ViewPager vpBanner;
    private UserInfo userInfo;
    private TextView tvshare;
    private View tv_fatie;
    /**
     * Info part of the latest successful response; it is replaced on every success, and while it
     * is null row taps are ignored.
     */
    BBModle.InfoBean info;
    /**
     * Last page requested; starts at 1, is raised by onRefresh and is rolled back when a request
     * fails or no page is left.
     */
    int page = 1;
    private TextView iv_back;
    /**
     * Total number of posts, parsed from the num field of the last non-empty response; drives the
     * paging checks in onRefresh.
     */
    private int tnum;
    /**
     * Kept from onCreateView so the adapter can inflate rows.
     */
    LayoutInflater inflater;
    /**
     * Rows of every page loaded so far, in request order; appended to and not cleared here, and
     * read by position in both the adapter and the row click listener.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();

    private ShowBannerInfo mShowBannerInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        userInfo = UserInfo.getUserInfo();

        // The view is built and page 1 requested only on the first call; later calls return the
        // cached view, so returning to this fragment neither re-inflates nor reloads, while
        // userInfo above is refreshed every time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bbs, container, false);
            initUI();
            iniTitle();
            iniAD();
            // The response callback uses srlForum, which initRefresh sets just below; the loopj
            // handler delivers the response later on this thread, after onCreateView has returned.
            initData(page);
            initRefresh();
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests one page; on success it appends that page's rows and redraws the list, and on
     * failure it shows a retry toast and rolls the page counter back.
     */
    private void initData(int page) {

        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", "43");
        params.put("page", String.valueOf(page));

        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                // Stops the pull spinner after the first load as well as after later pulls.
                srlForum.setRefreshing(false);
                Log.e("社区", s);
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                info = bbModle.getInfo();

                // A response without info means no rows: the hint view tv_fatie is shown, the list
                // keeps what it had, and row taps stop working until info is set again.
                if (info == null) {
                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    tv_fatie.setVisibility(View.VISIBLE);
                } else {

                    List<BBModle.InfoBean.ListBean> list = info.getList();
                    String snum = info.getNum();
                    // num is the server's total, not this page's size; onRefresh compares it with
                    // page to find the last page.
                    tnum = Integer.valueOf(snum);

                    // Pages are appended, so rows from earlier pages keep their positions.
                    mBBList.addAll(list);

                    bbAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // A later page that failed is asked for again on the next pull.
                if (page > 1) {
                    // The parameter page shadows the field, so the field is reached through
                    // BBsFragment.this; this undoes the increment onRefresh made before the
                    // request.
                    BBsFragment.this.page = page - 1;
                }
                Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();


            }
        });

    }


    private void iniAD() {
        // Needs rlBanner, vpBanner and ad_defalt, so it must run after initUI has looked them up.
        mShowBannerInfo=new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }





    /**
     * Turns the toolbar's right text into the post button and its left text into the report
     * button; the report click is handled by this fragment's onClick.
     */
    private void iniTitle() {
        TextView tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        tvshare = (TextView) view.findViewById(R.id.tv_share);
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        iv_back.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        iv_back.setTextSize(18);
        tvshare.setTextSize(18);

        iv_back.setOnClickListener(this);

        tvshare.setText("发帖");
        iv_back.setText("举报");
        tool_bar_title.setText("社区");

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null user id is treated as logged out; otherwise posting opens FaTeiActivity
                // with the XQType extra set to the post label.
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent1 = new Intent(getContext(), FaTeiActivity.class);
                    intent1.putExtra(Constants.XQType, "发帖");
                    startActivity(intent1);
                }

            }
        });

        TextView btn_fatie = (TextView) view.findViewById(R.id.bbs_btn_fatie);
        btn_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the logged-out case is handled here, with the same toast as the toolbar
                // post button.
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }


    private void initUI() {

        ad_defalt = (ImageView)view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        ListView mListView = (ListView) view.findViewById(R.id.rv_forum);
        tv_fatie = view.findViewById(R.id.tv_fatie);

        bbAdapter = new myBBAdapter();
        mListView.setAdapter(bbAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // info is null before the first successful load or after an empty response, and
                // taps are ignored then.
                if (info != null) {

                    // newstime is read as seconds and multiplied by 1000 for the formatter, so
                    // 1000000000 becomes 1000000000000 ms; the text is the username in 【】 followed
                    // by the formatted time.
                    String stime = "【" + mBBList.get(position).getUsername() + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(mBBList.get(position).getNewstime()) * 1000);
                    Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                    intent.putExtra("classid", mBBList.get(position).getClassid());
                    intent.putExtra("id", mBBList.get(position).getAid());
                    intent.putExtra("pic", mBBList.get(position).getTitlepic());
                    intent.putExtra("time", stime);
                    // Every forum post is opened with the fixed userid value "0".
                    intent.putExtra("userid", "0");
                    intent.putExtra("title", mBBList.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // 停止滚动且最后可见条目为列表最后一条时，提示上拉加载更多
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

                    Toast.makeText(getActivity(), "上拉可加载更多", Toast.LENGTH_SHORT).show();


                }

            }


            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A top pull does not reload; it only tells the user the data is current and stops the
        // spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getContext(), "已是最新数据~");
            srlForum.setRefreshing(false);//刷新完成




        } else if (mBBList.size() > 0) {

            // 每页 10 条，根据总条数判断是否还有下一页
            page++;
            Log.e("page页数", "" + page);
            // With tnum 25 and page raised to 2, 25/10 = 2 > 1 loads page 2; raised to 3, 2 equals
            // 2 and 25%10 = 5 > 0, so page 3 with the last 5 rows loads; raised to 4, 2 < 3, so
            // page falls back to 3 and the end toast shows. With tnum 20 the raise to 3 hits 20%10
            // == 0 and page returns to 2.
            if (tnum / 10 == page - 1) {
                Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                if (tnum % 10 > 0) {
                    Log.e("条数tnum % 10 > 0", "数目" + tnum);
                    initData(page);
                } else if (tnum % 10 == 0) {
                    Log.e("条数tnum % 10 == 0", "数目" + tnum);
                    // Rolling page back keeps it at the last real page, so later pulls reach the
                    // same end check instead of counting upward.
                    page = page - 1;
                    srlForum.setRefreshing(false);//刷新完成

                    ToastUtil.toastShow(getContext(), "数据已到底了");
                }
            } else if (tnum / 10 > page - 1) {
                Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                initData(page);
            } else {
                page = page - 1;
                Log.e("page页数else", "" + page);
                srlForum.setRefreshing(false);//刷新完成

                ToastUtil.toastShow(getContext(), "数据已到底了");

            }


        } else {
            // A bottom pull on an empty list loads nothing and only stops the spinner.
            srlForum.setRefreshing(false);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets srlForum, which the request callbacks and onRefresh rely on.
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(BBsFragment.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left toolbar text, labelled as report, opens JubaoActivity with no login check.
            case R.id.iv_back1:

                Intent intent1 = new Intent(getContext(), JubaoActivity.class);
                startActivity(intent1);


                break;
        }
    }


    /**
     * Renders mBBList directly; rows come from item_rv_forum1, with their views cached in a
     * ViewHolder stored as the row's tag.
     */
    public class myBBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBBList.size();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder as tag, so only new rows are inflated
            // and looked up.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_rv_forum1, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            BBModle.InfoBean.ListBean listBean = mBBList.get(position);


            // Same seconds-to-milliseconds conversion as the row click; the line reads the
            // bracketed username, then the posting label and time.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            viewHolder.tv_time.setText("【" + listBean.getUsername() + "】发表于" + stime);
            viewHolder.tv_title.setText(listBean.getTitle());
            viewHolder.tv_content.setText(listBean.getNewstext());
            // The picture is loaded on every bind, so a recycled row shows the picture of its new
            // position.
            ImageLoader.LoaderNet(getActivity(), listBean.getTitlepic(), viewHolder.img);
            Log.e("图片", "" + listBean.getTitlepic());
            viewHolder.tv_title.setTextColor(Color.parseColor("#23A3BE"));

            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_content;
            private ImageView img;
        }
    }
}
