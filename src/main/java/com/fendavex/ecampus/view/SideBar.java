/*
 * Draws the letters A to Z in 26 equal vertical slots and maps a touch to one of them.
 * onTouchEvent turns the finger's y position into a letter and scrolls the ListView given to
 * setListView to that letter's first row. onDraw uses the same slots, so the drawn letters match
 * the touch areas.
 */
package com.fendavex.ecampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 竖排的A-Z索引条。按下或滑过一个字母时，把列表移到该字母的第一行：
 * 列表的Adapter须实现SectionIndexer，getPositionForSection收到的是字母本身（如'B'），
 * 没有该字母时返回-1。
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView listView;
	private Paint paint;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: in a bar 520 px tall, a touch at y = 100 gives 100 / 520 * 26 = 5, which is
			// F. A finger dragged above or below the bar is clamped to A or Z.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (listView != null) {
				ListAdapter adapter = listView.getAdapter();
				if (adapter instanceof SectionIndexer) {
					int position = ((SectionIndexer) adapter)
							.getPositionForSection(LETTERS[index]);
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		}
		// Consuming every event keeps the MOVE events arriving after the DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(itemHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f,
					itemHeight * (i + 0.8f), paint);
		}
	}
}
