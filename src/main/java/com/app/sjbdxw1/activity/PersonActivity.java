package com.app.sjbdxw1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.app.sjbdxw1.R;
import com.app.sjbdxw1.fragment.BBsFragment;
import com.app.sjbdxw1.fragment.PersonalCenteFragment;

/**
 * Hosts one tab's fragment on its own: key "BB" shows the community, "Person" the personal center.
 */
public class PersonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        String key = getIntent().getStringExtra("key");
        Fragment fragment = "BB".equals(key) ? new BBsFragment() : new PersonalCenteFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.person_container, fragment).commit();
    }
}
