package com.org.key4deals.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.org.key4deals.ShoppingHubApplication;

/**
 * Two-child frame: child 0 is the menu and child 1 is the content, which slides right to reveal
 * it. The view listens to its own animations to settle its state.
 */
public class SlidingView extends FrameLayout implements Animator.AnimatorListener {

    Context mContext;

    View appMenu;

    View appContent;

    public enum menuState {
        OPEN, CLOSED, CLOSING, OPENING;
    }

    menuState currentState = menuState.CLOSED;

    /**
     * These fields are static and shared by every instance. onAttachedToWindow resets
     * animationDistance to 80% of the app width; for example, 1080 gives 864.
     */
    public static int animationDuration = 300;

    public static int animationDistance = 500;

    double slideWithPercentage = 0;

    public SlidingView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SlidingView(Context context, AttributeSet attrs) {
        // This constructor leaves mContext null.
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // This method is called when the view is attached to its parent.
        // Since we just need to manipulate two child views, so it looks okay to
        // do it. If you want to use more child views, you should use
        // addView(child, index) to add menu view and content view to the
        // corresponding index. Both views contain only one child view, so we
        // don't need to deal with their indexes.
        appMenu = getChildAt(0);
        appContent = getChildAt(1);
        // The menu starts hidden and is made visible only when opening begins.
        appMenu.setVisibility(View.GONE);
        animationDistance = (int) (ShoppingHubApplication.getInstance().getWidth() * 0.8);
    }

    public int getAppMenuWidth() {
        return appMenu.getWidth();
    }

    public void toggleButton() {
        // Only the settled states act. Calls during OPENING or CLOSING are ignored, so a second
        // animation never starts over a running one.
        switch (currentState) {
            case CLOSED:
                currentState = menuState.OPENING;
                appMenu.setVisibility(VISIBLE);
                AnimateOpen();
                break;

            case OPEN:
                currentState = menuState.CLOSING;
                AnimateClose();
                break;

            default:
                break;
        }
    }

    void AnimateOpen() {
        ObjectAnimator mover = ObjectAnimator.ofFloat(appContent, "translationX", 0,
                animationDistance);
        mover.setDuration(animationDuration);
        mover.addListener(this);
        mover.start();
    }

    void AnimateClose() {
        ObjectAnimator mover = ObjectAnimator.ofFloat(appContent, "translationX",
                animationDistance, 0);
        mover.setDuration(animationDuration);
        mover.addListener(this);
        mover.start();
    }

    public menuState getCurrentState() {
        return currentState;
    }

    /**
     * Called at animation end to move a transitional state to its settled one. The menu is hidden
     * only after closing completes, so it stays visible while the content slides back.
     */
    public void onMenuTransactionComplete() {
        switch (currentState) {
            case OPENING:
                postInvalidateDelayed(50);
                currentState = menuState.OPEN;
                break;
            case CLOSING:
                postInvalidateDelayed(50);
                currentState = menuState.CLOSED;
                appMenu.setVisibility(View.GONE);

            default:
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onMenuTransactionComplete();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
