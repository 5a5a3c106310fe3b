package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month grid of seven columns (Monday first, as the week title rows above it) and six rows. It
 * starts on today's month, moves a month at a time, marks the days whose "yyyy-MM-dd" string is
 * in the plan date list, and reports the day tapped.
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		public void OnItemClick(Date date);
	}

	private static final int COLUMNS = 7;
	private static final int ROWS = 6;

	private OnItemClickListener onItemClickListener;
	/**
	 * First day of the month shown.
	 */
	private Calendar month;
	private String todayString;
	/**
	 * The day last tapped. Until the first tap it is today, even while another month is shown.
	 */
	private Date chooseDate;
	private List<String> hasPlanDates;
	/**
	 * setHasPlanDates marks a day with a small green dot under its number; setHasPlanDatesv4
	 * fills the day with a yellow circle.
	 */
	private boolean markv4;

	private SimpleDateFormat fm_date = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat fm_month = new SimpleDateFormat("yyyy-MM");
	private SimpleDateFormat fm_title = new SimpleDateFormat("yyyy年M月");

	private Paint textPaint;
	private Paint markPaint;
	private int color_black, color_yellow, color_green, color_choose;
	private float density;
	private int touchSlop;
	private float downX, downY;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		color_black = Color.parseColor("#222222");
		color_yellow = Color.parseColor("#FFAD00");
		color_green = Color.parseColor("#13b5b1");
		color_choose = Color.parseColor("#cacaca");
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(15 * density);
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Date today = new Date();
		todayString = fm_date.format(today);
		chooseDate = today;
		month = Calendar.getInstance();
		month.setTime(today);
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * The width is the one given, or the screen width when none is (as with measure(0, 0)); rows
	 * are 4/5 of a column wide. The size is also written into the layout params, which the screens
	 * read to size the snapshot laid over the calendar while the month switches.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			width = lp != null && lp.width > 0 ? lp.width
					: getResources().getDisplayMetrics().widthPixels;
		}
		int height = (int) (width * 4f / 5 / COLUMNS * ROWS);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Column of the 1st of the shown month, 0 being Monday.
	 */
	private int firstColumn() {
		return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	private int daysInMonth() {
		return month.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private Date dateOfDay(int day) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() * 1f / COLUMNS;
		float cellH = getHeight() * 1f / ROWS;
		float radius = Math.min(cellW, cellH) * 0.4f;
		String chooseString = fm_date.format(chooseDate);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int first = firstColumn();
		int days = daysInMonth();
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float cx = (cell % COLUMNS + 0.5f) * cellW;
			float cy = (cell / COLUMNS + 0.5f) * cellH;
			String dateString = fm_date.format(dateOfDay(day));
			boolean hasPlan = hasPlanDates != null && hasPlanDates.contains(dateString);

			int textColor = dateString.equals(todayString) ? color_yellow : color_black;
			if (dateString.equals(chooseString)) {
				markPaint.setStyle(Paint.Style.STROKE);
				markPaint.setStrokeWidth(density);
				markPaint.setColor(color_choose);
				canvas.drawCircle(cx, cy, radius, markPaint);
			}
			if (hasPlan && markv4) {
				markPaint.setStyle(Paint.Style.FILL);
				markPaint.setColor(color_yellow);
				canvas.drawCircle(cx, cy, radius - density, markPaint);
				textColor = Color.WHITE;
			} else if (hasPlan) {
				markPaint.setStyle(Paint.Style.FILL);
				markPaint.setColor(color_green);
				canvas.drawCircle(cx, cy + radius * 0.7f, 2 * density, markPaint);
			}
			textPaint.setColor(textColor);
			canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	/**
	 * A tap (no move beyond the touch slop) on a day of the shown month makes it the chosen day
	 * and reports it; a tap on an empty cell reports nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop
					|| x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
				return true;
			}
			int column = (int) (x / (getWidth() * 1f / COLUMNS));
			int row = (int) (y / (getHeight() * 1f / ROWS));
			int day = row * COLUMNS + column - firstColumn() + 1;
			if (day >= 1 && day <= daysInMonth()) {
				chooseDate = dateOfDay(day);
				invalidate();
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(chooseDate);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Shows the month before. The plan marks stay: they are whole dates, so they only show in
	 * their own month.
	 */
	public void clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
	}

	public void clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
	}

	/**
	 * For example "2015年6月".
	 */
	public String getMonthTitle() {
		return fm_title.format(month.getTime());
	}

	/**
	 * For example "2015-06"; the screens add "-01" to ask for the month's plans.
	 */
	public String getYearAndMonth() {
		return fm_month.format(month.getTime());
	}

	/**
	 * The chosen day as "yyyy-MM-dd".
	 */
	public String getChooseDateString() {
		return fm_date.format(chooseDate);
	}

	/**
	 * Marks each "yyyy-MM-dd" date of the list with a green dot. null clears the marks.
	 */
	public void setHasPlanDates(List<String> hasPlanDates) {
		this.hasPlanDates = hasPlanDates;
		markv4 = false;
		invalidate();
	}

	/**
	 * Marks each "yyyy-MM-dd" date of the list with a yellow circle.
	 */
	public void setHasPlanDatesv4(List<String> hasPlanDates) {
		this.hasPlanDates = hasPlanDates;
		markv4 = true;
		invalidate();
	}
}
