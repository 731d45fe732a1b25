/*
 * Seek bar with a fixed range of 0 to 10 that paints its own scale under the standard thumb and
 * progress track. The constructor sets the paint, range and drawables, plus a listener that only
 * logs changes made by the user. onDraw draws a baseline with eleven ticks labelled in steps of
 * 0.5, so progress p lines up with label p/2.
 */
package com.lorvara.android.evdhappy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.lorvara.android.evdhappy.R;

public class MySeekBar extends SeekBar {
    Paint mPaint = new Paint();
    private float mPaintWidth = 0;
    float density;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.blue_font));
        setMax(10);

        density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Stroke width and text size are given in dp and scaled by the display density, so 1dp
        // becomes 2px at density 2.
        mPaintWidth = 1 * density;
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(12 * density);
        setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        setProgressDrawable(getResources().getDrawable(
                R.drawable.seekbar_img));

        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    Log.d("progress", progress+"");
                }
            }
        });
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The scale is inset 14dp from each end and split into ten equal gaps; for example, width
        // 300px at density 2 gives startX 28, endX 272 and dotWidth 24.4.
        float startX = 0+ 14 * density;
        float endX = getWidth()-14* density;
        float dotWidth = (endX - startX)/10;
        canvas.drawLine(0 + 14 * density, getHeight() / 2, getWidth()-14* density, getHeight() / 2, mPaint);
        for (int i = 0; i < 11; i++) {
            // Even ticks run from a quarter of the height down to the middle line, while odd ticks
            // start lower, at a third, so whole-number marks look longer.
            if (i % 2 == 0) {
                canvas.drawLine(startX+i * dotWidth, getHeight() / 4, startX+i * dotWidth, getHeight() / 2, mPaint);
            } else {
                canvas.drawLine(startX+i * dotWidth, getHeight() / 3, startX+i * dotWidth, getHeight() / 2, mPaint);
            }
            if (i % 2 == 0) {
                // Even i gives whole labels (i=4 gives "2") and odd i gives halves (i=3 gives
                // "1.5"). The wider half labels shift 7dp left instead of 3dp.
                String text = i / 2 + "";
                canvas.drawText(text, startX+i * dotWidth - 3 * density, getHeight() / 4, mPaint);
            } else {
                String text = i / 2.0f + "";
                canvas.drawText(text, startX+i *dotWidth - 7 * density, getHeight() / 4, mPaint);
            }
        }
        // The scale is drawn before super.onDraw, so the track and thumb paint over it.
        super.onDraw(canvas);
    }
}
