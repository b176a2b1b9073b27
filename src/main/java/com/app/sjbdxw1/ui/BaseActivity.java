/*
 * Lets ui screens extend the activity package's BaseActivity, with its title bar helper, under the
 * same simple name.
 */
package com.app.sjbdxw1.ui;

public class BaseActivity extends com.app.sjbdxw1.activity.BaseActivity {
}
