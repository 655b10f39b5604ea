// Stand-in for SimpleCropView's CropImageView (library not served here): shows the bitmap fitted
// in the view with a square crop frame over it (dimmed outside), which the user drags around;
// getRectBitmap() cuts the framed part out of the bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    private static final float FRAME_FRACTION = 0.8f;

    @Nullable private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF viewFrame = new RectF();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    /** Shows the bitmap with the frame centred on it, its side 80% of the bitmap's shorter side. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            float side = Math.min(bm.getWidth(), bm.getHeight()) * FRAME_FRACTION;
            float left = (bm.getWidth() - side) / 2;
            float top = (bm.getHeight() - side) / 2;
            frame.set(left, top, left + side, top + side);
        } else {
            frame.setEmpty();
        }
        invalidate();
    }

    /** The part of the bitmap inside the frame, or null when there is no bitmap. */
    @Nullable
    public Bitmap getRectBitmap() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        toView(viewFrame);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(viewFrame, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawRect(viewFrame, framePaint);
    }

    /** Dragging inside the frame moves it; it stays within the bitmap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toView(viewFrame);
                if (!viewFrame.contains(event.getX(), event.getY())) {
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = imageScale();
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void toView(RectF out) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(out, frame);
    }

    private float imageScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
    }
}
