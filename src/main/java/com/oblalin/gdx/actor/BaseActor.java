package com.oblalin.gdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.oblalin.gdx.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseActor} extends {@link Group} by using it as the parent of one or multiple {@link com.badlogic.gdx.scenes.scene2d.Actor}'s,
 * which can be used to create complex actor systems using inheritance. Unlike {@link Group}, {@link BaseActor} allows the usage of
 * multiple {@link TextureRegion} objects to handle animations and variation in actor's textures.
 *
 * @see Animation
 */
public class BaseActor extends Group implements Disposable {

    /**
     * The array of {@link TextureRegion} that will be used when drawing the actor.
     * By default, the actor will use the first {@link TextureRegion} in the list.
     * Add more regions to create the illusion of animation or changing shapes.
     */
    private List<TextureRegion> textureRegions = new ArrayList<>();

    /**
     * The index of the {@link TextureRegion} in {@link #textureRegions} that needs to be drawn.
     */
    private int activeTextureRegionIndex = 0;

    /**
     * Use an {@link Animation} instance to determine which {@link TextureRegion} in {@link #textureRegions}
     * should be active.
     */
    private Animation animation;

    /**
     * Relative origin of the actor. Values are in the range 0 - 1.
     */
    private float relativeOriginX = 0, relativeOriginY = 0;

    /**
     * If true, then the actor will not be updated, will still be rendered, however.
     */
    private boolean isPaused = false;

    /**
     * Temporary {@link Vector2} used to make calculations for culling
     */
    private Vector2 tempVector = new Vector2();

    /**
     * Source blend function for this actor
     */
    private int srcBlendFunction;

    /**
     * Destination blend function for this actor
     */
    private int dstBlendFunction;

    /**
     * The Z-index of this {@link BaseActor}. Manually set the Z-index when necessary.
     */
    private int z;

    /**
     * Flag used to tell a game engine that this actor has been flagged
     * for disposal.
     */
    private boolean flaggedForDisposal;

    /**
     * If true, the actor will be drawn flipped along the x axis
     */
    private boolean flipX;

    /**
     * If true, the actor will be drawn flipped along the y axis
     */
    private boolean flipY;

    /**
     * @param x      x position of the actor
     * @param y      y position of the actor
     * @param width  Width of the {@link BaseActor}
     * @param height Height of the {@link BaseActor}
     */
    public BaseActor (float x, float y, float width, float height) {
        // Default blending is standard alpha blending. setBlendFunction replaces it for this actor
        // only.
        srcBlendFunction = GL20.GL_SRC_ALPHA;
        dstBlendFunction = GL20.GL_ONE_MINUS_SRC_ALPHA;
        z = 0;

        // Width is still 0 here, so the origin is 0. setBounds then calls sizeChanged, which
        // rescales the origin whenever the size actually changes.
        setRelativeOrigin(relativeOriginX, relativeOriginY);
        setBounds(x, y, width, height);
    }

    /**
     * Constructs a new {@link BaseActor} with a single {@link TextureRegion}, which can be added to the group as a child.
     * Additional texture regions can be added to the object's {@link #textureRegions} field.
     *
     * @param textureRegion The {@link TextureRegion} to be used to draw the object.
     * @param x             x position of the actor
     * @param y             y position of the actor
     * @param width         Width of the {@link BaseActor}
     * @param height        Height of the {@link BaseActor}
     */
    public BaseActor (TextureRegion textureRegion, float x, float y, float width, float height) {
        // The overload taking only a region reads getRegionWidth() first, so a null region
        // reaching that path throws NullPointerException before this check.
        if (textureRegion == null)
            throw new IllegalArgumentException("textureRegion cannot be null.");

        srcBlendFunction = GL20.GL_SRC_ALPHA;
        dstBlendFunction = GL20.GL_ONE_MINUS_SRC_ALPHA;
        z = 0;

        setRelativeOrigin(relativeOriginX, relativeOriginY);
        textureRegions.add(textureRegion);
        setBounds(x, y, width, height);
    }

    /**
     * Constructs a new {@link BaseActor} and initializes the {@link BaseActor#textureRegions} field with the {@link List}
     * of {@link TextureRegion} provided as an argument.
     *
     * @param textureRegions The {@link List} of {@link TextureRegion} from which to get a single {@link TextureRegion} instance.
     * @param x              x position of the actor
     * @param y              y position of the actor
     * @param width          Width of the {@link BaseActor}
     * @param height         Height of the {@link BaseActor}
     */
    public BaseActor (List<TextureRegion> textureRegions, float x, float y, float width, float height) {
        // A null list throws NullPointerException at size(). The list is kept by reference, not
        // copied, so the caller's later changes to it show up in this actor.
        if (textureRegions.size() == 0)
            throw new IllegalArgumentException("textureRegions cannot be empty.");

        srcBlendFunction = GL20.GL_SRC_ALPHA;
        dstBlendFunction = GL20.GL_ONE_MINUS_SRC_ALPHA;
        z = 0;

        setRelativeOrigin(relativeOriginX, relativeOriginY);
        this.textureRegions = textureRegions;
        setBounds(x, y, width, height);
    }

    /**
     * Constructs a {@link BaseActor} at coordinates (x,y) with width and height of 0
     *
     * @param x x position of the actor
     * @param y y position of the actor
     */
    public BaseActor (float x, float y) {
        this(x, y, 0, 0);
    }

    /**
     * Constructor that sets a {@link BaseActor} with a single {@link TextureRegion}, which can be added to the group as a child.
     * Additional texture regions can be added to the object's {@link #textureRegions} field.
     *
     * <p>The width and height of the {@link BaseActor} will be set equal to the {@link TextureRegion},
     * which means that the image will not be distorted in size.</p>
     *
     * @param textureRegion The {@link TextureRegion} to be used to draw the object.
     * @param x             x position of the actor
     * @param y             y position of the actor
     */
    public BaseActor (TextureRegion textureRegion, float x, float y) {
        this(textureRegion, x, y, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
    }

    /**
     * Constructs a new {@link BaseActor} and initializes the {@link BaseActor#textureRegions} field with the {@link List}
     * of {@link TextureRegion} provided as an argument.
     *
     * <p>The width and height of the {@link BaseActor} will be set equal to the first {@link TextureRegion} in the list,
     * which means that the images will not be distorted in size.</p>
     *
     * @param textureRegions The {@link List} of {@link TextureRegion} from which to get a single {@link TextureRegion} instance.
     * @param x              x position of the actor
     * @param y              y position of the actor
     */
    public BaseActor (List<TextureRegion> textureRegions, float x, float y) {
        // The first region sets the size. An empty list throws IndexOutOfBoundsException from
        // get(0) before the emptiness check in the called constructor.
        this(textureRegions, x, y, textureRegions.get(0).getRegionWidth(), textureRegions.get(0).getRegionHeight());
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (isVisible()) {
            // With no regions only the children are drawn. An invisible actor skips its children
            // as well.
            if (textureRegions.size() > 0) {
                // Only draw the actor if it is inside the camera's view
                tempVector = localToStageCoordinates(parentToLocalCoordinates(tempVector.set(getCenterX(), getCenterY())));
                // Culling tests a box centred on the actor with half its width and height at z 0.
                // Scale and rotation are not part of the test.
                if (getStage().getCamera().frustum.boundsInFrustum (
                        tempVector.x, tempVector.y, 0,
                        getWidth() / 2, getHeight() / 2, 0)) {
                    // Set the color alpha to the parent alpha
                    Color color = getColor();
                    // Example: color.a 0.5 and parentAlpha 0.8 give 0.4. The children get the
                    // parent alpha unchanged, as Group.drawChildren multiplies in this actor's alpha.
                    batch.setColor(color.r, color.g, color.b, parentAlpha * color.a);

                    // Use actor's blending function
                    batch.setBlendFunction(srcBlendFunction, dstBlendFunction);

                    // Draw the active texture region
                    TextureRegion region = textureRegions.get(activeTextureRegionIndex);
                    // getX() and getY() mark the origin point, so the drawn rectangle starts at x
                    // - originX. Example: width 100 with relative origin 0.5 at x 200 has its left
                    // edge at 150.
                    draw(batch, region.getTexture(),
                            getX() - getOriginX(), getY() - getOriginY(),
                            getOriginX(), getOriginY(),
                            getWidth(), getHeight(),
                            getScaleX(), getScaleY(),
                            getRotation(),
                            region.getRegionX(), region.getRegionY(),
                            region.getRegionWidth(), region.getRegionHeight(),
                            flipX, flipY);
                }
            }

            // Render actor's children after drawing the texture region
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Disposal only removes the actor from its parent. The flag stays set, and the update below
     * still runs for this frame.
     */
    @Override
    public void act (float delta) {
        // Dispose the actor if it is flagged for disposal
        if (isFlaggedForDisposal())
            dispose();

        // While paused, super.act is skipped, so Actions and children are not updated either.
        // Drawing continues.
        if (!isPaused) { // Only update the actor if unpaused
            if (animation != null) {
                animation.progress(delta);
                // With an animation set, each unpaused act overrides any index set by hand. The
                // frame must be below the region count, or the next draw throws.
                activeTextureRegionIndex = animation.getActiveFrame();
            }

            super.act(delta);
        }
    }

    @Override
    public Actor hit (float x, float y, boolean touchable) {
        // Shifting by the origin maps a local point at -originX, the drawn left edge, to 0. This
        // matches the rectangle drawn from x - originX.
        return super.hit(getOriginX() + x, getOriginY() + y, touchable);
    }

    /**
     * Draws the given part of a texture. Subclasses can override this method to customize how the
     * active texture region is rendered. Also supports texture flipping.
     *
     * @see com.badlogic.gdx.graphics.g2d.Batch#draw(Texture, float, float, float, float, float, float, float, float,
     * float, int, int, int, int, boolean, boolean)
     */
    public void draw (Batch batch, Texture texture, float x, float y, float originX, float originY, float width,
                      float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth,
                      int srcHeight, boolean flipX, boolean flipY) {
        // BaseActor.draw calls this with the full active region and the actor's flip flags.
        // Subclasses can change what happens per draw here.
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
                srcHeight, flipX, flipY);
    }

    @Override
    protected void sizeChanged () {
        // Keeps the origin proportional to the size. Example: relative origin 0.5 and new width 40
        // give originX 20.
        setOrigin(getWidth() * relativeOriginX, getHeight() * relativeOriginY);
        super.sizeChanged();
    }

    /**
     * @return y coordinate of the upper side of the bounding box of the actor.
     */
    @Override
    public float getTop () {
        // Top, right, left and bottom use the same origin offset as the drawn rectangle.
        return getBottom() + getHeight();
    }

    /**
     * @return x coordinate of the right side of the bounding box of the actor.
     */
    @Override
    public float getRight () {
        return getLeft() + getWidth();
    }

    @Override
    public void dispose () {
        // Only removes the actor from its parent. Textures are not disposed here.
        remove();
    }

    /**
     * @return x coordinate of the left side of the bounding box of the actor.
     */
    public float getLeft () {
        return getX() - getOriginX();
    }

    /**
     * @return y coordinate of the lower side of the bounding box of the actor.
     */
    public float getBottom () {
        return getY() - getOriginY();
    }

    /**
     * @return x coordinate of the center of the bounding box
     */
    public float getCenterX () {
        return getLeft() + getWidth() / 2;
    }

    /**
     * @return y coordinate of the center of the bounding box
     */
    public float getCenterY () {
        return getBottom() + getHeight() / 2;
    }

    /**
     * @return the active {@link TextureRegion} object that needs to be rendered; <strong>null</strong> if
     * {@link BaseActor#textureRegions} is empty.
     * @see BaseActor#activeTextureRegionIndex
     * @see BaseActor#textureRegions
     */
    public TextureRegion getActiveTextureRegion () {
        // The index is not range-checked. An index at or above the region count throws
        // IndexOutOfBoundsException.
        return textureRegions.size() == 0 ? null : textureRegions.get(activeTextureRegionIndex);
    }

    /**
     * Returns the {@link List} of {@link TextureRegion} in this {@link BaseActor} instance.
     * The {@link List} of {@link TextureRegion} can be used to select a single {@link TextureRegion},
     * or dynamically modify the {@link TextureRegion}'s inside this list.
     *
     * @return the {@link List} of {@link TextureRegion} in this {@link BaseActor}.
     */
    public List<TextureRegion> getTextureRegions () {
        // This is the live list, so edits change what is drawn.
        return textureRegions;
    }

    /**
     * Sets the {@link TextureRegion} {@link List} of this {@link BaseActor} instance to a custom {@link List} of {@link TextureRegion}
     * provided as an argument to this method.
     *
     * @param textureRegions A {@link List} of {@link TextureRegion} to be set for this {@link BaseActor} instance.
     */
    public void setTextureRegions (List<TextureRegion> textureRegions) {
        // The active index is not reset, so the new list must be long enough for the current index
        // before the next draw.
        this.textureRegions = textureRegions;
    }

    /**
     * Adds additional {@link TextureRegion}'s to the {@link TextureRegion} {@link List} of this {@link BaseActor} instance.
     *
     * @param textureRegions A {@link List} of {@link TextureRegion} to be added to the {@link TextureRegion} {@link List} of this
     *                       {@link BaseActor} instance.
     */
    public void addTextureRegions (List<TextureRegion> textureRegions) {
        this.textureRegions.addAll(textureRegions);
    }

    /**
     * Adds an additional {@link TextureRegion} to the {@link TextureRegion} {@link List} of this {@link BaseActor} instance.
     *
     * @param textureRegion The {@link TextureRegion} to be added to the {@link List} of {@link TextureRegion} of this {@link BaseActor}
     *                      instance.
     */
    public void addTextureRegion (TextureRegion textureRegion) {
        textureRegions.add(textureRegion);
    }

    /**
     * Returns the size of the {@link BaseActor#textureRegions} {@link List}.
     *
     * @return the size of the {@link BaseActor#textureRegions}.
     */
    public int getTextureRegionCount () {
        return textureRegions.size();
    }

    /**
     * <p>Sets the texture region index of {@link BaseActor#textureRegions} to draw from.</p>
     * <p>This method should be called during user/game events, or every frame in the {@link BaseActor#act(float)} method
     * of a class that extends {@link BaseActor}, or handled in a class that extends {@link BaseActor}.</p>
     *
     * @param index An index of a {@link TextureRegion} in {@link BaseActor#textureRegions} that will be drawn.
     */
    public void setActiveTextureRegionIndex (int index) {
        // No range check is done here. A bad index only fails when the region is drawn or fetched.
        this.activeTextureRegionIndex = index;
    }

    /**
     * Returns the active frame of {@link BaseActor#textureRegions}.
     *
     * @return The index of the {@link TextureRegion} that is currently selected to be drawn.
     */
    public int getActiveTextureRegionIndex () {
        return activeTextureRegionIndex;
    }

    /**
     * Sets the {@link Animation} to be used to determine which {@link TextureRegion} in {@link #textureRegions} should be drawn.
     * When {@link #animation} is set, {@link #activeTextureRegionIndex} will be changed automatically, so there is no need
     * to invoke {@link #setActiveTextureRegionIndex(int)} if an {@link Animation} is set.
     * @param animation The {@link Animation} to be used.
     */
    public void setAnimation (Animation animation) {
        this.animation = animation;
        // animation must not be null. clearAnimation is the way to remove one.
        setActiveTextureRegionIndex(animation.getActiveFrame());
    }

    /**
     * Sets {@link Animation} to null, which means {@link Animation} frames will not be used and that the {@link TextureRegion} to
     * be drawn from {@link BaseActor#textureRegions} needs to be set manually.
     */
    public void clearAnimation () {
        // The active index stays at the last frame the animation set.
        this.animation = null;
    }

    /**
     * @return The {@link Animation} being used in {@link BaseActor}. Null if no animations are present.
     */
    public Animation getAnimation () {
        return animation;
    }

    /**
     * Sets the relative origin of this actor (normal values are 0.0 to 1.0 inclusive).
     * @param x x coordinate relative to the width.
     * @param y y coordinate relative to the height.
     */
    public void setRelativeOrigin (float x, float y) {
        setRelativeOriginX(x);
        setRelativeOriginY(y);
    }

    /**
     * Sets the relative origin x of this actor.
     * @param x relative horizontal origin (values from 0.0 to 1.0f inclusive are normal)
     */
    public void setRelativeOriginX (float x) {
        relativeOriginX = x;
        // While width or height is 0 the origin is 0, until sizeChanged rescales it.
        setOriginX(getWidth() * relativeOriginX);
    }

    /**
     * Sets the relative origin y of this actor.
     * @param y relative vertical origin (values from 0.0 to 1.0f inclusive are normal)
     */
    public void setRelativeOriginY (float y) {
        relativeOriginY = y;
        setOriginY(getHeight() * relativeOriginY);
    }

    /**
     * @return relative origin x value (0.0 to 1.0 inclusive in normal situations)
     */
    public float getRelativeOriginX () {
        return relativeOriginX;
    }

    /**
     * @return relative origin y value (0.0 to 1.0 inclusive in normal situations)
     */
    public float getRelativeOriginY () {
        return relativeOriginY;
    }

    /**
     * @return true if this actor has been flagged for disposal.
     */
    public boolean isFlaggedForDisposal () {
        return flaggedForDisposal;
    }

    /**
     * Flags this actor for disposal. The actor is disposed on its next {@link #act(float)} call.
     */
    public void flagForDisposal () {
        this.flaggedForDisposal = true;
    }

    /**
     * Unflags this actor for disposal.
     */
    public void unflagForDisposal () {
        this.flaggedForDisposal = false;
    }

    /**
     * Set {@link BaseActor}'s blending function for this actor.
     *
     * @param srcBlendFunction Source blending function of this actor
     * @param dstBlendFunction Destination blending function of this actor
     * @see com.badlogic.gdx.graphics.g2d.Batch#setBlendFunction(int, int)
     */
    public void setBlendFunction (int srcBlendFunction, int dstBlendFunction) {
        this.srcBlendFunction = srcBlendFunction;
        this.dstBlendFunction = dstBlendFunction;
    }

    /**
     * Sets the color of the actor using a 4-byte integer
     * @param rgba The color of the actor
     */
    public void setColor (int rgba) {
        // The int is read as packed RGBA8888, e.g. 0xFF0000FF is opaque red.
        setColor(new Color(rgba));
    }

    /**
     * Sets the alpha value of the actor's color
     * @param a Alpha value [0.0f, 1.0f]
     */
    public void setAlpha (float a) {
        // getColor returns the actor's own Color object, so the set call already changes the
        // actor's color.
        Color c = getColor();
        c.set(c.r, c.g, c.b, a);
        setColor(c);
    }

    /**
     * @return Alpha value of the actor
     */
    public float getAlpha () {
        return getColor().a;
    }

    /**
     * Sets horizontal and vertical flipping state of the texture.
     * @param x If true, then the texture will be flipped horizontally.
     * @param y If true, then the texture will be flipped vertically.
     */
    public void setFlipped (boolean x, boolean y) {
        flipX = x;
        flipY = y;
    }

    /**
     * Sets the horizontal flipping state of the texture.
     * @param x If true, then the texture will be flipped horizontally.
     */
    public void setFlippedX (boolean x) {
        flipX = x;
    }

    /**
     * Sets the vertical flipping state of the texture.
     * @param y If true, then the texture will be flipped vertically.
     */
    public void setFlippedY (boolean y) {
        flipY = y;
    }

    /**
     * @return true if the texture is drawn flipped horizontally.
     */
    public boolean isFlippedX () {
        return flipX;
    }

    /**
     * @return true if the texture is drawn flipped vertically.
     */
    public boolean isFlippedY () {
        return flipY;
    }

    @Override
    public boolean setZIndex (int z) {
        // Only stores the value. Sibling draw order in the parent Group is not changed.
        this.z = z;
        return true;
    }

    @Override
    public int getZIndex () {
        return z;
    }

    /**
     * @return true if the actor isn't updated, only rendered.
     */
    public boolean isPaused () {
        return isPaused;
    }

    /**
     * Sets the isPaused state of the actor (if true, then the actor won't be updated, only rendered).
     * @param paused State of the actor, true paused, false unpaused.
     */
    public void setPaused (boolean paused) {
        isPaused = paused;
    }
}
