/*
 * Draws a waveform that grows from left to right, with a time ruler above it. Raw audio bytes
 * reach appendAudio, which gathers them into a fixed-size static buffer. Each time the buffer
 * fills, averageAmplitude reduces it to one number, and addSample appends that number as a bar.
 * addSample keeps a marker entry at the end and drops the oldest bar once the wave reaches the
 * wavePercentage share of the width. onDraw then paints, in order, the border lines, the body
 * rectangle, a fixed ruler while the wave is short, and the bars with their gradient band, ticks
 * and marker, all through the shared textPaint.
 */
package com.dordeza.model_record.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dordeza.model_record.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns are laid out left to right in steps of (verticalLineWidth + verticalSpaceWidth) px. The
 * band from calibrationHeight down to the bottom edge holds the wave, and the strip above it holds
 * ticks and time labels. Field initializers run after the View super constructor returns, so their
 * getResources() calls work, and initAttributes may then replace those values from XML.
 */
public class WaveView extends View {
    //波形数据
    public List<DataValue> dataValues;
    //填充颜色
    public int bodyColor = Color.parseColor("#F6FAFF");
    //控件高度(采样高度)
    public int maxLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82.0F, getResources().getDisplayMetrics());
    //底部横线颜色
    public int horizontalLineColor = Color.parseColor("#C6CDD2");
    //底部横线宽度（默认1）
    public int horizontalLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics());
    //矩形可通透度
    public int bodyAlpha = 255;
    //最大采样率
    public int maxPoints;
    //文字高度
    public int calibrationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29.0F, getResources().getDisplayMetrics());
    //刻度时间比例(120,1min;360,3min;)
    public int largeTickInterval = 120;
    //刻度时间比例(30,15s)
    public int smallTickInterval = 30;
    //刻度颜色
    public int calibrationColor = Color.parseColor("#888888");
    //刻度线宽度
    public int verticalLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics());
    //刻度线间隔宽度
    public int verticalSpaceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics());
    //渐变色颜色起始color1
    public int gradientStartColor = Color.parseColor("#FFFFFF");
    //渐变色颜色结束color2
    public int gradientEndColor = Color.parseColor("#3388FF");
    //刻度时间文字大小
    public int calibrationTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, getResources().getDisplayMetrics());
    //刻度、横线、矩形体与波形画笔
    public Paint textPaint;
    //渐变底色画笔
    public Paint gradientPaint;
    //比例
    public float wavePercentage = 0.8F;
    //波形填充线条颜色(bodycolor勾线)
    public int bodyLineColor = Color.parseColor("#0088FF");
    //时间刻度（短）
    public int shortTickHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, getResources().getDisplayMetrics());
    //时间刻度（长）
    public int longTickHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0F, getResources().getDisplayMetrics());
    //矩形为信号指示器绘制上下三角形轮廓
    public android.graphics.Path topMarkerPath;
    /**
     * Reused paths for the marker's two triangles; drawMarker resets them on each call instead of
     * allocating during a draw.
     */
    public android.graphics.Path bottomMarkerPath;

    /**
     * Every constructor ends in initAttributes, and the paints and paths stay null until it has
     * run.
     */
    public WaveView(Context context) {
        super(context);
        initAttributes(null);
    }


    /**
     * Paints one horizontal stroke, maxLineHeight thick, centred in the wave band, from the left
     * edge to x = line. The shader runs diagonally from the band's top-left to its bottom-right,
     * so colour depends on position and not on stroke length. drawWave calls this once per column,
     * and the call for the last column spans the widest.
     */
    public final void drawGradientLine(Canvas canvas, int line) {
        LinearGradient linearGradient = new LinearGradient(0, calibrationHeight + horizontalLineWidth,
                getWidth(), getHeight() - horizontalLineWidth,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(linearGradient);
        gradientPaint.setStrokeWidth(maxLineHeight);
        canvas.drawLine(0, calibrationHeight + maxLineHeight / 2, line, calibrationHeight + maxLineHeight / 2, gradientPaint);

    }

    /**
     * Fixed ruler with one slot per column: a short tick every smallTickInterval columns and a
     * long labelled tick every largeTickInterval columns. The label time is i / 2 seconds, e.g.
     * column 120 gives formatTime(60) = "01:00", the same half second per sample that addSample
     * stores.
     */
    public final void drawCalibration(Canvas canvas) {
        textPaint.setColor(calibrationColor);
        textPaint.setTextSize(calibrationTextSize);
        for (int i = 0; i < maxPoints; i++) {
            int type = 0;
            if (i % smallTickInterval == 0) {
                type = 1;
            }
            // Checked after the short-tick test so that multiples of both, such as 0 and 120, take
            // the long tick.
            if (i % largeTickInterval == 0) {
                type = 2;
            }
            int line = (verticalLineWidth + verticalSpaceWidth) * i;
            switch (type) {
                case 1:
                    canvas.drawLine(line, calibrationHeight - shortTickHeight, line, calibrationHeight, textPaint);
                    break;
                case 2:
                    canvas.drawLine(line, calibrationHeight - longTickHeight, line, calibrationHeight, textPaint);
                    // Labels sit 3 dp right of the tick and 4 dp above the top of the wave band.
                    canvas.drawText(formatTime((long) (i / 2)), (float) (line + dpToPx(3)), (float) (calibrationHeight - dpToPx(4)), textPaint);
                    break;
                default:
            }
        }
    }

    /**
     * The int cast rounds toward zero, e.g. 3 dp at density 2.75 gives 8.25, stored as 8 px.
     */
    public final int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 绘制底部横线
     *
     * @param canvas
     */
    public final void drawHorizontalLine(Canvas canvas) {
        // The stroke width set here stays on textPaint for the rest of the frame, so later ticks,
        // bars and marker lines are also drawn at horizontalLineWidth.
        textPaint.setStrokeWidth(horizontalLineWidth);
        textPaint.setColor(horizontalLineColor);
        // The upper line sits just above the top edge of the wave band, and the lower one at the
        // view's bottom.
        canvas.drawLine(0, calibrationHeight - horizontalLineWidth, getWidth(), calibrationHeight - horizontalLineWidth, textPaint);
        canvas.drawLine(0, getHeight() - horizontalLineWidth, getWidth(), getHeight() - horizontalLineWidth, textPaint);
    }

    /**
     * 绘制波形
     *
     * @param canvas
     */
    public final void drawWave(Canvas canvas) {
        // Nothing is drawn for the wave until addSample has created the list.
        if (dataValues == null) {
            return;
        }
        //绘制渐变色底色指示波形
        for (int i = 0; i < dataValues.size(); i++) {
            drawGradientLine(canvas, (verticalLineWidth + verticalSpaceWidth) * i);
        }
        //绘制波形内容
        for (int i = 0; i < dataValues.size(); i++) {
            DataValue dataValue = dataValues.get(i);
            // top is the inset from each band edge. E.g. maxLineHeight 164 and height 82 give top
            // 41, so the bar spans the middle of the band when the view is calibrationHeight +
            // maxLineHeight tall.
            int height = sizeToHeight(dataValue.getSize());
            int top = (maxLineHeight - height) / 2;
            int line = (verticalLineWidth + verticalSpaceWidth) * i;
            // Type 0 is a plain bar, 2 is the trailing marker, and 3 and 4 are bars that also
            // carry a short or a long tick; type 1 draws nothing.
            switch (dataValue.getType()) {
                case 0:
                    drawBar(line, top, canvas);
                    break;
                case 1:
                    break;
                case 2:
                    drawMarker(line, canvas);
                    break;
                case 3:
                    drawBar(line, top, canvas);
                    // These ticks appear only once the list has reached the scroll threshold. That
                    // is the same point at which drawTimeScale stops drawing the fixed ruler, so
                    // the ruler switches from static to moving with the bars. Here continue has
                    // the same effect as break.
                    if (this.wavePercentage < 1.0f && this.dataValues != null) {
                        if (this.dataValues.size() < ((float) maxPoints * this.wavePercentage)) {
                            continue;
                        } else {
                            textPaint.setColor(calibrationColor);
                            textPaint.setTextSize(calibrationTextSize);
                            canvas.drawLine(line, calibrationHeight - shortTickHeight, line, calibrationHeight, textPaint);
                        }
                    }
                    break;
                case 4:
                    drawBar(line, top, canvas);
                    if (this.wavePercentage < 1.0f && this.dataValues != null) {
                        if (this.dataValues.size() < ((float) maxPoints * this.wavePercentage)) {
                            continue;
                        } else {
                            textPaint.setColor(calibrationColor);
                            textPaint.setTextSize(calibrationTextSize);
                            canvas.drawLine(line, calibrationHeight - longTickHeight, line, calibrationHeight, textPaint);
                            // The label uses the time stored by addSample, so it stays tied to its
                            // bar as the bar scrolls.
                            canvas.drawText(formatTime(dataValue.getTime()),
                                    (float) (line + dpToPx(3)), (float) (calibrationHeight - dpToPx(4)), textPaint);
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 绘制时间刻度
     *
     * @param canvas
     */
    public final void drawTimeScale(Canvas canvas) {
        // maxPoints is refreshed here on every draw, before drawWave and the next addSample use
        // it. With a 1 dp line and 1 dp gap at density 3, a 1080 px width gives 1080 / 6 = 180
        // columns and, at 0.8, a threshold of 144 entries.
        this.maxPoints = getWidth() / (verticalLineWidth + verticalSpaceWidth);
        if (this.wavePercentage < 1.0f) {
            //波形未铺满前绘制固定刻度，铺满后刻度随波形绘制
            if (this.dataValues == null || this.dataValues.size() < ((float) this.maxPoints * this.wavePercentage)) {
                this.drawCalibration(canvas);
            }
        }
    }

    /**
     * The body rectangle is painted after the border lines and before the ruler and the wave, so
     * bars, gradient, ticks and marker land on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制底部横线
        this.drawHorizontalLine(canvas);
        //绘制勾边-填充底色
        this.drawBody(canvas);
        //绘制时间尺度
        this.drawTimeScale(canvas);
        //绘制波形
        this.drawWave(canvas);
    }

    /**
     * 添加一个采样点，末尾追加信号指示器
     *
     * @param size
     */
    public final void addSample(int size) {
        if (this.dataValues == null) {
            this.dataValues = new ArrayList<>();
        }
        DataValue dataValue = new DataValue();
        dataValue.setSize(size);
        // Sample 0 and every smallTickInterval-th sample carry a short tick, and every
        // largeTickInterval-th sample a long one. The second test overrides the first, e.g. sample
        // 120 becomes type 4.
        if (this.sampleCount % this.smallTickInterval == 0) {
            dataValue.setType(3);
        }
        if (this.sampleCount % this.largeTickInterval == 0) {
            dataValue.setType(4);
        }
        // The last entry is the marker added by the previous call, so removing it before appending
        // keeps the marker at the end.
        if (this.dataValues.size() != 0) {
            this.dataValues.remove(this.dataValues.size() - 1);
        }
        // The stored time is sampleCount / 2 in whole seconds, so samples 120 and 121 both label
        // as 60 s.
        dataValue.setTime((long) (this.sampleCount / 2));
        this.dataValues.add(dataValue);
        // Trimming happens before the marker is re-added. With a threshold of 144, samples grow to
        // 143 and hold there, so the list with its marker stays at 144 entries, the size at which
        // drawWave shows the scrolling ticks.
        if ((float) this.dataValues.size() >= (float) this.maxPoints * this.wavePercentage) {
            this.dataValues.remove(0);
        }
        DataValue externalMark = new DataValue();
        externalMark.setType(2);
        this.dataValues.add(externalMark);
        // sampleCount keeps rising after trimming, so tick spacing and times continue across the
        // samples that have scrolled off.
        ++this.sampleCount;
        // invalidate schedules onDraw and belongs on the UI thread.
        this.invalidate();
    }

    /**
     * 绘制信号指示器
     *
     * @param line
     * @param canvas
     */
    public final void drawMarker(int line, Canvas canvas) {
        // Draws the newest-position marker in the wave colour: a line through the band, one 8 dp
        // wide triangle pointing down from the band's top edge, and one pointing up from the
        // view's bottom. The triangles are filled because drawBody left textPaint in FILL style.
        textPaint.setColor(bodyLineColor);
        canvas.drawLine(line, calibrationHeight + horizontalLineWidth, line, getHeight() - horizontalLineWidth, textPaint);
        topMarkerPath.reset();
        topMarkerPath.moveTo(line - dpToPx(4), calibrationHeight - horizontalLineWidth);
        topMarkerPath.lineTo(line + dpToPx(4), calibrationHeight - horizontalLineWidth);
        topMarkerPath.lineTo(line, calibrationHeight + dpToPx(4));
        topMarkerPath.close();
        canvas.drawPath(topMarkerPath, textPaint);
        bottomMarkerPath.reset();
        bottomMarkerPath.moveTo(line - dpToPx(4), getHeight());
        bottomMarkerPath.lineTo(line + dpToPx(4), getHeight());
        bottomMarkerPath.lineTo(line, getHeight() - dpToPx(4));
        bottomMarkerPath.close();
        canvas.drawPath(bottomMarkerPath, textPaint);
    }

    /**
     * 将振幅大小转变成高度
     *
     * @param rawSize
     * @return
     */
    public final int sizeToHeight(int rawSize) {
        // Turns the amplitude into a percentage of 3000 by integer division, then into pixels,
        // clamped between 4% and 100%. E.g. 1500 gives 50 and, with a 164 px maxLineHeight, 82 px;
        // 3500 gives 116 and is clamped to 164 px.
        int height;
        height = (rawSize * 100 / 3000);
        //  高度太高，取最大高度
        if (height > 100) {
            return maxLineHeight;
            //高度太低，取最大高度的4%
        } else if (height < 4) {
            // The multiply runs before the division, so a 164 px maxLineHeight gives 164 * 4 / 100
            // = 6 px.
            return maxLineHeight * 4 / 100;
        } else {
            return height * maxLineHeight / 100;
        }
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * 绘制波形
     *
     * @param line
     * @param top
     * @param canvas
     */
    public final void drawBar(int line, int top, Canvas canvas) {
        // The bar is a vertical line inset by top from both band edges, and also by
        // horizontalLineWidth so that it stays off the border lines.
        textPaint.setColor(bodyLineColor);
        canvas.drawLine(line, calibrationHeight + top + horizontalLineWidth, line, getHeight() - top - horizontalLineWidth, textPaint);
    }


    /**
     * 绘制矩形体
     *
     * @param canvas
     */
    public final void drawBody(Canvas canvas) {
        // setAlpha must follow setColor, because setColor replaces the alpha as well; the next
        // setColor elsewhere takes the alpha from its own colour again.
        textPaint.setColor(bodyColor);
        textPaint.setAlpha(bodyAlpha);
        // FILL style stays on textPaint afterwards, and drawMarker's triangles rely on it.
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, calibrationHeight, getWidth(), getHeight() - horizontalLineWidth, textPaint);
    }

    /**
     * 给控件属性赋值
     *
     * @param attrs
     */
    public final void initAttributes(AttributeSet attrs) {
        // Each getter below returns the field's current value when the attribute is not present.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        horizontalLineColor = typedArray.getColor(R.styleable.WaveView_waveHorizontalLineColor, horizontalLineColor);//底部横线的颜色（默认自定义颜色）
        horizontalLineWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveHorizontalLineWidth, horizontalLineWidth);//底部横线的宽度（默认1dp）

        maxLineHeight = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveMaxLineHigh, maxLineHeight);//波形最大高度

        calibrationHeight = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveCalibrationHeight, calibrationHeight);//底部刻度高，建议为控件高度（WaveView_waveMaxLineHigh）+刻度字体高。

        bodyColor = typedArray.getColor(R.styleable.WaveView_waveBodyColor, bodyColor);//矩形勾边和填充底色颜色

        bodyAlpha = typedArray.getInteger(R.styleable.WaveView_waveBodyAlpha, bodyAlpha);//控制body矩形通透度

        verticalLineWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveVerticalLineWidth, verticalLineWidth);//每条竖线的宽度

        verticalSpaceWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveVerticalSpaceWidth, verticalSpaceWidth);//竖线之间的空格分割距离

        // No range check is made here; a value of 1 or more turns off both the fixed ruler and the
        // scrolling ticks.
        wavePercentage = typedArray.getFloat(R.styleable.WaveView_wavePercentage, wavePercentage);//波形显示比例，0~1

        calibrationColor = typedArray.getColor(R.styleable.WaveView_waveCalibrationColor, calibrationColor);//刻度颜色

        calibrationTextSize = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveCalibrationTextSize, calibrationTextSize);//刻度文字大小

        shortTickHeight = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveCalibrationShortHigh, shortTickHeight);//短刻度高

        longTickHeight = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveCalibrationLongHigh, longTickHeight);//长刻度高

        //波形颜色
        bodyLineColor = typedArray.getColor(R.styleable.WaveView_waveBodyLineColor, bodyLineColor);
        // recycle must come after the last read from typedArray.
        typedArray.recycle();

        // The paints and paths are created here, so every constructor path gets them.
        textPaint = new Paint();

        gradientPaint = new Paint();

        topMarkerPath = new android.graphics.Path();

        bottomMarkerPath = new android.graphics.Path();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 采样计数
     */
    public int sampleCount = 0;

    /**
     * 将时间转换为03：23：56形式
     *
     * @param time
     * @return
     */
    public final String formatTime(Long time) {
        // Each field below 10 gets a leading zero, and hours show only from 3600 s on, so 59 gives
        // "00:59" and 600 gives "10:00". A null time fails on unboxing.
        String sHour, sMin, sSec;
        // 3723 seconds gives "01:02:03". Hours appear from 3600 seconds on, and more than 99
        // hours gives more than two hour digits.
        if ((time / 3600) > 9) {
            sHour = time / 3600 + "";
        } else {
            sHour = "0" + time / 3600;
        }
        if ((time % 3600 / 60) > 9) {
            sMin = time % 3600 / 60 + "";
        } else {
            sMin = "0" + time % 3600 / 60;
        }
        if ((time % 3600 % 60) > 9) {
            sSec = time % 3600 % 60 + "";
        } else {
            sSec = "0" + time % 3600 % 60;
        }
        if (time >= 3600) {
            return sHour + ":" + sMin + ":" + sSec;
        } else {
            return sMin + ":" + sSec;
        }
    }

    /**
     * One column of the wave: its amplitude size, its drawing type and its label time in seconds.
     * The trailing marker leaves size 0 and time null.
     */
    private class DataValue {
        public int size;
        //0 普通 1 不绘制 2 信号指示器 3 短刻度 4 长刻度
        public int type;
        public Long time;

        /**
         * Lets equals reject a subclass that overrides this method, since each side must accept
         * the other.
         */
        public boolean canEqual(final Object other) {
            return other instanceof DataValue;
        }

        public void setType(final int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Two values are equal when size, type and time match, and two null times count as equal.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof DataValue)) {
                return false;
            } else {
                DataValue other = (DataValue) o;
                if (!other.canEqual(this)) {
                    return false;
                } else if (this.getSize() != other.getSize()) {
                    return false;
                } else if (this.getType() != other.getType()) {
                    return false;
                } else {
                    Object this$time = this.getTime();
                    Object other$time = other.getTime();
                    if (this$time == null) {
                        if (other$time == null) {
                            return true;
                        }
                    } else if (this$time.equals(other$time)) {
                        return true;
                    }
                    return false;
                }
            }
        }

        /**
         * Combines the same three fields as equals with the multiplier 59, using 43 for a null
         * time, so equal values hash alike.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = result * 59 + this.getSize();
            result = result * 59 + this.getType();
            Object $time = this.getTime();
            result = result * 59 + ($time == null ? 43 : $time.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "WaveView.DataValue(size=" + this.getSize() + ", type=" + this.getType() + ", time=" + this.getTime() + ")";
        }

        public DataValue() {
        }

        public void setSize(final int size) {
            this.size = size;
        }

        public void setTime(final Long time) {
            this.time = time;
        }

        public int getSize() {
            return this.size;
        }

        public Long getTime() {
            return this.time;
        }
    }

    /**
     * This field and the counters below are static, so every WaveView in the process shares them,
     * and reset() on one view clears them for all views.
     */
    public static byte[] buffer;

    /**
     * Bytes counted toward the current buffer, including any carried remainder once it has been
     * copied in.
     */
    public static int bufferedCount = 0;

    /**
     * Bytes from the last chunk that overflowed the buffer; they go at the start of the next
     * buffer.
     */
    public static byte[] remainder;

    /**
     * One amplitude sample is taken per this many bytes.
     */
    public static int bufferCapacity = 16000;

    /**
     * Counts the new chunk first; the test then adds any carried-over remainder to decide whether
     * this chunk fills the buffer.
     */
    public void appendAudio(byte[] modifiedSamples) {
        bufferedCount += modifiedSamples.length;
        // 如果满了
        if (bufferedCount + (remainder != null ? remainder.length : 0) >= bufferCapacity) {
            if (buffer == null) {
                buffer = new byte[bufferCapacity];
            }
            if (remainder != null) {
                System.arraycopy(remainder, 0, buffer, 0, remainder.length);
                bufferedCount += remainder.length;
            }
            // 缓存剩余部分到remainder
            int pos = bufferedCount - modifiedSamples.length;
            System.arraycopy(modifiedSamples, 0, buffer, pos, bufferCapacity - pos);
            int remainderLength = modifiedSamples.length - (bufferCapacity - pos);
            // When the chunk fits exactly, remainder becomes an empty array rather than null.
            remainder = new byte[remainderLength];
            System.arraycopy(modifiedSamples, modifiedSamples.length - remainderLength, remainder, 0, remainder.length);
            // 填满一次,进行采样,画图
            addSample(averageAmplitude(buffer, bufferCapacity));
            // Clearing the count and the buffer makes the next call start a fresh buffer.
            bufferedCount = 0;
            buffer = null;
        } else {
            // Below capacity, the chunk is copied in after what is already buffered. For the next
            // 3000-byte chunk in the example, bufferedCount is 3000; the 2000-byte remainder is
            // copied to the front, raising it to 5000, and the chunk lands at 2000.
            if (buffer == null) {
                buffer = new byte[bufferCapacity];
            }
            // 如果还有缓存剩下的部分，先拷贝到buffer
            if (remainder != null) {
                System.arraycopy(remainder, 0, buffer, 0, remainder.length);
                bufferedCount += remainder.length;
            }
            System.arraycopy(modifiedSamples, 0, buffer, bufferedCount - modifiedSamples.length, modifiedSamples.length);
            if (remainder != null && remainder.length + modifiedSamples.length == bufferCapacity) {
                bufferedCount = 0;
                buffer = null;
            }
            // 清空remainder
            remainder = null;
        }
    }

    /**
     * Reads byte pairs as low byte then high byte and adds |high| × 256 + |low| for each pair,
     * then divides by the byte count, not the pair count. E.g. 8000 pairs with high byte 16 and
     * low byte 0 give 8000 × 4096 / 16000 = 2048, which sizeToHeight turns into 68% of the band.
     */
    public final int averageAmplitude(byte[] data, int length) {
        int total = 0;
        // An odd length leaves the last byte unread. For 16000 bytes the sum is at most 8000 ×
        // 32896, well inside int.
        for (int i = 0; i < length - 1; i += 2) {
            int highBit = data[i + 1];
            int lowBit = data[i];
            if (highBit < 0) {
                highBit *= -1;
            }
            total += (highBit << 8) + Math.abs(lowBit);
        }
        return total / length;
    }

    /**
     * Clears the data list, the shared byte buffers and the sample count, so the next addSample
     * starts again at time 0 with a long tick.
     */
    public void reset() {
        if (null != dataValues) {
            dataValues.clear();
            dataValues = null;
        }
        buffer = null;
        bufferedCount = 0;
        remainder = null;
        sampleCount = 0;
        invalidate();
    }
}
