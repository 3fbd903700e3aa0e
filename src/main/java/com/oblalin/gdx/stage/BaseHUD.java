package com.oblalin.gdx.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A {@link BaseStage} used as a heads-up display.
 */
public class BaseHUD extends BaseStage {
    /**
     * Creates a BaseHUD.
     */
    public BaseHUD() {
    }

    /**
     * Creates a BaseHUD with the given Viewport.
     */
    public BaseHUD(Viewport viewport) {
        // This differs from BaseStage only in its role. BaseScreen gives it input first and draws
        // it last.
        super(viewport);
    }

    /**
     * Creates a BaseHUD with the given viewport and batch.
     */
    public BaseHUD(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }
}
