/*
 * Shows a confirm/cancel screen whose confirm path can end in clearAllData, which removes the
 * app's database, its log file and its cache, then shuts the app down. The activity is registered
 * in AppState.logQueue from onCreate until onDestroy. It also ties SystemManager's quit task to
 * its visibility: onResume cancels any pending quit and onPause schedules one.
 */
package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Button;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;

public class DataClearActivity extends Activity implements ActivityProvider {

	private Button confirmButton;

	private Button cancelButton;
	boolean clearing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_clear);
		AppState.logQueue.add(this);
	    confirmButton = (Button)findViewById(R.id.button_ok);
	    cancelButton = (Button)findViewById(R.id.button_cancel);

	    // Each listener gets this activity so it can call back into it.
	    confirmButton.setOnClickListener(new AudioRejectRunnable(this));
	    cancelButton.setOnClickListener(new ScreenshotAnimationListener(this));
	}

	@Override
    protected void onResume() {
        SystemManager.getInstance().cancelQuitTask();
       PhonePlusLog.logInfo(Log.DEBUG, this,
			"wconResume memory is->"
					+ Formatter.formatFileSize(AppState.appContext,
							Runtime.getRuntime().totalMemory()
									- Runtime.getRuntime().freeMemory()));
        super.onResume();
    }
	
	@Override
    protected void onPause() {
		PhonePlusLog.logInfo(Log.DEBUG, this,
				"wconPause memory is->"
						+ Formatter.formatFileSize(
								AppState.appContext,
								Runtime.getRuntime().totalMemory()
										- Runtime.getRuntime().freeMemory()));
        // Paired with cancelQuitTask in onResume, so a quit task is left pending only while this
        // screen is paused.
        SystemManager.getInstance().startQuitTask(this);
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.logQueue.remove(this);
	}

	final void  clearAllData(){
		// deleteDatabase and deleteFile return false rather than throw when the target does not
		// exist.
		getApplication().deleteDatabase("phone_plus.db");
		getApplication().deleteFile("libice.log");
		// a directory is only deleted once empty
		for (File cached : getApplication().getCacheDir().listFiles()) {
			cached.delete();
		}
		getApplication().getCacheDir().delete();
		CursorCloser.setEnabled(false);
		SystemManager.getInstance().shutdown();
	}
	
    @Override
    public ActivityName getActivityName() {
        return ActivityName.DataClearActivity;
    }
	
}
