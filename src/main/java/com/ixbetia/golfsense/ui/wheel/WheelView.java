/*
 * Draws the adapter's rows itself instead of holding them as children: one scrap view is reused,
 * measured and drawn once for each visible row. Touches go to a GestureDetector, which drags
 * through scrollBy or starts a Scroller fling. computeScroll feeds the Scroller's movement back
 * into scrollBy, and when a gesture or scroll ends, justify animates the leftover offset back to
 * zero. currentItem and offset together give the position, and scrollBy keeps offset within half a
 * row of the current item.
 */
package com.ixbetia.golfsense.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A vertical wheel picker: shows a few rows of its adapter around the current item, scrolls
 * and flings with the finger, and settles on the row nearest the centre line.
 */
public class WheelView extends View {
	/**
	 * Lower bound for the row height in pixels, also used while no row can be measured.
	 */
	private static final int MIN_ITEM_HEIGHT = 40;

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	/**
	 * 0 means not yet measured. getItemHeight fills it lazily from row 0, and setViewAdapter
	 * resets it.
	 */
	private int itemHeight;
	/** Pixels the rows are moved up from where the current item sits centred. */
	private int offset;
	/**
	 * The last Scroller y seen by computeScroll. Every fling or settle starts at y 0, so this is
	 * reset with each one to turn absolute positions into per-frame steps.
	 */
	private int lastScrollY;
	/**
	 * The single view handed back to the adapter as convertView, so all rows share it.
	 */
	private View scrap;
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestures;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		setBackgroundColor(Color.WHITE);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling or settle so the finger takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollBy((int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastScrollY = 0;
				// The velocity is negated so that an upward fling (negative vy) raises y, moving
				// the wheel in the same direction as an upward drag's positive dy.
				scroller.fling(0, 0, 0, (int) -vy, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		scrap = null;
		itemHeight = 0;
		// Re-clamps the current index to the new adapter's count and clears offset.
		setCurrentItem(currentItem);
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		// With 10 items, 12 becomes 9 and -3 becomes 0. An empty or missing adapter gives 0.
		currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		offset = 0;
		scroller.forceFinished(true);
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Moves the rows by dy pixels, stepping the current item as rows pass the centre. */
	private void scrollBy(int dy) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		offset += dy;
		// With h 60, current 3 and offset 20, a dy of 45 gives 65, which is over 30, so current
		// becomes 4 and offset 5. The loop can step several rows in one call.
		while (offset > h / 2 && currentItem < count - 1) {
			currentItem++;
			offset -= h;
		}
		while (offset < -h / 2 && currentItem > 0) {
			currentItem--;
			offset += h;
		}
		// At the first or last item the loops stop, so this clamp limits overscroll to half a row.
		offset = Math.max(-h / 2, Math.min(offset, h / 2));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		if (getParent() != null) {
			// Keeps a scrolling parent from taking over vertical drags.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		// Only settles when no fling is running. The end of a fling is handled in computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return handled;
	}

	/** Settles the rows on the current item. */
	private void justify() {
		if (offset != 0) {
			lastScrollY = 0;
			// Scrolls by -offset over 200 ms. computeScroll turns this into scrollBy steps that
			// bring offset to 0.
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports positions measured from 0, so the difference from the last one
			// is this frame's step.
			int delta = y - lastScrollY;
			lastScrollY = y;
			scrollBy(delta);
			int count = itemsCount();
			// Stops a fling pushing past the first or last item, where scrollBy can no longer move
			// the rows.
			if ((currentItem == 0 && offset < 0 && delta < 0) || (currentItem == count - 1 && offset > 0 && delta > 0)) {
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				// Runs whether the scroll ended by itself or was stopped above. Once offset is 0,
				// justify starts nothing.
				justify();
			}
			invalidate();
		}
	}

	private View itemView(int index, int width) {
		View view = adapter.getItem(index, scrap, null);
		if (view == null) {
			return null;
		}
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		scrap = view;
		// A width of 0 measures the row at its natural size, while a positive width fixes the row
		// to the view's width.
		view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsCount() > 0) {
			View view = itemView(0, 0);
			// Row height is row 0's measured height plus 20 pixels, never below MIN_ITEM_HEIGHT. A
			// null row 0 gives the minimum.
			itemHeight = Math.max(MIN_ITEM_HEIGHT, view == null ? 0 : view.getMeasuredHeight() + 20);
		}
		return itemHeight == 0 ? MIN_ITEM_HEIGHT : itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		// The width comes from the widest of at most the first 50 rows, plus 40 pixels.
		for (int i = 0; i < itemsCount() && i < 50; i++) {
			View view = itemView(i, 0);
			if (view != null) {
				width = Math.max(width, view.getMeasuredWidth());
			}
		}
		setMeasuredDimension(resolveSize(width + 40, widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int width = getWidth();
		// The top of the centre band, where the current item sits when offset is 0. The two lines
		// mark this band.
		int top = (getHeight() - h) / 2;
		// Draws one row past the visible half on each side so rows sliding in during a scroll
		// already show. With 5 visible items, half is 3 and rows current-3 through current+3 are
		// drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = itemView(index, width);
			if (view == null) {
				continue;
			}
			view.layout(0, 0, width, h);
			canvas.save();
			// Row i is placed i rows below the centre band and moved up by offset.
			canvas.translate(0, top + i * h - offset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + h, width, top + h, linePaint);
	}
}
