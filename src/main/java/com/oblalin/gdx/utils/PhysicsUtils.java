/*
 * Converts between pixels and physics meters at 32 pixels per meter, e.g. 64 pixels is 2 meters.
 */
package com.oblalin.gdx.utils;

public class PhysicsUtils {
    public static final float METER_TO_PIXEL = 32f;
    public static final float PIXEL_TO_METER = 1f / PhysicsUtils.METER_TO_PIXEL;

    public static final float toMeters(float pixels) {
        return pixels * PIXEL_TO_METER;
    }

    public static final float toPixels(float meters) {
        return meters * METER_TO_PIXEL;
    }
}
