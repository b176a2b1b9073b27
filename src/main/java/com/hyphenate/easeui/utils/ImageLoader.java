/*
 * Loads images from a URL or a resource id into an ImageView through Glide. Every method shows
 * ease_default_avatar while the image loads and again if loading fails. The circular variants add
 * a new GlideCircleTransform, built from the given context, on every call.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;

public class ImageLoader {
    /**
     * 加载网络图片
     * @param mContext
     * @param mUrl 图片地址
     * @param mImageView 目标ImageView
     */
    public static void LoaderNet(Context mContext, String mUrl, ImageView mImageView) {
        Glide.with(mContext).load(mUrl).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(mImageView);
    }
    /**
     * 加载网络头像圆形图片
     * @param mContext
     * @param mUrl 图片地址
     * @param mImageView 目标ImageView
     */
    public static void LoaderCircleNetHead(Context mContext, String mUrl, ImageView mImageView) {
        Glide.with(mContext).load(mUrl).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(mImageView);
    }

    /**
     * This overload takes a resource id rather than a URL string, and it applies the same circle
     * transform and fallback image.
     */
    public static void LoaderCircleNetHead(Context mContext, int mUrl, ImageView mImageView) {
        Glide.with(mContext).load(mUrl).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(mImageView);
    }
}
