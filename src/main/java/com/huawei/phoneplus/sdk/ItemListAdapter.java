/*
 * Feeds a list view with rows built from the ListItem objects held in items, one row per element.
 * getView inflates the privacy_text_list layout once for each row that is not recycled and keeps
 * its two text views in a ViewHolder stored as the row's tag. It then fills in the title and shows
 * or hides the subtitle for the current position.
 */
package com.huawei.phoneplus.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.more.MTextView;

import java.util.HashMap;
import java.util.List;

public class ItemListAdapter extends BaseAdapter
{
  final RegisterActivity activity;
  public HashMap cache = new HashMap();
  public Context context;
  public List items;

  public ItemListAdapter(RegisterActivity paramRegisterActivity, Context paramContext, List paramList)
  {
    this.activity = paramRegisterActivity;
    this.context = paramContext;
    this.items = paramList;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Every element of items must be a ListItem; any other type fails here with a
    // ClassCastException.
    ListItem localListItem = (ListItem)this.items.get(paramInt);
    ViewHolder localViewHolder;
    // A non-null convertView was made by this method earlier, so its tag already holds a
    // ViewHolder and the findViewById lookups are not repeated.
    if (paramView != null)
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    else
    {
      localViewHolder = new ViewHolder();
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.privacy_text_list, null);
      localViewHolder.subtitleView = ((TextView)paramView.findViewById(R.id.privacy_text_subtitle));
      localViewHolder.titleView = ((MTextView)paramView.findViewById(R.id.privacy_text_title));
      paramView.setTag(localViewHolder);
    }
    localViewHolder.titleView.setText(((ListItem)this.items.get(paramInt)).title);
    // Visibility is set on both branches because a recycled row may still carry the state of the
    // item it last showed. 0 is View.VISIBLE and 8 is View.GONE, so a null subtitle takes no space
    // in the row.
    if (localListItem.subtitle != null)
    {
      localViewHolder.subtitleView.setVisibility(0);
      localViewHolder.subtitleView.setText(localListItem.subtitle);
    }
    else
    {
      localViewHolder.subtitleView.setVisibility(8);
    }
    return paramView;
  }
}
