/*
 * Custom view that places the target drawables evenly on a circle whose radius is one third of the
 * smaller side, and tracks one drag at a time. ACTION_DOWN starts a drag unless it lands on a
 * target. Each move then updates the handle position and activeTarget through getTargetAt.
 * ACTION_UP reports onReleased and, if the last position was over a target, onTrigger, before
 * reset returns the grabbed state to NO_HANDLE. onDraw and getTargetAt use the same centre, radius
 * and angle spacing, so the target drawn highlighted is the one that fires. With no targets
 * loaded, nothing is drawn and nothing can trigger.
 */
package com.huawei.phoneplus.ui.widget.incallscreen;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;

/**
 * Slider of the incoming-call screen: a handle in the middle and targets on a circle around it
 * (index 0 to the right, then counter-clockwise). Dragging the handle onto a target reports that
 * target's index through OnTriggerListener.onTrigger; releasing it elsewhere puts it back.
 */
public class MultiWaveView extends View {
    private static final String TAG = "[ MultiWaveView ]";

    private OnTriggerListener onTriggerListener;

    /**
     * Index i sits at angle 2πi/count, and a null entry is an empty slot that is neither drawn nor
     * hit.
     */
    private final ArrayList<Drawable> targetDrawables = new ArrayList<Drawable>();

    private final ArrayList<String> targetDescriptions = new ArrayList<String>();

    private final ArrayList<String> directionDescriptions = new ArrayList<String>();

    private int targetDescriptionsResourceId;

    private int directionDescriptionsResourceId;

    private float handleX;

    private float handleY;

    private boolean dragging;

    /**
     * Changed only through setGrabbedState, which calls the listener only when the value actually
     * changes.
     */
    private int grabbedState = OnTriggerListener.NO_HANDLE;

    /**
     * Set to -1 when the handle is over no target; moveHandle sets it and reset clears it.
     */
    private int activeTarget = -1;

    public MultiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        onTriggerListener = listener;
    }

    /**
     * Loads the target drawables from a typed array; a null entry leaves that slot empty.
     */
    public void setTargetResources(int resourceId) {
        // Clearing first makes a repeated call replace the targets rather than append to them.
        targetDrawables.clear();
        Resources res = getContext().getResources();
        TypedArray array = res.obtainTypedArray(resourceId);
        for (int i = 0; i < array.length(); i++) {
            targetDrawables.add(array.getDrawable(i));
        }
        // The array may not be read after recycle, so every drawable is taken out before this
        // call.
        array.recycle();
        invalidate();
    }

    public void setTargetDescriptionsResourceId(int resourceId) {
        targetDescriptionsResourceId = resourceId;
        loadDescriptions(resourceId, targetDescriptions);
    }

    public void setDirectionDescriptionsResourceId(int resourceId) {
        directionDescriptionsResourceId = resourceId;
        loadDescriptions(resourceId, directionDescriptions);
    }

    private void loadDescriptions(int resourceId, ArrayList<String> into) {
        // Replaces the list contents with the array's strings, in array order.
        into.clear();
        TypedArray array = getContext().getResources().obtainTypedArray(resourceId);
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getString(i));
        }
        array.recycle();
    }

    /**
     * Puts the handle back in the middle and clears the grab.
     */
    public void reset(boolean animate) {
        dragging = false;
        activeTarget = -1;
        // Uses the current size, so before layout, when the size is 0, the handle goes to (0, 0).
        handleX = getWidth() / 2f;
        handleY = getHeight() / 2f;
        // After a drag this fires onGrabbedStateChange with NO_HANDLE, because the press set
        // CENTER_HANDLE.
        setGrabbedState(OnTriggerListener.NO_HANDLE);
        invalidate();
    }

    /**
     * Hint to the user that the handle can be dragged.
     */
    public void ping() {
        if (!dragging) {
            invalidate();
        }
    }

    /**
     * Index of the target whose direction the point lies in, when it is at least at the outer
     * radius; -1 otherwise.
     */
    int getTargetAt(float x, float y) {
        int count = targetDrawables.size();
        // Returning early here also keeps count from being 0 in the division and modulo below.
        if (count == 0) {
            return -1;
        }
        float dx = x - getWidth() / 2f;
        // y is flipped so that angles grow counter-clockwise, as on a math plane, matching the
        // cos/sin placement in onDraw.
        float dy = getHeight() / 2f - y;
        // Points closer to the centre than the target circle belong to the handle area; for
        // example, a 300x600 view gives a radius of 100.
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        if (Math.hypot(dx, dy) < radius) {
            return -1;
        }
        // atan2 returns values in -π..π; negative values are shifted into 0..2π so the index math
        // below sees one range.
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        double step = 2 * Math.PI / count;
        // Rounding picks the nearest target direction, and % count folds angles near 2π back to
        // index 0. For example, 4 targets (step π/2) and an angle of 5.9 give round(3.76) = 4,
        // which folds to 0.
        int index = (int) Math.round(angle / step) % count;
        // A point that falls in the direction of an empty slot hits nothing.
        return targetDrawables.get(index) != null ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A press at or beyond the radius in the direction of a non-empty target is refused.
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to
            // this view.
            if (getTargetAt(event.getX(), event.getY()) >= 0) {
                return false;
            }
            dragging = true;
            // The order on a press is: grabbed-state change, then onGrabbed, then the first handle
            // move.
            setGrabbedState(OnTriggerListener.CENTER_HANDLE);
            if (onTriggerListener != null) {
                onTriggerListener.onGrabbed(this, OnTriggerListener.CENTER_HANDLE);
            }
            moveHandle(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            // A move with no drag under way is still consumed.
            if (dragging) {
                moveHandle(event);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                // The final position sets activeTarget before it is read below.
                moveHandle(event);
                // A cancel never triggers, even when it ends over a target.
                int target = event.getActionMasked() == MotionEvent.ACTION_UP ? activeTarget : -1;
                // dragging is cleared before the callbacks run, so a listener that calls ping or
                // reset during them sees the drag as ended.
                dragging = false;
                if (onTriggerListener != null) {
                    onTriggerListener.onReleased(this, OnTriggerListener.CENTER_HANDLE);
                }
                // onReleased always comes before onTrigger, and onTrigger fires only on a lift
                // over a target.
                if (target >= 0) {
                    PhonePlusLog.logInfo(TAG + "trigger target " + target);
                    if (onTriggerListener != null) {
                        onTriggerListener.onTrigger(this, target);
                    }
                }
                // Runs after all callbacks, clearing activeTarget and moving the handle back to
                // the centre.
                reset(true);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void moveHandle(MotionEvent event) {
        handleX = event.getX();
        handleY = event.getY();
        activeTarget = getTargetAt(handleX, handleY);
        invalidate();
    }

    private void setGrabbedState(int state) {
        if (state != grabbedState) {
            grabbedState = state;
            if (onTriggerListener != null) {
                onTriggerListener.onGrabbedStateChange(this, state);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = targetDrawables.size();
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < count; i++) {
            Drawable d = targetDrawables.get(i);
            if (d == null) {
                continue;
            }
            // Same spacing as getTargetAt, with index 0 to the right and the rest
            // counter-clockwise; for example, 4 targets sit right, top, left and bottom.
            double angle = 2 * Math.PI * i / count;
            int x = (int) (cx + radius * Math.cos(angle));
            // Subtracting the sine puts positive angles above the centre, because screen y grows
            // downwards.
            int y = (int) (cy - radius * Math.sin(angle));
            // Each target is drawn as a square at least 48 px wide, centred on its point, and the
            // drawable's height is ignored. A 36 px drawable, or one with no intrinsic width (-1),
            // gets 48x48.
            int half = Math.max(d.getIntrinsicWidth(), 48) / 2;
            d.setBounds(x - half, y - half, x + half, y + half);
            // The hovered target is drawn fully opaque and the others at alpha 160 out of 255; the
            // alpha stays set on the Drawable object itself.
            d.setAlpha(i == activeTarget ? 255 : 160);
            d.draw(canvas);
        }
    }
}
