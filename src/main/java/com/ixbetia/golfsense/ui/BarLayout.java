/*
 * Wraps a club-name label and a BarImageView inflated from XML. It forwards the selection,
 * highlight and warning flags to the bar while keeping its own copy of each. It also holds a
 * ZGSwingsBean that its owner sets and reads.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.Logger;

/**
 * Layout holding a club name label and a golf bar.
 */
class BarLayout extends LinearLayout {

	public final static String tag = BarLayout.class.getSimpleName();
	
	boolean selected;
	boolean labelHidden;
	boolean flagged;
	boolean warned;

	private Context context;	
	private TextView clubNameView;
	private BarImageView barImage;
	ZGSwingsBean swing;
	
	public BarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;	
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		Logger.logInfo(tag, "touch event action =" + event.getAction());
		// Returns false so the row never consumes touches and its parent handles them.
		return false;
    }
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();					
		// Both children are looked up by id once inflation ends. Every setter except setSwing
		// dereferences them, so those setters must not be called before then.
		clubNameView = (TextView)findViewById(R.id.clubName);
		Logger.logInfo("title", "mtitle==null?" + (clubNameView == null));
	
		barImage = (BarImageView)findViewById(R.id.bar);
		Logger.logInfo("title", "mBar==null?" + (barImage == null));
		
	}
		
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	/**
	 * 设置选中状态
	 * @param selected
	 */
	public void setPointed(boolean selected) {
		this.selected = selected;			
		barImage.setPointed(selected);		
	}
	
	/**
	 * 设置高亮
	 * @param flagged
	 */
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
		barImage.setHighlighted(flagged);
	}
	
	/**
	 * 设置警告
	 * @param warned
	 */
	public void setWarned(boolean warned) {
		this.warned = warned;
		barImage.setWarning(warned);
	}
	/**
	 * 设置是否隐藏某个柱
	 * @param labelHidden
	 */
	public void setLabelHidden(boolean labelHidden) {
		this.labelHidden = labelHidden;
		// Hide or show the label as requested.
		if (this.labelHidden) {
			clubNameView.setVisibility(View.GONE);
		} else {
			clubNameView.setVisibility(View.VISIBLE);
		}
		// Hiding the label also switches the bar to its first-bar look, with the thinner bar and
		// the first-bar left gap.
		barImage.setFirst(labelHidden);
	}
	/**
	 * 获得swing
	 * @return
	 */
	public ZGSwingsBean getSwing() {
		return swing;
	}
	/**
	 * 设置swing
	 * @param swing
	 */
	public void setSwing(ZGSwingsBean swing) {
		this.swing = swing;
	}
}
