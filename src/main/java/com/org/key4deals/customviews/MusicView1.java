package com.org.key4deals.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

@SuppressWarnings("deprecation")
public class MusicView1 extends RelativeLayout {

    FrameLayout.LayoutParams params;

    float speed = 1;

    boolean continuousDraw;

    boolean firstTimeDraw;

    long oldMilli;

    long deltatime;

    float yDistance;

    float xDistanceNew;

    int startHeight;

    public MusicView1(Context context) {
        super(context);
        init();
    }

    public MusicView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void draw(Canvas canvas) {

        // Each draw call runs one pass of the growth and asks for the next frame. deltatime is 0
        // on the very first pass, so the height starts at the starting height + 10. Each later
        // pass adds speed × ms since the previous pass. The growth stops once the height passes 2000.
        if (continuousDraw) {

            if (!firstTimeDraw) {
                oldMilli = System.currentTimeMillis();
                firstTimeDraw = true;
                startHeight = getHeight();
            }
            yDistance += this.speed * deltatime;
            params.height = (int) (startHeight + yDistance);
            this.setLayoutParams(params);
            // Do the simple invalidation - draw normal content
            drawSuper(canvas);
            System.out.println("--->>" + params.height);
            if (params.height > 2000) {
                System.out.println("Finish Drawing----->>");
                continuousDraw = false;
                return;
            }
            // This is measured after drawing, so the next pass grows by the time this pass took.
            deltatime = System.currentTimeMillis() - oldMilli;
            oldMilli = System.currentTimeMillis();
            invalidate();
            return;
        }
        drawSuper(canvas);
    }

    public void drawSuper(Canvas canvas) {
        super.draw(canvas);
    }

    private void init() {
        yDistance = 10;
        // Height is 60 px, anchored to the bottom of a FrameLayout parent.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 60);
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean eventConsumed = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN arms the loop, and invalidate() triggers the draw that runs it.
                continuousDraw = true;
                invalidate();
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
