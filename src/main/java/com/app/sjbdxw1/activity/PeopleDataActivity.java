/*
 * Fills the personal-info screen from the UserInfo singleton once in onCreate; the labels are not
 * refreshed if the user changes while the screen is open.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.brimedor.utils.Constants;
import com.brimedor.utils.UserInfo;
import com.hyphenate.easeui.utils.ImageLoader;

/**
 * 个人信息: the held user's data.
 */
public class PeopleDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_data);
        initTitleBar("个人信息");
        // When no user is loaded the fields are null, and string concatenation shows them as
        // "null", e.g. "用户名：null".
        UserInfo user = UserInfo.getUserInfo();
        ((TextView) findViewById(R.id.tv_people_username)).setText("用户名：" + user.getUsername());
        ((TextView) findViewById(R.id.tv_people_truename)).setText("昵称：" + user.getTruename());
        ((TextView) findViewById(R.id.tv_people_groupname)).setText("等级：" + user.getGroupname());
        ((TextView) findViewById(R.id.tv_people_phone)).setText("手机：" + user.getPhone());
        ((TextView) findViewById(R.id.tv_people_email)).setText("邮箱：" + user.getEmail());
        ((TextView) findViewById(R.id.tv_people_saytext)).setText("签名：" + user.getSaytext());
        // The avatar address is Constants.UU joined with the stored picture path, loaded as a
        // round image.
        ImageLoader.LoaderCircleNetHead(this, Constants.UU + user.getUserpic(), (ImageView) findViewById(R.id.iv_people_head));
    }
}
