/*
 * Checked-change handler for the Low radio button in the video quality dialog. It commits Low
 * under video_quality_key, applies quality level 1 through the activity's CallPlusInterface,
 * notifies the adapter and closes the dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.huawei.phoneplus.util.PhonePlusLog;

class VideoQualityLowListener implements CompoundButton.OnCheckedChangeListener{
    final SettingsActivity settingsActivity;
    private final RadioButton button;
    private final SharedPreferences.Editor editor;
    private final AlertDialog dialog;
    VideoQualityLowListener(SettingsActivity settingsActivity,RadioButton button,SharedPreferences.Editor editor,AlertDialog dialog){
        this.settingsActivity=settingsActivity;
        this.button=button;
        this.editor=editor;
        this.dialog=dialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton view,boolean checked){
        // Level 1 matches onItemClick's test that getSupportVideoQuality is at least 1 before
        // pre-checking Low; checked is not consulted.
        button.setChecked(checked);
        editor.putString("video_quality_key", "Low");
        editor.commit();
        settingsActivity.videoQualityManager.setVideoQuality(1);
        PhonePlusLog.logInfo(settingsActivity.TAG + " Set the level of videoQuality is " + "Low");
        settingsActivity.settingsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
