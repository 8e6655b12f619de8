/*
 * Shows one page of contact actions in a list inside the quick-contact pager. setContacts stores
 * the list and rebinds it; in video-call mode it first keeps only the entries that have a
 * non-empty jid. updateList binds a new PanelAdapter only once both the list and the ListView
 * exist, so the two calls may come in either order. The click listeners receive this fragment and
 * read actionListener and videoCallMode from it at tap time.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.phoneplus.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends Fragment {

    private ListView listView;
    private LinearLayout rootLayout;
    ActionListener actionListener;
    boolean videoCallMode= false;

    public ContactListFragment() {
        super();
        // Retaining the instance keeps items, actionListener and videoCallMode across
        // configuration changes; only the view is rebuilt.
        setRetainInstance(true);
    }

    protected final View.OnClickListener primaryClickListener = new PrimaryActionClickListener(this);

    protected final View.OnClickListener secondaryClickListener = new SecondaryActionClickListener(this);

    List items;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.contact_actions_contanier, container, false);
        listView= (ListView) rootLayout.findViewById(R.id.contact_list);
        listView.setItemsCanFocus(true);
        rootLayout.setOnClickListener(rootClickListener);
        // setContacts may already have run before the view existed, so the stored items are bound
        // here; if items is still null nothing is bound.
        updateList();

        return rootLayout;
    }

    public void setContacts(List contacts, boolean mIsVideoCall){
        videoCallMode= mIsVideoCall;
        // A null list leaves items and the adapter as they were, but videoCallMode has already
        // been updated.
        if(contacts!= null){
            if(mIsVideoCall){
                List matchList= new ArrayList();
                for(int i=0;i< contacts.size();i++){
                    ContactAction contact= (ContactAction) contacts.get(i);
                    String jid= contact.getJid();
                    // For example, three contacts whose jids are "a", "" and null leave only the
                    // first in the list. Each element must be a ContactAction, or the cast throws.
                    if(jid!= null && !"".equals(jid)){
                        matchList.add(contact);
                    }
                }
                items= matchList;
            }else{
                // Outside video-call mode the caller's list is stored as given, without filtering.
                items= contacts;
            }

            updateList();
        }
    }

    public void setActionListener(ActionListener actionListener){
        this.actionListener= actionListener;
    }

    private final View.OnClickListener rootClickListener = new PanelCloseListener(ContactListFragment.this);

    final View.OnClickListener itemClickListener = new PanelActionClickListener(ContactListFragment.this);

    private void updateList() {
        // Before onCreateView, listView is null and only items is kept; a new adapter is created
        // on every successful call.
        if (items != null && listView != null) {
            listView.setAdapter(new PanelAdapter(ContactListFragment.this));
        }
    }

}
