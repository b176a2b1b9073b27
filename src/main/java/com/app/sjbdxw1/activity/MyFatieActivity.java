/*
 * Shows the posts listed for the current user's id in a paged list with swipe-to-delete and two
 * tabs: posts awaiting review and reviewed posts. Both tabs fetch through H.BBS with the same
 * GetList parameters, and the unreviewed tab adds ecmscheck=1. Each response replaces mBBList and
 * sets the total page count that the previous and next buttons check against. The fields p and
 * noPass carry the current page and tab between clicks, so each page request goes to the loader
 * for the selected tab. A swiped delete removes the row at once and sends a delete request, and
 * the row is put back if the server refuses or the call fails.
 */
package com.app.sjbdxw1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.model.BBModle;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.Constants;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves the tab, paging and back buttons; onRefresh only shows a toast and never reloads.
 */
public class MyFatieActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Rows of the page currently shown. The adapter, the item click, delete and restore all index
     * into this list, and every successful load clears and refills it.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();

    private myBBAdapter mAdapter;
    private SwipeMenuListView mSwipeMenuListView;
    private UserInfo mUser;
    private ShowBannerInfo mShowBannerInfo;
    private View mNotData;
    private Button shbtn_yes;
    private Button shbtn_no;
    /**
     * Total page count from the last response, never below 1; it is the upper bound for the
     * next-page button.
     */
    private int page;
    /**
     * Set to true after the server confirms a delete; this class only writes it and never reads
     * it.
     */
    public static boolean fatie;
    /**
     * Stays 0 in this class, so the delete branch of the swipe menu is always open here.
     */
    private int showType = 0;
    /**
     * One-based page number of the current tab; the tab buttons and onResume reset it to 1.
     */
    private int p = 1;
    /**
     * True while the reviewed tab is selected, which routes paging to initData; false routes it to
     * noshengheData.
     */
    private boolean noPass = false;
    private SwipyRefreshLayout srlForum;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedState) {
        setContentView(R.layout.activity_my_collect1);
        initToolbar();
        mUser = UserInfo.getUserInfo();

        // Empty-state view, shown instead of the list when a response has no info block.
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);

        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map one to one onto mBBList, so the position indexes the list
                // directly; the post's text, id, picture and title go to FaTeiActivity with the
                // FTIE type.
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra(Constants.Newstext, mBBList.get(position).getNewstext());
                intent.putExtra(Constants.Id, mBBList.get(position).getAid());
                intent.putExtra(Constants.PIC, mBBList.get(position).getTitlepic());
                intent.putExtra(Constants.Title, mBBList.get(position).getTitle());
                intent.putExtra(Constants.XQType, Constants.FTIE);
                startActivity(intent);
            }
        });

        // Each row gets a single 90dp delete item, so menu index 0 is always that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete2);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the first menu item deletes, and only while showType is 0; any other click
                // leaves the list alone.
                if (index == 0 && showType == 0) {
                    // delete must run before the row is removed, because it reads the post at this
                    // position to build the request and to keep for a possible restore.
                    delete(position);
                    // The row is removed locally straight away, without waiting for the server's
                    // answer; a failed delete puts it back.
                    mBBList.remove(position);
                    mAdapter.notifyDataSetChanged();

                }
                return false;
            }
        });

        initAD();

    }

    private void initAD() {
        // The banner container, pager and fallback image are handed to ShowBannerInfo, which
        // onDestroy later releases.
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initAD has run.
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }

    @Override
    protected void initLoadData() {
        // The first load is page 1 of the unreviewed tab, which matches the starting values p = 1
        // and noPass = false.
        noshengheData("1");

    }

    private void initToolbar() {
        // Makes the tab row visible and registers this activity as the click listener for both
        // tabs, both paging buttons and the back button.
        LinearLayout shenghe_linear = (LinearLayout) findViewById(R.id.linear_shenghe);
        shenghe_linear.setVisibility(View.VISIBLE);
        shbtn_yes = ((Button) findViewById(R.id.yes_shbtn));
        shbtn_no = ((Button) findViewById(R.id.no_shbtn));
        shbtn_yes.setOnClickListener(this);
        shbtn_no.setOnClickListener(this);
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back1);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("我的发表");
        tv_share.setVisibility(View.GONE);
        tv_share.setText("发文章");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        // The static flag on FaTeiActivity is checked on every resume. When it is set, the screen
        // switches back to the unreviewed tab and reloads page 1, and paging follows that tab.
        if (FaTeiActivity.fatie) {
            shbtn_no.setBackgroundColor(Color.parseColor("#00ACFF"));
            shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
            mNotData.setVisibility(View.GONE);
            mSwipeMenuListView.setVisibility(View.VISIBLE);
            // The page is passed as "1" directly, so resetting p after the asynchronous request
            // starts does not change what is fetched.
            noshengheData("1");
            p = 1;
            noPass = false;
        }
        super.onResume();
    }

    /**
     * Loads one page of the reviewed tab; it matches noshengheData except that it sends no
     * ecmscheck parameter.
     */
    private void initData(String pages) {
        // The progress dialog is hidden in both callbacks, so a success and a failure both dismiss
        // it.
        MyProgressDialog.dialogShow(MyFatieActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "43");
        params.put("type", "1");
        params.put("page", pages);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                } else {
                    Log.e("个人界面我的发表", s);
                    // The list is cleared before parsing, so a reply without info leaves the list
                    // empty and not stale.
                    mBBList.clear();
                    BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                    BBModle.InfoBean info = bbModle.getInfo();
                    // A response with no info block empties the list, leaves one page and switches to
                    // the empty view.
                    if (info == null) {
                        page = 1;
                        mAdapter.notifyDataSetChanged();
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                    } else {
                        // Pages hold ten posts and the count rounds up: num 25 gives a = 5, b = 2
                        // and page = 3; num 20 gives page = 2; num 7 or 0 gives page = 1. getNum
                        // must be a decimal string, or parseInt throws.
                        int num = Integer.parseInt(info.getNum());
                        int a = num % 10;
                        int b = num / 10;
                        if (b > 0) {
                            if (a > 0) {
                                page = b + 1;
                            } else {
                                page = b;
                            }
                        } else {
                            page = 1;
                        }
                        List<BBModle.InfoBean.ListBean> list = info.getList();
                        mBBList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + throwable.getMessage());
            }
        });
    }

    /**
     * Loads one page of the unreviewed tab and shares all of its response handling with initData.
     */
    private void noshengheData(String pages) {
        MyProgressDialog.dialogShow(MyFatieActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "43");
        params.put("type", "1");
        // This extra parameter is the only difference from the reviewed-tab request.
        params.put("ecmscheck", "1");
        params.put("page", pages);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                } else {
                    Log.e("个人界面我的发表", s);
                    mBBList.clear();
                    BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                    BBModle.InfoBean info = bbModle.getInfo();
                    if (info == null) {
                        page = 1;
                        mAdapter.notifyDataSetChanged();
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                    } else {
                        int num = Integer.parseInt(info.getNum());
                        int a = num % 10;
                        int b = num / 10;
                        if (b > 0) {
                            if (a > 0) {
                                page = b + 1;
                            } else {
                                page = b;
                            }
                        } else {
                            page = 1;
                        }
                        List<BBModle.InfoBean.ListBean> list = info.getList();
                        mBBList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_pages://上一页
                // At page 1 the button only shows a toast; otherwise p drops by one and the
                // selected tab's loader fetches that page.
                if (p <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else if (p > 1) {
                    p--;
                    if (noPass) {
                        initData("" + p);
                    } else {
                        noshengheData("" + p);
                    }
                }
                break;
            case R.id.down_pages://下一页
                // p is compared with page from the last response, so before any reply page is 0
                // and the check blocks paging past p = 1.
                if (p >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    p++;
                    if (noPass) {
                        initData("" + p);
                    } else {
                        noshengheData("" + p);
                    }

                }
                break;
            case R.id.no_shbtn://点击未审核
                shbtn_no.setBackgroundColor(Color.parseColor("#00ACFF"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                // Switching tabs colors the selected button, shows the list again and restarts at
                // page 1 of that tab.
                noshengheData("1");
                p = 1;
                noPass = false;
                break;
            case R.id.yes_shbtn://点击已审核
                shbtn_no.setBackgroundColor(Color.parseColor("#ffffff"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#00ACFF"));
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                // The reviewed tab uses initData and sets noPass, so later paging stays on this
                // tab.
                initData("1");
                p = 1;
                noPass = true;
                break;
            case R.id.iv_back1:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from either edge only shows a toast; no data is reloaded.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            // onRefresh from top
        } else {
            ToastUtil.toastShow(this, "已是最新");
            // onRefresh from bottom
        }
    }

    /**
     * Row count follows mBBList, and each row shows the poster's name, the post time and the
     * title.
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
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Views are recycled: a new row is inflated and its ViewHolder stored as the tag, and
            // a reused row gets its ViewHolder back from the tag.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.item_rv_forum, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_content = (TextView) v.findViewById(R.id.tv_content);
                viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            BBModle.InfoBean.ListBean listBean = mBBList.get(i);
            // newstime is read as seconds and scaled to milliseconds before formatting.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000L);
            viewHolder.tv_time.setText("【" + listBean.getUsername() + "】" + stime);
            viewHolder.tv_content.setText(listBean.getTitle());
            // Title colors repeat every five rows by position, so rows 2, 7 and 12 all get the
            // third color.
            switch (i % 5) {
                case 0:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#23A3BE"));
                    break;
                case 1:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FF6460"));
                    break;
                case 3:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#CC3BF5"));
                    break;
                case 4:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#0861BA"));
                    break;
            }
            return v;
        }

        class ViewHolder {
            private TextView tv_content;
            private TextView tv_time;
        }
    }

    /**
     * Sends the delete request for the post at row i, and restores the row locally when the server
     * refuses or the call fails.
     */
    private void delete(int i) {

        // The post and its index are kept in finals before the caller removes the row, so the
        // callbacks can put the same object back at the same place.
        final BBModle.InfoBean.ListBean listBean = mBBList.get(i);
        final int index = i;
        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("id", listBean.getAid());
        params.put("classid", "43");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    String ts = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");

                    // zt == 1 means the server accepted the delete; the row is already gone, so
                    // only the server's text is shown. Any other value restores the row with that
                    // text.
                    if (zt == 1) {
                        fatie = true;

                        Toast.makeText(MyFatieActivity.this, "" + ts, Toast.LENGTH_SHORT).show();

                    } else {
                        restore(index, listBean, ts);
                    }

                    if (TextUtils.isEmpty(ts)) {

                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or lacks text or zt, is handled like a refused
                    // delete.
                    e.printStackTrace();
                    restore(index, listBean, "删除失败");
                }
                Log.e("删除:", "" + json);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // no body is delivered when the request never reached the server
                String json = bytes == null ? "" : new String(bytes);
                Log.e("删除收藏==", json);
                restore(index, listBean, "删除失败");
            }
        });

    }

    /**
     * Puts a post that the server did not delete back in its row, as the row was removed before
     * the answer came.
     */
    private void restore(int i, BBModle.InfoBean.ListBean listBean, String text) {
        // The index is capped at the current size because a reload may have shrunk the list while
        // the request was in flight: index 4 in a two-row list goes to position 2, and in an
        // emptied list it goes to position 0.
        mBBList.add(Math.min(i, mBBList.size()), listBean);
        mAdapter.notifyDataSetChanged();
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts dp to pixels with the display density and truncates: 90dp at density 2.0 gives 180
     * px, and at 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

}
