/*
 * Home screen that routes taps to other screens. Five category tiles open HomeListActivity with a
 * class id and a heading, the sq tile opens PersonActivity, the chat tile opens ChatActivity for
 * logged-in users, and the two toolbar icons open search and the personal page. The view is
 * inflated and wired once and then reused, while the user info is re-read and the banner rebound
 * on every resume, so the chat login check sees logins made since the view was built.
 */
package com.app.sjbdxw1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.activity.HomeListActivity;
import com.app.sjbdxw1.activity.PersonActivity;
import com.app.sjbdxw1.activity.SearchActivity;
import com.app.sjbdxw1.ui.ChatActivity;
import com.app.sjbdxw1.widget.ShowBannerInfo;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.UserInfo;

public class HomeFragment extends Fragment implements View.OnClickListener {


    private View inflate;
    LayoutInflater inflater;
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        // Inflation and listener setup happen only on the first call; later calls return the same
        // view.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.layoutbase, container, false);
            iniUI();
            iniAd();
            iniTitle();
            iniData();
        }
        return inflate;
    }

    @Override
    public void onResume() {
        // Re-read here so the chat tile's login check reflects the current user after returning
        // from other screens.
        userInfo = UserInfo.getUserInfo();
        // A new ShowBannerInfo is built on each resume, besides the one built in onCreateView, so
        // the banner is bound again every time the fragment comes back.
        iniAd();
        super.onResume();
    }

    private void iniAd() {
        View rlBanner = inflate.findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) inflate.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) inflate.findViewById(R.id.ad_defalt);

        new ShowBannerInfo(getActivity(), rlBanner, vpBanner,ad_defalt);
    }

    private void iniTitle() {
        ImageView iv_share = (ImageView) inflate.findViewById(R.id.iv_share);
        ImageView iv_back = (ImageView) inflate.findViewById(R.id.iv_back);

        iv_share.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setImageResource(R.drawable.grsy);
        iv_share.setImageResource(R.drawable.share);


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // classid is the literal string "null", not a null reference, so SearchActivity
                // receives a non-null extra.
                startActivity(new Intent(getActivity(), SearchActivity.class)
                        .putExtra("classid", "null"));
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon and the sq tile both open PersonActivity; the key extra, Person here
                // and BB there, is what tells them apart.
                startActivity(new Intent(getActivity(), PersonActivity.class)
                        .putExtra("key", "Person"));

            }
        });


    }

    private void iniData() {

    }

    private void iniUI() {
        // Each tile uses this fragment as its listener, and onClick dispatches on the view id.
        inflate.findViewById(R.id.liaotian).setOnClickListener(this);
        inflate.findViewById(R.id.jkxx).setOnClickListener(this);
        inflate.findViewById(R.id.gnlq).setOnClickListener(this);
        inflate.findViewById(R.id.gnzq).setOnClickListener(this);
        inflate.findViewById(R.id.qmjs).setOnClickListener(this);
        inflate.findViewById(R.id.sq).setOnClickListener(this);
        inflate.findViewById(R.id.aoyun).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liaotian:

                // A null user id means not logged in: a toast is shown and no screen opens.
                if (userInfo.getUserid() == null ) {
                   ToastUtil.toastShow(getActivity(),"请登录!");
                    return;
                }

                // chatType 3 and the fixed userId are passed to ChatActivity as extras.
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", 3)
                        .putExtra("userId", "10000000000000"));

                break;

            case R.id.jkxx:
                // The category tiles differ only in the classid and heading extras
                // HomeListActivity receives: jkxx sends 40, while the other tiles send 38, 39, 41
                // and 42.
                Intent intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", "40");
                intent.putExtra("title", "健康休闲");
                startActivity(intent);
                break;

            case R.id.gnlq:
                Intent intent2 = new Intent(getActivity(), HomeListActivity.class);
                intent2.putExtra("classid", "42");
                intent2.putExtra("title", "国内篮球");
                startActivity(intent2);
                break;

            case R.id.aoyun:
                Intent intent1 = new Intent(getActivity(), HomeListActivity.class);
                intent1.putExtra("classid", "38");
                intent1.putExtra("title", "奥运资讯");
                startActivity(intent1);

                break;
            case R.id.qmjs:
                Intent qmjs = new Intent(getActivity(), HomeListActivity.class);
                qmjs.putExtra("classid", "39");
                qmjs.putExtra("title", "全民健身");
                startActivity(qmjs);
                break;
            case R.id.gnzq:
                Intent intent3 = new Intent(getActivity(), HomeListActivity.class);
                intent3.putExtra("classid", "41");
                intent3.putExtra("title", "国内足球");
                startActivity(intent3);
                break;
            case R.id.sq:
                startActivity(new Intent(getActivity(), PersonActivity.class)
                        .putExtra("key", "BB"));
                break;

        }
    }

}
