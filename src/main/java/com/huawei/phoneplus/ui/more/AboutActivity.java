/*
 * Shows the about screen: an underlined privacy link that opens PrivacyActivity, the app version
 * read from package info, and a back button. showGuide builds a guide ViewPager once and adds it
 * into pagerContainer each time it is shown. The pager holds three full-screen images followed by
 * a closing page. guideShown records whether the pager is attached; the back key removes it and
 * clears the flag, so the next showGuide can add it again.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backButton = null;
    /**
     * These three images become the first three guide pages, in this order.
     */
    private static final int[] ICON_IDS = { R.drawable.p6_help_0, R.drawable.p6_help_1, R.drawable.p6_help_2 };
    private List guidePages;

    /**
     * True only while guidePager is attached to pagerContainer; showGuide and onKeyDown both test
     * it.
     */
    boolean guideShown = false;

    private TextView aboutTextView;
    ViewPager guidePager;

    FrameLayout pagerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        aboutTextView = (TextView) findViewById(R.id.check_privacy);
        String aboutText = getString(R.string.check_privacy);
        // Underlines the whole string: for a 12-character text the span runs from 0 to 12.
        setUnderlinedText(0, aboutText.length(), aboutText);
        aboutTextView.setOnClickListener(this);

        TextView version= (TextView) findViewById(R.id.tv_version);
        PackageInfo info= UpdateHelper.getPackageInfo(this);
        // If no package info is returned, the version view keeps its text from the layout.
        if(info!= null){
            version.setText(getString(R.string.phoneplus_version)+":"+info.versionName);
        }

        pagerContainer = (FrameLayout) findViewById(R.id.fl_guide_container);
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored once the activity is finishing, so no privacy screen opens on top of
        // a closing one.
        if (!isFinishing()) {
            switch (v.getId()) {

                case R.id.backbutton:
                    finish();
                    break;

                case R.id.check_privacy:
                    startActivity(new Intent(AboutActivity.this, PrivacyActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide is shown, back removes only the pager and consumes the key; the activity
        // stays open. Otherwise back is handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && guideShown) {
            pagerContainer.removeView(guidePager);
            guideShown = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setUnderlinedText(int start, int end, String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();

        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either end of the span is not
        // underlined.
        ssb.setSpan(underlineSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        setAboutText(ssb);

    }

    public void showGuide(){
        // Repeated calls while the guide is attached do nothing. Adding a view that already has a
        // parent throws IllegalStateException.
        if (!guideShown){
            guideShown = true;
            // The pages and adapter are built only on the first show. Later shows reuse them and
            // jump to the first page without animation.
            if(guidePager== null){
                guidePager = new ViewPager(this);
                guidePages = new ArrayList();

                LinearLayout.LayoutParams lpFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                for (int id : ICON_IDS) {
                    ImageView img = new ImageView(this);
                    img.setLayoutParams(lpFill);
                    img.setImageResource(id);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    guidePages.add(img);
                }

                LayoutInflater inflater = getLayoutInflater();

                    // Without an inflater the guide has only the three images and no page with a
                    // close button.
                    if (inflater != null) {
                        View page = inflater.inflate(R.layout.page_guide_bottom, null);
                        Button btClose = (Button) page.findViewById(R.id.bt_close_help);
                        btClose.setOnClickListener(new AboutCloseListener(this));

                        guidePages.add(page);
                    }

                // The adapter receives the page list in order: three images, then the close page,
                // four pages in all.
                AboutPagerAdapter adapter = new AboutPagerAdapter(this, guidePages);
                guidePager.setAdapter(adapter);
            }else{
                guidePager.setCurrentItem(0, false);
            }
            // The pager is added on every show; onKeyDown removes it again.
            pagerContainer.addView(guidePager);
        }
    }
    public void setAboutText(SpannableStringBuilder text) {
        aboutTextView.setText(text);
    }

    @Override
	public ActivityName getActivityName() {
		return ActivityName.AboutActivity;
	}
}
