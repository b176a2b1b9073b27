/*
 * Drives an ad carousel on a given ViewPager: the constructor tags the pager with itself, stopping
 * any earlier carousel's timer, then loads the ad list. A successful load turns each JSON entry
 * into a clickable image, installs a pager adapter over them, swaps the default image for the
 * pager and starts a timer that advances one page every DELAY milliseconds. removeAction stops the
 * timer, and isAlive stops loading and turning once an owning Activity is finishing.
 */
package com.app.sjbdxw1.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.sjbdxw1.activity.BasketNewsWebActivity;
import com.brimedor.utils.H;
import com.hyphenate.easeui.utils.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 广告轮播：加载广告列表，每3秒翻一页，点击打开广告网页
 */
public class ShowBannerInfo {
    private static final int DELAY = 3000;
    private Context mContext;
    private View mBannerLayout;
    private ViewPager mPager;
    private ImageView mDefaultImage;
    /**
     * Pages of the pager, filled only by a successful load; the timer starts only when the list is
     * non-empty, so the modulo in mTurn never divides by zero.
     */
    private List<ImageView> mViews = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!isAlive()) {
                return;
            }
            // Wraps from the last page to the first: with 3 ads at item 2, (2 + 1) % 3 gives 0.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
            // Re-posts itself, so the loop runs until removeAction is called or isAlive turns
            // false.
            mHandler.postDelayed(this, DELAY);
        }
    };

    public ShowBannerInfo(Context context, View bannerLayout, ViewPager pager, ImageView defaultImage) {
        mContext = context;
        mBannerLayout = bannerLayout;
        mPager = pager;
        mDefaultImage = defaultImage;
        // 同一个ViewPager再建轮播时，停掉旧的计时
        if (pager.getTag() instanceof ShowBannerInfo) {
            ((ShowBannerInfo) pager.getTag()).removeAction();
        }
        pager.setTag(this);
        loadData();
    }

    private void loadData() {
        H.adBanner(1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.e("广告", s);
                // Drops the reply if the screen is closing or a newer carousel has taken over this
                // pager, so a stale carousel does not install its ads.
                if (!isAlive() || mPager.getTag() != ShowBannerInfo.this) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(s);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ad = array.getJSONObject(i);
                        mViews.add(createImage(ad.getString("pic"), ad.getString("url"), ad.getString("title")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any malformed entry discards the ones already built, so the banner shows all
                    // ads or none.
                    mViews.clear();
                }
                if (!mViews.isEmpty()) {
                    showBanner();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only a log line is written, and the default image stays visible.
                Log.e("广告", "加载失败:" + error);
            }
        });
    }

    private ImageView createImage(String pic, final String url, final String title) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.LoaderNet(mContext, pic, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasketNewsWebActivity.starActivity(mContext, url, title);
            }
        });
        return imageView;
    }

    private void showBanner() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so identity is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // Each position yields the same ImageView every time, added on creation and
                // removed in destroyItem.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mBannerLayout.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.VISIBLE);
        mDefaultImage.setVisibility(View.GONE);
        mHandler.postDelayed(mTurn, DELAY);
    }

    /**
     * 界面已关闭时不再加载和翻页
     */
    private boolean isAlive() {
        // A context that is not an Activity counts as alive, so only removeAction stops its timer.
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    /**
     * 停止自动翻页
     */
    public void removeAction() {
        mHandler.removeCallbacks(mTurn);
    }
}
