/*
 * A LinearLayout that rebuilds its five child rows from the adapter whenever the adapter, the
 * cyclic flag or the current item changes. The middle row is the current item at full opacity, and
 * the other rows are faded. onLayout records the row height, which onTouchEvent uses to turn a
 * vertical drag into a new current item through setCurrentItem; that call notifies the changing
 * listeners. Scrolling listeners hear when a drag starts and ends. A touch that never passes the
 * touch slop counts as a tap and reports the item index under the finger.
 */
package com.lorvara.android.evdhappy.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lorvara.android.evdhappy.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the adapter's items around the current one (the current one in the
 * middle, on a highlighted band, the others faded). Dragging moves the current item by one for
 * each item height dragged; a tap reports the tapped item to the clicking listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * An odd count leaves one row in the middle: VISIBLE_ITEMS / 2 = 2 is the middle row, with two
     * rows above it and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * The distance in pixels a finger must move from the down point before a touch counts as a
     * drag rather than a tap.
     */
    private final int touchSlop;
    private final Paint bandPaint = new Paint();
    /**
     * The finger y and the current item at ACTION_DOWN. Every move is measured against these, not
     * against the previous move, so the target comes from the whole drag.
     */
    private float downY;
    private int downItem;
    /** Height of one row at the last layout: the drag distance that moves by one item. */
    private int itemHeight;
    /**
     * Set once the current gesture passes the touch slop; at ACTION_UP it decides whether the
     * gesture ends a scroll or is a tap.
     */
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A LinearLayout skips onDraw by default, and the highlight band needs onDraw to run.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The alpha of 0x40 out of 255 keeps the band translucent, so the middle row's text shows
        // through.
        bandPaint.setColor(Color.argb(0x40, 0x33, 0x99, 0xdd));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Keeps currentItem in range for the new adapter. A null adapter counts as 0 items, so
        // currentItem goes back to 0.
        if (currentItem >= itemsCount()) {
            currentItem = 0;
        }
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. An index out of range is ignored, unless the wheel is cyclic,
     * where it wraps around. The changing listeners hear of every change.
     * The change is immediate; {@code animated} is accepted for the callers and not used.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        // An empty or missing adapter leaves currentItem as it is and notifies nobody.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo handles negative indexes: with 10 items, -1 becomes ((-1 % 10) +
            // 10) % 10 = 9, and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Returning early skips both the rebuild and the callbacks, so a drag that stays on the
        // same item does not fire listeners on every move.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The item index shown at row (0 .. VISIBLE_ITEMS - 1), or -1 for an empty row. */
    private int indexAtRow(int row) {
        int count = itemsCount();
        // Row 2 is the current item. With currentItem 0, rows 0 and 1 give -2 and -1, which show
        // as empty rows unless the wheel is cyclic; with 10 items they then wrap to 8 and 9.
        int index = currentItem + row - VISIBLE_ITEMS / 2;
        if (cyclic && count > 0) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void rebuild() {
        // Rows are made from scratch on every change. No convertView is passed, so the adapter
        // creates new views each time.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = indexAtRow(row);
            // Positions outside a non-cyclic range get the adapter's empty item. The wheel
            // therefore always keeps five rows, and the current item stays in the middle.
            View item = index < 0 ? viewAdapter.getEmptyItem(null, this) : viewAdapter.getItem(index, null, this);
            item.setAlpha(row == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The height is taken only once a row has been laid out with a non-zero height. Until then
        // itemHeight stays 0 and drags do not move the wheel.
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            itemHeight = getChildAt(0).getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the band lies behind the middle row's
        // text. middle is null while the wheel has no rows.
        View middle = getChildAt(VISIBLE_ITEMS / 2);
        if (middle != null) {
            canvas.drawRect(0, middle.getTop(), getWidth(), middle.getBottom(), bandPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when the wheel is disabled or has no adapter leaves the whole gesture to
        // other views.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                dragging = false;
                // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP
                // events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    // Once a drag starts, this stops a scrolling parent from taking the rest of
                    // the gesture away from the wheel.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Example with itemHeight 60 and downItem 5: a drag of dy = -130 (finger up) gives
                // round(-2.17) = -2 and target 7, while dy = +100 gives round(1.67) = 2 and target
                // 3.
                if (dragging && itemHeight > 0) {
                    // dragging up brings the later items to the middle
                    int target = downItem - Math.round(dy / itemHeight);
                    if (!cyclic) {
                        // A non-cyclic wheel clamps the target to its ends, because setCurrentItem
                        // would ignore an out-of-range index; an overdrag therefore stops at the
                        // first or last item. A cyclic wheel passes the target on to be wrapped.
                        target = Math.max(0, Math.min(itemsCount() - 1, target));
                    }
                    setCurrentItem(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture that never became a drag does nothing; only an ACTION_UP
                // counts as a tap.
                if (dragging) {
                    dragging = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // performClick keeps the view's own click handling and accessibility events in
                    // step with the tap.
                    performClick();
                    // rowAt gives -1 for an empty row or for a point outside every row, and then
                    // no listener is called.
                    int index = rowAt(event.getY());
                    if (index >= 0) {
                        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The item index of the row under y, or -1 for an empty row or none. */
    private int rowAt(float y) {
        // Rows map to item indexes through indexAtRow with currentItem as it is now.
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            if (y >= child.getTop() && y < child.getBottom()) {
                return indexAtRow(row);
            }
        }
        return -1;
    }
}
