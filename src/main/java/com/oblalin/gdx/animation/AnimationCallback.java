package com.oblalin.gdx.animation;

/**
 * Several callback methods that can be used if one wants to listen on some events of an animation.
 */
public interface AnimationCallback
{
    /**
     * Called when the animation starts.
     */
    void onAnimationStart();

    /**
     * Called whenever the active frame changes.
     *
     * @param frame the new active frame
     */
    void onFrameChanged(int frame);

    /**
     * Called when the animation ends.
     */
    void onAnimationEnd();

    /**
     * Called when the animation is looping in the non-reversed direction (normal mode).
     */
    void onAnimationLoop();
}
