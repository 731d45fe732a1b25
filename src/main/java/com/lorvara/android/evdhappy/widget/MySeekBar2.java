/*
 * Seek bar with a range of 0 to 4 that paints five equal ticks labelled 0 to 4 beneath the
 * standard thumb and track, so each progress step lines up with one labelled tick. Paint sizes are
 * scaled by display density, and the constructor's listener only logs changes made by the user.
 */
package com.lorvara.android.evdhappy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.lorvara.android.evdhappy.R;

public class MySeekBar2 extends SeekBar {
    Paint mPaint = new Paint();
    private float mPaintWidth = 0;
    float density;

    public MySeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.blue_font));
        setMax(4);

        density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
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
        float startX = 0+ 14 * density;
        float endX = getWidth()-14* density;
        // The 14dp insets leave four gaps: at width 300px and density 2, dotWidth is (272 - 28) /
        // 4 = 61.
        float dotWidth = (endX - startX)/4;
        canvas.drawLine(0 + 14 * density, getHeight() / 2, getWidth()-14* density, getHeight() / 2, mPaint);
        for (int i = 0; i < 5; i++) {
            // Every tick runs from a quarter of the height down to the middle line. Its label sits
            // lower, at three quarters of the height, shifted 7dp left of the tick.
            canvas.drawLine(startX+i * dotWidth, getHeight() / 4, startX+i * dotWidth, getHeight() / 2, mPaint);
            String text = i + "";
            canvas.drawText(text, startX+i *dotWidth - 7 * density, (int)(getHeight() * 0.75), mPaint);
        }
        // Because this is drawn last, the track and thumb cover the scale.
        super.onDraw(canvas);
    }
}
