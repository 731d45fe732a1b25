/*
 * Supplies wheel rows as TextViews. Subclasses give only the item count and the item text. getItem
 * and getEmptyItem both go through one helper, which reuses a passed TextView or makes a new one
 * and applies the same centred single-line style. Data set observers are kept in a
 * DataSetObservable through register and unregister.
 */
package com.lorvara.android.evdhappy.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text adapters: each wheel item is a centred one-line TextView showing
 * {@link #getItemText(int)}.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Gets the text of the item at index (0 .. getItemsCount() - 1).
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null before getItemText is called, so subclasses only ever
        // see indexes from 0 to count - 1.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // Empty rows get the same padding and text size as real rows, so they are just as tall.
        // This keeps the wheel's drag step even when its first row is empty.
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // A convertView that is not a TextView is ignored and a new view is made. The style is
        // applied again either way, since a reused view may have been changed.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // This converts 6 dp to pixels: on a density 2.0 screen the padding is 12 px at the top
        // and bottom and 24 px at the left and right.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
