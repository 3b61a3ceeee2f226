/*
 * A LinearLayout that puts an inflated header holding a button above its content and slides the
 * header into view when the user pulls down while the content is scrolled to its top.
 * onInterceptTouchEvent watches moves and takes over the gesture once a downward step passes 6 px
 * with the list or scroll view at its top. onTouchEvent then records whether the last move went
 * down or up, and on release the header is animated open or shut. The animation runs through a
 * Scroller whose current value computeScroll copies into the header's top margin on each frame,
 * and lastY is shared by both touch handlers.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.Logger;

/**
 * 能下拉刷新的ListView或ScrollView
 */
public class RefreshableView extends LinearLayout {
    /** 滑动类 */
    private Scroller scroller;
    /** 头部View */
    private View headerView;
    /** 刷新的按钮 */
    public Button refreshButton;
    /** 被隐藏的margin */
    private int hiddenMargin = -100;
    /** 传入的Context */
    private Context context;
    /** 刷新监听器 */
    private RefreshableViewListener refreshListener;
    /** 刷新时间 */
    private Long refreshTime;
    /** 最后上标值 */
    private int lastY;
    /** 是否在刷新 */
    private boolean refreshing;
    /** 是否在向上滑动 */
    private boolean collapsing;
    /** 是否可以刷新 */
    private boolean refreshEnabled;

    /**
     * 构造函数。
     */
    public RefreshableView(Context context) {
        super(context);
        // The one-argument constructor also calls initView(), so scroller, headerView and
        // refreshButton are set before any touch release or computeScroll().
        this.refreshTime = null;
        this.context = context;
        this.ready = false;
        this.refreshEnabled = true;
        this.refreshing = false;
        this.initView();
    }

    /**
     * 构造函数。
     */
    public RefreshableView(Context context, AttributeSet attr) {
        super(context, attr);
        this.refreshTime = null;
        this.context = context;
        this.ready = false;
        this.refreshEnabled = true;
        this.refreshing = false;
        this.initView();
    }

    /**
     * 初始化View。
     */
    private void initView() {
        collapsing = false;
        scroller = new Scroller(context);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.fragment_history_swing_manager_btn, null);
        refreshButton = (Button) headerView
                .findViewById(R.id.history_swing_manager);
        // The header is as tall as this margin is deep, so a top margin of hiddenMargin places it
        // just above the view; with a scaled density of 1.5 this gives -90 px and a header height
        // of 90 px.
        hiddenMargin = -(int)(60 * DisplayHelper.getInstance().getScaledDensity(context)); //-60 * density
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, -hiddenMargin);
        params.topMargin = hiddenMargin;
        params.gravity = Gravity.CENTER;
        // Added during construction, before any children from an XML layout, so the header is
        // child 0 and the content is child 1, which isListAtTop relies on.
        addView(headerView, params);
    }

    /**
     * 更改刷新字符串。
     */
    private void setRefreshText(String str) {
    }

    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            Logger.logInfo("LILITH", "ACTION_MOVE");
            Logger.logInfo("y", "y===\t\t" + y + "=lastY=\t" + lastY);
            if (refreshEnabled) {
                // Only the sign of the latest move counts: a final downward move (m > 0) leaves
                // collapsing false so release opens the header, while a zero or upward move sets
                // it true so release hides it.
                int m = y - lastY;
                Logger.logInfo("m", "m===\t" + m);
                if (m > 0) {
                    collapsing = false;
                } else {
                    collapsing = true;
                }
                lastY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (refreshEnabled) {
                onFlingRelease();
            }
            break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view once it
        // has been intercepted.
        return true;
    }

    /**
     * 释放操作。
     */
    private void onFlingRelease() {
        Logger.logInfo(
                "LILITH",
                "fling()"
                        + ((LinearLayout.LayoutParams) headerView
                                .getLayoutParams()).topMargin);
        if (!collapsing) {
            showHeader();
        } else {
            hideHeader();
        }
    }

    /**
     * 隐藏头部。
     */
    private void hideHeader() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int topMargin = params.topMargin;
        // The scroll runs by hiddenMargin from the current margin, so from 0 it ends at
        // hiddenMargin; from a margin already below 0 it aims past hiddenMargin and computeScroll
        // clamps it, e.g. -30 with hiddenMargin -90 aims at -120 and stops at -90.
        scroller.startScroll(0, topMargin, 0, hiddenMargin);
        invalidate();
    }

    /**
     * 显示下拉头部。
     */
    private void showHeader() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int topMargin = params.topMargin;

        refreshButton.setVisibility(View.VISIBLE);

        // Scrolling by the negated margin brings the top margin to 0, the header fully shown; e.g.
        // a margin of -90 scrolls by +90.
        int delta = 0 - topMargin;
        scroller.startScroll(0, topMargin, 0, delta);
                invalidate();

        // The listener is told as soon as the opening animation starts, not when it ends, and
        // refreshing is set only when a listener exists.
        if (refreshListener != null) {
            // 调用刷新代码
            refreshListener.onRefresh(this);
            refreshing = true;
        }
    }

    /**
     * 计算滑动的距离，完成动画。
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation is running; invalidating each frame
        // makes the framework call computeScroll again for the next frame.
        if (scroller.computeScrollOffset()) {
            int oldY = scroller.getCurrY();
            LinearLayout.LayoutParams params = (LayoutParams) headerView
                    .getLayoutParams();
            // Keeps the margin from going lower than hiddenMargin, so the header never moves
            // further up than its hidden position.
            int minY = Math.max(oldY, hiddenMargin);
            params.topMargin = minY;
            headerView.setLayoutParams(params);
            headerView.invalidate();
            this.invalidate();
        }
    }

    /**
     * 设置是否刷新。
     */
    public void setRefreshEnabled(boolean flag) {
        this.refreshEnabled = flag;
    }

    /**
     * 监听刷新。
     */
    public void setRefreshListener(RefreshableViewListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 更改刷新时间。
     */
    private void setRefreshTime(Long sec) {
    }

    private boolean ready;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            lastY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // lastY is updated on every move, so dy is the step since the previous event rather
            // than since the press; a slow drag of 6 px or less per event is never intercepted.
            int dy = y - lastY;
            lastY = y;
            // 向下滑动且列表已在顶部时拦截
            if (dy > 6 && isListAtTop()) {
                return true;
            }
            break;
        }
        default:
            break;
        }
        return false;
    }

    /**
     * 判断ListView是否滑动到了最顶端部。
     */
    private boolean isListAtTop() {
        // Index 1 is the first content child, after the header at index 0; with no content child
        // the list never counts as at its top.
        if (getChildCount() > 1) {
            View childAt = getChildAt(1);
            if (childAt instanceof ListView) {
                View first = ((ListView) childAt).getChildAt(0);
                if (first == null) {
                    // 空列表视为已在顶部
                    return true;
                }
                // The first visible row must be position 0 and its top must be within 2 px of the
                // list's top padding.
                return Math.abs(first.getTop()
                                - ((ListView) childAt).getListPaddingTop()) < 3
                        && ((ListView) childAt).getFirstVisiblePosition() == 0;
            }
            if (childAt instanceof ScrollView) {
                // Only ListView and ScrollView are recognised; any other content returns false, so
                // pulls over it are not intercepted.
                return ((ScrollView) childAt).getScrollY() == 0;
            }
        }
        return false;
    }
}
