/*
 * Shows a floating quick-contact card for one contact, with a row of action buttons, one per data
 * MIME type. onCreate binds the views and listeners, then loadIntentData resolves the lookup URI
 * from the launching intent and starts an asynchronous query, with token 1, over the contact's
 * data rows through queryHandler. populateActions walks a cursor of such rows and keeps each
 * action that ActionResolver can handle in actionMap, keyed by MIME type. It then sets the name
 * and photo, and layoutActions orders the types and adds one button per type to actionContainer.
 * dismiss cancels that same token before the card closes.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactQueryColumns;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.ui.contact.model.EcKind;
import com.huawei.phoneplus.ui.widget.contact.CheckableImageView;
import com.huawei.phoneplus.ui.widget.contact.FloatingChildLayout;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.Preconditions;
import com.huawei.phoneplus.util.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuickContactActivity extends FragmentActivity implements ActivityProvider {
    private static final boolean DEBUG = false;
    private static final int DEFAULT_FLAG = 1;
    private static final String LOG_TAG = "quickcontact";
    private static final String LEGACY_AUTHORITY = "contacts";
    /**
     * These types are laid out first, in this order; a video-call entry is slotted in just before
     * the phone type when a phone action carries a jid.
     */
    private static final List PRIMARY_MIME_TYPES = Lists.newArrayListOf(new String[]{"vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/sip_address", "vnd.android.cursor.item/email_v2"});
    /**
     * These types are laid out last, in this order, after every type that is in neither list.
     */
    private static final List SECONDARY_MIME_TYPES = Lists.newArrayListOf(new String[]{"vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/website"});
    /**
     * A pseudo MIME type with no data rows of its own; layoutActions adds it and
     * inflateVideoCallAction builds its button.
     */
    public static final String VIDEOCALL_MIME_TYPE = "vnd.android.cursor.item/videocall";
    final ActionListener actionListener = new QuickContactCallbacks(this);
    private final View.OnClickListener actionClickListener = new ItemClickListener(this);
    HorizontalScrollView actionScroller;
    ViewPager actionPager;
    private ViewGroup actionContainer;
    /**
     * Holds the default action per MIME type, chosen in populateActions from the primary flags and
     * cleared at the start of each run.
     */
    private HashMap actionsByMime = new HashMap();
    /**
     * Set by playExitAnimationOnce so that its exit path runs at most once.
     */
    private boolean actionsShown = false;
    private View bottomDivider;
    private String[] excludedMimeTypes;
    FloatingChildLayout floatingLayout;
    private View detailView;
    /**
     * Filled from the last cursor row in populateActions.
     */
    String lastNumber;
    ContactQueryHandler queryHandler;
    private final QueryCallback queryListener = new QueryResultHandler(this);
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * An ordered list of the types shown as buttons; a type's index here is the index of its
     * button in actionContainer.
     */
    List visibleMimeTypes = Lists.newArrayList();
    Uri lookupUri;
    /**
     * Every handled action, grouped by MIME type; its key set decides which buttons exist.
     */
    MultiValueMap actionMap = new MultiValueMap();
    private CallPlusInterface contactManager;
    /**
     * Read by playExitAnimationOnce, which does nothing while this is false; the field is
     * package-visible and is not set within this class.
     */
    boolean contentReady = false;
    /**
     * The photo URI string from the launching intent; when present it takes precedence over the
     * photo row id in loadPhoto.
     */
    private String photoUri = null;
    View scrollDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.logQueue.add(this);
        // WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        getWindow().setFlags(131072, 131072);
        setContentView(R.layout.quickcontact_activity);
        this.contactManager = CallPlusInterface.getInstance();
        this.floatingLayout = (FloatingChildLayout) findViewById(R.id.floating_layout);
        // Hidden but still laid out (4) while the contact data loads.
        this.floatingLayout.setVisibility(4);
        this.actionContainer = (ViewGroup) findViewById(R.id.action_container);
        this.actionScroller = (HorizontalScrollView) findViewById(R.id.action_scroller);
        this.leftButton = (ImageButton) findViewById(R.id.quickcontact_action_left);
        this.rightButton = (ImageButton) findViewById(R.id.quickcontact_action_right);
        this.actionPager = (ViewPager) findViewById(R.id.action_pager);
        this.scrollDivider = findViewById(R.id.scroll_divider);
        this.bottomDivider = findViewById(R.id.bottom_divider);
        // Touches outside the floating card go to TouchDismissListener.
        this.floatingLayout.setOnOutsideTouchListener(new TouchDismissListener(this));
        // Both arrow buttons share one OpenDetailClickListener.
        View.OnClickListener openDetailListener = new OpenDetailClickListener(this);
        this.leftButton.setOnClickListener(openDetailListener);
        this.rightButton.setOnClickListener(openDetailListener);
        this.actionPager.setAdapter(new QuickContactPagerAdapter(this, getSupportFragmentManager()));
        this.actionPager.setOnPageChangeListener(new PageChangeListener(this));
        // Created before loadIntentData, which starts the first query on it; results go to
        // queryListener.
        this.queryHandler = new ContactQueryHandler(this, this.queryListener);
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with startQuitTask in onPause: becoming visible cancels the pending quit task, and
        // leaving starts one again.
        SystemManager.getInstance().cancelQuitTask();
        PhonePlusLog.logInfo(3, this, "wconResume memory is->" + Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhonePlusLog.logInfo(3, this, "wconPause memory is->" + Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        SystemManager.getInstance().startQuitTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate so the activity does not stay in logQueue after it is
        // destroyed.
        AppState.logQueue.remove(this);
    }

    /**
     * Reads the lookup URI, photo URI, source bounds and excluded types from the launching intent,
     * then starts the data query.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        Uri lookupUri = intent.getData();
        this.photoUri = intent.getExtras().getString("photoUri");
        // Legacy raw contact uri: convert it into a contact lookup uri
        if (LEGACY_AUTHORITY.equals(lookupUri.getAuthority())) {
            // A URI from the legacy contacts authority carries a raw contact id; it is resolved to
            // the lookup URI of the aggregate contact that owns that raw contact.
            long contactId = ContentUris.parseId(lookupUri);
            lookupUri = ContactsContract.RawContacts.getContactLookupUri(getContentResolver(), ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactId));
        }
        this.lookupUri = (Uri) Preconditions.requireNonNull(lookupUri, "missing lookupUri");
        Rect sourceBounds = intent.getSourceBounds();
        // Without bounds from the caller, the card anchors to a fixed 300 by 400 rectangle at the
        // origin.
        if (sourceBounds == null) {
            sourceBounds = new Rect(0, 0, 300, 400);
        }
        this.floatingLayout.setSourceBounds(sourceBounds);
        this.excludedMimeTypes = intent.getStringArrayExtra("ExcludeMimes");
        this.detailView = findViewById(R.id.contact_item);
        // A single space is non-empty, so setDetailText accepts it and blanks the name field until
        // populateActions sets the real name.
        setDetailText(R.id.name, " ");
        // The query reads the contact's data rows from the data sub-path of the lookup URI.
        Uri dataUri = Uri.withAppendedPath(lookupUri, "data");
        // Any earlier operation on token 1 is cancelled before the new one starts on the same
        // token.
        this.queryHandler.cancelOperation(1);
        this.queryHandler.startQuery(1, lookupUri, dataUri, ContactQueryColumns.PROJECTION, null, null, null);
    }

    /**
     * Returns true only on the first call made once contentReady is true, and then dismisses with
     * the exit animation; any earlier or repeated call returns false and does nothing.
     */
    final boolean playExitAnimationOnce() {
        if (!this.contentReady || this.actionsShown) {
            return false;
        }
        this.actionsShown = true;
        dismiss(true);
        return true;
    }

    void dismiss(boolean playExitAnimation) {
        // The pending data query is cancelled in both branches before the card closes.
        this.queryHandler.cancelOperation(1);
        if (playExitAnimation) {
            // With animation, the FinishRunnable is handed to animateOut, and this method returns
            // without calling finish itself.
            this.floatingLayout.animateOut(new FinishRunnable(this));
            return;
        }
        // Without animation, animateOut runs with no callback and the activity finishes at once.
        this.floatingLayout.animateOut(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always closes with the exit animation, whatever contentReady holds.
        dismiss(true);
    }

    private void setTextResource(int viewId, int textResId) {
        setDetailText(viewId, getText(textResId));
    }

    /**
     * Sets text only when the id resolves to a TextView and the text is non-empty; null or empty
     * text leaves the current text in place.
     */
    private void setDetailText(int viewId, CharSequence text) {
        View view = this.detailView.findViewById(viewId);
        if ((view instanceof TextView) && !TextUtils.isEmpty(text)) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Returns an empty string when the id is not a TextView.
     */
    CharSequence getDetailText(int viewId) {
        View view = this.detailView.findViewById(viewId);
        return view instanceof TextView ? ((TextView) view).getText() : "";
    }

    /**
     * A null exclusion list excludes nothing; TextUtils.equals also matches a null MIME type
     * against a null entry.
     */
    private boolean isExcludedMime(String mimeType) {
        if (this.excludedMimeTypes == null) {
            return false;
        }
        for (String excludedMimeType : this.excludedMimeTypes) {
            if (TextUtils.equals(excludedMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks every remaining row of the cursor, builds actions for the types that are not excluded
     * and records a default per type, then sets the name, the photo and the buttons.
     */
    void populateActions(Cursor cursor) {
        ActionResolver resolver = ActionResolver.getInstance(this);
        // The left arrow is hidden (8) when the caller excluded the contact type.
        this.leftButton.setVisibility(isExcludedMime("vnd.android.cursor.item/contact") ? 8 : 0);
        this.actionsByMime.clear();
        CursorRowProcessor processor = new CursorRowProcessor();
        EcSources dataLoader = EcSources.getInstance(getApplicationContext());
        ImageView contactView = (ImageView) this.detailView.findViewById(R.id.icon);
        // Stays 0 when no photo row is seen; with several photo rows, the last one's id wins.
        long photoId = 0;
        while (cursor.moveToNext()) {
            processor.processRow(cursor);
            // Column 10 is read as the row's MIME type, column 0 as its id, column 1 as the value
            // passed to getDataKind, and columns 11 and 12 as the primary and super-primary flags.
            String mimeType = cursor.getString(10);
            if (!isExcludedMime(mimeType)) {
                long id = cursor.getLong(0);
                String phoneNumber = cursor.getString(1);
                boolean isPrimary = cursor.getInt(11) != 0;
                boolean isSuperPrimary = cursor.getInt(12) != 0;
                if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                    photoId = id;
                } else {
                    // Rows whose type has no kind are skipped; those that have a kind but no
                    // handler are dropped by addActionIfAllowed.
                    EcKind kind = dataLoader.getDataKind(phoneNumber, null, mimeType);
                    if (kind != null) {
                        DataAction action = new DataAction(this, mimeType, kind, id, cursor);
                        if (addActionIfAllowed(action, resolver)) {
                            // A super-primary row always replaces the stored default, while a
                            // primary row fills it only when the type has none yet. Example: phone
                            // rows A (primary) then B (super-primary) store A and then B; in the
                            // reverse order B stays, because A finds the slot taken.
                            if (isSuperPrimary || (isPrimary && this.actionsByMime.get(mimeType) == null)) {
                                this.actionsByMime.put(mimeType, action);
                            }
                        }
                    }
                    // An email row whose column 9 is not null also yields an IM action with the
                    // same row id; that action never changes the defaults.
                    if (!cursor.isNull(9) && "vnd.android.cursor.item/email_v2".equals(mimeType)) {
                        kind = dataLoader.getDataKind(phoneNumber, null, "vnd.android.cursor.item/im");
                        if (kind != null) {
                            addActionIfAllowed(new DataAction(this, "vnd.android.cursor.item/im", kind, id, cursor), resolver);
                        }
                    }
                }
            }
        }
        clearActionLists();
        // The name comes from column 3 of the last row, and lastNumber takes the same column; an
        // empty cursor leaves the single-space placeholder.
        if (cursor.moveToLast()) {
            String lastName = cursor.getString(3);
            this.lastNumber = cursor.getString(3);
            setDetailText(R.id.name, lastName);
        }
        loadPhoto(contactView, photoId);
        layoutActions(resolver);
    }

    private void clearActionLists() {
        for (List actions : this.actionMap.values()) {
            ListCleaner.clearAll(actions);
        }
    }

    /**
     * Does nothing without an ImageView. A photo URI from the intent wins over the row id, and
     * photoId 0 is passed through when no photo row was found.
     */
    private void loadPhoto(ImageView contactView, long photoId) {
        if (contactView != null) {
            if (this.photoUri == null) {
                ContactPhotoManager.getInstance().loadPhoto(contactView, photoId, true, false);
                return;
            }
            ContactPhotoManager.getInstance().loadPhotoFromUri(contactView, Uri.parse(this.photoUri), true, false);
        }
    }

    /**
     * True only when the feature flag is on and at least one phone action has a non-null,
     * non-empty jid.
     */
    private boolean hasPhonePlusNumber() {
        if (!UiConfig.phonePlusEnabled) {
            return false;
        }
        List actions = (List) this.actionMap.get("vnd.android.cursor.item/phone_v2");
        if (actions == null) {
            return false;
        }
        for (int i = 0; i < actions.size(); i++) {
            String jid = ((ContactAction) actions.get(i)).getJid();
            if (jid != null && !"".equals(jid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders the types in actionMap into visibleMimeTypes in three passes and adds one button per
     * entry. Example: keys {website, im, email, phone}, with a jid on a phone action, give
     * videocall, phone, email, im, website. Types in neither list come out in HashSet order, which
     * is not fixed.
     */
    private void layoutActions(ActionResolver resolver) {
        // Works on a copy so that removing placed types leaves actionMap intact; each pass removes
        // what it placed, so no type is added twice.
        Set unrestrictedMimeTypes = new HashSet(this.actionMap.keySet());
        this.visibleMimeTypes.clear();
        boolean isHasPhonePlusNumber = hasPhonePlusNumber();
        PhonePlusLog.logInfo("isHasPhonePlusNumber=" + isHasPhonePlusNumber);
        for (String mimeType : (List<String>) PRIMARY_MIME_TYPES) {
            PhonePlusLog.logInfo("mimeType=" + mimeType);
            if (unrestrictedMimeTypes.contains(mimeType)) {
                PhonePlusLog.logInfo("contained mimeType=" + mimeType);
                // The video-call entry goes right before the phone type, and only when the phone
                // type itself is present.
                if ("vnd.android.cursor.item/phone_v2".equals(mimeType) && isHasPhonePlusNumber) {
                    this.visibleMimeTypes.add("vnd.android.cursor.item/videocall");
                }
                this.visibleMimeTypes.add(mimeType);
                unrestrictedMimeTypes.remove(mimeType);
            }
        }
        // Iterates over an array snapshot because the set is modified inside the loop.
        for (String mimeType : (String[]) unrestrictedMimeTypes.toArray(new String[unrestrictedMimeTypes.size()])) {
            if (!SECONDARY_MIME_TYPES.contains(mimeType)) {
                this.visibleMimeTypes.add(mimeType);
                unrestrictedMimeTypes.remove(mimeType);
            }
        }
        for (String mimeType : (List<String>) SECONDARY_MIME_TYPES) {
            if (unrestrictedMimeTypes.contains(mimeType)) {
                unrestrictedMimeTypes.remove(mimeType);
                this.visibleMimeTypes.add(mimeType);
            }
        }
        // Buttons are appended in list order, which keeps each child index equal to its list index
        // for getActionViewAt.
        for (String mimeType : (List<String>) this.visibleMimeTypes) {
            View actionView;
            if ("vnd.android.cursor.item/videocall".equals(mimeType)) {
                actionView = inflateVideoCallAction("vnd.android.cursor.item/videocall", this.actionContainer);
            } else {
                actionView = inflateAction(mimeType, resolver, this.actionContainer);
            }
            this.actionContainer.addView(actionView);
        }
        // With no types, the scroller, both dividers and the pager are all hidden (8); otherwise
        // they are shown (0).
        boolean hasActions = !this.visibleMimeTypes.isEmpty();
        this.actionScroller.setVisibility(hasActions ? 0 : 8);
        this.scrollDivider.setVisibility(hasActions ? 0 : 8);
        this.bottomDivider.setVisibility(hasActions ? 0 : 8);
        this.actionPager.setVisibility(hasActions ? 0 : 8);
    }

    /**
     * Only actions with a handler enter actionMap; the return value lets populateActions skip
     * default selection for dropped actions.
     */
    private boolean addActionIfAllowed(ContactAction action, ActionResolver resolver) {
        if (!resolver.hasHandler(action)) {
            return false;
        }
        this.actionMap.addValue(action.getMimeType(), action);
        return true;
    }

    /**
     * The label and icon come from the first action stored for the type, so the list must hold at
     * least one; the tag is the MIME type, for the shared click listener.
     */
    private View inflateAction(String mimeType, ActionResolver resolver, ViewGroup parent) {
        CheckableImageView actionView = (CheckableImageView) getLayoutInflater().inflate(R.layout.quickcontact_action_item, parent, false);
        List actions = (List) this.actionMap.get(mimeType);
        actionView.setTag(mimeType);
        ContactAction action = (ContactAction) actions.get(0);
        PhonePlusLog.logInfo(0, this, "inflateAction..");
        CharSequence description = resolver.getLabel(action);
        Drawable icon = resolver.getIcon(action);
        actionView.setChecked(false);
        actionView.setContentDescription(description);
        actionView.setImageDrawable(icon);
        actionView.setOnClickListener(this.actionClickListener);
        return actionView;
    }

    /**
     * Builds the video-call button from a fixed drawable and description, with no entry behind it
     * in actionMap; its tag still carries the pseudo type.
     */
    private View inflateVideoCallAction(String mimeType, ViewGroup parent) {
        CheckableImageView actionView = (CheckableImageView) getLayoutInflater().inflate(R.layout.quickcontact_action_item, parent, false);
        PhonePlusLog.logInfo(0, this, "infaltePhoneVideoAction..");
        actionView.setTag(mimeType);
        Drawable icon = AppState.appContext.getResources().getDrawable(R.drawable.ic_action_video_call_default_holo_light);
        actionView.setChecked(false);
        actionView.setContentDescription("VideoCall");
        actionView.setImageDrawable(icon);
        actionView.setOnClickListener(this.actionClickListener);
        return actionView;
    }

    /**
     * Positions follow visibleMimeTypes; an index outside the children gives null.
     */
    final CheckableImageView getActionViewAt(int position) {
        PhonePlusLog.logInfo(0, this, "getActionViewAt..position=" + position);
        return (CheckableImageView) this.actionContainer.getChildAt(position);
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.QuickContactActivity;
    }
}
