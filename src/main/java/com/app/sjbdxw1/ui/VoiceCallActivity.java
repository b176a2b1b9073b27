package com.app.sjbdxw1.ui;

import android.app.Activity;

/**
 * 语音通话页面
 */
public class VoiceCallActivity extends Activity {
}
