/*
 * Draws up to two optional bitmaps over a checked text view: the one from setTiXing centred along
 * the top edge and the one from setJiBie in the bottom-right corner. Each setter decodes a
 * drawable resource and replaces the earlier bitmap, and nothing is redrawn until the next draw
 * pass.
 */
package com.lorvara.android.evdhappy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class DayCheckedTextView extends CheckedTextView {

    public DayCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTiXing(int resID) {
        mBitmapTiXing = BitmapFactory.decodeResource(getResources(), resID);
    }

    public void setJiBie(int resID) {
        mBitmapJiBie = BitmapFactory.decodeResource(getResources(), resID);
    }

    private Bitmap mBitmapTiXing;
    private Bitmap mBitmapJiBie;

    @Override
    public void draw(Canvas canvas) {
        // The base view is drawn first, so both bitmaps land on top of its text and check mark. A
        // null or recycled bitmap is skipped.
        super.draw(canvas);
        Paint mPaint = new Paint();
        if (mBitmapTiXing != null && !mBitmapTiXing.isRecycled()) {
            canvas.drawBitmap(mBitmapTiXing, (getWidth() - mBitmapTiXing.getWidth()) / 2, 0, mPaint);
        }
        if (mBitmapJiBie != null && !mBitmapJiBie.isRecycled()) {
            canvas.drawBitmap(mBitmapJiBie, getWidth() - mBitmapJiBie.getWidth(), getHeight() - mBitmapJiBie.getHeight(), mPaint);
        }
    }
}
