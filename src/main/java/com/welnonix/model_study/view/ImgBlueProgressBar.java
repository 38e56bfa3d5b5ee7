/*
 * Draws a circular progress ring: a translucent full track circle, a progress arc that starts at
 * the top and sweeps progress/max of 360 degrees clockwise, and a microphone bitmap in the middle.
 * setProgress clamps its value and posts an invalidate, so it can be called from outside the UI
 * thread, whereas setMax neither redraws nor re-clamps. onMeasure records the offered sizes, which
 * are used only to centre the bitmap.
 */
package com.welnonix.model_study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.welnonix.model_study.R;

public class ImgBlueProgressBar extends View {
  /**
   * Filled in by onMeasure; the ring itself is laid out from getWidth instead.
   */
  public int viewWidth;
  public int viewHeight;

  public Paint paint;
  public int trackColor = Color.parseColor("#B9DCFF");
  public int progressColor = Color.parseColor("#0088FF");
  /**
   * In pixels, because it is passed straight to Paint.setStrokeWidth.
   */
  public float strokeWidth = 3;
  public int max = 30; // 最大进度
  public int progress = 0; // 当前进度
  public Bitmap centerBitmap;

  public ImgBlueProgressBar(Context context) {
    this(context, null);
  }

  public ImgBlueProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImgBlueProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    centerBitmap = loadBitmap(context, R.mipmap.item_study_microphone);
    paint = new Paint();
  }

  public static Bitmap loadBitmap(Context context, int res) {
    Bitmap bmp;
    // Above API 21 the drawable is drawn onto a bitmap at its intrinsic size, so non-bitmap
    // drawables also produce a bitmap; older versions decode the resource directly.
    if (android.os.Build.VERSION.SDK_INT > 21) {
      final Drawable drawable = context.getDrawable(res);
      bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bmp);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
    } else {
      bmp = BitmapFactory.decodeResource(context.getResources(), res);
    }
    return bmp;
  }

  /**
   * 获取最大进度.需要同步
   */
  public synchronized int getMax() {
    return max;
  }

  /**
   * 设置最大进度，需要同步
   *
   * @param max 设置最大进度
   */
  public synchronized void setMax(int max) {
    // Only negative values are rejected; the current progress stays as it is and no redraw is
    // posted.
    if (max < 0) {
      throw new IllegalArgumentException("max not less than 0");
    }
    this.max = max;
  }

  /**
   * 设置当前进度
   */
  public synchronized void setProgress(int progress) {
    if (progress < 0) {
      throw new IllegalArgumentException("progress not less than 0");
    }
    // Values above max are clamped: with max 30, setProgress(45) stores 30.
    this.progress = progress > max ? max : progress;
    postInvalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int center = getWidth() / 2;
    float centerF = center;
    // The radius is inset by half the stroke so the ring stays inside the view: a width of 100
    // gives center 50 and radius (int)(50 - 1.5) = 48.
    int radius = (int) (centerF - strokeWidth / 2F); // 圆环的半径

    // 画进度条背景
    paint.setColor(trackColor); // 设置画笔颜色
    // Set after setColor, because setColor replaces the whole ARGB value, alpha included.
    paint.setAlpha(122); // 设置透明度
    paint.setStyle(Paint.Style.STROKE); // 设置空心
    paint.setStrokeWidth(strokeWidth); // 圆环的宽度
    paint.setAntiAlias(true); // 消除锯齿
    canvas.drawCircle(centerF, centerF, radius, paint); // 画出圆环

    paint.setAntiAlias(true); // 消除锯齿
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(progressColor);

    // 用于定义的圆弧的形状和大小的界限
    RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

    paint.setStyle(Paint.Style.STROKE);
    // The sweep is computed in integers, starting at -90 (top): progress 15 of max 30 gives
    // 15*360/30 = 180 degrees.
    canvas.drawArc(oval, -90f, progress * 360 / max, false, paint); // 根据进度画圆弧

    if (centerBitmap != null) {
      // The halves are integer divisions done before the float conversion: viewWidth 101 with a 40
      // px bitmap gives 50 - 20 = 30.
      float centerXF = viewWidth / 2 - centerBitmap.getWidth() / 2;
      float centerYF = viewHeight / 2 - centerBitmap.getHeight() / 2;
      canvas.drawBitmap(centerBitmap, centerXF, centerYF, paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Stores the sizes offered by the parent's measure specs rather than the final measured
    // dimensions.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
  }
}
