// Stand-in for the particle view of the maker's ads library
// (com.zjsoft.funnyad.effects.ParticlesView); it is not served. Written from its callers
// (app.ads.particles.ParticleHandler, app.ads.view.AdHolder): while on screen, its handler redraws
// it every 10 ms, and it draws the particles of each burst while the burst's animator runs.
package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.ads.interstitial2.Particle;
import app.ads.particles.ParticleAnimator;
import app.ads.particles.ParticleHandler;

/**
 * A view that keeps redrawing itself while it is attached, and draws particle bursts.
 */
public class ParticlesView extends View {

    public final Handler handler;
    private final ArrayList<ParticleAnimator> bursts = new ArrayList<>();

    public ParticlesView(Context context) {
        this(context, null);
    }

    public ParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ParticleHandler(this);
    }

    /** Starts a burst; it is drawn until its animator ends. */
    public void burst(ParticleAnimator animator) {
        bursts.add(animator);
        animator.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<ParticleAnimator> iterator = bursts.iterator();
        while (iterator.hasNext()) {
            ParticleAnimator animator = iterator.next();
            if (!animator.isRunning()) {
                iterator.remove();
                continue;
            }
            float progress = (Float) animator.getAnimatedValue();
            for (Particle particle : animator.particles) {
                particle.draw(canvas, animator.paint, progress);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
