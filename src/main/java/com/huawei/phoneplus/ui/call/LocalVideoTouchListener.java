/*
 * Lets the user drag a small video view with a finger and, on release, snaps it against an edge of
 * an active area. setActiveArea fixes the bounds (parent size, top offset and bottom bar height,
 * inset by a 20-pixel margin) and the size the dropped view gets. During the drag, onTouch moves
 * the view by raw-coordinate deltas. On ACTION_UP it builds RelativeLayout parameters through the
 * layout helpers, which read the last drag position kept in viewLeft, viewTop, viewRight and
 * viewBottom.
 */
package com.huawei.phoneplus.ui.call;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class LocalVideoTouchListener implements View.OnTouchListener {

    private static final String TAG = "LocalVideoTouchListener";

    private CallPlusActivity activity = null;

    /**
     * Inset in pixels between the parent edges and the snap bounds; it also sets the gaps around
     * the top-right corner zone.
     */
    private static final int EDGE_MARGIN = 20;

    /**
     * Bounds of the active area in parent pixels, filled in by setActiveArea.
     */
    private int leftBound;
    private int topBound;
    private int rightBound;
    private int bottomBound;
    private int parentWidth;
    private int parentHeight;
    /**
     * Top offset of the active area; it is the origin for the drop-point slope in the top-right
     * corner.
     */
    private int parentTop;
    /**
     * Fixed size of the top-right corner zone used by the drop logic; these values do not come
     * from the view or the dimension resources.
     */
    private int videoWidth = 185;
    private int videoHeight = 62;
    /**
     * Raw screen coordinates of the previous touch event; each move applies only the change since
     * then.
     */
    private int lastRawX, lastRawY;
    /**
     * Edges of the view after the last ACTION_MOVE, read when placing a drop. A tap with no move
     * uses whatever values an earlier drag left, or 0 before any drag.
     */
    private int viewLeft = 0, viewTop = 0, viewRight = 0, viewBottom = 0;
    /**
     * Size in pixels given to the view when it is dropped; setActiveArea swaps the two values
     * during a video call.
     */
    private int dimenHeight;
    private int dimenWidth;

    /**
     * getDimension returns pixels as a float, and the cast drops the fraction; the initial
     * orientation puts share-height in height and share-width in width.
     */
    public LocalVideoTouchListener(CallPlusActivity activity) {
        this.activity = activity;
        dimenHeight = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_height);
        dimenWidth = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_width);
    }

    /**
     * Example: width 720, height 1280, top 50 and buttomheight 200 give bounds left 20, top 70,
     * right 700, bottom 1060; buttomheight affects only the bottom bound.
     */
    public void setActiveArea(int width, int height, int top, int buttomheight) {
        parentWidth = width;
        parentHeight = height;
        leftBound = EDGE_MARGIN;
        parentTop = top;
        topBound = parentTop + EDGE_MARGIN;
        rightBound = parentWidth - EDGE_MARGIN;
        bottomBound = parentHeight - buttomheight - EDGE_MARGIN;

        // During a video call the two dimensions are swapped, so the dropped view takes the
        // share-height value as its width. Otherwise the constructor's orientation is restored.
        if (activity != null && activity.isVideoCall()) {
            dimenWidth = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_height);
            dimenHeight = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_width);
        } else {
            dimenHeight = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_height);
            dimenWidth = (int) AppState.appContext.getResources().getDimension(R.dimen.ui_video_camera_layer_share_width);
        }

        Log.d(TAG, "活动区域：" + leftBound + "," + topBound + "," + rightBound + "," + bottomBound);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the activity locks touch, a UI transition runs, or AppState reports not logged in,
        // the event is consumed and the view stays put.
        if (((activity != null) && activity.isTouchLocked()) || UiConfig.isTransitioning || !AppState.isStateLoggedIn()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PhonePlusLog.logInfo("LocalVideoTouchListenerTouch Down");
                // ACTION_DOWN only records the start point; the view doesn't move until the first
                // move event.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                PhonePlusLog.logInfo("LocalVideoTouchListenerTouch Move");
                // Example: previous raw point (100, 300) and current (112, 290) give dx 12 and dy
                // -10, so a view at 40,400,225,462 is laid out at 52,390,237,452.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                viewLeft = v.getLeft() + dx;
                viewTop = v.getTop() + dy;
                viewRight = v.getRight() + dx;
                viewBottom = v.getBottom() + dy;
                // layout() repositions the view without touching its layout parameters, so this
                // position lasts only until the next layout pass; ACTION_UP sets parameters to fix
                // it.
                v.layout(viewLeft, viewTop, viewRight, viewBottom);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A fresh parameter object is built on every drop, so rules from an earlier
                // placement never carry over; its size is the dimen size, not the view's current
                // size.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimenWidth, dimenHeight);

                // This check is separate from the else-if chain below, which still runs and may
                // add its own rules and margins to the same params.
                if (v.getLeft() < leftBound) {
                    layoutLeftEdge(params);
                }

                // In the top-right corner the slope of the drop point decides between the right and the top edge
                if (v.getRight() > (rightBound - videoWidth - EDGE_MARGIN) && v.getTop() < (topBound + videoHeight + EDGE_MARGIN)) {
                    // The ratio compares the drop point's drop from the top against its distance
                    // from the right edge with the zone's 82/205 = 0.4. With parentTop 50 and
                    // parentWidth 720, a view with top 90 and right 650 gives 40/70 = 0.57 and
                    // goes RIGHT; top 60 and right 600 gives 10/120 and goes TOP. A right edge
                    // exactly at parentWidth makes the divisor zero and takes the TOP branch.
                    if ((parentWidth - v.getRight()) != 0
                            && (((float) (v.getTop() - parentTop) / (parentWidth - v.getRight())) > ((float) (videoHeight + EDGE_MARGIN) / (videoWidth + EDGE_MARGIN)))) {
                        layoutRightEdge(params, "RIGHT");
                    } else {
                        layoutRightEdge(params, "TOP");
                    }
                } else if (v.getRight() > rightBound) {
                    layoutRightSide(params);
                } else if (v.getTop() <= topBound) {
                    // Remaining drops are tested against the top bound, then the bottom bound; a
                    // view fully inside snaps to its nearest edge.
                    layoutTopEdge(params);
                } else if (v.getBottom() >= bottomBound) {
                    layoutBottomEdge(params);
                } else {
                    layoutNearestEdge(params);
                }
                v.setLayoutParams(params);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Pins the view to the left bound and chooses its vertical place from the last drag position.
     * At or above the top bound it is pinned to the top; between the bounds it keeps its top; at
     * or past the bottom bound it sits above the bottom bar.
     */
    private void layoutLeftEdge(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = leftBound;
        if (viewTop <= topBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = topBound;

        } else if (viewTop > topBound && viewBottom < bottomBound) {
            params.topMargin = viewTop;
        } else if (viewBottom >= bottomBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // parentHeight minus bottomBound equals the bar height plus the margin: with a
            // 200-pixel bar that is 220.
            params.bottomMargin = parentHeight - bottomBound;
        }
    }

    /**
     * Corner placement. RIGHT puts the view just below the corner zone at the right margin, and
     * TOP puts it on the top bound just left of the zone. size is compared only with these two
     * strings, so any other value adds the alignment rules without margins.
     */
    private void layoutRightEdge(RelativeLayout.LayoutParams params, String size) {
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if ("RIGHT".equals(size)) {
            params.rightMargin = EDGE_MARGIN;
            // Example with top bound 70: topMargin is 70 + 20 + 62 = 152.
            params.topMargin = topBound + EDGE_MARGIN + videoHeight;
        } else if ("TOP".equals(size)) {
            // 2 * 20 + 185 = 225 leaves room for the 185-pixel zone plus a margin on each side.
            params.rightMargin = 2 * EDGE_MARGIN + videoWidth;
            params.topMargin = topBound;
        }
    }

    /**
     * Same vertical choice as the left edge, pinned by a right margin of parentWidth minus
     * rightBound, which equals EDGE_MARGIN.
     */
    private void layoutRightSide(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = parentWidth - rightBound;
        if (viewTop <= topBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = topBound;
        } else if (viewTop > topBound && viewBottom < bottomBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = viewTop;
        } else if (viewBottom >= bottomBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = parentHeight - bottomBound;
        }
    }

    /**
     * Keeps the view's last horizontal position on the top bound. If the view spans past the left
     * or right bound, no rule or margin is added and the params carry only the size.
     */
    private void layoutTopEdge(RelativeLayout.LayoutParams params) {
        if (viewLeft >= leftBound && viewRight <= rightBound) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = viewLeft;
            params.topMargin = topBound;
        }
    }

    /**
     * Same as the top edge along the bottom, except the horizontal test uses the parent width
     * rather than rightBound.
     */
    private void layoutBottomEdge(RelativeLayout.LayoutParams params) {
        if (viewLeft >= leftBound && viewRight <= parentWidth) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = viewLeft;
            params.bottomMargin = parentHeight - bottomBound;
        }
    }

    // Snaps the view to whichever edge of the active area is closest
    private void layoutNearestEdge(RelativeLayout.LayoutParams params) {
        // Distances from the view's last edges to each bound, in the order top, left, right,
        // bottom; a negative value means the view was beyond that bound.
        int[] shortLengthWindowSize = {(viewTop - topBound), (viewLeft - leftBound), (rightBound - viewRight),
                (bottomBound - viewBottom)};
        int minvalue = (shortLengthWindowSize[0]);
        for (int i = 1; i < shortLengthWindowSize.length; i++) {
            if (shortLengthWindowSize[i] < minvalue) {
                minvalue = shortLengthWindowSize[i];
            }
        }
        // On a tie the earlier edge in that order wins. Example: distances 30, 30, 400 and 500
        // give a minimum of 30, so the view snaps to the top and keeps its left position.
        if (minvalue == shortLengthWindowSize[0]) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = viewLeft;
            params.topMargin = topBound;
        } else if (minvalue == shortLengthWindowSize[1]) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = leftBound;
            params.topMargin = viewTop;
        } else if (minvalue == shortLengthWindowSize[2]) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = parentWidth - rightBound;
            params.topMargin = viewTop;
        } else if (minvalue == shortLengthWindowSize[3]) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = viewLeft;
            params.bottomMargin = parentHeight - bottomBound;
        }
    }
}
