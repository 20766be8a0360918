/*
 * A ProgressBar that first draws an arrow bitmap centred in the view and then lets the bar draw on
 * top of it. onMeasure records the measured size and rebuilds the bitmap at half that size. onDraw
 * reads mBitmap, so a measure pass must have run before any drawing.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pribevo.kuaipin.R;

/**
 * 加载控件
 */

public class LoadView extends ProgressBar{
    private Paint mPaint;
    private Rect mSrc;
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap;

    public LoadView(Context context) {
        this(context,null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        mSrc = new Rect();
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Integer division happens before the float conversion; for example, a width of 200 and a
        // bitmap 100 wide give left 50.
        float left = mWidth / 2 - mBitmap.getWidth() / 2;
        float top = mHeight / 2 - mBitmap.getHeight() / 2;
        /**
         * 直接绘制给定宽度和高度
         */
        canvas.drawBitmap(mBitmap, left, top, mPaint);
        // The superclass draws after the bitmap, so the progress drawable is painted over the
        // arrow.
        super.onDraw(canvas);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The resource is decoded and scaled again on every measure pass.
        mBitmap = changeBitmapSize();
    }


    private Bitmap changeBitmapSize() {
        //加载原始的bitmap对象
        Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow);
// 获取原始bitmap的宽和高
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        // The target is half the view in each direction; for example, a 200x100 view and a 50x50
        // source give scales of 2.0 and 1.0, so the result is 100x50 and the aspect ratio is not
        // kept.
        int newWidth = mWidth / 2;
        int newHeight = mHeight / 2;
// 计算宽和高的缩放率
        float widthScale = (float) newWidth / width;
        float heightScale = (float) newHeight / height;
// 声明需要缩放的矩阵
        Matrix matrix = new Matrix();
// 按照给定的比例进行缩放
        matrix.postScale(widthScale, heightScale);
// 得到新的bitmap
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);

        width = newBitmap.getWidth();
        height = newBitmap.getHeight();
        return newBitmap;
    }
}
