/*
 * An ImageView that draws an asset bitmap through one transformation matrix, so the user can
 * pinch-zoom, drag-pan and double-tap to reset. setImageAsset decodes the bitmap and stores a
 * starting zoom and alignment, then resetImage runs after layout to fit the image to the view at
 * that zoom. Touch events feed a gesture detector for double taps and a scale detector for
 * pinches, and single-finger drags translate the same matrix. Zoom is tracked relative to the fit
 * scale and kept between 1 and 5.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ZoomImageView extends ImageView {

    /**
     * The limits are relative to the fit scale: 1 shows the whole image, 5 is five times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    /**
     * Shared by reset, pan and pinch; each gesture post-multiplies onto it.
     */
    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    /**
     * Zoom relative to the fit scale, not the matrix's absolute scale.
     */
    private float currentScale = 1f;
    private float initialScale = 1f;
    private boolean initialAlignTop;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                resetImage();
                return true;
            }
        });
    }

    public void setImageAsset(String assetName) {
        setImageAsset(assetName, 1f);
    }

    public void setImageAsset(String assetName, float initialScale) {
        setImageAsset(assetName, initialScale, false);
    }

    public void setImageAsset(String assetName, float initialScale, boolean alignTop) {
        // Clamped into [1, 5]: 2 stays 2, 8 becomes 5, 0.5 becomes 1.
        this.initialScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, initialScale));
        this.initialAlignTop = alignTop;
        // The previous bitmap is recycled before the new one is decoded. The field keeps the
        // bitmap because resetImage needs its size.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        try {
            InputStream inputStream = getContext().getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            setImageBitmap(bitmap);
            // Posted so it runs after layout, once width and height are known; resetImage returns
            // early while either is zero.
            post(new Runnable() {
                @Override
                public void run() {
                    resetImage();
                }
            });
        } catch (IOException ignored) {
            // On failure the image is cleared and bitmap stays null, so resetImage does nothing.
            setImageDrawable(null);
        }
    }

    /**
     * Example: a 1000×2000 view and a 2000×1000 bitmap give min(0.5, 2) = 0.5. With initialScale
     * 2, fitScale is 1.0, dx = (1000 − 2000) / 2 = −500, and dy = (2000 − 1000) / 2 = 500, or 0
     * when aligned to the top.
     */
    private void resetImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        imageMatrix.reset();
        float fitScale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()) * initialScale;
        float dx = (getWidth() - bitmap.getWidth() * fitScale) / 2f;
        float dy = initialAlignTop ? 0f : (getHeight() - bitmap.getHeight() * fitScale) / 2f;
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate(dx, dy);
        // The matrix is now at initialScale times the fit, so currentScale matches it.
        currentScale = initialScale;
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so double taps and pinches are recognized alongside
        // panning.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Panning is skipped while a pinch is in progress.
        if (scaleDetector.isInProgress()) {
            return true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - lastTouch.x;
            float dy = event.getY() - lastTouch.y;
            imageMatrix.postTranslate(dx, dy);
            setImageMatrix(imageMatrix);
            lastTouch.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The pointers left are renumbered from 0, so panning goes on from the one that will
            // be at index 0.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastTouch.set(event.getX(index), event.getY(index));
        }
        return true;
    }

    /**
     * onScale clamps the factor so currentScale stays in range. From 4, a factor of 1.5 would
     * reach 6, so it becomes 5 / 4 = 1.25 and the scale ends at 5. Scaling is about the pinch
     * focus point.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float nextScale = currentScale * scaleFactor;
            if (nextScale < MIN_SCALE) {
                scaleFactor = MIN_SCALE / currentScale;
            } else if (nextScale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / currentScale;
            }
            currentScale *= scaleFactor;
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(imageMatrix);
            return true;
        }
    }
}
