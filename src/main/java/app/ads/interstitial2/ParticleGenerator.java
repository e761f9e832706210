/*
 * Builds a burst's particles from the non-null frames that a BitmapFrameLoader holds. Each
 * particle starts at the bound's centre and heads outward at a random angle.
 */
package app.ads.interstitial2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

import app.ads.particles.BitmapFrameLoader;
import app.ads.particles.RandomUtils;

/**
 * Makes the bubbles of a burst from the loaded frames: from the centre of a bound out to random
 * points around it.
 */
public class ParticleGenerator {

    public final ArrayList<Bitmap> frames;
    public final RandomUtils random = new RandomUtils();
    public int count = 16;

    public ParticleGenerator(BitmapFrameLoader loader) {
        frames = new ArrayList<>();
        for (Bitmap bitmap : loader.bitmaps) {
            if (bitmap != null) {
                frames.add(bitmap);
            }
        }
    }

    /** count bubbles, or none when no frame loaded. */
    public Particle[] generate(Rect bound) {
        // No frames means nothing to draw, so an empty array is returned rather than particles
        // without bitmaps.
        if (frames.isEmpty()) {
            return new Particle[0];
        }
        Particle[] particles = new Particle[count];
        // A 200 × 100 bound gives reach 200 / 2 + 1 = 101, so distances are drawn with the bounds
        // 50.5 and 101, and sizes with 12.625 and 25.25.
        float reach = Math.max(bound.width(), bound.height()) / 2f + 1;
        for (int i = 0; i < count; i++) {
            double angle = random.randomFloat((float) (2 * Math.PI));
            float distance = random.randomFloatInRange(reach / 2, reach);
            particles[i] = new Particle(frames.get(random.randomInt(frames.size())),
                    bound.exactCenterX(), bound.exactCenterY(),
                    bound.exactCenterX() + (float) Math.cos(angle) * distance,
                    bound.exactCenterY() + (float) Math.sin(angle) * distance,
                    random.randomFloatInRange(reach / 8, reach / 4));
        }
        return particles;
    }
}
