package com.rateus.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.rate.stars.StarAnimationEndListener;
import app.rate.stars.StarFadeListener;
import app.rate.stars.StarScaleListener;
import app.rate.stars.StarUpdateListener;

/**
 * Stand-in for the star view of the rate-us library, which is not served: a five-pointed star,
 * grey outline when unchecked and filled gold when checked. animateCheck fills or empties it with
 * a pop and a fade; the app's listeners in app.rate.stars redraw it and clear each animator when
 * it ends, and the check animator's end runs the callback set through setOnAnimationEnd.
 */
public class StarCheckView extends View {

    /** Marker for what runs when the check animation ends; the app's listener reads it. */
    public interface AnimationCallback {
    }

    public AnimationCallback endCallback;
    public Animator checkAnimator;
    public Animator fadeAnimator;
    public Animator scaleAnimator;

    private int position;
    private boolean checked;
    /** 0 shows the empty star, 1 the filled one. */
    private float fill;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarCheckView(Context context) {
        this(context, null);
    }

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnAnimationEnd(AnimationCallback callback) {
        this.endCallback = callback;
    }

    /** Shows the state at once, stopping any running check animation. */
    public void setCheck(boolean checked) {
        stopCheckAnimation();
        this.checked = checked;
        setFill(checked ? 1f : 0f);
    }

    /**
     * Animates to the state. The automatic hint (fromAuto) runs slower than a tap, so each star is
     * still lighting when the next one starts.
     */
    public void animateCheck(boolean checked, boolean fromAuto) {
        stopCheckAnimation();
        this.checked = checked;
        long duration = fromAuto ? 400 : 200;
        ObjectAnimator check = ObjectAnimator.ofFloat(this, "fill", fill, checked ? 1f : 0f);
        check.setDuration(duration);
        check.addUpdateListener(new StarUpdateListener(this));
        check.addListener(new StarAnimationEndListener(this));
        checkAnimator = check;
        check.start();
        if (checked) {
            ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.25f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.25f, 1f));
            scale.setDuration(duration);
            scale.addListener(new StarScaleListener(this));
            scaleAnimator = scale;
            scale.start();
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1f);
        fade.setDuration(duration);
        fade.addListener(new StarFadeListener(this));
        fadeAnimator = fade;
        fade.start();
    }

    public void setFill(float fill) {
        this.fill = fill;
        invalidate();
    }

    private void stopCheckAnimation() {
        if (checkAnimator != null) {
            Animator running = checkAnimator;
            checkAnimator = null;
            running.removeAllListeners();
            running.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        float inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb((int) (255 * fill), 0xFF, 0xB3, 0x00));
        canvas.drawPath(star, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(fill > 0.5f ? 0xFFFFB300 : 0xFFBDBDBD);
        canvas.drawPath(star, paint);
    }
}
