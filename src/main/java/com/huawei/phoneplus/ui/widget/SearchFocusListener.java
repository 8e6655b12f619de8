/*
 * Focus listener that forwards focus changes to the SearchView's focusChangeListener, reporting
 * the SearchView itself rather than the inner view whose focus changed.
 */
package com.huawei.phoneplus.ui.widget;

import android.view.View;

class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final SearchView view; 
    
	SearchFocusListener(SearchView searchview)
	{
		view = searchview;
	}

	@Override
	public void onFocusChange(View focusedView, boolean hasFocus) {
		
		 // With no listener set, the change is dropped.
		 if(view.focusChangeListener != null)
	            view.focusChangeListener.onFocusChange(view, hasFocus);
		
	}

}
