// Stand-in written for this app: a one-month calendar grid drawn on a Canvas, with the members the app calls.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows the month of the date given to init. A day whose key "year-month0-day" (month as Calendar.MONTH)
 * is in the marks map is drawn on a colour per value: 0 unfinished, 1 oral, 2 injection, 3 both.
 * A tap on a day calls OnDateSelectedListener.onDateSelected with that day at midnight.
 */
public class CalendarPickerView extends View {
	public enum SelectionMode { SINGLE }

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/** Returned by init so the caller can chain the selection settings. */
	public class FluentInitializer {
		/**
		 * The mode is ignored here and selection is always single, while TimesSquare's inMode sets
		 * how taps select.
		 */
		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		/**
		 * A null date, or one outside the shown month, just clears the selection here, where
		 * TimesSquare throws IllegalArgumentException.
		 */
		public FluentInitializer withSelectedDate(Date date) {
			selectedDay = -1;
			if (date != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
					selectedDay = c.get(Calendar.DAY_OF_MONTH);
				}
			}
			invalidate();
			return this;
		}
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	// Fill and text colours for mark values 0 (unfinished), 1 (oral), 2 (injection), 3 (both).
	private static final int[] MARK_FILL = { 0xFFE53935, 0xFF1E88E5, 0xFFFFB300, 0xFF43A047 };
	private static final int[] MARK_TEXT = { Color.WHITE, Color.WHITE, Color.BLACK, Color.WHITE };

	private Calendar month;
	private int selectedDay = -1;
	private HashMap<String, Integer> marks = new HashMap<String, Integer>();
	private OnDateSelectedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month = firstOfMonth(new Date());
	}

	/**
	 * Only the month of minDate is shown, maxDate is ignored and no order of the two is checked,
	 * whereas TimesSquare lists every month from minDate up to maxDate and throws when minDate is
	 * not before maxDate.
	 */
	public FluentInitializer init(Date minDate, Date maxDate, HashMap<String, Integer> marks) {
		month = firstOfMonth(minDate);
		this.marks = new HashMap<String, Integer>(marks);
		selectedDay = -1;
		invalidate();
		return new FluentInitializer();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	private static Calendar firstOfMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Column of the 1st in a week starting on Sunday. */
	private int offset() {
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = resolveSize((int) (8 * 40 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	// Layout (padding ignored): title row and header row each 1/8 of getHeight(), then 6 rows of 1/8; 7 columns of getWidth()/7, weeks start on Sunday.
	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, rh = getHeight() / 8f;
		canvas.drawColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(rh * 0.45f);
		paint.setFakeBoldText(true);
		paint.setColor(Color.BLACK);
		float base = (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", getWidth() / 2f, rh / 2 - base, paint);
		paint.setFakeBoldText(false);
		paint.setColor(Color.DKGRAY);
		for (int c = 0; c < 7; c++) {
			canvas.drawText(WEEK[c], cw * c + cw / 2, rh * 1.5f - base, paint);
		}
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		String prefix = month.get(Calendar.YEAR) + "-" + month.get(Calendar.MONTH) + "-";
		for (int day = 1; day <= days; day++) {
			int cell = offset() + day - 1;
			float cx = cw * (cell % 7) + cw / 2, cy = rh * (2 + cell / 7) + rh / 2;
			float r = Math.min(cw, rh) * 0.42f;
			Integer mark = marks.get(prefix + day);
			int textColor = Color.rgb(0x33, 0x33, 0x33);
			if (mark != null && mark >= 0 && mark < MARK_FILL.length) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(MARK_FILL[mark]);
				canvas.drawCircle(cx, cy, r, paint);
				textColor = MARK_TEXT[mark];
			}
			if (day == selectedDay) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(Math.max(2f, r / 10));
				paint.setColor(Color.BLACK);
				canvas.drawCircle(cx, cy, r, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			canvas.drawText(String.valueOf(day), cx, cy - base, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 8 / getHeight()) - 2;
			int day = row * 7 + col - offset() + 1;
			if (row >= 0 && row < 6 && col >= 0 && col < 7 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				selectedDay = day;
				invalidate();
				Calendar c = (Calendar) month.clone();
				c.set(Calendar.DAY_OF_MONTH, day);
				if (listener != null) {
					listener.onDateSelected(c.getTime());
				}
			}
		}
		return true;
	}
}
