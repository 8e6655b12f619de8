/*
 * Shows a list of help topics, each a title with its detail text, built from string resources and
 * shown through HelpAdapter. A tap on the root layout closes the screen.
 */
package com.huawei.phoneplus.ui.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements
		View.OnClickListener{

	private ListView listView;
	private List items = new ArrayList();
	public LinearLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

        listView = (ListView) findViewById(R.id.help_list);
        // Multiple-choice mode lets several rows be checked at the same time.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        
        rootLayout = (LinearLayout) findViewById(R.id.help);
        

        // The items must be filled before the adapter is built, because the adapter receives this
        // same list.
        initItems();

        HelpAdapter listAdapter = new HelpAdapter(this, this, items);

        listView.setAdapter(listAdapter);
        
        rootLayout.setOnClickListener(this);

	}
	 @Override
	 protected void onResume(){
		 super.onResume();
		 
	 }

    /**
     * Builds seven items. They are added in the order 1, 2, 3, 5, 6, 7, 4, so the continue-play
     * topic comes last. The list is not cleared first, so a second call would add duplicates.
     */
    void initItems() {
        String title1 = getResources().getString(R.string.login_by_phone_catalogue);
        String title1_detail = getResources().getString(R.string.login_by_phone_content);
        String title2 = getResources().getString(R.string.how_share_pic_catalogue);
        String title2_detail = getResources().getString(R.string.how_share_pic_content);
        String title3 = getResources().getString(R.string.how_share_video_catalogue);
        String title3_detail = getResources().getString(R.string.how_share_video_content);
        String title5 = getResources().getString(R.string.phonelist_indexbar_catalogue);
        String title5_detail = getResources().getString(R.string.phonelist_indexbar_content);
        String title6 = getResources().getString(R.string.contact_add_catalogue);
        String title6_detail = getResources().getString(R.string.contact_add_content);
        String title7 = getResources().getString(R.string.keyboard_correct_method_cataloge);
        String title7_detail = getResources().getString(R.string.keyboard_correct_method_content);
        String title4 = getResources().getString(R.string.help_continue_play_catalogue);
        String title4_detail = getResources().getString(R.string.help_continue_play_content);
        HelpItem item1 = new HelpItem(this,  title1, title1_detail);
        HelpItem item2 = new HelpItem(this,  title2, title2_detail);
        HelpItem item3 = new HelpItem(this,  title3, title3_detail);
        HelpItem item4 = new HelpItem(this,  title4, title4_detail);
        HelpItem item5 = new HelpItem(this,  title5, title5_detail);
        HelpItem item6 = new HelpItem(this,  title6, title6_detail);
        HelpItem item7 = new HelpItem(this,  title7, title7_detail);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item5);
        items.add(item6);
        items.add(item7);
        items.add(item4);
    }




	@Override
	public void onClick(View v) {
		// Only the root layout's id closes the screen; clicks from any other view are ignored.
		switch(v.getId()){
  			case R.id.help:
  				finish();
  					break;
		}
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.HelpActivity;
	}
}
