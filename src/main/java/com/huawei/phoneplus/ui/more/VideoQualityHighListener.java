/*
 * Checked-change handler for the High radio button in the video quality dialog. It commits High
 * under video_quality_key, applies quality level 3 through the activity's CallPlusInterface,
 * refreshes the list and dismisses the dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.huawei.phoneplus.util.PhonePlusLog;

class VideoQualityHighListener implements CompoundButton.OnCheckedChangeListener{
    final SettingsActivity settingsActivity;
    private final RadioButton button;
    private final SharedPreferences.Editor editor;
    private final AlertDialog dialog;
    VideoQualityHighListener(SettingsActivity settingsActivity,RadioButton button,SharedPreferences.Editor editor,AlertDialog dialog){
        this.settingsActivity=settingsActivity;
        this.button=button;
        this.editor=editor;
        this.dialog=dialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton view,boolean checked){
        // Level 3 is the same number onItemClick needs from getSupportVideoQuality before
        // pre-checking High; the checked argument is not tested.
        button.setChecked(checked);
        editor.putString("video_quality_key", "High");
        editor.commit();
        settingsActivity.videoQualityManager.setVideoQuality(3);
        PhonePlusLog.logInfo(settingsActivity.TAG + " Set the level of videoQuality is " + "High");
        settingsActivity.settingsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
