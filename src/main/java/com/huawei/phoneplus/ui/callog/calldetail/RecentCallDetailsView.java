/*
 * Shows the few most recent calls for one caller inside a call-log list and offers call, message,
 * contact and details actions for that number. The constructor inflates the layout into the view
 * and queues a RecentCallDetailsTask, which runs loadRecords in the background to query the system
 * call log and the app's own call-log provider, then merge and sort the results newest first. Back
 * on the UI thread, showRecords adds one row per record and stores the number and contact name.
 * bindViews then attaches the click listeners, so onClick runs only after that state is set.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.ui.callog.CallDetailActivity;
import com.huawei.phoneplus.ui.callog.adapter.CallLogViewAdapter;
import com.huawei.phoneplus.ui.callog.adapter.CallViewHolder;
import com.huawei.phoneplus.ui.callog.adapter.OnDataChangedListener;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.util.AsyncTaskExecutor;
import com.huawei.phoneplus.util.AsyncTaskExecutors;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Collections;

public class RecentCallDetailsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Cap on rows shown. loadRecords can return up to twice MAX_IDS records, and only the first
     * MAX_ITEMS after sorting appear.
     */
    private static final int MAX_ITEMS = 3;
    /**
     * Cap on ids taken from the start of each id array: callLogIds {5, 8, 9, 12} queries only 5, 8
     * and 9.
     */
    private static final int MAX_IDS = 3;
    private static final int KIND_MISSED = 0;
    private static final int KIND_INCOMING = 1;
    private static final int KIND_OUTGOING = 2;
    /**
     * readRecord reads columns by index, so DATE, DURATION, NUMBER and TYPE must stay in positions
     * 0 to 3.
     */
    private static final String[] PROJECTION_CALLS = {
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.TYPE
    };
    /**
     * Shares its first four columns with PROJECTION_CALLS, so readRecord serves both queries. It
     * is used against CallLogProvider, whose rows carry the extra traffic column.
     */
    private static final String[] PROJECTION_CALLS_TRAFFIC = {
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
            "traffic"
    };
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set by showRecords from the newest record and null until then. onClick reads it, but click
     * listeners are attached only after it is set.
     */
    private String number;
    /**
     * Row ids in the system call log. The details action forwards the whole array, not just the
     * first MAX_IDS.
     */
    private long[] callLogIds;
    /**
     * Row ids in the app's CallLogProvider, handled the same way as callLogIds.
     */
    private long[] freeCallLogIds;
    private AsyncTaskExecutor executor;
    private OnDataChangedListener listener;
    private CallPlusInterface callDetailsManager;
    private Drawable incomingIcon;
    private Drawable outgoingIcon;
    private Drawable missedIcon;
    private Drawable freeIncomingIcon;
    private Drawable freeOutgoingIcon;
    private Drawable freeMissedIcon;
    private ImageButton callButton;
    private ImageButton addContactButton;
    private ImageButton messageButton;
    private ImageButton contactButton;
    private Button detailsButton;
    /**
     * Copied from the CallViewHolder's name in showRecords. An empty or null value hides the
     * add-contact button.
     */
    private String contactName;
    private CallViewHolder viewHolder;

    /**
     * viewHolder supplies the caller's name and contact id. Inflating with attachToRoot true makes
     * this view the layout's parent, so findViewById on it reaches the layout's children. Loading
     * starts last, after the executor and icons it relies on are set. It runs asynchronously, so
     * the constructor returns before any rows exist.
     */
    public RecentCallDetailsView(Context context, long[] callLogIds, long[] freeCallLogIds, CallViewHolder viewHolder) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.recent_details_view, this, true);
        this.callLogIds = callLogIds;
        this.freeCallLogIds = freeCallLogIds;
        this.viewHolder = viewHolder;
        this.context = context;
        executor = AsyncTaskExecutors.getSerialExecutor();
        callDetailsManager = CallPlusInterface.getInstance();
        incomingIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_incoming);
        outgoingIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_outgoing);
        missedIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_missed);
        freeIncomingIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_incoming_sipcall);
        freeOutgoingIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_outgoing_sipcall);
        freeMissedIcon = context.getResources().getDrawable(R.drawable.ic_call_log_detail_outgoing_missedcall);
        startLoading();
    }

    /**
     * Runs after showRecords on the UI thread. It routes the action buttons to onClick and picks
     * which buttons to show from the state showRecords left.
     */
    final void bindViews() {
        callButton = (ImageButton) findViewById(R.id.action_call);
        addContactButton = (ImageButton) findViewById(R.id.action_add);
        messageButton = (ImageButton) findViewById(R.id.action_message);
        contactButton = (ImageButton) findViewById(R.id.action_contact);
        detailsButton = (Button) findViewById(R.id.action_details);
        View anchorView = findViewById(R.id.layout_action_add);
        callButton.setOnClickListener(this);

        // Without a contact name, the add button and its layout_action_add container are both
        // hidden and the button gets no listener.
        if (TextUtils.isEmpty(contactName)) {
            addContactButton.setVisibility(GONE);
            anchorView.setVisibility(GONE);
        } else {
            addContactButton.setOnClickListener(this);
            addContactButton.setVisibility(VISIBLE);
            anchorView.setVisibility(VISIBLE);
        }
        // The contact button shows the add icon when there is no contact id. This matches onClick,
        // which then creates a contact instead of opening one.
        if (TextUtils.isEmpty(viewHolder.contactId)) {
            contactButton.setImageResource(R.drawable.action_add);
        }
        else{
            contactButton.setImageResource(R.drawable.action_contact);
        }
        messageButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        // The action_layout container also routes to onClick, where its id falls to the default
        // branch and nothing happens.
        findViewById(R.id.action_layout).setOnClickListener(this);
    }

    /**
     * Must be set before the background load finishes for showRecords to reach it with
     * onDataChanged, because loading begins in the constructor.
     */
    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        startLoading();
    }

    /**
     * Queues a new task under the UPDATE_PHONE_CALL_DETAILS key. Each completed task appends its
     * own rows to call_type_images.
     */
    private void startLoading() {
        PhonePlusLog.logInfo("RecentCallDetails--->showDetailItemView!!");
        executor.executeTask(DetailsAction.UPDATE_PHONE_CALL_DETAILS, new RecentCallDetailsTask(this), new Void[0]);
    }

    /**
     * Expects a non-empty list sorted newest first, as deliverRecords ensures. The first record
     * supplies the number that every action uses.
     */
    void showRecords(ArrayList records) {
        LinearLayout callTypeIcons = (LinearLayout) findViewById(R.id.call_type_images);
        CallRecord record = (CallRecord) records.get(0);
        // A stored number of "-1" is shown as the private-number string, and any other number is
        // normalised by FormatUtils. Calls and messages receive whichever form results.
        number = record.number.equals("-1") ? context.getString(R.string.call_log_card_private) : FormatUtils.normalizePhone(record.number);
        contactName = viewHolder.name;

        // Shows the smaller of the list size and MAX_ITEMS: 5 records give 3 rows, and 2 records
        // give 2.
        int count = records.size() < MAX_ITEMS ? records.size() : MAX_ITEMS;
        for (int i = 0; i < count; i++) {
            CallRecord oneRecord = (CallRecord) records.get(i);
            View row = inflater.inflate(R.layout.recent_details_row, null);
            // This local shadows the viewHolder field, so inside the loop viewHolder is the row's
            // holder, not the caller's CallViewHolder.
            DetailRowHolder viewHolder = DetailRowHolder.bind(row);

            long date = oneRecord.date;
            long duration = oneRecord.duration;
            // Equal start and end times format a single moment with its date, time and year.
            String dateRangeString = DateUtils.formatDateRange(context, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
            viewHolder.dateText.setText(dateRangeString);
            // A zero duration gets the call_log_card_call_canceled text instead of a formatted
            // duration.
            if (duration == 0) {
                viewHolder.durationText.setText(context.getString(R.string.call_log_card_call_canceled));
            } else {
                viewHolder.durationText.setText(formatDuration(duration));
            }
            // The three CallLog types and the codes 101 to 103 each select their own icon. Any
            // other type leaves the row's icon as the layout set it.
            switch (oneRecord.type) {
                case CallLog.Calls.INCOMING_TYPE:
                    viewHolder.icon.setImageDrawable(incomingIcon);
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    viewHolder.icon.setImageDrawable(outgoingIcon);
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    viewHolder.icon.setImageDrawable(missedIcon);
                    break;
                case 101:
                    viewHolder.icon.setImageDrawable(freeIncomingIcon);
                    break;
                case 102:
                    viewHolder.icon.setImageDrawable(freeOutgoingIcon);
                    break;
                case 103:
                    viewHolder.icon.setImageDrawable(freeMissedIcon);
                    break;
                default:
                    break;
            }
            callTypeIcons.addView(row);
        }

        // Called once, after all rows are added. With no listener set, nothing is notified.
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Runs on the task's background thread. It builds comma-separated id lists from the first
     * MAX_IDS entries of each array, queries the system call log and then CallLogProvider,
     * collects both results in one list and sorts it newest first.
     */
    final ArrayList loadRecords() {
        ArrayList result = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        StringBuilder ids = new StringBuilder();
        StringBuilder freeCallIds = new StringBuilder();
        // A null or empty array leaves its id list empty.
        if (callLogIds != null && callLogIds.length != 0) {
            int len = callLogIds.length < MAX_IDS ? callLogIds.length : MAX_IDS;
            for (int i = 0; i < len; i++) {
                long id = callLogIds[i];
                // A comma goes before every id except the first, so ids 5 and 8 give "5,8".
                if (ids.length() != 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
        }
        if (freeCallLogIds != null && freeCallLogIds.length != 0) {
            int len = freeCallLogIds.length < MAX_IDS ? freeCallLogIds.length : MAX_IDS;
            for (int i = 0; i < len; i++) {
                long id = freeCallLogIds[i];
                if (freeCallIds.length() != 0) {
                    freeCallIds.append(",");
                }
                freeCallIds.append(id);
            }
        }
        // An exception from either query is logged and the other query still runs, so a failing
        // source only removes its own records.
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI,PROJECTION_CALLS,"_id IN (" + ids + ")",null,null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(readRecord(cursor, false));
            }
        } catch (Exception ex) {
            PhonePlusLog.logError(ex.getMessage());
        } finally {
            if (cursor != null) {
                CursorCloser.close(cursor);
            }
        }
        // Cleared so the second finally block cannot close the already-closed first cursor again
        // if the next query throws before assigning.
        cursor = null;
        try {
            cursor = resolver.query(CallLogProvider.CONTENT_URI, PROJECTION_CALLS_TRAFFIC, "_id IN ("  + freeCallIds + ")", null, null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(readRecord(cursor, true));
            }
        } catch (Exception ex) {
            PhonePlusLog.logError(ex.getMessage());
        } finally {
            if (cursor != null) {
                CursorCloser.close(cursor);
            }
        }
        // CallRecordComparator puts later dates first, so index 0 is the newest call from either
        // source.
        Collections.sort(result, new CallRecordComparator(this));
        return result;
    }

    /**
     * Reads by column index, with 0 as date, 1 as duration, 2 as number and 3 as type, which
     * matches both projections.
     */
    private CallRecord readRecord(Cursor cursor, boolean isFreeCall) {
        String number = cursor.getString(2);
        long time = cursor.getLong(0);
        long duration = cursor.getLong(1);
        int type = cursor.getInt(3);
        CallRecord record = new CallRecord(this, number, type, time, duration);
        return record;
    }

    /**
     * Every action uses the number that showRecords stored from the newest record.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_call :
                // The display number is passed as both number arguments.
                CallPlusDialog.makeCsCall(context, number, number, null);
                break;
            case R.id.action_message :
                // If no app handles the sms SENDTO intent, startActivity throws and a toast is
                // shown instead.
                try {
                    final Intent smsIntent = new Intent ("android.intent.action.SENDTO",Uri.fromParts("sms", number, null));
                    context.startActivity(smsIntent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.no_app_messagestore, 1000).show();
                }
                break;
            case R.id.action_add :
                // Clears the static CallLogViewAdapter.showDetail flag before opening the contact
                // screen. The cast requires this view to have been built with an Activity context.
                CallLogViewAdapter.showDetail = false;
                ContactActionHelper.showContact((Activity) context, number, contactName);
                break;
            case R.id.action_details:
                Intent intent = new Intent();
                intent.setClass(context, CallDetailActivity.class);
                // Forwards the full id arrays, not only the first MAX_IDS used here.
                intent.putExtra("EXTRA_CALL_LOG_IDS", callLogIds);
                intent.putExtra("EXTRA_FREE_CALL_LOG_IDS", freeCallLogIds);
                context.startActivity(intent);
                break;
            case R.id.action_contact :
                // Without a contact id, a new contact is created for the number. Otherwise the
                // contact detail screen opens with the id as a string and the holder's contact
                // name.
                if (TextUtils.isEmpty(viewHolder.contactId)) {
                    ContactActionHelper.getInstance().createContact(context, number);
                    break;
                }
                Intent intent2 = new Intent(context, ContactDetailActivity.class);
                intent2.putExtra("contactId", String.valueOf(viewHolder.contactId));
                intent2.putExtra("contactName", viewHolder.contactName);
                context.startActivity(intent2);
                break;
            default :
                break;
        }
    }

    /**
     * Splits seconds into minutes and seconds for the callDetailsDurationFormat string. For
     * example, 125 gives 2 and 5, and any value under 60 gives 0 minutes with the value as
     * seconds.
     */
    private String formatDuration(long elapsedSeconds) {
        long minutes = 0;
        long seconds = elapsedSeconds;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        return context.getString(R.string.callDetailsDurationFormat, minutes, seconds);
    }
}
