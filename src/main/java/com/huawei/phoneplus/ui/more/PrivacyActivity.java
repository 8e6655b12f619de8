/*
 * Shows the privacy terms as a list of fourteen PrivacyItems through PrivacyAdapter. The first
 * item has a heading and clause text; the other thirteen have a null title and one clause
 * paragraph each. A tap on the root layout closes the screen.
 */
package com.huawei.phoneplus.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView listView = null;
	private List items = new ArrayList();
	public LinearLayout rootLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// initItems also finds listView and rootLayout, so it must run before the next two lines
		// use them.
		initItems();
		rootLayout.setOnClickListener(this);
		PrivacyAdapter listAdapter = new PrivacyAdapter(this, this, items);
		listView.setAdapter(listAdapter);
	}
	
	private void initItems(){
		listView = (ListView)findViewById(R.id.privacy_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// With no divider, the clause paragraphs run on without separator lines.
		listView.setDivider(null);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);  
        rootLayout = (LinearLayout) findViewById(R.id.privacyactivity);
		PrivacyItem item1=new PrivacyItem(this,getResources().getString(R.string.clause_catalogue),
				getResources().getString(R.string.clause_content));
		// From here on each item passes a null title and carries only a paragraph.
		PrivacyItem item2 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_one));
		PrivacyItem item3 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_two));
		PrivacyItem item4 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_three));
		PrivacyItem item5 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_four));
		PrivacyItem item6 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_five));
		PrivacyItem item7 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_six));
		PrivacyItem item8 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_seven));
		PrivacyItem item9 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_eight));
		PrivacyItem item10 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_nine));
		PrivacyItem item11 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_ten));
		PrivacyItem item12 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_eleven));
		PrivacyItem item13 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_twelve));
		PrivacyItem item14 = new PrivacyItem(this,null,
				getResources().getString(R.string.clause_content_thirteen));
		// The adapter shows the items in this order: the heading item, then clauses one to
		// thirteen. The list is not cleared, so a second call would append all fourteen again.
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item6);
		items.add(item7);
		items.add(item8);
		items.add(item9);
		items.add(item10);
		items.add(item11);
		items.add(item12);
		items.add(item13);
		items.add(item14);
	}
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the root layout's id finishes the activity; clicks from any other view are ignored.
		switch(v.getId()){
			case R.id.privacyactivity :
				this.finish();
				break;
		}
		
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.PrivacyActivity;
	}
}
