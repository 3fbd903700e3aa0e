package com.oblalin.gdx.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.actor.BaseActor;

import java.util.List;

/**
 * A progress bar whose fill can be set to grow from the left, right or center. The progress itself
 * can also be animated. The fill grows from the left by default.
 */
public class ProgressBar extends BaseActor {
    public enum FillType {
        RIGHT,
        LEFT,
        CENTER
    }

    private BaseActor requirement;
    private BaseActor progress;
    private ProgressBarAnimationCallback callback;

    private float progressPerSecond;
    private float remainingProgressToAnimate;
    private float value;
    private float maxValue;

    private FillType fillType = FillType.LEFT;

    /**
     * requirement is the full-size background bar. progress starts at zero width and is stretched
     * as the value changes; both use the same texture list.
     */
    public ProgressBar(List<TextureRegion> whitePixel, float x, float y, float width, float height, float maxValue) {
        super(x, y, width, height);
        this.maxValue = maxValue;

        requirement = new BaseActor(whitePixel, 0, 0, width, height);
        addActor(requirement);

        progress = new BaseActor(whitePixel, 0, 0, 0, height);
        addActor(progress);
    }

    @Override
    public void setRelativeOriginX(float relativeOriginX) {
        super.setRelativeOriginX(relativeOriginX);

        // requirement is null until the constructor creates it, so earlier calls only set this
        // actor's own origin.
        if (requirement != null) {
            requirement.setRelativeOriginX(relativeOriginX);
            updateProgressAlignment();
        }
    }

    @Override
    public void setRelativeOriginY(float relativeOriginY) {
        super.setRelativeOriginY(relativeOriginY);

        if (requirement != null) {
            requirement.setRelativeOriginY(relativeOriginY);
            updateProgressAlignment();
        }
    }

    private void updateProgressWidth() {
        // Fraction of the full width, capped at 100%. For example, value 30 with max 120 on a 200
        // wide bar gives 50.
        progress.setWidth(Math.min(getWidth(), (value / maxValue) * getWidth()));
    }

    private void updateProgressAlignment() {
        // The progress origin is pinned to the matching point of the background, so width changes
        // grow from that edge or from the center.
        switch(fillType) {
            case LEFT:
                progress.setRelativeOriginX(0);
                progress.setX(requirement.getLeft());
                break;
            case RIGHT:
                progress.setRelativeOriginX(1);
                progress.setX(requirement.getRight());
                break;
            case CENTER:
                progress.setRelativeOriginX(.5f);
                progress.setX(requirement.getCenterX());
                break;
        }
    }

    public void setFillType(FillType type) {
        this.fillType = type;
        updateProgressAlignment();
    }

    public void animateAddProgress(float addedProgress, int durationMillis, ProgressBarAnimationCallback callback) {
        this.callback = callback;
        // For example, 50 over 500 ms gives 100 per second. A new call replaces any running
        // animation and its callback.
        progressPerSecond = addedProgress / (durationMillis / 1000f);
        remainingProgressToAnimate = addedProgress;
    }

    @Override
    public void act(float delta) {
        // Zero or negative addedProgress never animates and never calls back.
        if (remainingProgressToAnimate > 0) {
            // Clamped so the total added over all frames equals addedProgress exactly.
            float progressToAdd = Math.min(progressPerSecond * delta, remainingProgressToAnimate);

            // Always wraps on completion. Several completions in one frame still trigger a single
            // onMaxValueReached call.
            if (addValue(progressToAdd, true) > 0 && callback != null) {
                callback.onMaxValueReached();
            }

            remainingProgressToAnimate -= progressToAdd;

            // Fires once, on the frame the remaining amount reaches zero.
            if (remainingProgressToAnimate <= 0 && callback != null) {
                callback.onAnimationFinished();
            }
        }

        super.act(delta);
    }

    public Color getBarColor() {
        return requirement.getColor();
    }

    public void setBarColor(Color color) {
        requirement.setColor(color);
    }

    public void setBarColor(int rgba) {
        requirement.setColor(rgba);
    }

    public Color getProgressColor() {
        return progress.getColor();
    }

    public void setProgressColor(Color color) {
        progress.setColor(color);
    }

    public void setProgressColor(int rgba) {
        progress.setColor(rgba);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        updateProgressWidth();
    }

    /**
     * @param amount Amount of additional progress to be added.
     * @param resetOnComplete When the maximum value has been reached, setting this to true will reset the
     *                        progress bar and return the amount of times the progress has been completed.
     *                        If this is false the value will be capped at the maximum value and
     *                        1 will be returned.
     * @return The amount of times the progress bar has completed.
     */
    public int addValue(float amount, boolean resetOnComplete) {
        int completionCount = 0;

        value += amount;

        if (resetOnComplete) {
            // For example, value 250 with max 100 gives a count of 2 and leaves value at 50.
            while (value >= maxValue) {
                completionCount++;
                value -= maxValue;
            }
        } else if (value >= maxValue) {
            completionCount = 1;
            value = maxValue;
        }

        updateProgressWidth();

        return completionCount;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * The current value is not clamped. Only the drawn width is capped at the full bar.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        updateProgressWidth();
    }

    public interface ProgressBarAnimationCallback {
        void onMaxValueReached();
        void onAnimationFinished();
    }
}
