package com.oblalin.gdx.utils;

import com.badlogic.gdx.math.MathUtils;

public class RandomUtils {
    /**
     * @return A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    public static boolean randomBoolean() {
        return MathUtils.randomBoolean();
    }
}
