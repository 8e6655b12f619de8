/*
 * Runs the dial-pad page inside a parent tab activity: on-screen and hardware keys feed
 * DigitsEditText with DTMF tones and vibration, and the text watcher compares old and new
 * normalized numbers, schedules a delayed search on a Timer and refreshes the buttons. Search,
 * refresh and call-state work is posted to ContactSearchHandler on its own HandlerThread, while
 * Message callbacks such as updateSearchResults and handleServerResponse unpack results and server
 * replies. The parent drives visibility through setVisibleToUser and onPageShown/onPageHidden,
 * which register the UI handler and create or release the ToneGenerator under mToneLock. A
 * receiver and content observers registered in onCreate and removed in onDestroy trigger
 * refreshes.
 */
package com.huawei.phoneplus.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.DialtactsActivity;
import com.huawei.phoneplus.ui.PageVisibilityListener;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.ui.contact.detail.ContactSectaryDetailActivity;
import com.huawei.phoneplus.ui.contact.imessage.MessageListActivity;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.AsyncTaskExecutor;
import com.huawei.phoneplus.util.AsyncTaskExecutors;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.InputValidator;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class DialPadActivity extends Activity implements TextWatcher,
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnKeyListener, View.OnLongClickListener,
		AdapterView.OnItemClickListener, PageVisibilityListener, ActivityProvider {

	/**
	 * MSG_REFRESH_FREQUENT is posted to mSearchHandler whenever the normalized input is empty:
	 * from setupSearchList, from afterTextChanged and from the contact-changed broadcast.
	 */
	private static final int MSG_REFRESH_FREQUENT = 14;

	private static final int MSG_SEARCH_RESULT = 16;

	private static final int MENU_ITEM_SAVE_NUMBER = 0;

	private static final int MENU_ITEM_SEND_SMS = 1;

	private static final int MENU_ITEM_CONTACT_DETAIL = 2;

	private static final int MENU_ITEM_COPY_NUMBER = 3;

	private static final int MENU_ITEM_CALL_PLUS = 4;

	private static final int MENU_ITEM_SHARE = 5;

	private static final int MENU_ITEM_MESSAGES = 6;

	private static final int MENU_ITEM_SECRETARY = 7;

	public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";

	private static final String EMPTY_STRING = "";

	private static final String EXTRA_SEND_EMPTY_FLASH = "com.android.phone.extra.SEND_EMPTY_FLASH";

	private static final int MENU_ITEM_MARK_SPAM = 3;

	/**
	 * Each key tone lasts 150 ms and is passed straight to ToneGenerator.startTone.
	 */
	private static final int DTMF_TONE_DURATION_MS = 150;

	/**
	 * Volume on the ToneGenerator 0 to 100 scale, used when the generator is created in
	 * onPageShown.
	 */
	private static final int DTMF_TONE_VOLUME = 80;

	/**
	 * Base delay for search scheduling: afterTextChanged derives a 300 ms cancel window (1000 * 3
	 * / 10) and a 350 ms search delay (1000 * 7 / 20) from it, and ChangeDialpadReceiver waits the
	 * full 1000 ms before its check.
	 */
	private static final int SEARCH_DELAY_MS = 1000;

	private static final int MAX_DIAL_LENGTH = 10;

	/**
	 * The KEY_UNUSED values are summed in onClick to form ToneGenerator DTMF constants, where 0 to
	 * 9 match the digits, 10 is star and 11 is pound.
	 */
	private static final int KEY_UNUSED_ZERO = 0;

	private static final int KEY_UNUSED_ONE = 1;

	private static final int KEY_UNUSED_TWO = 2;

	private static final int STATE_IDLE = 0;

	private static final int STATE_RINGING = 1;

	private static final int STATE_OFFHOOK = 2;

	private static final int STATE_DIALING = 3;

	private static final int STATE_CONNECTED = 4;

	private static final int STATE_HOLD = 5;

	private static final int STATE_SEARCH_CONTACTS = 6;

	private static final int STATE_SEARCH_LOG = 7;

	private static final int STATE_SEARCH_PHONE = 8;

	private static final int MSG_CHECK_REQUEST = 10;

	private static final int MSG_CHECK_RESPONSE = 11;

	private static final int MSG_SEARCH_CONTACTS = 12;

	/**
	 * Removed and re-posted to mSearchHandler each time the page is shown, so at most one copy
	 * queued from there is pending.
	 */
	private static final int MSG_UPDATE_CALL_STATE = 13;

	private static final String TAG = DialPadActivity.class.getSimpleName();

	static int sPendingCount;

	/** DPI转换率 */
	private float mDensity;

	/** Font缩放率 */
	private float mFontScale;

	/**
	 * Copy of AppState.isSyncing taken when the class loads and refreshed by ChangeDialpadReceiver
	 * on the change-dialpad broadcast.
	 */
	public static boolean sVibrateEnabled = AppState.isSyncing;

	private DialtactsActivity mDialtactsParent;

	private RelativeLayout mRootLayout;

	RelativeLayout mSearchResultsLayout;

	RelativeLayout mCallPlusLayout;

	private RelativeLayout mClearBarLayout;

	private LinearLayout mDialPadLayout;

	private LinearLayout mKeypadLayout;

	private LinearLayout mShowPadLayout;

	DigitsEditText mDigits;

	private ImageButton mShowPadButton;

	private ImageButton mDeleteButton;

	private ImageButton mCallButton;

	ImageButton mCallPlusButton;

	ImageButton mCallPlusAudioButton;

	private TextView mAddContactText;

	TextView mAddToListText;

	View mAddContactDivider;

	LinearLayout mEmptyHintLayout;

	TextView mHeaderTitle;

	TextView mNoResultText;

	ListView mResultList;

	private ListView mDialpadSearchList;

	private Animation mSlideOutAnim;

	private Animation mSlideInAnim;

	/**
	 * Read from the system DTMF-when-dialing setting in onPageShown; playDtmfTone returns at once
	 * while it is false.
	 */
	private boolean mDtmfToneEnabled;

	/**
	 * Exists only between onPageShown and onPageHidden; creation, release and playback all hold
	 * mToneLock, so a key press never reaches a released generator.
	 */
	private ToneGenerator mToneGenerator;

	private TelephonyManager mTelephonyManager;

	CallListAdapter mResultAdapter;

	DialPadMenuAdapter mDialpadAdapter;

	GestureDetector mGestureDetector;

	/**
	 * Main-thread handler registered with HandlerManager under key 5 while the page is visible,
	 * and handed to CallListAdapter and to the callplus check in afterTextChanged.
	 */
	Handler mUiHandler;

	/**
	 * Background looper for mSearchHandler, started in onCreate and quit in onDestroy.
	 */
	private HandlerThread mSearchThread;

	ContactSearchHandler mSearchHandler;

	CallPlusInterface mCallLogic;

	private ContactManager mContactLogic;

	CallListCache mCallPlusSettings;

	private ContactDataManager mContactDbHelper;

	private ContentObserver mCallLogObserver;

	private ContentObserver mContactsObserver;

	private AsyncTaskExecutor mPhoneCheckClient;

	private VibrateController mVibrateController = new VibrateController();

	/**
	 * Monitor held for every read and write of mToneGenerator.
	 */
	private Object mToneLock = new Object();

	ArrayList mSearchResults = null;

	boolean mPopupPending = false;

	boolean mHideContactHint = false;

	/**
	 * When false, sendCheckRequest and handleServerResponse return without touching the call-plus
	 * buttons.
	 */
	boolean mServerCheckEnabled = true;

	private String mLoginAccount = LoginInfo.getCurrentJid();

	/**
	 * Time of the last input measured by millisSinceLastInput; 0 means none has been measured yet.
	 */
	private long mLastInputTime = 0L;

	LocalContactItem mSelectedContact;

	/**
	 * JID most recently looked up for a number; set by the context menu, search item selection and
	 * handleServerResponse, and used by the two call-plus buttons in onClick.
	 */
	String mCallJid;

	/**
	 * Set by setVisibleToUser; the MENU key opens the popup only while it is true.
	 */
	private boolean mVisible;

	/**
	 * Pending search for the latest input, scheduled on mSearchTimer by afterTextChanged and
	 * cancelled there when input arrives quickly.
	 */
	private DelayedSearchTask mSearchTask;

	private Timer mSearchTimer;

	private IntentFilter mReceiverFilter;

	private ChangeDialpadReceiver mChangeDialpadReceiver;

	PopMenu mPopupMenu;

	/**
	 * Raw text and its normalized form captured in beforeTextChanged so that afterTextChanged can
	 * tell whether the number really changed.
	 */
	private String mPrevPureNumber;

	private String mPrevInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_pad_main_test);
		mContactDbHelper = new ContactDataManager();

		mGestureDetector = new GestureDetector(this);
		mUiHandler = new DialPadHandler(this);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mCallLogic = CallPlusInterface.getInstance();
		mContactLogic = ContactManager.getInstance();
		mCallPlusSettings = CallListCache.getInstance();
		mPhoneCheckClient = AsyncTaskExecutors.getTaskExecutor();

		mRootLayout = (RelativeLayout) findViewById(R.id.dial_pad);
		mSearchResultsLayout = (RelativeLayout) findViewById(R.id.dialpad_search_layout);
		mDialPadLayout = (LinearLayout) findViewById(R.id.digitDialPad);
		mCallPlusLayout = (RelativeLayout) findViewById(R.id.callPlusLayout);
		mClearBarLayout = (RelativeLayout) findViewById(R.id.panelClearBar);
		mKeypadLayout = (LinearLayout) findViewById(R.id.keypad_layout);
		mResultList = (ListView) findViewById(R.id.dialPadContactsList);
		mDigits = (DigitsEditText) findViewById(R.id.digits);
		mShowPadButton = (ImageButton) findViewById(R.id.dialPadButton);
		mShowPadLayout = (LinearLayout) findViewById(R.id.showDialPadLayout);
		mDeleteButton = (ImageButton) findViewById(R.id.deleteButton);

		mCallButton = (ImageButton) findViewById(R.id.dialButton);
		mCallPlusButton = (ImageButton) findViewById(R.id.callPlusButton);
		mCallPlusAudioButton = (ImageButton) findViewById(R.id.callPlusAudioButton);
		mAddContactText = (TextView) findViewById(R.id.dialpad_addto_contact_text);
		mAddToListText = (TextView) findViewById(R.id.dialpad_add_to_list_text);
		mAddContactDivider = findViewById(R.id.divider2);
		mHeaderTitle = (TextView) findViewById(R.id.dialpad_search_top_text);
		mNoResultText = (TextView) findViewById(R.id.dialpad_search_no_result_text);
		mEmptyHintLayout = (LinearLayout) findViewById(R.id.dialpad_search_empty_hint);
		mDialpadSearchList = (ListView) findViewById(R.id.dialpad_search_list);
		mSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.dial_pad_slide_out);
		mSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.dial_pad_slide_in);
		// The search thread must be running before mSearchHandler is built on its looper, and
		// mSearchHandler must exist before setupSearchList and registerContentObservers, which
		// post to it or hand it to the observers.
		mSearchThread = new HandlerThread("Search Thread");
		mSearchThread.start();

		mSearchHandler = new ContactSearchHandler(this, mSearchThread.getLooper());
		// This is only a init action in case of some exception
		mDensity = getResources().getDisplayMetrics().density;
		mFontScale = 1.0f;
		// Settings.System.getFloat throws when the font-scale setting is absent, so the scale
		// falls back to 1.0; afterTextChanged divides by it when sizing the digits.
		try {
			mFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE);
		} catch (Exception e) {
			mFontScale = 1.0f;
		}

		// Keypad and clear bar share two thirds of the screen minus a density-scaled margin; for
		// an 800 px screen at density 1.5: 800 * 2 / 3 = 533, minus 45 / 1.5 = 30 gives 503, so
		// the keypad gets 503 * 5 / 6 = 419 and the clear bar 503 / 6 = 83.
		final int totalH = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3
				- (int) (45.0f / mDensity);
		mKeypadLayout.getLayoutParams().height = (totalH) * 5 / 6;
		mClearBarLayout.getLayoutParams().height = totalH / 6;
		PhonePlusLog.logInfo("mDialPadLayout.getLayoutParams().height="
				+ mDialPadLayout.getLayoutParams().height);

		// Both call-plus buttons start disabled; within this class setCallPlusEnabled(true) is
		// called only by handleServerResponse once a JID matching the typed number arrives.
		mCallPlusButton.setEnabled(false);
		mCallPlusAudioButton.setEnabled(false);

		// Runs DelayedSearchTask instances; afterTextChanged recreates it if it is null and
		// onDestroy cancels it.
		mSearchTimer = new Timer();

		// A missing vibration resource is only logged and setup carries on.
		try {
			mVibrateController.configure(this,
					getResources().getBoolean(R.bool.config_allow_vibration_on_digit_press));
		} catch (Resources.NotFoundException nfe) {
			Log.e(TAG, "Vibrate control bool missing.", nfe);
		}

		setupDigitButtons();

		setupSearchList();

		setupClickListeners();

		registerDialpadReceiver();

		registerContentObservers();

		registerForContextMenu(mResultList);
	}

	private void registerDialpadReceiver() {
		// Covers phone-state, change-dialpad and contact-changed broadcasts; the receiver is
		// unregistered in onDestroy.
		mReceiverFilter = new IntentFilter(PHONE_STATE_ACTION);
		mReceiverFilter.addAction("com.huawei.phoneplus.changeDialpadReceiver");
		mReceiverFilter.addAction("com.huawei.action.ppContactChanged");
		mChangeDialpadReceiver = new ChangeDialpadReceiver(this);
		registerReceiver(mChangeDialpadReceiver, mReceiverFilter);
	}

	private void setupClickListeners() {
		mRootLayout.setOnClickListener(this);
		mDialPadLayout.setOnClickListener(this);
		mShowPadButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mDeleteButton.setOnLongClickListener(this);
		mCallButton.setOnClickListener(this);
		mCallPlusButton.setOnClickListener(this);
		mCallPlusAudioButton.setOnClickListener(this);
		// DialerKeyListener limits typed characters to dialable ones; on API 10 and below an input
		// type of 0 keeps the soft keyboard from opening for the field.
		mDigits.setKeyListener(DialerKeyListener.getInstance());
		if (Build.VERSION.SDK_INT <= 10)
			mDigits.setInputType(0);
		mDigits.setOnClickListener(this);
		mDigits.setOnKeyListener(this);
		mDigits.setOnLongClickListener(this);
		mDigits.addTextChangedListener(this);
		mAddContactText.setOnClickListener(this);
		mAddToListText.setOnClickListener(this);

		PhonePlusLog.logInfo(Log.VERBOSE, this,
				"---Call_state change to" + AppState.currentState);

		// Outside the idle call state the keypad is swapped for the dialpad item list, which
		// offers the way back to the in-call screen; in idle state the hint is cleared and the
		// keypad restored if the list was left showing.
		if (!AppState.isStateIdle()) {
			if (!isSearchListVisible())
				setDialpadVisible(true);
		} else {
			mDigits.setHint(null);
			if (isSearchListVisible())
				setDialpadVisible(false);
		}

		mResultList.setOnTouchListener(new DialPadTouchListener(this));
		mResultList.setOnScrollListener(new DialPadScrollListener(this));
		mDigits.setOnTouchListener(new DialPadSecondaryTouchListener(this));
	}

	/**
	 * Public so ChangeDialpadReceiver can rebuild the list when its adapter is null; it posts
	 * MSG_REFRESH_FREQUENT and therefore needs mSearchHandler to exist.
	 */
	public void setupSearchList() {
		mDialpadAdapter = new DialPadMenuAdapter(this);
		mDialpadSearchList.setOnItemClickListener(this);
		mDialpadSearchList.setAdapter(mDialpadAdapter);
		mDialpadAdapter.notifyDataSetChanged();
		mHeaderTitle.setText(getString(R.string.dialpad_search_header_phone_num).toUpperCase(
				Locale.getDefault()));
		mSearchHandler.sendEmptyMessage(MSG_REFRESH_FREQUENT);
		mDigits.setCursorVisible(false);
	}

	/**
	 * mSelectedContact must already hold the long-pressed result, as it is read without a null
	 * check. The assistant entry gets call, feedback and detail items; other contacts get
	 * call-plus items only when a JID is stored for their mobile (video only with
	 * UiConfig.isVideoCallEnabled), then save, SMS, detail-or-new-contact and copy items. The
	 * looked-up JID is kept in mCallJid.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(mSelectedContact.getName());
		// -99 is the contact id of the built-in assistant entry
		boolean isAssistant = (-99L == mSelectedContact.getContactId());

		if (isAssistant) {
			menu.add(Menu.NONE, MENU_ITEM_CALL_PLUS, 0, getString(R.string.ppc_callImmediate));
			menu.add(Menu.NONE, MENU_ITEM_MESSAGES, 1, getString(R.string.ppc_feedback));
			menu.add(Menu.NONE, MENU_ITEM_SECRETARY, 2, getString(R.string.ppc_detail));

		} else {
			mCallJid = mContactDbHelper.getPPJidFromNum(mSelectedContact.getMobile());
			boolean isJidValid = !TextUtils.isEmpty(mCallJid);
			boolean isLocalOnly = mSelectedContact.localOnly;

			if (isJidValid) {
				menu.add(Menu.NONE, MENU_ITEM_CALL_PLUS, 0, getString(R.string.ppc_callImmediate));
				if (UiConfig.isVideoCallEnabled) {
					menu.add(Menu.NONE, MENU_ITEM_SHARE, 0,
							getString(R.string.ppc_contact_detail_phoneplus_video_2));
				}
			}
			menu.add(Menu.NONE, MENU_ITEM_SAVE_NUMBER, 1,
					getString(R.string.dialpad_menu_save_to_contact));
			menu.add(Menu.NONE, MENU_ITEM_SEND_SMS, 2, getString(R.string.dialpad_menu_send_sms));
			menu.add(Menu.NONE, MENU_ITEM_CONTACT_DETAIL, 3,
					isLocalOnly ? getString(R.string.new_contact) : getString(R.string.ppc_detail));
			menu.add(Menu.NONE, MENU_ITEM_COPY_NUMBER, 4, getString(R.string.dialpadadd_to_number));
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Every case acts on mSelectedContact; MESSAGES and SECRETARY return true directly, and the
	 * rest fall through to the superclass result.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_SAVE_NUMBER: {
			CallPlusDialog.makeCsCall(this, mSelectedContact.getName(),
					mSelectedContact.getMobile(), null);
			mDigits.getText().clear();
			break;
		}
		case MENU_ITEM_SEND_SMS: {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("sms", mSelectedContact.getMobile(), null));
				startActivity(intent);
			} catch (Exception e) {
				// Any failure to start the sms: intent, such as no app handling it, shows a toast
				// instead of ending the activity.
				Toast.makeText(this, R.string.dialpadadd_to_sms_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		// Local-only entries open the action sheet for the number; others open the detail screen
		// with the contact id passed as a string.
		case MENU_ITEM_CONTACT_DETAIL: {
			if (mSelectedContact.localOnly) {
                ContactActionHelper.getInstance().showActions(this, mSelectedContact.getMobile());
            } else {
        		Intent intent = new Intent(this, ContactDetailActivity.class);
        		intent.putExtra("contactId", String.valueOf(mSelectedContact.getContactId()));
        		intent.putExtra("contactName", mSelectedContact.getName());
        		startActivity(intent);
            }
			break;
		}
		// Copies the number into the field, shows the keypad without animation and moves the caret
		// to the end.
		case MENU_ITEM_COPY_NUMBER: {
			mDigits.setText(mSelectedContact.getMobile());
			toggleDialpadLayout(true, false);
			mDigits.setSelection(mDigits.length());
			break;
		}
		// The field is cleared only when the call attempt returns true and the XMPP service is
		// authenticated, so a failed attempt keeps the number; with no stored JID the number goes
		// to makeCsCall2 and the field is cleared unconditionally.
		case MENU_ITEM_CALL_PLUS: {
			boolean isCalled = false;
			if (-99L == mSelectedContact.getContactId()) {
				isCalled = mCallLogic.audioCallByPhoneAndJid2(this, "100800",
						Constants.ASSISTANT_HOST);
				if (isCalled && ReceiveXmppService.isAuthentificated()) {
					mDigits.getText().clear();
				}
			} else {
				mCallJid = mContactDbHelper.getPPJidFromNum(mSelectedContact.getMobile());
				if (!TextUtils.isEmpty(mCallJid)) {
					isCalled = mCallLogic.audioCallByPhoneAndJid2(this,
							normalizeNumber(mSelectedContact.getMobile()), mCallJid);
					if (isCalled && ReceiveXmppService.isAuthentificated()) {
						mDigits.getText().clear();
					}
				} else {
					mCallLogic.makeCsCall2(mSelectedContact.getMobile());
					mDigits.getText().clear();
				}
			}
			break;
		}
		case MENU_ITEM_SHARE: {
			mCallJid = mContactDbHelper.getPPJidFromNum(mSelectedContact.getMobile());
			mCallLogic.videoCallByPhoneAndJid2(this, mSelectedContact.getMobile(), mCallJid, 1);
			mDigits.getText().clear();
			break;
		}
		case MENU_ITEM_MESSAGES: {
			startActivity(new Intent(this, MessageListActivity.class));
			return true;
		}
		case MENU_ITEM_SECRETARY: {
			startActivity(new Intent(this, ContactSectaryDetailActivity.class));
			return true;
		}
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases ContactActionHelper each time the activity stops, whether or not the page is
		// visible.
		ContactActionHelper.getInstance().release();
	}

	/**
	 * Reached from setVisibleToUser(true). Marks this page as AppState.previousActivity, registers
	 * mUiHandler under key 5 (removed again in onPageHidden2) and pulls any pending number from
	 * the parent before call state is refreshed.
	 */
	private void onPageShown2() {
		AppState.previousActivity = this;
		HandlerManager.registerHandler(5, mUiHandler);
		loadInputFromParent();

		if (!AppState.isStateIdle() && !isSearchListVisible())
			setDialpadVisible(true);
		// Call-plus buttons are disabled unless AppState.isMuted is set, matching
		// afterTextChanged, which starts a callplus check only when it is set.
		if (!AppState.isMuted)
			setCallPlusEnabled(false);
		mSearchHandler.removeMessages(MSG_UPDATE_CALL_STATE);
		mSearchHandler.sendEmptyMessage(MSG_UPDATE_CALL_STATE);
		Log.i("DialPadActivity", "%%%%%%%%%%%%%%%%%%拨号页面%%%广播%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		// Tells other components that the dial pad page is now showing.
		Intent intent = new Intent();
		intent.setAction("com.huawei.phoneplus.dialpad.PAGE_RECEIVED");
		sendBroadcast(intent);

		mDigits.setCursorVisible(false);
	}

	/**
	 * Reverse of onPageShown2: closes the popup, clears AppState.previousActivity and drops the
	 * handler registered under key 5.
	 */
	private void onPageHidden2() {
		dismissPopupIfShowing();

		AppState.previousActivity = null;
		HandlerManager.removeHandler(5);
		PhonePlusLog.logInfo(Log.VERBOSE, this, " onPause");
	}

	/**
	 * Nulls collaborators, quits the search looper and cancels the timer, then unregisters the
	 * observers and receiver that onCreate registered; a broadcast handled before that point finds
	 * mSearchHandler null and returns early.
	 */
	@Override
	protected void onDestroy() {
		PhonePlusLog.logInfo("destroy me!!!!!");
		if (null != mContactDbHelper) {
			mContactDbHelper = null;
		}
		if (mGestureDetector != null) {

			mGestureDetector = null;
		}

		if (mUiHandler != null) {
			mUiHandler = null;
		}

		if (mTelephonyManager != null) {
			mTelephonyManager = null;
		}

		if (mCallLogic != null) {
			mCallLogic = null;
		}

		if (mContactLogic != null) {
			mContactLogic = null;
		}

		if (mCallPlusSettings != null) {
			mCallPlusSettings = null;
		}

		if (mSearchThread != null) {
			// Quitting the looper discards any search messages still queued.
			mSearchThread.quit();
			mSearchThread = null;
		}

		if (mSearchHandler != null) {
			mSearchHandler = null;
		}

		if (mReceiverFilter != null) {

			mReceiverFilter = null;
		}

		if (mSearchResults != null) {
			mSearchResults = null;
		}

		if (mPopupMenu != null) {
			mPopupMenu = null;
		}

		if (mSearchTimer != null) {
			mSearchTimer.cancel();
			mSearchTimer = null;
		}

		getContentResolver().unregisterContentObserver(mCallLogObserver);
		getContentResolver().unregisterContentObserver(mContactsObserver);
		unregisterReceiver(mChangeDialpadReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * All twelve keys get click listeners; one, star, zero and pound also get the long-press
	 * actions handled in onLongClick.
	 */
	private void setupDigitButtons() {
		findViewById(R.id.one).setOnClickListener(this);
		findViewById(R.id.one).setOnLongClickListener(this);
		findViewById(R.id.two).setOnClickListener(this);
		findViewById(R.id.three).setOnClickListener(this);
		findViewById(R.id.four).setOnClickListener(this);
		findViewById(R.id.five).setOnClickListener(this);
		findViewById(R.id.six).setOnClickListener(this);
		findViewById(R.id.seven).setOnClickListener(this);
		findViewById(R.id.eight).setOnClickListener(this);
		findViewById(R.id.nine).setOnClickListener(this);
		findViewById(R.id.star).setOnClickListener(this);
		findViewById(R.id.star).setOnLongClickListener(this);
		View mZero = findViewById(R.id.zero);
		mZero.setOnClickListener(this);
		mZero.setOnLongClickListener(this);
		findViewById(R.id.pound).setOnClickListener(this);
		findViewById(R.id.pound).setOnLongClickListener(this);
	}

	public void onDialButtonPressed() {
		PhonePlusLog.logInfo("DialpadActivity dialButtonPressed " + isInputEmpty());
		// With empty input a press first recalls a number, preferring UiConfig.pendingDialNumber
		// over the recent number stored as the call button's tag, without dialling; numbers longer
		// than 11 characters are drawn at 24 dip. It then sends an empty CDMA flash or plays the
		// NACK tone, so a second press is needed to dial.
		if (isInputEmpty()) {
			if (mCallButton.getTag() != null) {
				String recentNumber = null;
				if (!TextUtils.isEmpty(UiConfig.pendingDialNumber)) {
					recentNumber = UiConfig.pendingDialNumber;
				}
				else {
					recentNumber = (String) mCallButton.getTag();
				}
				mDigits.setText(recentNumber);
				if (recentNumber.length() > 11) {
					mDigits.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
				}

				mDigits.setSelection(mDigits.length());
			}

			// On a CDMA phone that is off hook, an empty tel: call intent with the
			// send-empty-flash extra is started and AppState.isReconnecting is set.
			if (isCdmaPhone() && isCallOffHook()) {
				AppState.isReconnecting = true;
				startActivity(buildEmptyFlashCallIntent());
			} else {
				playDtmfTone(ToneGenerator.TONE_PROP_NACK);
			}
		} else {
			// Non-empty input is passed as both name and number to makeCsCall, then the field is
			// cleared.
			String inputNumber = mDigits.getText().toString();
			CallPlusDialog.makeCsCall(this, inputNumber, inputNumber, null);
			mDigits.getText().clear();
		}
	}

	/**
	 * Silently skipped when DTMF is off in settings, when the ringer is silent or vibrate-only, or
	 * when no generator exists because the page is hidden.
	 */
	void playDtmfTone(int tone) {
		if (!mDtmfToneEnabled) {
			return;
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}

		synchronized (mToneLock) {
			if (mToneGenerator == null) {
				Log.w(TAG, "playTone: mToneGenerator == null, tone: " + tone);
				return;
			} else {
				mToneGenerator.startTone(tone, DTMF_TONE_DURATION_MS);
			}
		}
	}

	/**
	 * Feeds a synthetic down/up pair to mDigits so DialerKeyListener filters it like a hardware
	 * key and the text watchers fire. Every key except delete vibrates. If the caret sits at the
	 * end afterwards the cursor is hidden again; a caret moved into the middle stays visible.
	 */
	private void sendKeyEvent(int keyCode) {
		if (KeyEvent.KEYCODE_DEL != keyCode) {
			mVibrateController.vibrate();
		}

		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mDigits.onKeyDown(keyCode, event);
		mDigits.onKeyUp(keyCode, event);
		int length = mDigits.length();
		if (length == mDigits.getSelectionStart()
				&& length == mDigits.getSelectionEnd()) {
			mDigits.setCursorVisible(false);
		}
	}

	/**
	 * True while the dialpad item list stands in for the keypad, as arranged by
	 * setDialpadVisible(true).
	 */
	final boolean isSearchListVisible() {
		return mDialpadSearchList.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only itemId 102 is acted on: it reopens CallPlusActivity with its own dialpad hidden;
		// any other id is logged.
		DialpadItem item = (DialpadItem) parent.getItemAtPosition(position);
		switch (item.itemId) {
		case 102:
			startInCallScreen(false);

			break;

		default:
			Log.w(TAG, "onItemClick: unexpected itemId: " + item.itemId);
			break;
		}
	}

	private void startInCallScreen(boolean showDialpad) {
		PhonePlusLog.logInfo(Log.VERBOSE, this, "return to incallScreen from dialpad!!!!");

		final Intent intent = new Intent();
		intent.setClass(this, CallPlusActivity.class);
		intent.putExtra("showDialpad", showDialpad);
		startActivity(intent);
	}

	final boolean isInputEmpty() {
		return mDigits.length() == 0;
	}

	/**
	 * A null manager, as after onDestroy, counts as not CDMA; isCallOffHook treats it as not off
	 * hook in the same way.
	 */
	private boolean isCdmaPhone() {
		return ((mTelephonyManager != null) && (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA));
	}

	private boolean isCallOffHook() {
		return ((mTelephonyManager != null) && (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK));
	}

	/**
	 * The call button stays enabled on a CDMA phone off hook, so an empty press can send a flash;
	 * otherwise it needs text or a recalled-number tag. Delete follows non-empty input.
	 */
	private void updateButtonStates() {
		boolean notEmpty = !isInputEmpty();

		if (mCallButton != null) {
			// allow users to initiate outgoing calls if CDMA and OFFHOOK
			if (isCdmaPhone() && isCallOffHook()) {
				mCallButton.setEnabled(true);
			} else {
				mCallButton.setEnabled(notEmpty || (mCallButton.getTag() != null));
			}
		}

		mDeleteButton.setEnabled(notEmpty);
	}

	/**
	 * Whatever the argument, the call-plus button is made visible and mCallPlusLayout is hidden;
	 * only the enabled state of the two buttons changes.
	 */
	void setCallPlusEnabled(boolean enabled) {
		mCallPlusButton.setEnabled(enabled);
		mCallPlusButton.setVisibility(View.VISIBLE);
		mCallPlusAudioButton.setEnabled(enabled);
		mCallPlusLayout.setVisibility(View.GONE);
	}

	/**
	 * true shows the keypad only if it is GONE and hides the show-pad button; false hides it only
	 * if it is VISIBLE and the digits hold no selection. Each call is a no-op when the layout is
	 * already in the target state, and the animation starts before the visibility change.
	 */
	private void toggleDialpadLayout(boolean checked, boolean animated) {
		if (checked) {
			if (mDialPadLayout.getVisibility() == View.GONE) {
				if (animated)
					mDialPadLayout.startAnimation(mSlideInAnim);
				mDialPadLayout.setVisibility(View.VISIBLE);
				mShowPadLayout.setVisibility(View.GONE);
			}
		} else {
			if (!(mDigits.hasSelection())) {
				if (mDialPadLayout.getVisibility() == View.VISIBLE) {
					if (animated)
						mDialPadLayout.startAnimation(mSlideOutAnim);
					mDialPadLayout.setVisibility(View.GONE);
					mShowPadLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * true hides the digit field, keypad, results, hint and show-pad button and shows
	 * mDialpadSearchList; false restores the field, keypad, show-pad button and results and makes
	 * the list invisible.
	 */
	private void setDialpadVisible(boolean isVisible) {
		if (isVisible) {
			mDigits.setVisibility(View.GONE);
			if (mDialPadLayout != null) {
				mDialPadLayout.setVisibility(View.GONE);
			}
			mResultList.setVisibility(View.INVISIBLE);
			mShowPadLayout.setVisibility(View.GONE);
			mEmptyHintLayout.setVisibility(View.GONE);
			mDialpadSearchList.setVisibility(View.VISIBLE);
		} else {
			mDigits.setVisibility(View.VISIBLE);
			if (mDialPadLayout != null) {
				mDialPadLayout.setVisibility(View.VISIBLE);
			}
			mShowPadLayout.setVisibility(View.VISIBLE);
			mResultList.setVisibility(View.VISIBLE);
			mDialpadSearchList.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills mLoginAccount from AppState.cachedImsi only when the account is empty and the IMSI is
	 * known; returns true only when it made that change.
	 */
	final boolean syncLoginAccount() {
		boolean synced = false;
		if (TextUtils.isEmpty(mLoginAccount) && !TextUtils.isEmpty(AppState.cachedImsi)) {
			mLoginAccount = AppState.cachedImsi;
			synced = true;
		}
		return synced;
	}

	/**
	 * The call-log observer watches both the system call log and the app's own call-log provider;
	 * the contacts observer watches contacts and the starred/frequent list. Both are given
	 * mSearchHandler, and with notifyForDescendants false only changes to these exact URIs notify
	 * them.
	 */
	private void registerContentObservers() {
		mCallLogObserver = new ContactDataObserver(this, mSearchHandler);
		mContactsObserver = new FrequentContactObserver(this, mSearchHandler);

		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, mCallLogObserver);

		getContentResolver()
				.registerContentObserver(CallLogProvider.CONTENT_URI, false, mCallLogObserver);

		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, mContactsObserver);

		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_STREQUENT_URI, false,
				mContactsObserver);
	}

	@Override
	public void onClick(View view) {
		// Each digit key plays the matching DTMF constant and types the key; for example three
		// plays 2 + 1 = 3, star plays 2 * 5 = 10 and pound 2 * 5 + 1 = 11.
		switch (view.getId()) {
		case R.id.one: {
			playDtmfTone(KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_1);
			break;
		}
		case R.id.two: {
			playDtmfTone(KEY_UNUSED_TWO);
			sendKeyEvent(KeyEvent.KEYCODE_2);
			break;
		}
		case R.id.three: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_3);
			break;
		}
		case R.id.four: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_TWO);
			sendKeyEvent(KeyEvent.KEYCODE_4);
			break;
		}
		case R.id.five: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_5);
			break;
		}
		case R.id.six: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_TWO);
			sendKeyEvent(KeyEvent.KEYCODE_6);
			break;
		}
		case R.id.seven: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_7);
			break;
		}
		case R.id.eight: {
			playDtmfTone(KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_TWO + KEY_UNUSED_TWO);
			sendKeyEvent(KeyEvent.KEYCODE_8);
			break;
		}
		case R.id.nine: {
			playDtmfTone(KEY_UNUSED_TWO * 4 + KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_9);
			break;
		}
		case R.id.star: {
			playDtmfTone(KEY_UNUSED_TWO * 5);
			sendKeyEvent(KeyEvent.KEYCODE_STAR);
			break;
		}
		case R.id.zero: {
			playDtmfTone(KEY_UNUSED_ZERO);
			sendKeyEvent(KeyEvent.KEYCODE_0);
			break;
		}
		case R.id.pound: {
			playDtmfTone(KEY_UNUSED_TWO * 5 + KEY_UNUSED_ONE);
			sendKeyEvent(KeyEvent.KEYCODE_POUND);
			break;
		}
		case R.id.dialButton: {
			mVibrateController.vibrate();
			onDialButtonPressed();
			break;
		}
		case R.id.dialpad_addto_contact_text: {
			// Opens the system contact insert screen with the raw typed text prefilled as the
			// phone number.
			Intent addToContact = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			addToContact.putExtra(ContactsContract.Intents.Insert.PHONE, mDigits.getText().toString());
			startActivity(addToContact);
			break;
		}
		case R.id.dialpad_add_to_list_text: {
			// Opens the app's contacts list activity in insert mode with the typed text under the
			// phonenum extra.
			Intent addToList = new Intent("com.huawei.phonepuls.action.LIST_INSERT");
			addToList.setClassName(this, ActivityName.ContactsListActivity.getFullName());
			addToList.putExtra("phonenum", mDigits.getText().toString());
			startActivity(addToList);
			break;
		}
		case R.id.deleteButton: {
			PhonePlusLog.logInfo("curenttime deleteButton");
			sendKeyEvent(KeyEvent.KEYCODE_DEL);
			break;
		}
		case R.id.dialPadButton: {
			toggleDialpadLayout(true, true);
			break;
		}
		case R.id.digits: {
			// Tapping the field shows the cursor only when there is text to edit.
			if (!isInputEmpty()) {
				mDigits.setCursorVisible(true);
			}
			break;
		}
		case R.id.callPlusButton: {
			mVibrateController.vibrate();
			// Audio call with the typed text and the last mCallJid; the field is cleared only on
			// success while the XMPP service is authenticated.
			PhonePlusLog.logInfo("jid :" + mCallJid);
			boolean isCalled = mCallLogic.audioCallByPhoneAndJid2(this, mDigits.getText().toString(),
					mCallJid);
			if (isCalled && ReceiveXmppService.isAuthentificated()) {
				mDigits.getText().clear();
			}
			break;
		}
		case R.id.callPlusAudioButton: {
			mVibrateController.vibrate();
			boolean isCalled = false;
			// Calls videoCallByPhoneAndJid2 with the typed text and mCallJid, clearing the field
			// under the same success rule as the button above.
			PhonePlusLog.logInfo("jid :" + mCallJid);
			isCalled = mCallLogic.videoCallByPhoneAndJid2(this, mDigits.getText().toString(), mCallJid,
					1);
			if (isCalled && ReceiveXmppService.isAuthentificated()) {
				mDigits.getText().clear();
			}
			break;
		}
		default: {
			// Taps on the keypad container itself are ignored; taps on other views such as the
			// root layout hide the shown keypad with animation.
			if (view.getId() == R.id.digitDialPad) {
				break;
			} else {
				if (mDialPadLayout.isShown()) {
					toggleDialpadLayout(false, true);
				}
				break;
			}
		}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true stops the matching click from also firing, so a long press on zero yields
		// only '+'.
		boolean handled = true;
		final Editable digits = mDigits.getText();
		switch (view.getId()) {
		case R.id.deleteButton: {
			digits.clear();
			// Clearing the pressed state removes the pressed look that the long press leaves on
			// the button.
			mDeleteButton.setPressed(false);
			break;
		}
		case R.id.digits: {
			mDigits.setCursorVisible(true);
			break;
		}
		case R.id.one: {
			// Acts only on empty input; with text it returns false so the ordinary '1' click still
			// follows.
			if (isInputEmpty()) {
				clearInputAndCallLog();
			} else {
				handled = false;
			}
			break;
		}
		case R.id.zero: {
			sendKeyEvent(KeyEvent.KEYCODE_PLUS);
			break;
		}
		case R.id.star: {
			insertAtCursor(",", "*");
			break;
		}
		case R.id.pound: {
			insertAtCursor(";", "#");
			break;
		}
		default: {
			handled = false;
			break;
		}
		}

		return handled;
	}

	/**
	 * Inserts noneEmpty when the caret is past the start and empty at position 0, then moves the
	 * caret past the insertion; for "123" with the caret at 3, a long press on star gives "123,"
	 * with the caret at 4, while at 0 it inserts "*".
	 */
	private void insertAtCursor(String noneEmpty, String empty) {
		int index = mDigits.getSelectionStart();
		Log.e("index value", "" + index);
		String insertValue = (index != 0) ? noneEmpty : empty;
		CharSequence first = mDigits.getText().subSequence(0, index);
		CharSequence second = mDigits.getText().subSequence(index, mDigits.length());
		CharSequence combinedSequence = first + insertValue + second;
		mDigits.setText(combinedSequence);
		mDigits.setSelection(index + 1);
	}

	public void clearInput() {
		if (mDigits != null) {
			mDigits.getText().clear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reaching the activity go to the gesture detector, where onFling hides the
		// keypad.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		toggleDialpadLayout(false, true);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (view.getId()) {
		case R.id.digits: {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				onDialButtonPressed();
				handled = true;
			}
			break;
		}

		default: {
			break;
		}
		}

		return handled;
	}

	/**
	 * msg.obj holds the result list and its data bundle the query under "lastInput". With no
	 * results, the add hint shows only for non-empty normalized input (the add-to-list link
	 * follows it unless mHideContactHint), the no-result text only for empty input, and the
	 * results layout hides for empty input. With results, the header depends on whether there is
	 * input. Header text is compared first to skip redundant updates.
	 */
	void updateSearchResults(Message msg) {
		if (mResultAdapter == null || msg.obj == null) {
			return;
		}
		ArrayList results = (ArrayList) msg.obj;
		Bundle lestInfo = msg.getData();
		String query = lestInfo.getString("lastInput");
		mResultAdapter.updateItems(results, query);
		if (results == null || results.size() == 0) {
			mEmptyHintLayout.setVisibility(normalizeNumber(mDigits.getText().toString()).length() > 0 ? View.VISIBLE
					: View.GONE);

			if (mHideContactHint) {
				mAddToListText.setVisibility(View.GONE);
				mAddContactDivider.setVisibility(View.GONE);
			} else {
				mAddToListText.setVisibility(mEmptyHintLayout.getVisibility());
				mAddContactDivider.setVisibility(mEmptyHintLayout.getVisibility());
			}
			mNoResultText.setVisibility(normalizeNumber(mDigits.getText().toString()).length() == 0 ? View.VISIBLE
					: View.GONE);
			mSearchResultsLayout.setVisibility(normalizeNumber(mDigits.getText().toString()).length() == 0 ? View.GONE
					: View.VISIBLE);
			String title = getString(R.string.dialpad_search_header_no_result).toUpperCase(
					Locale.getDefault());
			if (!title.equals(mHeaderTitle.getText()))
				mHeaderTitle.setText(title);
		} else {
			mEmptyHintLayout.setVisibility(View.GONE);
			mNoResultText.setVisibility(View.GONE);
			if (normalizeNumber(mDigits.getText().toString()).length() > 0) {
				String title = getString(R.string.dialpad_search_header_frequent).toUpperCase(
						Locale.getDefault());
				if (!title.equals(mHeaderTitle.getText()))
					mHeaderTitle.setText(title);
			} else {
				String title = getString(R.string.dialpad_search_header_phone_num).toUpperCase(
						Locale.getDefault());
				if (!title.equals(mHeaderTitle.getText()))
					mHeaderTitle.setText(title);
			}
			mSearchResultsLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Stores a recent number as the call button's tag only when it is not blank, then always
	 * recomputes button states so the tag can enable the call button.
	 */
	void updateCallPlusTag(Message msg) {
		if (msg != null && msg.obj != null) {
			String recentNumber = msg.obj.toString();
			if (null != recentNumber && recentNumber.trim().length() > 0) {
				mCallButton.setTag(recentNumber);
			}
		}
		updateButtonStates();
	}

	/**
	 * Returns silently when checks are disabled; a missing ContactManager or message, or a number
	 * ContactManager does not report as a PhonePlus user, disables the call-plus buttons. A
	 * positive check only logs.
	 */
	void sendCheckRequest(Message msg) {
		PhonePlusLog.logInfo("sendRequestToServer");

		if (!mServerCheckEnabled) {
			return;
		} else if (null == mContactLogic || msg == null || msg.obj == null) {
			setCallPlusEnabled(false);
			return;
		} else if (!mContactLogic.isPhonePlusUser(msg.obj.toString())) {
			setCallPlusEnabled(false);
			PhonePlusLog.logInfo(Log.VERBOSE, this, "send check msg Error!!!");
			return;
		} else {
			PhonePlusLog.logInfo(Log.VERBOSE, this, "check network PhonePlusNumber");
		}
	}

	/**
	 * The "ServerResponseData" array holds the JID at index 0 and the packet id at index 1; the
	 * packet id is looked up in jidNumberMap to find the queried number. Only a reply whose number
	 * still equals the normalized input enables call-plus and stores the JID, so stale replies
	 * change nothing, and the map entry is removed whenever it was found.
	 */
	void handleServerResponse(Message msg) {
		PhonePlusLog.logInfo("dealResponseFromServer");

		if (!mServerCheckEnabled) {
			return;
		} else if (null == msg) {
			setCallPlusEnabled(false);
			return;
		}
		Bundle bundle = msg.getData();
		if (null == bundle) {
			setCallPlusEnabled(false);
			return;
		}
		String[] data = bundle.getStringArray("ServerResponseData");
		if (null == data) {
			setCallPlusEnabled(false);
			return;
		}
		String retPacketId = data[1];
		if (null == mContactLogic || null == mContactLogic.jidNumberMap
				|| !mContactLogic.jidNumberMap.containsKey(retPacketId)) {
			setCallPlusEnabled(false);
			return;
		} else {
			String phoneNum = (String) mContactLogic.jidNumberMap.get(retPacketId);
			PhonePlusLog.logInfo("same phoneNum from server-->" + phoneNum);
			if (normalizeNumber(mDigits.getText().toString()).equals(normalizeNumber(phoneNum))) {

				PhonePlusLog.logInfo("dealResponseFromServer updateCallPlusButtonStyle");
				mCallJid = data[0];
				PhonePlusLog.logInfo("callJid: " + mCallJid + ", packetId: " + retPacketId);
				if (null == mCallJid) {
					setCallPlusEnabled(false);
				} else {
					CallLogDao.saveJidForNumber(mCallJid, phoneNum);
					setCallPlusEnabled(true);
				}
			}
			mContactLogic.jidNumberMap.remove(retPacketId);
		}
	}

	/**
	 * The assistant entry always goes to the fixed assistant host; other entries use a JID stored
	 * for their number if there is one, else the number is handed on as a circuit-switched call
	 * through the dialog, and the field is cleared.
	 */
	final void onSearchItemSelected(Message msg) {
		PhonePlusLog.logInfo(TAG + "===onItemClick===");
		if (msg.obj == null) {
			return;
		}
		LocalContactItem item = (LocalContactItem) msg.obj;
		String callString = item.getMobile();
		boolean isCalled = false;
		if (-99L == item.getContactId()) {
			isCalled = mCallLogic.audioCallByPhoneAndJid2(this, "100800", Constants.ASSISTANT_HOST);
			if (isCalled && ReceiveXmppService.isAuthentificated()) {
				mDigits.getText().clear();
			}
		} else {
			mCallJid = mContactDbHelper.getPPJidFromNum(callString);
			if (!TextUtils.isEmpty(mCallJid)) {
				isCalled = mCallLogic.audioCallByPhoneAndJid2(this, callString, mCallJid);
				if (isCalled && ReceiveXmppService.isAuthentificated()) {
					mDigits.getText().clear();
				}
			} else {
				if (!TextUtils.isEmpty(mCallJid)) {
					mCallLogic.makeCsCall2(callString);
				} else {
					CallPlusDialog.showCsDialog(this, item.getName(), callString, null);
				}
				mDigits.getText().clear();
			}
		}

	}

	final void checkPhoneNumber() {
		try {
			// Submits a CheckNumAsyncTask for the current text; any failure to submit is only
			// logged.
			mPhoneCheckClient.executeTask(QueryType.CHECK_PHONE_NUM, new CheckNumAsyncTask(
					this), new String[] { mDigits.getText().toString() });
		} catch (Exception e) {
			e.printStackTrace();
			PhonePlusLog.logInfo("checkNum error");
		}
	}

	private void clearInputAndCallLog() {
		mCallLogic.makeVoiceCall2();
		mDigits.getText().clear();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs before every edit, as TextWatcher guarantees, so afterTextChanged can rely on
		// mPrevInput being set.
		mPrevInput = s.toString();
		mPrevPureNumber = normalizeNumber(s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Returns the time since the previous call and records now; the first call returns 0. If the
	 * last input was at 10,000 ms and now is 10,200 ms it returns 200 and stores 10,200.
	 */
	private long millisSinceLastInput() {
		long pastMs = mLastInputTime != 0 ? System.currentTimeMillis() - mLastInputTime : 0;
		mLastInputTime = System.currentTimeMillis();
		return pastMs;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();

		PhonePlusLog.logInfo("afterTextChanged input = " + s);
		// The clear bar is shown only while the field holds text.
		if (input.length() > 0) {
			mClearBarLayout.setVisibility(View.VISIBLE);
		} else {
			mClearBarLayout.setVisibility(View.GONE);
		}

		// When the validator accepts the input the field is cleared, except for strings of 2 to 4
		// characters ending in "#" such as "12#"; clearing fires this watcher again with empty
		// text.
		if (InputValidator.isValidInput(this, input, this.mDigits)) {
			int len = input.length();
			if (len > 1 && len < 5 && input.endsWith("#")) {
				// do nothing
			} else {
				this.mDigits.getText().clear();
			}
		}

		// Numbers longer than 15 digits cannot use call-plus, and only the first 15 characters of
		// old and new input are compared, so a callplus check starts on a change to either the
		// whole normalized number or its first 15 characters.
		String purePhoneNumberString = normalizeNumber(input);
		if (purePhoneNumberString.length() > 15) {
			setCallPlusEnabled(false);
		}

		String nextPhoneNumber = input;
		if (input.length() > 15) {
			nextPhoneNumber = input.substring(0, 15);
		}
		String prevPhoneNumber = mPrevInput;
		if (mPrevInput.length() > 15) {
			prevPhoneNumber = mPrevInput.substring(0, 15);
		}

		if (!purePhoneNumberString.equals(mPrevPureNumber)
				|| !normalizeNumber(nextPhoneNumber).equals(normalizeNumber(prevPhoneNumber))) {
			if (AppState.isMuted) {
				PhonePlusLog.logInfo(TAG + " Begin to check callplus");
				Message msg = new Message();
				msg.obj = input;
				mUiHandler.sendEmptyMessage(0);
			}
		}

		// Empty input resets the header and refreshes the idle list 10 ms later, removing any
		// queued refresh so that fast deletions post just one.
		if (purePhoneNumberString.length() == 0) { // nothing was input
			setCallPlusEnabled(false);
			PhonePlusLog.logInfo("afterTextChanged purePhoneNumberString.length() == 0");
			mHeaderTitle.setText(getString(R.string.dialpad_search_header_phone_num).toUpperCase(
					Locale.getDefault()));

			mSearchHandler.removeMessages(MSG_REFRESH_FREQUENT);
			mSearchHandler.sendEmptyMessageDelayed(MSG_REFRESH_FREQUENT, 10);
			PhonePlusLog.logInfo(Log.VERBOSE, this, "check frequentContacts");
		} else {
			// The result adapter is built lazily on the first non-empty input and sized to the
			// rows currently visible.
			if (mResultAdapter == null) {
				mResultAdapter = new CallListAdapter(this, null, mUiHandler, null);
				mResultList.setAdapter(mResultAdapter);
			}
			if (mResultAdapter != null) {
				mResultAdapter.pageStart = mResultList.getFirstVisiblePosition();
				mResultAdapter.maxSuggestions = mResultList.getLastVisiblePosition()
						- mResultList.getFirstVisiblePosition();
				// Cancel the pending search when the input changes quickly
				if (mSearchTimer != null && mSearchTask != null
						&& millisSinceLastInput() < SEARCH_DELAY_MS * 3 / 10) {
					mSearchTask.cancel();
					mSearchTask = null;
				}
				if (mSearchTimer == null) {
					mSearchTimer = new Timer();
				}
				mSearchTask = new DelayedSearchTask(this);
				mSearchTask.setNumber(input);
				mSearchTimer.schedule(mSearchTask, SEARCH_DELAY_MS * 7 / 20);
			}
		}

		if (isInputEmpty()) {
			mDigits.setCursorVisible(false);
		} else {
			// computeFittingTextSize gives pixels while setTextSize(float) takes sp, so dividing
			// by density and font scale cancels the scaling: 48 px at density 2 and scale 1
			// becomes 24 sp, drawn at 48 px.
			mDigits.setTextSize(mDigits.computeFittingTextSize() / mDensity / mFontScale);
		}
		updateButtonStates();
	}

	private Intent buildEmptyFlashCallIntent() {
		// An empty tel: number with the send-empty-flash extra; used only for the CDMA off-hook
		// case in onDialButtonPressed.
		final Intent intent = buildCallIntent(EMPTY_STRING);
		intent.putExtra(EXTRA_SEND_EMPTY_FLASH, true);
		return intent;
	}

	public static Intent buildCallIntent(String number) {
		final Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// FLAG_ACTIVITY_NEW_TASK lets this static helper's intent be started from a non-activity
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void loadInputFromParent() {
		// Requires that this activity runs inside a DialtactsActivity, since getParent is cast and
		// used unchecked. A pending number from the parent opens the keypad, fills the field with
		// the caret at the end and is then cleared so it is consumed once.
		if (mDialtactsParent == null) {
			mDialtactsParent = (DialtactsActivity) getParent();
		}
		String foo = mDialtactsParent.getPendingPhoneJid();
		if (!TextUtils.isEmpty(foo)) {
			toggleDialpadLayout(true, false);
		}
		if (!TextUtils.isEmpty(foo)) {
			mDigits.setText(foo);
		}
		if (!isInputEmpty()) {
			mDigits.setSelection(mDigits.length());
		}
		mDialtactsParent.setPendingPhoneJid(null);
	}

	String normalizeNumber(String inputNum) {
		return FormatUtils.normalizePhone(inputNum);
	}

	@Override
	public void setVisibleToUser(boolean visible) {
		this.mVisible = visible;
		if (!visible) {
			onPageHidden2();
		} else {
			onPageShown2();
		}
	}

	@Override
	public void onPageShown() {
		// DTMF tones default to on when the setting is missing. The generator is created only if
		// none exists; a RuntimeException leaves it null, so playDtmfTone logs and skips tones
		// until the next show.
		mDtmfToneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;

		mVibrateController.start();

		synchronized (mToneLock) {
			if (mToneGenerator == null) {
				try {
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, DTMF_TONE_VOLUME);
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					Log.w(TAG, "Exception caught while creating local tone generator: " + e);
					mToneGenerator = null;
				}
			}
		}
	}

	@Override
	public void onPageHidden() {
		// Releases the generator under the same lock that playback holds, then closes any open
		// popup.
		synchronized (mToneLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}

		dismissPopupIfShowing();
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.DialPadActivity;
	}

	/**
	 * Holds the activity strongly and reads its fields directly; returns early when mSearchHandler
	 * or mDigits is null. Phone-state broadcasts match neither branch and have no effect.
	 */
	public static class ChangeDialpadReceiver extends BroadcastReceiver {
		final DialPadActivity mActivity;

		public ChangeDialpadReceiver(DialPadActivity activity) {
			mActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (mActivity.mSearchHandler == null || mActivity.mDigits == null)
				return;
			if ("com.huawei.action.ppContactChanged".equals(action)) {
				// With empty input the idle list is refreshed; with input and an existing adapter,
				// any queued MSG_CHECK_RESPONSE is replaced by one carrying the current text after
				// 1000 ms, so bursts of contact changes yield a single check.
				if (mActivity.normalizeNumber(mActivity.mDigits.getText().toString()).length() == 0) {
					mActivity.mSearchHandler.sendEmptyMessage(MSG_REFRESH_FREQUENT);
				} else if (null != mActivity.mResultAdapter) {
					mActivity.mSearchHandler.removeMessages(MSG_CHECK_RESPONSE);
					mActivity.mSearchHandler.sendMessageDelayed(
							mActivity.mSearchHandler.obtainMessage(MSG_CHECK_RESPONSE,
									mActivity.mDigits.getText().toString()), SEARCH_DELAY_MS);
				}
			} else if ("com.huawei.phoneplus.changeDialpadReceiver".equals(action)) {
				// Refreshes the vibrate flag and the dialpad item list (building it if needed),
				// and restores the keypad when the call state is back to idle.
				sVibrateEnabled = AppState.isSyncing;
				if (mActivity.mDialpadAdapter != null) {
					mActivity.mDialpadAdapter.notifyDataSetChanged();
				} else {
					mActivity.setupSearchList();
				}

				PhonePlusLog.logInfo(Log.VERBOSE, this,
						"---Call_state change to" + AppState.currentState);

				if (AppState.isStateIdle()) {
					mActivity.mDigits.setHint(null);
					if (mActivity.isSearchListVisible()) {
						mActivity.setDialpadVisible(false);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU, BACK and SEARCH are consumed here; other keys go to the superclass.
		boolean handled = true;

		PhonePlusLog.logInfo("ahf DialPadActivity ");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = toggleSearchPopup();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			PhonePlusLog.logInfo("ahf DialPadActivity back");
			// BACK shows the WLAN sleep warning once when all three conditions hold, recording it
			// as shown before display so later presses exit directly.
			if (CallLogCache.getInstance().shouldShowWlanTip()
					&& ContactActionHelper.getInstance().isWifiSleepEnabled(this)
					&& !ContactActionHelper.getInstance().isWifiTipShown(this)) {
				ContactActionHelper.getInstance().setWifiTipShown(this, true);
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("当前无线网络可能休眠，将影响您接听来电，建议关闭WLAN休眠功能。")
						.setPositiveButton("设置", new WifiSettingsDialogListener(this))
						.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).create()
						.show();
			} else {
				exitDialpad();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// SEARCH opens the contact list with a flag marking that it came from the dial pad.
			Intent intent = new Intent("com.huawei.action.contactList");
			intent.putExtra("is_from_dialpad_search", true);
			startActivity(intent);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private boolean toggleSearchPopup() {
		// Opens the popup only while the page is visible and no popup is showing, otherwise
		// dismisses a showing one; it returns true either way so MENU is always consumed.
		if (mVisible && (mPopupMenu == null || !mPopupMenu.isShowing())) {
			mPopupPending = true;
			if (createPopupMenu()) {
				mPopupMenu.setFromBottom(true);
				mPopupMenu.toggleOnDecor();
			}
		} else {
			if (mPopupMenu != null && mPopupMenu.isShowing()) {
				mPopupMenu.dismiss();
			}
		}
		return true;
	}

	/**
	 * Returns whether a popup was actually dismissed, which lets exitDialpad and BACK close only
	 * the popup.
	 */
	private boolean dismissPopupIfShowing() {
		if ((mPopupMenu != null) && mPopupMenu.isShowing()) {
			mPopupMenu.dismiss();
			return true;
		}

		return false;
	}

	private boolean createPopupMenu() {
		// Refuses while finishing; otherwise builds a fresh single-item popup anchored to the root
		// layout, whose layout takes focus in touch mode so DialPadKeyListener receives keys.
		if (isFinishing()) {
			return false;
		}

		mPopupMenu = null;

		int width = (int) getResources().getDimension(R.dimen.hw_popup_menu_width);
		mPopupMenu = new PopMenu(this, R.id.dial_pad, new int[] { R.string.menu_callsettings }, width,
				(int) getResources().getDimension(R.dimen.hw_popup_menu_item_height),
				UiConfig.hasMenuKey);
		mPopupMenu.setOnMenuItemClickListener(new SettingsMenuListener(this));

		mPopupMenu.layout.setFocusableInTouchMode(true);
		mPopupMenu.layout.setOnKeyListener(new DialPadKeyListener(this));

		return true;
	}

	final void exitDialpad() {
		// Clears the pending dial number, then either only closes a showing popup or finishes both
		// this activity and its parent.
		UiConfig.pendingDialNumber = null;

		if (!dismissPopupIfShowing()) {
			finish();
			getParent().finish();
		}
	}

}
