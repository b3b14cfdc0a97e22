/*
 * Draws a loading indicator of two dots side by side at mid-height, whose gray levels and sizes
 * swing in opposite directions. While the view is attached, PulseRunnable steps the shared shade
 * field and redraws every 30 ms. Detaching removes the pending step, which ends the loop.
 */
package com.app.nghia.downloadmanager.appwall.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AppWallProgressView
  extends View
{
  public PointF leftCenter;
  public PointF rightCenter;
  /**
   * Starting from 55, steps of 8 swing it between 47 and 207, so each color channel below stays
   * within 0–255.
   */
  public int shade = 55;
  public float radius;
  public Paint paint;
  public Runnable pulseTask = new PulseRunnable(this);
  public boolean decreasing = false;
  
  public AppWallProgressView(Context context) {
    super(context);
    
    initialize();
  }
  
  public AppWallProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    initialize();
  }

  public AppWallProgressView(Context context, AttributeSet attrs) {
      super(context, attrs);
    
      initialize();
  }
  
  private void initialize() {
	  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  paint.setStyle(Paint.Style.FILL);
	  
	  leftCenter = new PointF();
	  rightCenter = new PointF();
	  radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
  }

@Override
protected void onAttachedToWindow() {
    post(pulseTask);
	super.onAttachedToWindow();
}

@Override
protected void onDetachedFromWindow() {
    removeCallbacks(pulseTask);
	super.onDetachedFromWindow();
}

@Override
protected void onDraw(Canvas canvas) {
    paint.setColor(Color.rgb(shade, shade, shade));
    // With shade 55, the left dot's radius is R/2 × 1.22 ≈ 0.61R, while the right one uses the
    // inverse shade and gets R/2 × 1.78 ≈ 0.89R.
    canvas.drawCircle(leftCenter.x, leftCenter.y, radius / 2 * (1f + shade / 255f), paint);
    
    paint.setColor(Color.rgb(255 - shade, 255 - shade, 255 - shade));
    canvas.drawCircle(rightCenter.x, rightCenter.y, radius / 2 * (2f - shade / 255f), paint);
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Centers sit 1.2 radii either side of the middle; w / 2 is integer division.
    leftCenter.x = w / 2 - radius * 1.2f;
    leftCenter.y = h / 2;
    
    rightCenter.x = w / 2 + radius * 1.2f;
    rightCenter.y = h / 2;
}
}
