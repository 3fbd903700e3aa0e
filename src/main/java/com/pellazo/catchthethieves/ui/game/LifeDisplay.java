/*
 * Row of hearts, one per point of the Cylol's maximum health, filled or emptied to show current
 * health.
 */
package com.pellazo.catchthethieves.ui.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

import java.util.ArrayList;
import java.util.List;

public class LifeDisplay extends BaseActor {
	private List<Life> lives = new ArrayList<Life>();
	private Cylol cylol;

	public LifeDisplay(float x, float y, Cylol cylol) {
		super(x, y, 0, 0);
		this.cylol = cylol;

		initialize();
	}

	/**
	 * Disposes the old hearts and lays out new ones 2 px apart. The actor is then sized to fit.
	 * With max health 3 and a 20 px heart, hearts sit at x 0, 22 and 44, and the width is 64.
	 */
	public void initialize() {
		for (Life life : lives) {
			life.flagForDisposal();
		}
		lives.clear();

		int w = AssetManager.getHeart().get(0).getRegionWidth();
		int h = AssetManager.getHeart().get(0).getRegionHeight();
		int width = 0, height = h;

		for (int i = 0; i < cylol.getMaxHealth(); i++) {
			if (i > 0) width += 2;

			Life life = new Life(width, 0);
			life.setRelativeOrigin(0, 1);
			lives.add(life);
			addActor(life);
			width += w;
		}

		setSize(width, height);
	}

	/**
	 * The first getHealth() hearts are filled and the rest emptied. Health 2 of 3 fills hearts 0
	 * and 1 and empties heart 2.
	 */
	public void refresh() {
		for (int i = 0; i < lives.size(); i++) {
			Life life = lives.get(i);
			if (i >= cylol.getHealth()) {
				life.empty();
			} else {
				life.fill();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Syncing on each draw keeps the hearts current without the health owner having to notify
		// this display.
		refresh();

		super.draw(batch, parentAlpha);
	}
}
