/*
 * Filters the cached contact list against typed digits and renders the matches as call-list rows.
 * queryFilter clones the list held by CallListCache, gives each item a rank and a highlight range,
 * sorts by rank, marks one page of items and posts the list to the handler as message 1, with the
 * input under "lastInput". updateItems then installs that list and input and refreshes the view.
 * getView binds rows through ViewHolder, and the listeners it installs read the clickable flag and
 * the item stored in each row's tag. queryFilter and updateItems share filterText and items under
 * one lock.
 */
package com.huawei.phoneplus.ui.call;

import android.app.Activity;
import android.content.ContentUris;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.logic.contact.ContactMatcher;
import com.huawei.phoneplus.logic.contact.MatchResult;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.PinyinUtils;

public class CallListAdapter extends BaseAdapter {

	private ContactDataManager contactHelper;

	
	/**
	 * Size of the page whose items get a fresh mark from the cached number check after filtering.
	 */
	public static final int pageSize = 12;

	Activity activity;

	/** the buffered list item to be rendered */
	ArrayList items;

	/** number of items from pageStart whose marks are refreshed */
	int maxSuggestions = pageSize;

	/**
	 * Index of the first item in that page; both filtering paths mark items from here.
	 */
	int pageStart = 0;

	private CallListCache callListCache;

	private ContactPhotoManager photoLoader;

	private ContactMatcher contactMatcher;

	/** receives item clicks and filter results */
	Handler handler;

	/** whether item clicks are handled; false while a view is being bound */
	boolean clickable = false;
	
	
	/** the current filter string */
	private CharSequence filterText;

	/**
	 * Serializes queryFilter and updateItems: both write filterText, and queryFilter reads items.
	 */
	private Object lock = new Object();

	/**
	 * One instance serves every row, because it finds the row's item through the view tag.
	 */
	private final View.OnClickListener clickListener = new ItemClickListener(
			this);
	private final View.OnLongClickListener longClickListener = new ItemLongClickListener(
			this);

	public CallListAdapter(Activity activity, ArrayList items,
			Handler handler, CharSequence filter) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;
		callListCache = CallListCache.getInstance();

		photoLoader = ContactPhotoManager.getInstance();
		this.filterText = filter;
		contactHelper = new ContactDataManager();
		contactMatcher = new ContactMatcher();
	}

	public CharSequence getFilterText() {
		return filterText;
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((items != null) && (position < items.size()) && (position >= 0)) ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// A missing list or an out-of-range position gives 0 instead of throwing.
		return ((items != null) && (position < items.size()) && (position >= 0)) ? ((LocalContactItem) items
				.get(position)).getId() : 0;
	}

	/**
	 * Reuses the recycled view or inflates a new one, then binds the
	 * {@link LocalContactItem} at the given position.
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Clicks are ignored until binding finishes, because every click listener checks
		// clickable.
		clickable = false;
		final ViewHolder holder;
		final View view;
		// New rows get their child views looked up once and the shared listeners attached;
		// recycled rows get both back from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.call_back_list_item, null);
			holder = ViewHolder.from(view);
			holder.itemView.setOnClickListener(clickListener);
			holder.itemView.setOnLongClickListener(longClickListener);
			convertView = view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(position, holder);
		clickable = true;
		return convertView;
	}

	private void bindItem(int position, ViewHolder holder) {
		LocalContactItem item = (LocalContactItem) items.get(position);
		final Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, item.getContactId());

		long contactId = item.getContactId();
		String lookupKey = null;
		if (contactId != 0) {
			lookupKey = String.valueOf(contactId);
		}

		Uri photoUri = item.getPhotoUri();

		String number = item.getMobile();
		String name = item.getName();
		String typeName = (item.getTypeName() != null ? item.getTypeName()
				.toUpperCase() : "");
		int maxSuitLen = item.getMaxSuitLength();
		int startPos = item.getStartPos();

		boolean isPPNumber = item.isMarked();
		boolean showContactDetail = item.localOnly;

		// Falls back to DEFAULT_FILTER so the indexOf below never gets a null key.
		filterText = (filterText == null) ? DEFAULT_FILTER : filterText;

		PhonePlusLog.logInfo("mfilter match" + filterText.toString());

		CharSequence queryKey = filterText;
		// Rows ranked 4 or 6 matched the input with its country code, so that text is highlighted
		// instead.
		if ((item.rank == 4 || item.rank == 6) && queryText != null) {
			queryKey = queryText;
		}
		// nameView shows the mobile number with the first occurrence of the key coloured; e.g.
		// number 13812345678 and key 1234 colour characters 3 to 6.
		int indexStart = number.indexOf(queryKey.toString());
		if (indexStart != -1) {
			SpannableStringBuilder style = new SpannableStringBuilder(number);
			style.setSpan(
					new ForegroundColorSpan(Constants.THEME_COLOR),
					indexStart,
					indexStart + queryKey.length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.nameView.setText(style);
		} else {
			holder.nameView.setText(number);
		}
		PhonePlusLog.logInfo("startPos = " + startPos + "  maxSuit = "
				+ maxSuitLen + "  item.weight = " + (int) item.rank);
		// numberView shows the name; a positive maxSuitLength set by queryFilter means part of it
		// is coloured.
		if (maxSuitLen > 0) {
			SpannableStringBuilder style = new SpannableStringBuilder(name);
			
			int indexStartName = indexStart;
			if (queryText != null) {
				if (name != null) {
					indexStartName = name.indexOf(queryText.toString());
				}
			}
			// Ranks 5 and 6 colour where the country-code text sits in the name; other ranks use
			// the range stored by queryFilter.
			if ((item.rank == 5 || item.rank == 6)
					&& (indexStartName != -1)) {
				style
						.setSpan(
								new ForegroundColorSpan(Constants.THEME_COLOR),
								indexStartName,
								indexStartName + queryText.length(),
								android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				try {
					style
							.setSpan(
									new ForegroundColorSpan(
											Constants.THEME_COLOR),
									startPos,
									startPos + maxSuitLen,
									android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IndexOutOfBoundsException e) {
					// A stored range past the end of the name falls back to colouring the whole
					// name.
					style
							.setSpan(
									new ForegroundColorSpan(
											Constants.THEME_COLOR),
									0,
									item.getName().length(),
									android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			holder.numberView.setText(style);
		} else {
			holder.numberView.setText(name);
		}

		// The upper-cased type name is shown as a label and hidden when the item has none.
		if (TextUtils.isEmpty(typeName)) {
			holder.initialView.setVisibility(View.GONE);
		} else {
			holder.initialView.setText(typeName);
			holder.initialView.setVisibility(View.VISIBLE);
		}
		// Contact id -99 marks the item built by createSpecialItem, which gets a fixed image and a
		// visible status icon; other rows show the status icon only when marked.
		if ((long) -99 == contactId) {
			holder.photoView
					.setImageResource(R.drawable.photo_tts);
			holder.statusView.setVisibility(View.VISIBLE);
		} else {
			loadPhoto(lookupKey, item, holder.photoView);
			holder.statusView.setVisibility(isPPNumber ? View.VISIBLE
					: View.GONE);
		}

		// A new listener per bind captures this row's values, so a recycled view never acts on the
		// previous item.
		holder.photoView.setOnClickListener(new ContactClickListener(this,
				contactId, showContactDetail, number, contactUri, photoUri));

		// The item click listeners read the row's item from this tag.
		holder.itemView.setTag(item);

	}

	private void loadPhoto(String lookupKey, LocalContactItem item,
			ImageView quickContactBadge) {
		photoLoader.loadPhoto(quickContactBadge, CommonUtil.wrap(item), true, false);
	}

	/**
	 * Builds the extra entry with contact id -99, with its name and number taken from string
	 * resources. Its sort key, T9 key and initials are precomputed so queryFilter can match it
	 * like cached items, and it starts with no highlight range.
	 */
	public LocalContactItem createSpecialItem() {
		Resources mResources = AppState.appContext.getResources();
		String name = mResources.getString(R.string.tt_call_secretary);
		String mobile = mResources.getString(R.string.matchContacts_service);
		LocalContactItem temp = new LocalContactItem((long) -1,
				(long) -99, "100800", name, mobile, (long) -1, 0, null);
		PinyinUtils.fillSortName(temp);
		String joinTitle = temp.getSortKey();
		if (joinTitle != null) {
			String normalizedString = ContactDataHelper.toT9Key(joinTitle);
			String initailString = ContactDataHelper
					.toInitials(normalizedString);
			temp.setDialerMap(normalizedString);
			temp.setNormalizedDialerMap(initailString);
			temp.setMaxSuitLength(0);
			temp.setStartPos(-1);
		}
		return temp;
	}

	/**
	 * Stops at the first item with contact id -99; an empty list gives false.
	 */
	public boolean containsSpecialItem(ArrayList tempList) {
		boolean bRet = false;

		for (Iterator iter = tempList.iterator(); iter.hasNext();) {
			LocalContactItem item = (LocalContactItem) iter.next();
			if ((long) -99 == item.getContactId()) {
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	private ArrayList buildDisplayList() {

		// The clone keeps removals here out of the shared list, but it is shallow, so rank and
		// highlight fields are still written on the shared items.
		ArrayList tempList = (ArrayList) callListCache.getCache().clone();

		// The special item is appended only when AppState.isCrashReported is set and the cache has
		// none.
		if (AppState.isCrashReported) {
			if (!containsSpecialItem(tempList)) {
				tempList.add(createSpecialItem());
			}
		}

		return tempList;
	}

	/**
	 * Input longer than four characters that starts with "00" gives its first four characters,
	 * e.g. "00441234" gives "0044"; null, short or other input gives an empty string.
	 */
	private String extractCountryCode(String numberInputString) {
		String code = "";
		if (numberInputString != null) {
			if (numberInputString.length() > 4
					&& numberInputString.substring(0, 2).equals("00")) {
				code = numberInputString.subSequence(0, 4).toString();
			}
		}
		return code;
	}

	private String countryPrefix;
	private CharSequence queryText;

	private static final String DEFAULT_FILTER = ",;,";

	/**
	 * Filters and ranks the cached items against the typed prefix and posts
	 * the result list to the handler.
	 */
	public void queryFilter(CharSequence prefix, int position) {

		// Empty input posts nothing and leaves the shown list unchanged.
		if (TextUtils.isEmpty(prefix)) {
			return;
		}

		synchronized (lock) {

			// a leading "00" prefix is kept as a four-character country code
			countryPrefix = extractCountryCode(prefix.toString());
			CharSequence queryKey = FormatUtils.normalizePhone(prefix
					.toString());

			StringBuilder sb = new StringBuilder();

			if (!TextUtils.isEmpty(countryPrefix)) {
				// queryText is written only when a country code is present.
				queryText = sb.append(countryPrefix).append(queryKey)
						.toString();
			}

			ArrayList tempList;
			// If the key matches the last one and position is not 1, the current items are kept
			// and only the visible page's marks are refreshed; otherwise the list is rebuilt from
			// the cache.
			if (queryKey.equals(filterText) && position != 1
					&& items != null) {
				tempList = (ArrayList) items.clone();
				int startIndex = pageStart;
				// endIndex is capped at the list size, and a pageStart past the end leaves the
				// loop empty.
				int endIndex = tempList.size() > startIndex + maxSuggestions ? (startIndex + maxSuggestions)
						: tempList.size();
				for (int i = startIndex; i < endIndex; i++) {
					LocalContactItem item = (LocalContactItem) tempList
							.get(i);
					boolean isPPNumber = contactHelper.isPPNumberCached(item
							.getMobile());
					item.setMarked(isPPNumber);
				}
			} else {
				filterText = queryKey;
				tempList = buildDisplayList();

				PhonePlusLog.logInfo("mfilter = " + filterText
						+ "  queryKey =" + queryKey + "  tempList Count = "
						+ tempList.size());

				for (Iterator iter = tempList.iterator(); iter.hasNext();) {

					LocalContactItem item = (LocalContactItem) iter.next();
					CharSequence queryKeyText;
					// With a country code, the input including that code is matched; otherwise the
					// normalized key is.
					if (TextUtils.isEmpty(countryPrefix)
							|| TextUtils.isEmpty(queryText)) {
						queryKeyText = queryKey;
					} else {
						queryKeyText = queryText;
					}
					MatchResult result = contactMatcher
							.matchWords(item.getDialerMap(), queryKeyText
									.toString(), item.getName());

					// digitsIndex is looked up first in the normalized dialer map, then in the
					// name.
					int digitsIndex = item.getNormalizedDialerMap().indexOf(
							queryKeyText.toString());
					if (digitsIndex == -1) {
						digitsIndex = item.getName().indexOf(
								queryKeyText.toString());
					}

					// Items that match nowhere, including in the mobile number, are removed; items
					// that match only by mobile stay with rank 1.
					if (digitsIndex == -1 && result.matchCount <= 0
							&& !item.getMobile().contains(queryKey)) {
						iter.remove();
					} else if (digitsIndex != -1) {
						try {

							// indexList holds the start of each word in the name plus the name's
							// length; e.g. "Li Xiao Ming" gives [0, 3, 8, 12].
							ArrayList indexList = new ArrayList();
							indexList.add(0);
							char[] compChars = item.getName().toCharArray();
							for (int i = 0, lenCc = compChars.length; i < lenCc; i++) {
								if (compChars[i] == ' ') {
									indexList.add(i + 1);
								}
							}
							indexList.add(item.getName().length());
							// With one word, digitsIndex is a character offset and is used as is.
							// With several words it counts words, so digitsIndex 1 and a key of
							// length 2 give start 3 and length 12 - 3 = 9, colouring "Xiao Ming".
							if (indexList.size() == 2) {
								item.setStartPos(digitsIndex);
								item.setMaxSuitLength(queryKey.length());
							} else {
								item.setStartPos((Integer) indexList
										.get((digitsIndex)));
								item
										.setMaxSuitLength((Integer) indexList
												.get(queryKey.length()
														+ digitsIndex) - (Integer) indexList
												.get(digitsIndex));
							}
						} catch (IndexOutOfBoundsException e) {

							// If the word count runs past the name, the matcher's range is used,
							// or else digitsIndex with the key length.
							PhonePlusLog
									.logInfo("the IndexOutofboundsException in queryFilter ");
							if (result.matchStart != -1) {
								item.setStartPos(result.matchStart);
								item.setMaxSuitLength(result.matchCount);
							} else {
								item.setStartPos(digitsIndex);
								item.setMaxSuitLength(queryKey.toString()
										.length());
							}
						}
						item.rank = 3;// query found
						// in dialer
						// map or
						// name
					} else if (result.matchCount > 0) {

						item.setMaxSuitLength(result.matchCount);
						try {
							// Numbers containing "+86" start the highlight at 4; others start at
							// the matcher's position.
							if (item.getMobile().contains("+86")) {
								item.setStartPos(4);
							} else {
								item.setStartPos(result.matchStart);
							}
						} catch (Exception e) {
							PhonePlusLog.logInfo(e.toString());
						}
						item.rank = 2;// matched
						// word
						// by
						// word
					} else {

						item.setMaxSuitLength(0);
						item.setStartPos(-1);
						item.rank = 1;
					}

					// With a country code, rank 6 applies when the name contains the full input,
					// otherwise rank 4 when the mobile does; both outrank the plain ranks 1 to 3.
					if (!TextUtils.isEmpty(countryPrefix) && !TextUtils.isEmpty(queryText)) {
						if (item.getName().contains(queryText)) {
							item.rank = 6;
						} else {
							if (item.getMobile().contains(queryText)) {
								item.rank = 4;
							}

							if (item.getName().contains(queryText)) {
								item.rank = 5;
							}
						}
					}
				}

				// Sorts by descending rank; the sort is stable, so items of equal rank keep cache
				// order.
				Collections.sort(tempList, new WeightComparator(this));

				// Only one page from pageStart is checked against cached numbers to set the mark
				// that bindItem shows.
				int startIndex = pageStart;
				int endIndex = tempList.size() > startIndex + pageSize ? (startIndex + pageSize)
						: tempList.size();
				for (int i = startIndex; i < endIndex; i++) {
					LocalContactItem item = (LocalContactItem) tempList
							.get(i);
					boolean isPPNumber = contactHelper.isPPNumberCached(item
							.getMobile());
					item.setMarked(isPPNumber);
				}
			}
			// Removing pending result messages lets only the newest list reach the handler.
			handler.removeMessages(1);
			Message addmessage = handler.obtainMessage(1, tempList);
			Bundle bunder = new Bundle();
			// The key travels with the list so the receiver can pass it back to updateItems.
			bunder.putString("lastInput", queryKey.toString());
			addmessage.setData(bunder);
			handler.sendMessage(addmessage);
		}
	}

	/**
	 * Replaces {@link #items} with the given {@link ArrayList} and refreshes
	 * the list.
	 */
	public void updateItems(ArrayList newItems,
			CharSequence lastInput) {
		synchronized (lock) {

			// Storing the input that produced newItems sends the next queryFilter with the same
			// key down the refresh-only path.
			filterText = lastInput;
			items = newItems;
			notifyDataSetChanged();
			
		}
	}

}
