/*
 * Checked-change handler for the Normal radio button in the video quality dialog. It commits
 * Normal under video_quality_key, applies quality level 2 through the activity's
 * CallPlusInterface, notifies the adapter and closes the dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.huawei.phoneplus.util.PhonePlusLog;

class VideoQualityNormalListener implements CompoundButton.OnCheckedChangeListener{
    final SettingsActivity settingsActivity;
    private final RadioButton button;
    private final SharedPreferences.Editor editor;
    private final AlertDialog dialog;
    VideoQualityNormalListener(SettingsActivity settingsActivity,RadioButton button,SharedPreferences.Editor editor,AlertDialog dialog){
        this.settingsActivity=settingsActivity;
        this.button=button;
        this.editor=editor;
        this.dialog=dialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton view,boolean checked){
        // Level 2 matches onItemClick's test that getSupportVideoQuality is at least 2 before
        // pre-checking Normal; the checked value is ignored.
        button.setChecked(checked);
        editor.putString("video_quality_key", "Normal");
        editor.commit();
        settingsActivity.videoQualityManager.setVideoQuality(2);
        PhonePlusLog.logInfo(settingsActivity.TAG + " Set the level of videoQuality is " + "Normal");
        settingsActivity.settingsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
