package com.oblalin.gdx.actor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * {@link ParallaxLayer} is a parent class that can be used to create parallax elements in your game. In most cases, if your actor
 * is an instance of {@link ParallaxLayer}, then it is likely to be some background layer that moves with the camera. For other cases, when an
 * actor needs to move with another actor, some {@link BaseActor} instance should be created. Another difference between {@link Background}
 * and {@link ParallaxLayer} is that Background can be used to repeat a texture to fill a large area.
 */
public class ParallaxLayer extends BaseActor {

    /**
     * If true, then the background will move horizontally with the camera
     */
    private boolean isParallaxXEnabled = true;

    /**
     * If true, then the background will move vertically with the camera
     */
    private boolean isParallaxYEnabled = true;

    /**
     * A number by which the background motion relative to the camera motion is determined.
     * Values less than 1 will make the background scroll slower than the camera, while values
     * higher than 1 will make the background scroll faster.
     */
    private float parallaxFactor;

    /**
     * Camera of the stage seen on the first draw, with its position at that moment. Motion is
     * measured from that position.
     */
    private Camera parentCamera;
    private float originalCamX, originalCamY, originalX, originalY;

    /**
     * Constructs a {@link ParallaxLayer} at a specified x and y position
     *
     * @param x               x position of the actor
     * @param y               y position of the actor
     * @param parallaxFactor  Parallax factor of the layer (values lower than 1 will make the layer slower than the camera)
     * @see ParallaxLayer
     */
    public ParallaxLayer (float x, float y, float parallaxFactor) {
        // Zero size and no texture regions, so BaseActor.draw draws only the children, which move
        // with this layer.
        super(x, y);
        this.parallaxFactor = parallaxFactor;
        this.originalX = x;
        this.originalY = y;
    }

    /**
     * Constructs a {@link ParallaxLayer} at a specified x and y position and a normal parallax factor of 1
     *
     * @param x               x position of the actor
     * @param y               y position of the actor
     */
    public ParallaxLayer (float x, float y) {
        this(x, y, 1);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The layer must be on a stage by its first draw. The camera is cached, so a later stage
        // change is not followed.
        if (parentCamera == null) {
            parentCamera = getStage().getCamera();
            originalCamX = parentCamera.position.x;
            originalCamY = parentCamera.position.y;
        }

        // Apply parallax scrolling effect if enabled
        if (isParallaxXEnabled) {
            // The layer moves delta * parallaxFactor in the world. Example: camera +100 with
            // factor 0.25 moves x by 25, so on screen the layer shifts 75 while a world-fixed
            // object shifts 100. Factor 1 keeps the layer fixed to the screen.
            float parallaxDeltaX = (parentCamera.position.x - originalCamX) * parallaxFactor;
            setX(originalX + parallaxDeltaX);
        }
        if (isParallaxYEnabled) {
            float parallaxDeltaY = (parentCamera.position.y - originalCamY) * parallaxFactor;
            setY(originalY + parallaxDeltaY);
        }

        // Children are drawn after the position update, so they use this frame's offset.
        super.draw(batch, parentAlpha);
    }

    /**
     * @return true if horizontal parallax scrolling is enabled.
     */
    public boolean isParallaxXEnabled () {
        return isParallaxXEnabled;
    }

    /**
     * Sets the enabled parallax scrolling on the x axis.
     * @param parallaxXEnabled true if horizontal parallax scrolling should be enabled.
     */
    public void setParallaxXEnabled (boolean parallaxXEnabled) {
        this.isParallaxXEnabled = parallaxXEnabled;
    }

    /**
     * @return true if vertical parallax scrolling is enabled.
     */
    public boolean isParallaxYEnabled () {
        return isParallaxYEnabled;
    }

    /**
     * Sets the enabled parallax scrolling on the y axis.
     * @param parallaxYEnabled true if vertical parallax scrolling should be enabled.
     */
    public void setParallaxYEnabled (boolean parallaxYEnabled) {
        this.isParallaxYEnabled = parallaxYEnabled;
    }

    /**
     * Sets the enabled parallax scrolling on both axes.
     * @param parallaxXEnabled true if horizontal parallax scrolling should be enabled.
     * @param parallaxYEnabled true if vertical parallax scrolling should be enabled.
     */
    public void setParallaxEnabled (boolean parallaxXEnabled, boolean parallaxYEnabled) {
        this.isParallaxXEnabled = parallaxXEnabled;
        this.isParallaxYEnabled = parallaxYEnabled;
    }
}
