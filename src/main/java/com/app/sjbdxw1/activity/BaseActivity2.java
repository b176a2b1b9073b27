/*
 * Like BaseActivity1 without the intent step: onCreate runs initVariables, initViews, then
 * initLoadData, which here comes last and is where data loading happens.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 初始化变量、界面，再加载数据
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        initLoadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();
}
