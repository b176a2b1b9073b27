/*
 * Static helpers for a screen: one hides the soft keyboard for whichever view holds focus, the
 * other wipes every cookie kept by the shared WebView cookie store.
 */
package com.app.jpush;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

public class MyUtitls {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 清除WebView的cookie
     */
    public static void removeCookie(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }
}
