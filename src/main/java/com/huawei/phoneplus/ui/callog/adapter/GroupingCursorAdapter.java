/*
 * Adapts a cursor for a ListView in which consecutive rows can collapse into one list item.
 * setCallCursor swaps the cursor and calls onCursorChanged, so the subclass reports each run of
 * rows through onGroup. buildItems then turns those runs into the items list that getCount,
 * getItem and getView index. An item of more than one row is a group; a single row is a section or
 * a single call, as ContactSectionColumns.isSectionRow decides. The adapter owns its cursor: it
 * closes the old one on replacement and forwards the cursor's change events.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.phoneplus.db.model.ContactSectionColumns;

import java.util.ArrayList;

/**
 * A list over a cursor in which runs of rows reported through onGroup show as one item. Items are
 * of three kinds: a section header row, a single call, and a group of calls. The int handed to
 * the new/bind methods is the item's position in the list.
 */
public abstract class GroupingCursorAdapter extends BaseAdapter {

    /**
     * View type ids handed to the ListView; they must stay within 0 to getViewTypeCount() - 1,
     * that is 0 to 2.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_GROUP = 2;

    protected final Context context;

    /**
     * Owned by the adapter: setCallCursor unregisters and closes it when a different cursor
     * replaces it.
     */
    private Cursor cursor;

    /** Start position and size of each group, in the order onGroup reports them. */
    private final ArrayList<int[]> groups = new ArrayList<int[]>();

    /** For each list item: the cursor position of its first row and its row count. */
    private final ArrayList<int[]> items = new ArrayList<int[]>();

    /**
     * Passes content changes to onContentChanged so the owner can requery. The no-argument Handler
     * delivers callbacks on the thread that builds the adapter, and that thread must have a
     * Looper.
     */
    private final ContentObserver changeObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };

    /**
     * Forwards the cursor's own changed and invalidated events to the list.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public GroupingCursorAdapter(Context context) {
        this.context = context;
    }

    /**
     * In all the new and bind methods, position is the list item's position, not a cursor
     * position; the cursor given to the bind methods already sits on the item's first row.
     */
    protected abstract View newView(Context context, ViewGroup parent, int position);

    protected abstract void bindView(View view, Context context, Cursor cursor, int count, boolean expanded,
            int position);

    protected abstract View newGroupView(Context context, ViewGroup parent, int position);

    /**
     * getView calls this for section rows, not for groups; groups go through bindView with their
     * row count.
     */
    protected abstract void bindGroupView(View view, Context context, Cursor cursor, int position);

    protected abstract void bindSingleView(View view, Context context, Cursor cursor, int position);

    /**
     * getView calls this to create the view of a section row.
     */
    protected abstract View newDetailView(Context context, ViewGroup parent, int position);

    /** The cursor's data changed; the owner fetches a new cursor. */
    protected abstract void onContentChanged();

    /** A new cursor is set; groups are reported through onGroup from here. */
    protected abstract void onCursorChanged(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Takes a new cursor and closes the old one; null empties the list.
     */
    public void setCallCursor(Cursor newCursor) {
        // Setting the same cursor again returns here, so observers are not registered twice and
        // the cursor is not closed under itself.
        if (newCursor == cursor) {
            return;
        }
        if (cursor != null) {
            cursor.unregisterContentObserver(changeObserver);
            cursor.unregisterDataSetObserver(dataSetObserver);
            cursor.close();
        }
        cursor = newCursor;
        // Cleared before onCursorChanged, so the onGroup calls it triggers fill the list for the
        // new cursor only.
        groups.clear();
        if (cursor != null) {
            cursor.registerContentObserver(changeObserver);
            cursor.registerDataSetObserver(dataSetObserver);
            onCursorChanged(cursor);
        }
        // Must follow onCursorChanged, since it reads the groups just reported; a null cursor
        // leaves items empty.
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Keeps only start and size and ignores collapsed. Groups are expected in ascending start
     * order, because buildItems walks them once.
     */
    public void onGroup(int position, int size, boolean collapsed) {
        groups.add(new int[] {position, size});
    }

    /**
     * Walks the cursor rows from 0. At a row where a group starts, the item spans the whole group;
     * any other row is an item of its own. For example, 5 rows with one group {1, 3} give the
     * items {0,1}, {1,3} and {4,1}.
     */
    private void buildItems() {
        items.clear();
        if (cursor == null) {
            return;
        }
        int count = cursor.getCount();
        int group = 0;
        int position = 0;
        while (position < count) {
            // Skips groups that start before the current row, such as ones starting inside a group
            // already consumed; those are dropped.
            while (group < groups.size() && groups.get(group)[0] < position) {
                group++;
            }
            int size = 1;
            if (group < groups.size() && groups.get(group)[0] == position) {
                size = groups.get(group)[1];
            }
            items.add(new int[] {position, size});
            // Jumps past all rows of the item, so grouped rows never become items of their own.
            position += size;
        }
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared cursor to the item's first row and returns the cursor itself, so the
        // caller must read it before the next move.
        if (cursor != null && cursor.moveToPosition(items.get(position)[0])) {
            return cursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (cursor != null && cursor.moveToPosition(items.get(position)[0])) {
            // Column 0 of the item's first row; -1 when there is no cursor or the move fails.
            return cursor.getLong(0);
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int[] item = items.get(position);
        // The group check uses only the row count and never touches the cursor.
        if (item[1] > 1) {
            return TYPE_GROUP;
        }
        // Needs a non-null cursor, which holds whenever items is non-empty.
        cursor.moveToPosition(item[0]);
        return ContactSectionColumns.isSectionRow(cursor) ? TYPE_SECTION : TYPE_SINGLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        int[] item = items.get(position);
        View view = convertView;
        if (view == null) {
            if (type == TYPE_GROUP) {
                // A recycled convertView is reused as it is; the ListView passes only views of the
                // same getItemViewType, so its kind matches.
                view = newGroupView(context, parent, position);
            } else if (type == TYPE_SECTION) {
                view = newDetailView(context, parent, position);
            } else {
                view = newView(context, parent, position);
            }
        }
        // Repositioned right before binding, so each bind reads the item's first row.
        cursor.moveToPosition(item[0]);
        if (type == TYPE_GROUP) {
            // Groups are bound with their row count and never as expanded.
            bindView(view, context, cursor, item[1], false, position);
        } else if (type == TYPE_SECTION) {
            bindGroupView(view, context, cursor, position);
        } else {
            bindSingleView(view, context, cursor, position);
        }
        return view;
    }
}
