/*
 * Builds and shows the rows of a contact's detail list. setContacts turns the activity's
 * ContactInfo list into items, adding extra rows for numbers that isPPNumberInDb finds, and
 * records visibleCount, which getCount reports. getView then draws each row from items.
 * bindSectionHeader shows a header wherever a row's label differs from the row above, and
 * bindActionIcons picks icons and click listeners by that label. The listener classes keep a
 * reference back to this adapter so they can reach its activity.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.contact.ContactInfo;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each ContactInfo row uses phoneNumber as its section label, displayName as the shown data (the
 * number or address), and contactId as the type text.
 */
public class ContactDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so the listener classes can start calls, messages and screens through it.
     */
    ContactDetailActivity activity;
    /**
     * Rows in display order, replaced by every setContacts call that has non-empty input.
     */
    List items = new ArrayList();
    /**
     * Row count that getCount reports. It is 0 until the first non-empty setContacts, and after
     * that it is set to items.size().
     */
    private int visibleCount;

    public ContactDetailAdapter(ContactDetailActivity activity){
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.visibleCount = 0;
    }

    //将activity中的list加入到适配器中
    public void setContacts(List list) {
        // Builds items in this order. First comes one clone per entry whose label matches string
        // R.string.phoneLabelsGroup and whose number isPPNumberInDb finds. Then comes the leading run of matching
        // entries, then every later entry with non-empty data. Example: labels [P, P, E] with only
        // the first number found gives [clone, P, P, E].
        List phonePluslist = new ArrayList();
        ContactDataManager manager = new ContactDataManager();
        // Null or empty input returns at once and leaves items and visibleCount unchanged, so the
        // adapter keeps reporting the previous rows.
        if (list ==null || list.size()==0)
        {
            return;
        }else{
            for (int i=0;i<list.size();i++){
                ContactInfo item = (ContactInfo)list.get(i);
                PhonePlusLog.logInfo("trace type="+item.contactId+" data="+item.displayName+" sort_key="+item.phoneNumber);
                // Only entries whose label equals the phone label string are checked, and
                // isPPNumberInDb is queried with displayName, which holds the number.
                if (item.phoneNumber != null && item.phoneNumber.equals(this.activity.getString(R.string.phoneLabelsGroup))) {
                    boolean ret = manager.isPPNumberInDb(item.displayName);
                    PhonePlusLog.logInfo("trace isFreeCall="+ret);
                    if (ret) {
                        // The clone keeps displayName but gets label R.string.phoneplusLabelsGroup and type
                        // R.string.phoneplusType, which routes it to the second branch of bindActionIcons.
                        ContactInfo cloneInfo = (ContactInfo)item.clone();
                        cloneInfo.phoneNumber = this.activity.getString(R.string.phoneplusLabelsGroup);
                        cloneInfo.contactId = this.activity.getString(R.string.phoneplusType);
                        phonePluslist.add(cloneInfo);//将免费通信信息和视频通话信息加入list
                    }
                }
            }
            // Stays -1 when every entry has the phone label, and then the final loop adds nothing.
            // Example: [P, E] sets index to 1, while [E, P] sets it to 0 and gives [clone, E, P]
            // when P's number is found.
            int index = -1;
            PhonePlusLog.logInfo("trace phonePluslist.size()="+phonePluslist.size());
            if (phonePluslist.size() > 0) {//如果当前联系人信息有免费通信和视频通话信息
                this.items = new ArrayList();
                for (int k=0;k<phonePluslist.size();k++){
                    ContactInfo pho = (ContactInfo)phonePluslist.get(k);
                    // Rows are added to a fresh list that replaces the previous items.
                    this.items.add(pho);//依次将免费通信信息和视频通话信息存入items
                }
                // Stops at the first entry with any other label. Phone-label entries after that
                // point are added by the later loop instead, where the empty-data check applies to
                // them.
                for (int k=0;k<list.size();k++) {//遍历当前联系人开头的号码信息
                    ContactInfo item = (ContactInfo) list.get(k);
                    if ((item.phoneNumber != null) && (item.phoneNumber.equals(this.activity.getString(R.string.phoneLabelsGroup)))){
                        this.items.add(item);//将号码信息存入items
                    }else{
                        index = k;//记录第一条非号码信息的序号
                        break;
                    }
                }
            }else
            {
                // items now refers to the caller's list object itself, not a copy, and this path
                // skips the empty-data filtering.
                this.items = list;//若当前联系人无免费通信和视频通话信息，将列表list所有内容赋值给items
                visibleCount = this.items.size();
                return;
            }
            if (index!= -1) {
                for (int k = index; k < list.size(); k++) {//将邮箱号码信息及其他信息存入items
                    ContactInfo item = (ContactInfo) list.get(k);
                    PhonePlusLog.logInfo("trace type=" + item.contactId + " data=" + item.displayName + " sort_key=" + item.phoneNumber);
                    // Entries with an empty displayName are skipped. displayName must be non-null
                    // here because isEmpty is called on it.
                    if (item.displayName != "" && !item.displayName.isEmpty())
                    {
                        this.items.add(item);
                    }
                }
            }
        }
        // Reached only on the clone path, since the no-clone path sets visibleCount itself before
        // it returns.
        visibleCount = this.items.size();
        return;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when items is empty. Otherwise position must lie within items, because
        // get throws for an index outside it.
        if (this.items.size() == 0)
            return null;
        else
            return this.items.get(position);
    }

    @Override
    public int getCount() {
        // Reports the count stored by setContacts rather than items.size(), so the two agree only
        // while items changes through setContacts alone.
        return this.visibleCount;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not carry over across a new setContacts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        final View view;

        // Null only when items is empty. In that case the row keeps the text, icons and listeners
        // of any recycled view.
        ContactInfo rawContactInfo = (ContactInfo)getItem(position);
        // A new row is inflated without a parent, and its child views are cached in a
        // ContactViewHolder tag. A recycled convertView must carry such a tag set here.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.phone_detail_list_view, null);
            holder = new ContactViewHolder(this);
            holder.titleView = (TextView)view.findViewById(R.id.header_text);
            holder.dataView = (TextView)view.findViewById(R.id.data);
            holder.typeView = (TextView)view.findViewById(R.id.type);
            holder.sectionView = view.findViewById(R.id.section_content);
            holder.photoView = (ImageView)view.findViewById(R.id.detail_item_photo);
            holder.dividerView = view.findViewById(R.id.vertical_divider);
            holder.actionView = (ImageView)view.findViewById(R.id.secondary_action_button);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactViewHolder) view.getTag();
        }

        String shortString;
        String currentString;
        // shortString is this row's label and currentString is the label of the row above;
        // bindSectionHeader compares the two.
        if (this.items == null || this.items.size() == 0) {
            shortString = null;
            currentString = null;
        } else {
            shortString = ((ContactInfo) this.items.get(position)).phoneNumber;	//每个条目的联系方式等
            if (position - 1 >= 0) {
                currentString = ((ContactInfo)(this.items.get(position-1))).phoneNumber;//上一条的联系方式等
            } else {
                // A single space as the previous label makes row 0 show a header for any other
                // label.
                currentString = " ";
            }
        }
        //绑定每条item的抬头以及前面的图标
        bindSectionHeader(shortString,currentString,holder.titleView,holder.sectionView);
        if (rawContactInfo != null){

            holder.dataView.setText(rawContactInfo.displayName);	//联系方式的具体信息
            // contactId must be non-null for every row, since it is upper-cased directly, using
            // the default locale.
            holder.typeView.setText(rawContactInfo.contactId.toUpperCase());

            //photo_view(详细信息显示页的图标显示)，divide_view(图标之间的)，action_view（右边的图标）
            bindActionIcons(rawContactInfo,shortString,holder.photoView,holder.dividerView,holder.actionView);
            //给每一条联系人绑定监听器
            bindItemClick(view,this.items,position);
        }
        return view;
    }

    /**
     * Chooses icons and listeners from the row's label. Label R.string.phoneLabelsGroup gets call plus SMS, and
     * R.string.phoneplusLabelsGroup (compared ignoring case) gets message plus video call. Any other label is treated
     * as an email row.
     */
    private void bindActionIcons(ContactInfo rawContactInfo,
                                 String shortString,
                                 ImageView photoView,
                                 View dividerView,
                                 ImageView actionView) {
        // Both labels are read from the same string resources that setContacts used to tag the
        // rows, so each row's label matches one of these branches.
        String phone = this.activity.getString(R.string.phoneLabelsGroup);
        String free_call = this.activity.getString(R.string.phoneplusLabelsGroup);


        // Phone rows: the action icon places a call and the photo icon opens SMS, both using
        // displayName as the number.
        if ((shortString != null) && shortString.equals(phone)) {
            photoView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.drawable.ic_text_holo_light);
            actionView.setVisibility(View.VISIBLE);
            actionView.setImageResource(R.drawable.callback_cs_icon);


            String number = rawContactInfo.displayName;
            //呼叫按钮
            bindCallAction(number, actionView);
            //短信详情
            bindDetailAction(photoView,number);

        }else if(free_call.equalsIgnoreCase(shortString)){
            // Rows cloned in setContacts land here. The action icon opens a message and the photo
            // icon starts a video call, and each listener is bound only when getPPJidFromNum
            // returns a value.
            photoView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.drawable.video_support);
            actionView.setVisibility(View.VISIBLE);
            actionView.setImageResource(R.drawable.phone_support);
            String number = rawContactInfo.displayName;
            //短信详情
            bindMessageAction(number,actionView);

            ///视频通话详情
            bindVideoCallAction(number,photoView);

        }else{
            // Every other label hides the action icon and the divider, and binds the photo icon to
            // a mailto link.
            String email = rawContactInfo.displayName;
            actionView.setVisibility(View.GONE);
            //隐藏联系人右侧分割线
            dividerView.setVisibility(View.GONE);
            //总结合页：头像右侧的发邮件图标
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.drawable.email_support);
            bindEmailAction(email,photoView);
        }


    }

    private void bindEmailAction(final String email, ImageView photoView) {
        String address = email;
        // An empty or null address gets no listener, so a recycled photo icon keeps whatever
        // listener it already had.
        if (!TextUtils.isEmpty(address)){
            final Uri uri = Uri.fromParts("mailto", address, null);
            photoView.setOnClickListener(new MailtoClickListener(this,uri));
        }
    }

    private void bindCallAction(final String number,
                                ImageView actionView) {
        // An empty number gets no listener.
        if (!TextUtils.isEmpty(number)){
            actionView.setOnClickListener(new CallClickListener(this,number));
        }
    }

    private void bindVideoCallAction(final String number,
                                     ImageView photoView) {
        ContactDataManager contactDataManager = new ContactDataManager();
        if (!TextUtils.isEmpty(number)){
            // The video call needs the value getPPJidFromNum returns for the number; when that
            // value is empty, no listener is set.
            final String appId = contactDataManager.getPPJidFromNum(number);
            if (!TextUtils.isEmpty(appId)){
                photoView.setOnClickListener(new VideoCallClickListener(this, number, appId));
            }
        }
    }

    private void bindMessageAction(final String number, ImageView actionView) {
        ContactDataManager contactDataManager = new ContactDataManager();
        if (!TextUtils.isEmpty(number)) {
            // Same lookup as bindVideoCallAction. The value found is later passed as
            // MessageClickListener's name argument.
            String appId = contactDataManager.getPPJidFromNum(number);
            if (!TextUtils.isEmpty(appId)){
                bindMessageClick(actionView, appId,  number);
            }
        }

    }

    /**
     * The null check lets callers pass a missing view. appId goes into the listener as its name
     * argument.
     */
    private void bindMessageClick(ImageView actionView, final String appId, final String number){
        //消息按钮
        if (actionView != null){
            actionView.setOnClickListener(new MessageClickListener(this, number, appId));
        }
    }

    private void bindSectionHeader(String shortString,
                                   String currentString,
                                   TextView headerText,
                                   View sectionContent) {
        // A null label, which happens only when items is empty, leaves both section views as they
        // were.
        if (shortString != null) {
            // A header appears only where the label changes from the row above. Example: labels
            // [P, P, E] show headers on rows 0 and 2 and a gray line on row 1.
            if ((currentString != null) && !currentString.equals(shortString)) {	//与上一条不同时显示标题
                headerText.setVisibility(View.VISIBLE);
                String tmplabel = this.activity.getString(R.string.videoCallLabelsGroup);
                // Label R.string.videoCallLabelsGroup is shown unchanged; every other label is upper-cased in the
                // default locale.
                if (!shortString.equals(tmplabel)) {	//该标签保持原样，其他标签转为大写
                    shortString = shortString.toUpperCase(Locale.getDefault());
                }
                // The span covers the whole label, from 0 to its length, and uses the upper-cased
                // text when it was converted.
                Object obj = FormatUtils.applySpan(1, shortString, 0, shortString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerText.setText((CharSequence)obj);
                sectionContent.setVisibility(View.VISIBLE);
                sectionContent.setBackgroundResource(R.drawable.list_section_divider_holo_custom);//标题下方的分割线

            } else {
                // Rows that continue a section keep sectionContent visible, but with a gray line
                // instead of the header divider.
                headerText.setVisibility(View.GONE);
                sectionContent.setVisibility(View.VISIBLE);
                sectionContent.setBackgroundResource(R.drawable.line_gray);
            }
        }
    }


    /**
     * The parameter named actionView receives the photo icon from bindActionIcons.
     */
    private void bindDetailAction(ImageView actionView, final String number){
        if (actionView !=null)
            actionView.setOnClickListener(new DetailClickListener(this,number));//弹出短信列表界面
    }


    //给每一条联系方式信息绑定监听器
    private void bindItemClick(View convertView,final List items,final int position){
        // The row layout must contain a view with id content. That view, not the whole row,
        // receives the row click listener.
        View view = convertView.findViewById(R.id.content);
        view.setOnClickListener(new ItemClickListener(this,items,position));
    }
}
