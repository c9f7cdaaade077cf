/*
 * A LinearLayout meant to sit directly inside a SlidingView. While the menu is open or moving it
 * intercepts every touch-down so its children don't get it, and a down on an open menu also starts
 * closing it. With the menu closed, and for every other action, the normal LinearLayout intercept
 * decision applies.
 */
package com.org.key4deals.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class VideoHubContent extends LinearLayout {

    SlidingView slideAnimation;

    public VideoHubContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoHubContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoHubContent(Context context) {
        super(context);
    }

    public void init() {
        // The cast throws ClassCastException unless the parent is a SlidingView; it is redone on
        // each intercept call.
        this.slideAnimation = (SlidingView) getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = true;

        init();

        SlidingView.menuState currentState = slideAnimation.getCurrentState();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (currentState == SlidingView.menuState.OPEN) {
                    slideAnimation.toggleButton();
                    return result;
                }

                else if (currentState == SlidingView.menuState.OPENING
                        || currentState == SlidingView.menuState.CLOSING) {
                    return result;

                }
                break;

            default:
                break;
        }
        result = super.onInterceptTouchEvent(ev);
        System.out.println("=============" + result);
        return result;

    }

}
