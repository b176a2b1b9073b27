/*
 * Hosts four bottom tabs in a FragmentTabHost, each with its own fragment, and getView builds each
 * tab's indicator from a shared layout. onCreate runs Clients.loadSZ before the tabs are set up.
 * When a saved state exists, it then selects the tab whose tag is stored under the key tab.
 * Leaving through onUserLeaveHint sets the static flag ishome, and the back key needs two presses
 * close together to end the process.
 */
package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.fragment.BBsFragment;
import com.app.sjbdxw1.fragment.HomeFragment1;
import com.app.sjbdxw1.fragment.HomeFragment11;
import com.app.sjbdxw1.fragment.PersonalCenteFragment;
import com.app.sjbdxw1.utils.Clients;

public class MainActivity1 extends AppCompatActivity {

    private FragmentTabHost mTabHost;
    /**
     * Set to true in onUserLeaveHint; nothing in this class sets it back to false.
     */
    public static boolean ishome;
    /**
     * Time of the back press that armed exit; its start value of 0 means the first press only arms
     * it.
     */
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        Clients.loadSZ(this);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The tab tags given here are the values that setCurrentTabByTag matches below.
        mTabHost.addTab(mTabHost.newTabSpec("simple").setIndicator(getView(1)),
                HomeFragment1.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("zq").setIndicator(getView(2)),
                HomeFragment11.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("contacts").setIndicator(getView(3)),
                BBsFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("custom").setIndicator(getView(4)),
                PersonalCenteFragment.class, null);

        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

    }



    private View getView(int position) {
        View layout = getLayoutInflater().inflate(R.layout.home_tabs_layout, null);
        ImageView imgTab = (ImageView)layout.findViewById(R.id.img_tabs_home);
        TextView tvTab = (TextView)layout.findViewById(R.id.tv_tabs_home);
        // Positions 1 to 4 follow the order of the tabs above; any other value returns the layout
        // with no icon or text set.
        switch (position){
            case 1:
                imgTab.setImageResource(R.drawable.home_seletor);
                tvTab.setText("主页");
                break;
            case 2:
                imgTab.setImageResource(R.drawable.zq_seletor);
                tvTab.setText("足球");
                break;
            case 3:
                imgTab.setImageResource(R.drawable.sq_seletor);
                tvTab.setText("社区");
                break;
            case 4:
                imgTab.setImageResource(R.drawable.gr_seletor);
                tvTab.setText("个人");
                break;

        }
        return layout;
    }

    @Override
    public void onUserLeaveHint() {
        ishome = true;
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within two seconds exits the app
            if((System.currentTimeMillis() - exitTime) > 2000) {
                // For example, a press at time t arms exit; a second press at t+1500 ms exits,
                // while one at t+2500 ms just re-arms it.
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finish, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
