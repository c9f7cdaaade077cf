/*
 * A RelativeLayout that grows its own height frame by frame after a touch-down. The touch sets
 * continuousDraw and posts an invalidate; each onDraw then adds 10 px to params.height, applies
 * the params and invalidates again, until the height passes 1000 or more than 300 passes have run
 * in total. reset(), called from every constructor, sets yDistance and params from getHeight().
 */
package com.org.key4deals.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MusicView extends RelativeLayout {

    RelativeLayout.LayoutParams params;

    double speed = .2;

    long oldTime;

    int yDistance;

    int oldyDistance;

    boolean firsttimedone;

    boolean continuousDraw = false;

    int defaultdistance = 10;

    long oldMillis;

    long deltatime;

    /**
     * Counts growth passes; only onDraw changes it and reset() leaves it alone, so once it passes
     * 300 the view stops growing for good.
     */
    int avoidstacoverflow = 0;

    public MusicView(Context context) {
        super(context);
        reset();
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public MusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reset();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void drawSuper(Canvas canvas) {
        super.draw(canvas);

    }

    public void reset() {
        // Before the first layout getHeight() returns 0, so from a constructor this leaves params
        // at MATCH_PARENT width and 0 height.
        yDistance = getHeight();
        this.oldyDistance = this.yDistance;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Caps the number of growth passes.
        if (avoidstacoverflow > 300) {
            return;
        }
        oldMillis = System.currentTimeMillis();

        // Each pass grows the height by 10 px and asks for the next frame. Starting from 0, the
        // growth stops once the height exceeds 1000, after 101 passes.
        if (this.continuousDraw) {
            params.height += defaultdistance;
            this.setLayoutParams(params);
            System.out.println("------->>" + params.height);
            avoidstacoverflow++;

            invalidate();

            if (params.height > 1000) {
                this.continuousDraw = false;
                System.out.println("------->>Loop break");
            }
        }

    }

    public int convertpx2dp(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Divides by the display density and truncates: 300 px at density 2.0 gives 150, and 3 px
        // gives 1.
        return (int) (px / metrics.density);
    }

    /**
     * Adds speed × ms since the previous call to yDistance: the first call adds 0, a call 50 ms
     * later adds (int)(0.2 × 50) = 10. The local deltatime hides the field of the same name.
     */
    public void reCalculateDistance() {
        long deltatime;
        if (this.oldTime == 0) {
            deltatime = 0;
        }
        else {
            deltatime = System.currentTimeMillis() - this.oldTime;
        }
        yDistance += (int) (this.speed * deltatime);
        this.oldTime = System.currentTimeMillis();
    }

    public void startSlideUpAnimation() {
        this.continuousDraw = true;
        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for a down keeps the rest of the gesture coming to this view.
        boolean eventConsumed = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSlideUpAnimation();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                eventConsumed = false;
        }
        return eventConsumed;
    }
}
