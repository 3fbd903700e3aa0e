package com.oblalin.gdx.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.oblalin.gdx.actor.BaseActor;

import java.util.List;

/**
 * Button that shows the last texture region while pressed and the first when released. With a
 * single region it swaps its color for touchDownTint instead.
 */
public abstract class BaseButton extends BaseActor {

    private Color origColor;
    private Color touchDownTint = new Color(0x808080FF);
    
    /**
     *
     * @param textureRegions List of textures, first image will be used as default, the last
     *                 image will be used when the button is down. If it contains only one
     *                 image, the button is tinted on click instead.
     * @param x X location.
     * @param y Y location.
     * @param width Width to scale texture to.
     * @param height Height to scale texture to.
     */
    public BaseButton(List<TextureRegion> textureRegions, float x, float y, float width, float height) {
        super(textureRegions, x, y, width, height);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // With one region the index 0 already equals count - 1, so the tint branch is
                // taken.
                if (getActiveTextureRegionIndex() != getTextureRegionCount() - 1) {
                    setActiveTextureRegionIndex(getTextureRegionCount() - 1);
                } else if (getTextureRegionCount() == 1) {
                    // Saved so touchUp can restore it. It is only set here, in the single-region
                    // case.
                    origColor = getColor().cpy();
                    setColor(touchDownTint);
                }

                onClickDown();
                // Returning true is what makes scene2d deliver touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // With a single region the index is always 0, so the color is restored instead.
                if (getActiveTextureRegionIndex() != 0) {
                    setActiveTextureRegionIndex(0);
                } else if (getTextureRegionCount() == 1) {
                    setColor(origColor);
                }

                onClickUp();
            }
        });
    }

    public BaseButton(List<TextureRegion> textureRegions, float x, float y) {
        // Sizes the button to the first region's pixel size. The list must not be empty.
        this(textureRegions, x, y, textureRegions.get(0).getRegionWidth(), textureRegions.get(0).getRegionHeight());
    }

    public abstract void onClickDown();

    public abstract void onClickUp();

    public Color getTouchDownTint() {
        return touchDownTint;
    }

    /** Set the tint that will be applied to the actor when in touch down state. Note: this will have no affect if there is more than one texture assigned to this actor. */
    public void setTouchDownTint(int rgba) {
        setTouchDownTint(new Color(rgba));
    }

    /** Set the tint that will be applied to the actor when in touch down state. Note: this will have no affect if there is more than one texture assigned to this actor. */
    public void setTouchDownTint(Color touchDownTint) {
        this.touchDownTint = touchDownTint;
    }
}
