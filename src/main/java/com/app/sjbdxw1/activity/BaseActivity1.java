/*
 * Splits onCreate into four subclass hooks, run once each in order: intent reading, variables,
 * views, then data, so each hook can use what the earlier ones set.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 先读取intent数据，再初始化变量、界面，最后加载数据
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so fields read from the intent exist before initVariables.
        initLoadData();
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initLoadData();

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
