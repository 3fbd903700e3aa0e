package com.oblalin.gdx.actor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * {@link Background} is a type of {@link BaseActor} that allows creating tiling backgrounds with the ability to scroll around at a variable rate
 * (depending on the parallax factor.) It is meant to be used with textures that can repeat themselves horizontally and/or vertically.
 */
public class Background extends BaseActor {

    /**
     * If true, then the background will move horizontally with the camera
     */
    private boolean isParallaxXEnabled = true;

    /**
     * If true, then the background will move vertically with the camera
     */
    private boolean isParallaxYEnabled = true;

    /**
     * Width of the tiles
     */
    private float tileWidth;

    /**
     * Height of the tiles
     */
    private float tileHeight;

    /**
     * A number by which the background motion relative to the camera motion is determined.
     * Values less than 1 will make the background scroll slower than the camera, while values
     * higher than 1 will make the background scroll faster.
     */
    private float parallaxFactor;

    /**
     * Camera of the stage seen on the first draw, with its position at that moment. Camera motion
     * is measured from that position, not from construction time.
     */
    private Camera parentCamera;
    private float originalCamX, originalCamY, originalX, originalY;

    /**
     * Constructor for {@link Background}
     *
     * @param region The texture region to display. If the texture will be tiled, make sure to set the wrapping mode to
     *               {@link com.badlogic.gdx.graphics.Texture.TextureWrap#Repeat} in the {@link com.badlogic.gdx.graphics.Texture}
     *               object to which the {@link TextureRegion} belongs to.
     * @param x the x position of the background
     * @param y the y position of the background
     * @param width The width of a tile
     * @param height The height of a tile
     * @param parallaxFactor The factor by which the background will scroll relative to the camera. Values less than 1 will make
     *                       the background scroll slower than the camera, while values higher than 1 will make the background
     *                       scroll faster.
     */
    public Background (TextureRegion region, float x, float y, float width, float height, float parallaxFactor) {
        super(region, x, y);
        tileWidth = width;
        tileHeight = height;
        this.parallaxFactor = parallaxFactor;
        originalX = x;
        originalY = y;
    }

    /**
     * Constructor for {@link Background} target at actors that will be displayed as a tiled background, but will not be parallax-scrolling.
     * For example, an actor that will be used as a single background with {@code scaleX} and {@code scaleY} much higher than 1, could
     * be a better use-case for this constructor.
     *
     * @param region Texture region of the actor.
     * @param x x position of the actor.
     * @param y y position of the actor.
     * @param width Width of the tile.
     * @param height Height of the tile.
     */
    public Background (TextureRegion region, float x, float y, float width, float height) {
        this(region, x, y, width, height, 1f);
    }

    /**
     * Constructor for {@link Background} target at actors that will be displayed at the required size, and will be parallax-scrolling.
     *
     * @param region Texture region of the actor.
     * @param x x position of the actor.
     * @param y y position of the actor.
     * @param parallaxFactor Amount of motion applied to the actor relative to the camera motion.
     */
    public Background (TextureRegion region, float x, float y, float parallaxFactor) {
        // The region's own size is used both as the tile size and as the actor size, so one tile
        // fills the actor until the UVs scroll.
        this(region, x, y, region.getRegionWidth(), region.getRegionHeight(), parallaxFactor);
    }

    /**
     * Constructor for {@link Background} target at actors that will be displayed at the required size, and will not be parallax-scrolling.
     *
     * @param region Texture region of the actor.
     * @param x x position of the actor.
     * @param y y position of the actor.
     */
    public Background (TextureRegion region, float x, float y) {
        this(region, x, y, region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * The actor must be on a stage by its first draw, because the camera comes from getStage().
     * The camera is cached after that, so moving the actor to another stage keeps following the
     * first camera.
     */
    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (parentCamera == null) {
            parentCamera = getStage().getCamera();
            originalCamX = parentCamera.position.x;
            originalCamY = parentCamera.position.y;
        }

        // The actor follows the camera fully, while the texture shifts by delta * parallaxFactor.
        // Factor 1 makes the texture look fixed in the world, and factor 0 pins it to the screen.
        // Example: tileWidth 64, width 256, factor 0.5, camera moved 32. Then x = originalX + 32,
        // u = 16 / 64 = 0.25, u2 = (16 + 256) / 64 = 4.25, so four tiles span the actor, offset by
        // a quarter tile. UVs past 1 only tile if the texture wraps with Repeat.
        if (isParallaxXEnabled) {
            // Distance by which camera has travelled horizontally since the creation of this background
            float camXMotionDelta = parentCamera.position.x - originalCamX;

            // Apply the motion to the screen
            setX(originalX + camXMotionDelta);

            // The higher the parallax factor, the faster the texture coordinates shift. Dividing by tileWidth
            // converts the distance into texture coordinates.
            getActiveTextureRegion().setU((camXMotionDelta * parallaxFactor) / tileWidth);

            // Same as above
            getActiveTextureRegion().setU2(((camXMotionDelta * parallaxFactor) + getWidth()) / tileWidth);
        }

        // tileWidth and tileHeight must be non-zero, or the float divisions give infinite or NaN
        // UVs. setU, setU2, setV and setV2 change the TextureRegion object itself, so any other
        // actor holding the same region sees the shifted coordinates.
        if (isParallaxYEnabled) {
            // Distance by which camera has travelled vertically since the creation of this background
            float camYMotionDelta = parentCamera.position.y - originalCamY;

            // Apply the motion to the screen
            setY(originalY + camYMotionDelta);

            // The higher the parallax factor, the faster the texture coordinates shift. Dividing by tileHeight
            // converts the distance into texture coordinates. V grows downward in the texture, so the
            // shift is subtracted: a camera moving up shows texture rows further up.
            getActiveTextureRegion().setV((-camYMotionDelta * parallaxFactor) / tileHeight);

            // Same as above
            getActiveTextureRegion().setV2(((-camYMotionDelta * parallaxFactor) + getHeight()) / tileHeight);
        }

        // BaseActor draws from the region's regionX, regionY, regionWidth and regionHeight, which
        // TextureRegion recomputes from the UVs just set.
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
