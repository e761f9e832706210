// Stand-in for the particle view of the maker's ads library
// (com.zjsoft.funnyad.effects.ParticlesView); it is not served. Written from its caller
// (app.ads.particles.ParticleHandler): while on screen, its handler redraws it every 10 ms.
package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.ads.particles.ParticleHandler;

/**
 * A view that keeps redrawing itself while it is attached.
 */
public class ParticlesView extends View {

    public final Handler handler;

    public ParticlesView(Context context) {
        this(context, null);
    }

    public ParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ParticleHandler(this);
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
