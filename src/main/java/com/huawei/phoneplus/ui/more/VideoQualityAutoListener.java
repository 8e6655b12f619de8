/*
 * Checked-change handler for the Auto radio button in the video quality dialog. It saves Auto
 * under video_quality_key, sets quality level 0 on the activity's CallPlusInterface, refreshes the
 * settings list and closes the dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.huawei.phoneplus.util.PhonePlusLog;

class VideoQualityAutoListener implements CompoundButton.OnCheckedChangeListener{
    final SettingsActivity settingsActivity;
    private final RadioButton button;
    private final SharedPreferences.Editor editor;
    private final AlertDialog dialog;
    VideoQualityAutoListener(SettingsActivity settingsActivity,RadioButton button,SharedPreferences.Editor editor,AlertDialog dialog){
        this.settingsActivity=settingsActivity;
        this.button=button;
        this.editor=editor;
        this.dialog=dialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton view,boolean checked){
        // The handler never tests checked, so a change in either direction stores Auto and
        // dismisses the dialog; 0 is the same level onItemClick applies as its fallback.
        button.setChecked(checked);
        editor.putString("video_quality_key", "Auto");
        editor.commit();
        settingsActivity.videoQualityManager.setVideoQuality(0);
        PhonePlusLog.logInfo(settingsActivity.TAG + " Set the level of videoQuality is " + "Auto");
        settingsActivity.settingsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
