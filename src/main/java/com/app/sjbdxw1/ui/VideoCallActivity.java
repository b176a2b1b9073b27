package com.app.sjbdxw1.ui;

import android.app.Activity;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends Activity {
}
