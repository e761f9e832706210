/*
 * Value animator that runs from 0 to 1 over 1024 ms and carries the paint and the particle set
 * created for one bounding rectangle.
 */
package app.ads.particles;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ads.interstitial2.Particle;
import app.ads.interstitial2.ParticleGenerator;

public class ParticleAnimator extends ValueAnimator {

    public Paint paint;
    public Particle[] particles;

    public ParticleAnimator(ParticleGenerator particleGenerator, Rect bound, Paint paint) {
        setFloatValues(0f, 1f);
        setDuration(1024);
        this.paint = paint;
        // Particles are generated only here, from the bound as it is at construction.
        particles = particleGenerator.generate(bound);
    }

}
