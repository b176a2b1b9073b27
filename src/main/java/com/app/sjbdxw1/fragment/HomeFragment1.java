/*
 * Builds a home screen with a banner, a scrolling notice, a four-cell category grid and title-bar
 * shortcuts, then fetches the category list from the server. The grid's pictures and text come
 * from fixed local arrays, while the fetched list in mList decides what each tapped cell opens,
 * matched by position. The view is inflated and wired once and then reused, so the request runs
 * only on first creation or when the retry button is pressed after a failure. The banner is
 * rebuilt and the user record re-read on every resume, and the chat shortcut checks that record
 * for a login.
 */
package com.app.sjbdxw1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.BasketNewsWebActivity;
import com.app.sjbdxw1.activity.HomeListActivity;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.activity.SearchActivity;
import com.app.sjbdxw1.model.Home_modle;
import com.app.sjbdxw1.ui.ChatActivity;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment1 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View inflate;
    private myAdapter myAdapter;
    private TextView tv_gg;
    private UserInfo userInfo;
    LayoutInflater inflater;
    /**
     * Titles for the grid cells, kept in step with imgU and the subtitle switch in getView: all
     * three cover positions 0 to 3 only.
     */
    private String[] s = {"世界杯新闻","世界杯预赛","世界杯女足","足球新闻"};
    int[] imgU = {R.drawable.oug,R.drawable.zc,R.drawable.sjb4,R.drawable.ozb};
    private Button jiazai;
    String url="http://info.3g.qq.com/g/channel_home.htm?chId=sports_nch#/tab/sports_allfootball_tab?_k=sl6dzf";
    /**
     * Set from each successful response, and left null when the response has no info block.
     */
    Home_modle.InfoBean info;
    /**
     * Holds the classes from the last successful load. It is cleared before each refill so a retry
     * never duplicates entries, and onItemClick indexes it by grid position.
     */
    List<Home_modle.InfoBean.ListBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        // Caching the root means a recreated view hierarchy reuses the same widgets and does not
        // fire a second request. iniUI must run before iniData, because the response callbacks use
        // myAdapter and jiazai.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.layoutbase_home, container, false);
            iniUI();
            iniAd();
            iniTitle();
            iniData();
        }
        return inflate;
    }

    @Override
    public void onResume() {
        // Re-reading the user here lets a login made on another screen take effect for the chat
        // shortcut without recreating the fragment.
        userInfo = UserInfo.getUserInfo();
        iniAd();
        super.onResume();
    }

    @Override
    public void onStart() {
        // Runs after onCreateView, so tv_gg is already bound, and the notice takes focus each time
        // the fragment starts.
        tv_gg.requestFocus();
        super.onStart();
    }

    private void iniAd() {
        View rlBanner = inflate.findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) inflate.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) inflate.findViewById(R.id.ad_defalt);
        // A new ShowBannerInfo is created on each call, which happens at creation and again on
        // every resume.
        new ShowBannerInfo(getActivity(), rlBanner, vpBanner,ad_defalt);
    }

    private void iniTitle() {
        ImageView iv_share = (ImageView) inflate.findViewById(R.id.iv_share);
        ImageView iv_back = (ImageView) inflate.findViewById(R.id.iv_back);
        iv_share.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.zuqiu);
        // The share icon ends up hidden, so its search listener stays attached with nothing
        // visible to tap. The back slot instead shows an icon that opens the page at url.
        iv_share.setVisibility(View.GONE);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity( new Intent(getActivity(), SearchActivity.class).putExtra("classid","null"));
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasketNewsWebActivity.starActivity(getActivity(), url, "足球新闻");
            }
        });
    }

    /**
     * @Function 网络请求
     */
    private void iniData() {

        // Both callbacks hide the dialog, so it closes whether the request succeeds or fails.
        MyProgressDialog.dialogShow(getActivity());

        AsyncHttpClientUtils.getInstance().get(Constants.SQHomeUrl1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson parses it.
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                mList.clear();
                Home_modle home_modle = GsonUtil.buildGson().fromJson(s, Home_modle.class);
                info = home_modle.getInfo();
                if (info == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                } else {
                    List<Home_modle.InfoBean.ListBean> list = info.getList();
                    mList.addAll(list);
                    // The grid count stays at imgU.length, so this only redraws the same four
                    // cells; the new data matters when a cell is tapped.
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Shown only after a failure; tapping it calls iniData again through onClick.
                jiazai.setVisibility(View.VISIBLE);
                ToastUtil.toastShow(getActivity(), "下载数据失败");
            }
        });

    }

    private void iniUI() {
        GridView mGridView = (GridView) inflate.findViewById(R.id.gridView);
        jiazai = (Button)inflate.findViewById(R.id.jiazai);
        tv_gg = (TextView)inflate.findViewById(R.id.tv_gg);
        tv_gg.setText("尊敬的用户，欢迎使用本应用，你们的支持就是我们最大动力！有什么问题可以反馈给我们！谢谢！");
        jiazai.setOnClickListener(this);
        inflate.findViewById(R.id.liaotian).setOnClickListener(this);
        myAdapter = new myAdapter();
        mGridView.setAdapter(myAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid, whose cells come from imgU, but it indexes mList, so the
        // server list order must match the cell order. The class named "社区" opens PersonActivity
        // instead of the category list. Until the classes have loaded, a cell only shows a toast.
        if (position >= mList.size()) {
            // With three classes loaded, tapping the fourth cell (position 3) lands here, since 3
            // >= 3.
            ToastUtil.toastShow(getActivity(), "暂无数据");
        } else if (mList.get(position).getClassname().equals("社区")) {
            startActivity(new Intent(getActivity(), PersonActivity.class).putExtra("key", "BB"));
        } else {
            Intent intent = new Intent(getActivity(), HomeListActivity.class);
            intent.putExtra("classid", mList.get(position).getClassid());
            intent.putExtra("title", mList.get(position).getClassname());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liaotian:
                // userInfo is the copy read at the last onCreateView or onResume; a null user id
                // means no login, so the chat screen is not opened.
                if (userInfo.getUserid()==null){
                    ToastUtil.toastShow(getActivity(),"请登录!");
                }else{
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", 3).putExtra("userId", "24603955101703"));
                }
                break;
            case R.id.sq:
                // Same destination and extra as a grid class named 社区.
                startActivity(new Intent(getActivity(), PersonActivity.class).putExtra("key", "BB"));
                break;
            case R.id.jiazai:
                iniData();
                break;
        }
    }

    /**
     * Fills the grid from the local arrays rather than from mList. getItem and getItemId return no
     * real data, so the click handler reads mList itself.
     */
    private class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed at four cells. Entries in a longer server list are never reachable from the
            // grid, and a shorter list leaves the extra cells showing the toast.
            return imgU.length;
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
            // A fresh item view is inflated on every call; convertView is not reused.
            View itemView = inflater.inflate(R.layout.layout_basket_item, null);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            ImageView image = (ImageView) itemView.findViewById(R.id.image);
            if (info==null){
                image.setImageResource(imgU[position]);
                tv_title.setText(s[position]);
                // Position picks the subtitle string, and it stays within 0 to 3 because getCount
                // returns imgU.length.
                switch (position) {
                    case 0:
                        tv_subtitle.setText(R.string.ouguan);
                        break;
                    case 1:
                        tv_subtitle.setText(R.string.zhongchao);
                        break;
                    case 2:
                        tv_subtitle.setText(R.string.shijiebm);
                        break;
                    case 3:
                        tv_subtitle.setText(R.string.ouzhoub);
                        break;
                }
            } else {
                image.setImageResource(imgU[position]);
                tv_title.setText(s[position]);
                switch (position) {
                    case 0:
                        tv_subtitle.setText(R.string.ouguan);
                        break;
                    case 1:
                        tv_subtitle.setText(R.string.zhongchao);
                        break;
                    case 2:
                        tv_subtitle.setText(R.string.shijiebm);
                        break;
                    case 3:
                        tv_subtitle.setText(R.string.ouzhoub);
                        break;
                }
            }


            return itemView;
        }
    }
}
