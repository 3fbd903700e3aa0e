/*
 * Plays a sequence of frame numbers against elapsed time. Each frame has a duration, and these are
 * stored as running end times in nanoseconds. progress() advances a nanosecond counter and selects
 * the first frame whose end time is at or past it. The owner calls start(), then progress() every
 * tick, and events go out through an AnimationCallback, which is replaced by a no-op one when
 * null. In NORMAL mode the animation stops and reports its end once the counter reaches the total;
 * in LOOP_NORMAL it rewinds and keeps the overshoot.
 */
package com.oblalin.gdx.animation;

import com.oblalin.gdx.utils.ArrayUtils;

public class Animation
{
    public enum AnimationMode
    {
        NORMAL,
        REVERSED,
        LOOP_NORMAL,
        LOOP_REVERSED
    }

    /**
     * Frame numbers in play order, held as the array passed in; getActiveFrame returns one entry
     * of it.
     */
    private int[] frames;
    private AnimationMode mode;
    private AnimationCallback callback;

    /**
     * Entry i is the end time of frame i measured from the start: durations 100, 50, 200 ms give
     * 100M, 150M, 350M ns, and the last entry equals totalDurationNanos.
     */
    private long[] frameDurationCumulativeSumNanos;
    private long totalDurationNanos;
    /**
     * Time played so far in nanoseconds; it can pass totalDurationNanos by up to one tick before
     * the end is handled.
     */
    private long animationProgressNanos;
    private int activeFrameIndex;

    /**
     * Multiplier on elapsed time, applied only while isAnimationSpeedScalingEnabled is true.
     */
    private float animationSpeedScale = 1.0f;
    private boolean isAnimationSpeedScalingEnabled = false;

    private boolean isRunning;
    private boolean isFinished;

    /**
     * All other constructors end here. frames must be assigned before setFrameDuration, because
     * that method sizes the cumulative array from frames.length.
     */
    public Animation(long[] frameDurationMillis, int[] indices, AnimationMode mode, AnimationCallback callback)
    {
        // Each frame needs exactly one duration; mismatched lengths are rejected before any state
        // is set.
        if (indices.length != frameDurationMillis.length)
        {
            throw new IllegalArgumentException("Number of frames and duration does not match");
        }

        this.frames = indices;
        this.mode = mode;
        // A null callback becomes a no-op one, so later code never needs a null check.
        this.callback = callback == null ? getDummyCallback() : callback;

        setFrameDuration(frameDurationMillis);
    }


    // Frame range variations
    public Animation(long frameDurationMillis, int startFrame, int endFrame)
    {
        this(frameDurationMillis, startFrame, endFrame, AnimationMode.NORMAL, null);
    }

    public Animation(long frameDurationMillis, int startFrame, int endFrame, AnimationMode mode)
    {
        this(frameDurationMillis, startFrame, endFrame, mode, null);
    }

    public Animation(long frameDurationMillis, int startFrame, int endFrame, AnimationCallback callback)
    {
        this(frameDurationMillis, startFrame, endFrame, AnimationMode.NORMAL, callback);
    }

    public Animation(long frameDurationMillis, int startFrame, int endFrame, AnimationMode mode, AnimationCallback callback)
    {
        // The range is turned into an explicit frame array by ArrayUtils.getRangeArray and handled
        // like any other frame array from then on.
        this(frameDurationMillis, ArrayUtils.getRangeArray(startFrame, endFrame), mode, callback);
    }

    public Animation(long[] frameDurationMillis, int startFrame, int endFrame)
    {
        this(frameDurationMillis, startFrame, endFrame, AnimationMode.NORMAL, null);
    }

    public Animation(long[] frameDurationMillis, int startFrame, int endFrame, AnimationMode mode)
    {
        this(frameDurationMillis, startFrame, endFrame, mode, null);
    }

    public Animation(long[] frameDurationMillis, int startFrame, int endFrame, AnimationCallback callback)
    {
        this(frameDurationMillis, startFrame, endFrame, AnimationMode.NORMAL, callback);
    }

    public Animation(long[] frameDurationMillis, int startFrame, int endFrame, AnimationMode mode, AnimationCallback callback)
    {
        this(frameDurationMillis, ArrayUtils.getRangeArray(startFrame, endFrame), mode, callback);
    }


    // Raw frame variations
    public Animation(long frameDurationMillis, int[] frames)
    {
        this(frameDurationMillis, frames, AnimationMode.NORMAL, null);
    }

    public Animation(long frameDurationMillis, int[] frames, AnimationMode mode)
    {
        this(frameDurationMillis, frames, mode, null);
    }

    public Animation(long frameDurationMillis, int[] frames, AnimationCallback callback)
    {
        this(frameDurationMillis, frames, AnimationMode.NORMAL, callback);
    }

    public Animation(long frameDurationMillis, int[] frames, AnimationMode mode, AnimationCallback callback)
    {
        // Builds a duration array of frames.length entries from the single duration, so the main
        // constructor's length check is met.
        this(ArrayUtils.getPrefilledArray(frames.length, frameDurationMillis), frames, mode, callback);
    }

    public Animation(long[] frameDurationMillis, int[] frames)
    {
        this(frameDurationMillis, frames, AnimationMode.NORMAL, null);
    }

    public Animation(long[] frameDurationMillis, int[] frames, AnimationCallback callback)
    {
        this(frameDurationMillis, frames, AnimationMode.NORMAL, callback);
    }

    public Animation(long[] frameDurationMillis, int[] frames, AnimationMode mode)
    {
        this(frameDurationMillis, frames, mode, null);
    }

    /**
     * @param secondsElapsed Time elapsed between frames in seconds
     */
    public void progress(float secondsElapsed)
    {
        // Nothing happens while stopped, so time spent stopped is not counted.
        if (isRunning)
        {
            // The end is handled only on a call where progress has already reached the total, so
            // the last frame stays up for one more tick before NORMAL ends or LOOP_NORMAL wraps.
            if (animationProgressNanos < totalDurationNanos)
            {
                // The sum is computed in float and narrowed back to long by the compound
                // assignment; for example, 1/60 s at scale 2 adds roughly 33.3 million ns.
                animationProgressNanos += isAnimationSpeedScalingEnabled
                        ? secondsElapsed * 1_000_000_000f * animationSpeedScale
                        : secondsElapsed * 1_000_000_000f;
            }
            else
            {
                switch (mode)
                {
                    case NORMAL:
                        if (isRunning)
                        {
                            // Fires once per run: isRunning turns false, so later progress calls
                            // skip this block until start() is called again.
                            callback.onAnimationEnd();
                            isRunning = false;
                            isFinished = true;
                        }
                        break;

                    case LOOP_NORMAL:
                        // Overshoot is carried into the next cycle so the loop keeps time; with a
                        // total of 300M ns and progress of 310M ns, the next cycle restarts at 10M
                        // ns.
                        long overshootNanos = animationProgressNanos - totalDurationNanos;
                        // Read before reset() zeroes the index, so onFrameChanged for frame 0
                        // fires only when the loop had moved off frame 0, which never happens with
                        // a single frame.
                        boolean isFrameChanged = activeFrameIndex != 0;
                        reset();
                        animationProgressNanos = overshootNanos;
                        callback.onAnimationLoop();
                        if (isFrameChanged) callback.onFrameChanged(getActiveFrame());
                        break;

                    default:
                        break;
                }
            }

            // Runs after the end handling, so a wrapped loop can move past frame 0 at once when
            // the overshoot is longer than that frame.
            updateActiveFrame();
        }
    }

    /**
     * Does not rewind: after a NORMAL run has finished, call reset() first, or the next progress
     * call reports the end again.
     */
    public void start()
    {
        isRunning = true;
        callback.onAnimationStart();
    }

    public void stop()
    {
        isRunning = false;
    }

    /**
     * Leaves isRunning and the callback as they are, so a running animation carries on from the
     * first frame.
     */
    public void reset()
    {
        activeFrameIndex = 0;
        animationProgressNanos = 0;
        isFinished = false;
    }

    /**
     * Progress drops to 0 but the active frame index stays; since the frame scan only moves
     * forward, the current frame remains until progress passes its end again.
     */
    public void setCallback(AnimationCallback callback)
    {
        this.callback = callback == null ? getDummyCallback() : callback;
        animationProgressNanos = 0;
    }

    public void setFrameDuration(long frameDurationMillis)
    {
        setFrameDuration(ArrayUtils.getPrefilledArray(frames.length, frameDurationMillis));
    }

    /**
     * Rebuilds the running end times from scratch without touching progress or the active frame;
     * for example, [100, 100, 100] ms gives [100M, 200M, 300M] ns and a total of 300M ns.
     */
    public void setFrameDuration(long[] frameDurationMillis)
    {
        totalDurationNanos = 0;

        frameDurationCumulativeSumNanos = new long[frames.length];

        for (int i = 0; i < frameDurationMillis.length; i++)
        {
            totalDurationNanos += frameDurationMillis[i] * 1_000_000;
            frameDurationCumulativeSumNanos[i] = totalDurationNanos;
        }
    }

    /**
     * Sets the active frame index (wrapped to the number of frames) and moves the progress
     * to the start of that frame.
     */
    public void setActiveFrameIndex(int index)
    {
        // Wraps negatives as well: with 4 frames, 5 becomes 1 and -1 becomes (-1 + 4) % 4 = 3.
        index = (index % frames.length + frames.length) % frames.length;
        activeFrameIndex = index;
        // Progress moves to the end time of the previous frame, which is where this frame begins;
        // frame 0 begins at 0.
        animationProgressNanos = index > 0 ? frameDurationCumulativeSumNanos[index - 1] : 0;
    }

    public int getActiveFrameIndex()
    {
        return activeFrameIndex;
    }

    public int getActiveFrame()
    {
        return frames[activeFrameIndex];
    }

    /**
     * Sets raw progress without moving the active frame; the frame scan only moves forward, so a
     * smaller value does not bring back an earlier frame.
     */
    public void setAnimationProgressNanos(long progressNanos)
    {
        animationProgressNanos = progressNanos;
    }

    public long getAnimationProgressNanos()
    {
        return animationProgressNanos;
    }

    public float getAnimationSpeedScale()
    {
        return animationSpeedScale;
    }

    public void setAnimationSpeedScale(float animationSpeedScale)
    {
        this.animationSpeedScale = animationSpeedScale;
    }

    public boolean isAnimationSpeedScalingEnabled()
    {
        return isAnimationSpeedScalingEnabled;
    }

    public void setAnimationSpeedScalingEnabled(boolean isAnimationSpeedScalingEnabled)
    {
        this.isAnimationSpeedScalingEnabled = isAnimationSpeedScalingEnabled;
    }

    public boolean isFinished()
    {
        return isFinished;
    }

    /**
     * Scans forward from the current frame for the first one whose end time is at or after
     * progress; end times [100M, 200M, 300M] with progress 150M select index 1. onFrameChanged
     * fires only when the index really changes, and past the total no entry matches, so the frame
     * stays where it was.
     */
    private void updateActiveFrame()
    {
        switch (mode)
        {
            case NORMAL:
            case LOOP_NORMAL:
                for (int i = activeFrameIndex; i < frames.length; i++)
                {
                    if (frameDurationCumulativeSumNanos[i] >= animationProgressNanos)
                    {
                        if (activeFrameIndex != i)
                        {
                            activeFrameIndex = i;
                            callback.onFrameChanged(getActiveFrame());
                        }
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns a fresh implementation whose four methods do nothing, used wherever a null callback
     * is given.
     */
    private static AnimationCallback getDummyCallback()
    {
        return new AnimationCallback()
        {
            @Override
            public void onAnimationStart() {}

            @Override
            public void onFrameChanged(int frame) {}

            @Override
            public void onAnimationEnd() {}

            @Override
            public void onAnimationLoop() {}
        };
    }
}
