package com.oblalin.gdx.actor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

/**
 * {@link TiledBackground} is an alternative to {@link Background}. Unlike {@link Background}, it does not need a texture
 * which can repeat itself both on x and y axis, as it tiles the same image along the defined area. Although it has the
 * same feature set as {@link Background}, {@link TiledBackground} is easier to use given an image, which does not
 * support repetition natively.
 */
public class TiledBackground extends BaseActor {

    /**
     * If true, then the background will move horizontally with the camera
     */
    private boolean isParallaxXEnabled = true;

    /**
     * If true, then the background will move vertically with the camera
     */
    private boolean isParallaxYEnabled = true;

    /**
     * Width of the tile image
     */
    private float tileWidth;

    /**
     * Height of the tile image
     */
    private float tileHeight;

    /**
     * A number by which the background motion relative to the camera motion is determined.
     * Values less than 1 will make the background scroll slower than the camera, while values
     * higher than 1 will make the background scroll faster.
     */
    private float parallaxFactor;

    private Camera parentCamera;
    private float originalCamX, originalCamY, originalX, originalY;

    /**
     * Constructor for {@link TiledBackground} which displays the tiled background at the required width and height, thus
     * making the texture look the same along the entire area (fill the area with tiles.)
     *
     * @param textureRegion Texture region of the tile itself. The same tile will be used for drawing along the entire area.
     * @param x             The x position of the background.
     * @param y             The y position of the background.
     * @param width         The drawing area's width.
     * @param height        The drawing area's height.
     * @param parallaxFactor Amount of motion applied to the {@link TiledBackground} relative to the camera motion.
     */
    public TiledBackground (TextureRegion textureRegion, float x, float y, float width, float height, float parallaxFactor) {
        // The tile size is taken from the region, while width and height set the area to fill.
        this(textureRegion, x, y, textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), width, height, parallaxFactor);
    }

    /**
     * Constructor for {@link TiledBackground} which displays the tiled background at the required width and height, thus
     * making the texture look the same along the entire area (fill the area with tiles.)
     *
     * @param textureRegion Texture region of the tile itself. The same tile will be used for drawing along the entire area.
     * @param x             The x position of the background.
     * @param y             The y position of the background.
     * @param tileWidth     The tile's width in the texture.
     * @param tileHeight    The tile's height in the texture.
     * @param width         The drawing area's width.
     * @param height        The drawing area's height.
     * @param parallaxFactor Amount of motion applied to the {@link TiledBackground} relative to the camera motion.
     */
    public TiledBackground (TextureRegion textureRegion, float x, float y, float tileWidth, float tileHeight, float width, float height,
                            float parallaxFactor) {
        // width and height are the area covered. tileWidth and tileHeight are the step of the
        // tiling loops.
        super(textureRegion, x, y, width, height);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.parallaxFactor = parallaxFactor;
        this.originalX = x;
        this.originalY = y;
    }

    /**
     * Constructor for {@link TiledBackground} which displays the tiled background at the required width and height, thus
     * making the texture look the same along the entire area (fill the area with tiles.)
     *
     * @param textureRegions The array of {@link TextureRegion} to be used to draw the background.
     * @param x              The x position of the background.
     * @param y              The y position of the background.
     * @param width          The width of the drawing area
     * @param height         The height of the drawing area
     * @param parallaxFactor Amount of motion applied to the {@link TiledBackground} relative to the camera motion.
     */
    public TiledBackground (List<TextureRegion> textureRegions, float x, float y, float width, float height, float parallaxFactor) {
        // An empty list throws IndexOutOfBoundsException from get(0) here.
        this(textureRegions, x, y, textureRegions.get(0).getRegionWidth(), textureRegions.get(0).getRegionHeight(),
                width, height, parallaxFactor);
    }

    /**
     * Constructor for {@link TiledBackground} which displays the tiled background at the required width and height, thus
     * making the texture look the same along the entire area (fill the area with tiles.)
     *
     * @param textureRegions The array of {@link TextureRegion} to be used to draw the background.
     * @param x              The x position of the background.
     * @param y              The y position of the background.
     * @param tileWidth      The tile's width in the texture.
     * @param tileHeight     The tile's height in the texture.
     * @param width          The width of the drawing area
     * @param height         The height of the drawing area
     * @param parallaxFactor Amount of motion applied to the {@link TiledBackground} relative to the camera motion.
     */
    public TiledBackground (List<TextureRegion> textureRegions, float x, float y, float tileWidth, float tileHeight,
                            float width, float height, float parallaxFactor) {
        super(textureRegions, x, y, width, height);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.parallaxFactor = parallaxFactor;
        this.originalX = x;
        this.originalY = y;
    }

    /**
     * Runs only when BaseActor.draw has a region and its culling box is in view. The x and y
     * arguments were computed before the move below, so the loops read getX() and getY() again.
     */
    @Override
    public void draw (Batch batch, Texture texture, float x, float y, float originX, float originY, float width, float height,
                      float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
        // Remember the camera's initial position on the first draw
        if (parentCamera == null) {
            // The background must be on a stage by its first draw. The camera is cached from then
            // on.
            parentCamera = getStage().getCamera();
            originalCamX = parentCamera.position.x;
            originalCamY = parentCamera.position.y;
        }

        // Apply parallax scrolling effect if enabled
        if (isParallaxXEnabled) {
            float parallaxDeltaX = parentCamera.position.x - originalCamX;
            // Tiles repeat every tileWidth, so shifting back by only the remainder looks like a
            // shift of delta * parallaxFactor while keeping the area near the camera. Example:
            // tileWidth 64, factor 0.5, delta 200 gives 100 % 64 = 36, so x = originalX + 164.
            // Java's % keeps the sign of the dividend, so a negative delta gives a negative
            // remainder.
            float parallaxXAdjustment = (parallaxDeltaX * parallaxFactor) % tileWidth;
            setX(originalX + parallaxDeltaX - parallaxXAdjustment);
        }
        if (isParallaxYEnabled) {
            float parallaxDeltaY = parentCamera.position.y - originalCamY;
            float parallaxYAdjustment = (parallaxDeltaY * parallaxFactor) % tileHeight;
            setY(originalY + parallaxDeltaY - parallaxYAdjustment);
        }

        // Fill the area with tiles, clipping the last tile in each row and column
        float oldWidth = getWidth();
        float oldHeight = getHeight();
        // tileWidth must be positive, or this loop never ends. Example: width 150 with tileWidth
        // 64 gives draw widths 64, 64, 22 at offsets 0, 64, 128. The inner loop does the same with
        // heights.
        for (float parallaxWidth = getWidth(); parallaxWidth > 0; parallaxWidth -= tileWidth) {
            float drawWidth = Math.min(parallaxWidth, tileWidth);
            // A clipped tile draws the same share of the source region: its left part, and its
            // bottom part, since srcY is the top row. Example: draw width 22 of tileWidth 64 with
            // srcWidth 64 takes 22 source columns.
            int clipWidth = Math.round(srcWidth * drawWidth / tileWidth);

            for (float parallaxHeight = getHeight(); parallaxHeight > 0; parallaxHeight -= tileHeight) {
                float drawHeight = Math.min(parallaxHeight, tileHeight);
                int clipHeight = Math.round(srcHeight * drawHeight / tileHeight);
                // Every tile gets the same originX and originY. Scale and rotation therefore apply
                // to each tile around its own offset origin.
                super.draw(batch, texture, getX() - getOriginX() + (oldWidth - parallaxWidth),
                        getY() - getOriginY() + (oldHeight - parallaxHeight),
                        originX, originY, drawWidth, drawHeight, scaleX, scaleY, rotation, srcX,
                        srcY + srcHeight - clipHeight, clipWidth, clipHeight, flipX, flipY);
            }
        }
    }

    /**
     * @return True if horizontal parallax scrolling is enabled.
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
     * @return True if vertical parallax scrolling is enabled.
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
     * @param parallaxXEnabled True if horizontal parallax scrolling should be enabled.
     * @param parallaxYEnabled True if vertical parallax scrolling should be enabled.
     */
    public void setParallaxEnabled (boolean parallaxXEnabled, boolean parallaxYEnabled) {
        this.isParallaxXEnabled = parallaxXEnabled;
        this.isParallaxYEnabled = parallaxYEnabled;
    }
}
