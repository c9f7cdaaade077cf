/*
 * Custom view drawing a circular progress indicator: a full disc in the remaining colour, a pie
 * slice in the finished colour starting at the top, and an inner mask circle that turns them into
 * a ring, with optional percentage text. Progress moves in five steps; pointReached indexes both
 * points (degrees) and percentage. After startAnimating each onDraw requests another frame and
 * grows angle by elapsed milliseconds times speed until it reaches the target or 300 frames pass.
 * colorSetter stores colour strings and rebuilds the paints through initialise.
 */
package com.org.key4deals.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.org.key4deals.R;

public class CircularProgressBar extends View
{
	Paint pBlue = null;
	Paint pWhite = null;
	Paint pBlack = null;
	Paint p = null;
	/**
	 * Target sweep angles in degrees, parallel to percentage: index 2 means 180 degrees and 50%.
	 */
	int[] points =
	{ 0, 90, 180, 270, 360 };
	int[] percentage =
	{	0, 25, 50, 75, 100};
	private float angle = 0;
	private int pointReached = 0;
	private boolean showPercentage = false;
	int counter = 0;
	long deltatime = 0;
	long oldtime = 0;
	float speed = 0.2f;
	float widthPercent = 0.9f;
	String finishedColor,remainingColor,maskColor;
	private boolean startAnimating = false;

	public int getPointReached()
	{
		return pointReached;
	}

	public void setPointReached(int pointReached)
	{
		// Only indexes up to 4 are accepted; a larger value leaves the current step unchanged.
		if (pointReached <= points.length - 1)
		{
			this.pointReached = pointReached;
		}
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialise();
	}

	public CircularProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialise();
	}

	public CircularProgressBar(Context context)
	{
		super(context);
		initialise();
	}

	void initialise()
	{
		Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.fonts_proximaregular_ttf));
		pBlue = new Paint();
		pBlue.setTypeface(Typeface.DEFAULT);
		pBlue.setColor(Color.parseColor("#2774a7"));
		pBlue.setAntiAlias(true);
		pBlue.setTextAlign(Paint.Align.CENTER);
		pBlue.setTextSize(getResources().getDimension(R.dimen.mvtextsize3));
		pWhite = new Paint();
		pWhite.setColor(Color.parseColor("#bce5ff"));
		pWhite.setAntiAlias(true);
		pBlack = new Paint();
		pBlack.setColor(Color.WHITE);
		pBlack.setAntiAlias(true);
		// The colour strings are null on first construction, so the defaults above stay until
		// colorSetter fills them and calls this again.
		if(maskColor!=null)
		pBlack.setColor(Color.parseColor(maskColor));
		if(finishedColor!=null)
		pBlue.setColor(Color.parseColor(finishedColor));
		if(remainingColor!=null)
		pWhite.setColor(Color.parseColor(remainingColor));
	}

	public void setWidthPercent(float widthPercent)
	{
		this.widthPercent = widthPercent;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w;
		// Uses the smaller side so the circle fits, drawn in a w by w square from the top-left
		// corner.
		if (this.getWidth() < this.getHeight())
		{
			w = this.getWidth();
		}
		else
		{
			w = this.getHeight();
		}
		RectF rect = new RectF(0, 0, w, w);
		canvas.drawArc(rect, 0, 360, true, pWhite);
		// Canvas arc angles run clockwise from three o'clock, so 270 starts the slice at twelve
		// o'clock.
		canvas.drawArc(rect, 270, angle, true, pBlue);
		// Mask radius is widthPercent of half the side; with w = 200 and 0.9 it is 90, leaving a
		// 10-pixel ring.
		canvas.drawCircle(rect.centerX(), rect.centerY(), (w / 2) * widthPercent, pBlack);
		if (showPercentage)
			canvas.drawText(getPercentageText() + "%", rect.centerX(), rect.centerY() + pBlue.getTextSize() / 4, pBlue);
		if (startAnimating)
		{

			// oldtime is 0 on the first frame after startAnimating, so deltatime stays 0 instead
			// of spanning the whole clock value.
			if (oldtime != 0)
			{
				deltatime = System.currentTimeMillis() - oldtime;
			}
			counter++;
			// Ends the redraw loop after 300 frames even if the target angle was not reached.
			if (counter > 300)
			{
				startAnimating = false;
				counter = 0;
			}
			postInvalidate();
		}
		// Runs on every draw, animating or not, with the last deltatime; at speed 0.2 a 16 ms
		// frame adds 3.2 degrees, so 180 takes about 56 frames. The clamp below also pulls angle
		// down when pointReached was lowered.
		angle = angle + deltatime * speed;
		if (angle > points[pointReached])
		{
			angle = points[pointReached];
			stopAnimating();
		}
		oldtime = System.currentTimeMillis();
	}

	public int getPercentageText()
	{
		return percentage[pointReached];
	}

	public Rect getTextWidth(String text, Paint paint)
	{
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public void setPercentageText(boolean tbool)
	{
		showPercentage = tbool;
	}

	public void setPerTextSize(float textSize)
	{
		pBlue.setTextSize(textSize);
	}

	public int getTextHeight(String text, Paint paint)
	{
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.bottom + bounds.height();
	}

	/*
	 * called whenever progress is to be animated
	 */
	public void startAnimating(boolean zeroStart)
	{
		// Resetting oldtime makes the first frame add no angle; with zeroStart false the sweep
		// continues from the current angle.
		counter = 0;
		startAnimating = true;
		deltatime = 0;
		oldtime = 0;
		if (zeroStart)
		{
			angle = 0;
		}
		this.invalidate();
	}
	public void stopAnimating()
	{
		startAnimating = false;
	}
	public void colorSetter(String finishedColor,String remainingColor,String maskColor)
	{
		this.finishedColor=finishedColor;
		this.remainingColor=remainingColor;
		this.maskColor=maskColor;
		// Saved because initialise resets the text size to the dimension resource, which would
		// drop a value set through setPerTextSize.
		float textSize = pBlue.getTextSize();
		initialise();
		pBlue.setTextSize(textSize);
		invalidate();
		
	}
}
