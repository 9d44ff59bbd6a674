/*
 * A ProgressBar that draws its progress as a red whole-number percentage centred over the bar.
 * setProgress recomputes the text before the superclass updates the bar, and onDraw paints
 * whatever text was last computed.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Description:显示百分比文字的进度条
 */
public class TextProgressBar extends ProgressBar {
    private Paint paint;
    private String text;

    public TextProgressBar(Context context) {
        super(context);
        //创建一个画笔
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //创建一个画笔
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //创建一个画笔
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    private void updateText(int progress) {
        int max = getMax();
        // Integer division truncates, so 2 of 3 gives 200 / 3 = 66%; a max of 0 yields 0% instead
        // of dividing by zero.
        text = String.valueOf(max > 0 ? progress * 100 / max : 0) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制字符
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        //计算字符的定位，使其位于控件的中心位置
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setProgress(int progress) {
        updateText(progress);
        super.setProgress(progress);
    }


}
