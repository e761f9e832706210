/*
 * Random helpers that all draw from one shared static Random.
 */
package app.ads.particles;

import java.util.Random;

public class RandomUtils {

    public static final Random random = new Random();

    public float randomFloat(float range) {
        return random.nextFloat() * range;
    }

    /**
     * Argument order does not matter: for (5, 2) min is 2 and the span is 3, giving a value in [2,
     * 5).
     */
    public float randomFloatInRange(float a, float b) {
        float max = Math.max(a, b);
        float min = Math.min(a, b);
        return min + randomFloat(max - min);
    }

    /**
     * bound must be positive or nextInt throws.
     */
    public int randomInt(int bound) {
        return random.nextInt(bound);
    }
}
