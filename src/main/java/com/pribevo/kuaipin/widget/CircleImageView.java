/*
 * Draws the image's bitmap as a circle that fits the shorter side of the view, scaled so the
 * bitmap covers the whole view. onMeasure records the measured size and the radius. onDraw then
 * builds a BitmapShader from the current drawable on every draw and fills a circle centred in the
 * view with it. Drawables that are not BitmapDrawables fall back to normal ImageView drawing.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    private Paint paint =new Paint();
    private float width;
    private float height;
    /**
     * Set to half the shorter measured side so that the circle fits inside the view.
     */
    private float radius;
    private Matrix matrix;


    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        matrix= new Matrix();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();

        radius=Math.min(width,height)/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable yet, or one that holds no bitmap (a vector or a colour), the plain
        // ImageView drawing is used instead of the circle.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        paint.setShader(initBitmapShader());
        canvas.drawCircle(width/2,height/2,radius,paint);
    }

    /**
     * A new shader is built on each draw so it follows a changed drawable or size. setScale
     * replaces whatever the shared matrix held before.
     */
    private BitmapShader initBitmapShader(){
        Drawable drawable=getDrawable();
        // onDraw only gets here with a BitmapDrawable.
        Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();

        BitmapShader bitmapShader=new BitmapShader(bitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

        float scaleX=width/bitmap.getWidth();
        float scaleY=height/bitmap.getHeight();
        // The larger ratio makes the bitmap cover the view on both axes. For a 200x100 view and a
        // 100x100 bitmap, scaleX is 2 and scaleY is 1, so both scales become 2. The bitmap then
        // spans 200x200 from the top-left corner, and the radius-50 circle at (100,50) lies inside
        // it.
        float sx = scaleX > scaleY ? scaleX : scaleY;
        float sy = scaleX > scaleY ? scaleX : scaleY;
        matrix.setScale(sx,sy);

        bitmapShader.setLocalMatrix(matrix);

        return bitmapShader;
    }
}
