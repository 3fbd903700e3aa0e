package com.oblalin.gdx.utils;

import com.badlogic.gdx.math.Vector2;

public class ScalingUtils {
    public enum AdjustType {ADJUST_WIDTH, ADJUST_HEIGHT}

    /**
     * Get new width or height by adjusting the base width or height based on the actual's size.
     *
     * @param baseWidth Base width to be adjusted if necessary.
     * @param baseHeight Base height to be adjusted if necessary.
     * @param actualWidth Actual width to be used as a reference to adjust.
     * @param actualHeight Actual height to be used as a reference to adjust.
     * @param adjustType If the width should be adjusted to accommodate the height or vice versa.
     *
     * @return A Vector2 with resulting width and height.
     */
    public static Vector2 getAdjustedSize(float baseWidth, float baseHeight, float actualWidth, float actualHeight, AdjustType adjustType) {
        float x = baseWidth;
        float y = baseHeight;

        // Aspect ratio of the actual size; 1920 x 1080 gives about 1.778.
        float r = actualWidth / actualHeight;

        switch (adjustType) {
            case ADJUST_WIDTH:
                // Keeps the base height. A base height of 480 at that ratio gives a width of about
                // 853.3.
                x = y * r;
                break;
            case ADJUST_HEIGHT:
                // Keeps the base width. A base width of 800 at that ratio gives a height of 450.
                y = x / r;
                break;
        }

        return new Vector2(x, y);
    }

    /**
     * @see com.oblalin.gdx.utils.ScalingUtils#getAdjustedSize(float, float, float, float, AdjustType)
     */
    public static float getAdjustedWidth(float baseWidth, float baseHeight, float actualWidth, float actualHeight) {
        // Same result as ADJUST_WIDTH; baseWidth is ignored.
        return actualWidth / actualHeight * baseHeight;
    }

    /**
     * @see com.oblalin.gdx.utils.ScalingUtils#getAdjustedSize(float, float, float, float, AdjustType)
     */
    public static float getAdjustedHeight(float baseWidth, float baseHeight, float actualWidth, float actualHeight) {
        // Same result as ADJUST_HEIGHT; baseHeight is ignored.
        return baseWidth / (actualWidth / actualHeight);
    }
}
