/*
 * Shows a ContactListFragment by replacing the contents of R.id.container in the em_activity_chat
 * layout with one fragment transaction committed in onCreate.
 */
package com.app.sjbdxw1.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.app.sjbdxw1.R;

public class TongxunluActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        ContactListFragment contactListFragment = new ContactListFragment();

        fragmentTransaction.replace(R.id.container, contactListFragment);

        fragmentTransaction.commit();
    }
}
