/*
 * Lists the chat contacts as plain text rows, read once from EMClient when the view is created;
 * later contact changes appear only when the view is built again.
 */
package com.app.sjbdxw1.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.sjbdxw1.R;
import com.hyphenate.chat.EMClient;

import java.util.List;

/**
 * 通讯录: the chat service's contacts.
 */
public class ContactListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_contact_list);
        List<String> contacts = EMClient.getInstance().getContacts();
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, contacts));
        // With no contacts the ListView hides itself and shows tv_contact_empty instead.
        listView.setEmptyView(view.findViewById(R.id.tv_contact_empty));
        return view;
    }
}
