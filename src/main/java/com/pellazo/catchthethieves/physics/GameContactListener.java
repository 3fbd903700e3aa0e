/*
 * Resolves Box2D contacts in preSolve, which runs before the solver applies impulses, so a handler
 * can disable a contact for the current step. The two actors come from each fixture's body user
 * data. The first category that matches, in a fixed priority order, picks a handler, and the
 * matching actor is passed first. Handlers flag actors for disposal and add effects and camera
 * shake through the shared GameStage. The dangerous item, collectible, Cylol and enemy hit paths
 * also play sounds. beginContact, endContact and postSolve do nothing.
 */
package com.pellazo.catchthethieves.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.pellazo.catchthethieves.actor.Coin;
import com.pellazo.catchthethieves.actor.CoinCollector;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.Ground;
import com.pellazo.catchthethieves.actor.PowerUp;
import com.pellazo.catchthethieves.actor.enemy.Enemy;
import com.pellazo.catchthethieves.actor.throwables.Bomb;
import com.pellazo.catchthethieves.actor.throwables.CollectibleItem;
import com.pellazo.catchthethieves.actor.throwables.Crate;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.Loot;
import com.pellazo.catchthethieves.actor.throwables.ObliteratingBrick;
import com.pellazo.catchthethieves.actor.throwables.Orb;
import com.pellazo.catchthethieves.actor.throwables.StolenItem;
import com.pellazo.catchthethieves.actor.throwables.Zapper;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.effects.Crit;
import com.pellazo.catchthethieves.effects.Sparkle;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

public class GameContactListener implements ContactListener {

    /**
     * Stage that receives explosions, sparkles, crits and camera shakes, and supplies the Cylol,
     * its critical hit rate and the item usage watcher.
     */
    private GameStage gameStage;

    public GameContactListener(GameStage gameStage) {
        this.gameStage = gameStage;
    }

    @Override
    public void preSolve(Contact c, Manifold oldManifold) {

        Fixture fixtureA = c.getFixtureA();
        Fixture fixtureB = c.getFixtureB();
        // Every body's user data must be a PhysicsActor, since both are cast without a check.
        PhysicsActor actorA = (PhysicsActor) fixtureA.getBody().getUserData();
        PhysicsActor actorB = (PhysicsActor) fixtureB.getBody().getUserData();

        // If either actor has no parent, the contact is left untouched, so the solver resolves it
        // as a normal collision.
        if (actorA.hasParent() && actorB.hasParent()) {

            /*
             The following prioritizes instances check. If an enemy touches a Loot, the method will do this:
                 * solveLootContact(c, (Loot)actorA, actorB);
             regardless if the enemy is actorA or actorB
              */

            c.getWorldManifold().getPoints()[0].scl(PhysicsUtils.METER_TO_PIXEL); //Get  world point (rescale with PPM)

            // Order decides which handler wins when both actors match. A DangerousItem touching a
            // Cylol goes to solveDangerousItemContact and never reaches solveCylolContact. Pairs
            // matching no category, such as an Enemy on Ground, keep their contact enabled.
            if (actorA instanceof DangerousItem) solveDangerousItemContact(c, (DangerousItem) actorA, actorB);
            else if (actorB instanceof DangerousItem) solveDangerousItemContact(c, (DangerousItem) actorB, actorA);

                // Collectible items
            else if (actorA instanceof CollectibleItem) solveCollectibleItemContact(c, (CollectibleItem) actorA, actorB);
            else if (actorB instanceof CollectibleItem) solveCollectibleItemContact(c, (CollectibleItem) actorB, actorA);

            else if (actorA instanceof CoinCollector) solveCoinCollectorContact(c, (CoinCollector) actorA, actorB);
            else if (actorB instanceof CoinCollector) solveCoinCollectorContact(c, (CoinCollector) actorB, actorA);

                // Loots. Ignored contact otherwise
            else if (actorA instanceof Loot) solveLootContact(c, (Loot) actorA, actorB);
            else if (actorB instanceof Loot) solveLootContact(c, (Loot) actorB, actorA);

                // Cylol contact. Cylol catches enemies, disables contact
            else if (actorA instanceof Cylol) solveCylolContact(c, (Cylol) actorA, actorB);
            else if (actorB instanceof Cylol) solveCylolContact(c, (Cylol) actorB, actorA);

        }
    }

    /**
     * Nothing happens after solving; all game reactions are taken in preSolve.
     */
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * Non-coin contacts are left enabled, so the collector still collides physically with
     * everything else.
     */
    private void solveCoinCollectorContact(Contact c, CoinCollector coinCollector, Object obj) {

        c.getWorldManifold().getPoints()[0].scl(PhysicsUtils.METER_TO_PIXEL); //Get  world point (rescale with PPM)

        if (obj instanceof Coin) {

            Coin coin = (Coin)obj;
            // The check keeps a coin that touches the collector over many steps from being
            // magnetized toward the Cylol again on each step.
            if(!coin.isMagnetized()) {
                coin.getMagnetized(gameStage.getCylol());
            }
            c.setEnabled(false);
        }
    }

    /**
     * The branch taken decides soundClip, and the switch at the end plays at most one sound for
     * the contact. A second actor of any other type leaves the contact enabled and silent.
     */
    private void solveDangerousItemContact(Contact contact, DangerousItem dangerousItem, Object obj) {

        int soundClip = 0; // 0: no sound, 1: hit or bomb of this item, 2: bomb
        // The contact point is scaled in place from meters to pixels, and every explosion and crit
        // in this method uses it.
        Vector2 worldPoint = contact.getWorldManifold().getPoints()[0];
        worldPoint.scl(PhysicsUtils.METER_TO_PIXEL);

        if (obj instanceof DangerousItem) {

            // Two crates with the same isThrownByCylol value return here, before any disposal,
            // effect or sound, with the contact still enabled.
            DangerousItem dangerousItem2 = (DangerousItem)obj;

            // Prevent collision of crates thrown by the same side.
            // Does not apply for non-crates
            if (dangerousItem.isThrownByCylol() == dangerousItem2.isThrownByCylol() &&
                    dangerousItem instanceof Crate && dangerousItem2 instanceof Crate) return;

            // Obliteration
            if (dangerousItem instanceof ObliteratingBrick) {
                // The brick itself is not flagged, so it survives and the other item is
                // obliterated, with a crit drawn at that item's center at scale 2.
                dangerousItem2.onObliterated();
                Crit crit = new Crit(dangerousItem2.getCenterX(), dangerousItem2.getCenterY());
                crit.setScale(2f);
                gameStage.addActor(crit);
            }
            else if (dangerousItem2 instanceof ObliteratingBrick) {
                dangerousItem.onObliterated();
                Crit crit = new Crit(dangerousItem.getCenterX(), dangerousItem.getCenterY());
                crit.setScale(2f);
                gameStage.addActor(crit);
            }
            else {
                // Without a brick on either side, both items are flagged for disposal together.
                dangerousItem.flagForDisposal();
                dangerousItem2.flagForDisposal();
            }

            // Create explosion if at least one item is explosive
            gameStage.addExplosion(worldPoint, dangerousItem.isExplosive() || dangerousItem2.isExplosive());
            // Shake camera
            gameStage.shakeCamera(Math.max(dangerousItem.getDamage(), dangerousItem2.getDamage()) * 70);
            // The shake above used the larger of the two damages times 70, so damages 2 and 5 give
            // a shake of 350.
            contact.setEnabled(false); //Disable contact between anything because dangerous item will be destroyed

            // Play hit sound (Prioritize Bomb)
            if (dangerousItem2 instanceof Bomb) soundClip = 2; // prioritize
            else soundClip = 1;

        }

        else if (obj instanceof CollectibleItem) {

            // Both items are flagged. Only the dangerous item's explosive flag picks the explosion
            // type, and its damage alone sets the shake.
            CollectibleItem ci = (CollectibleItem)obj;
            dangerousItem.flagForDisposal();
            ci.flagForDisposal();

            gameStage.addExplosion(worldPoint, dangerousItem.isExplosive());
            gameStage.shakeCamera(dangerousItem.getDamage()*70);
            contact.setEnabled(false);

            soundClip = 1;

        }

        else if (obj instanceof Ground) {
            // Items without the ground flag, and flagged ones too, keep the contact enabled, so
            // they rest on or bounce off the ground.
            if (dangerousItem.isDestroyOnGroundContact()) {
                dangerousItem.flagForDisposal();

                gameStage.addExplosion(worldPoint, dangerousItem.isExplosive());
                gameStage.shakeCamera(dangerousItem.getDamage() * 70);

                soundClip = 1;
            }
        }

        else if (obj instanceof Cylol) {

            // Items the Cylol threw pass through him with no hit.
            if (dangerousItem.isThrownByCylol()) {
                contact.setEnabled(false);
            }

            else {

                // The crate counts as under the Cylol when his bottom is at or above the crate top
                // plus min(-4, his vertical speed converted by toPixels). With a top of 100 and a
                // speed of -10, the limit is 90, so a bottom of 95 means he stands on it; rising
                // or slow speeds keep the 4 pixel margin.
                Cylol cylol = (Cylol)obj;

                // Temp workaround: Ignore collision if Cylol is on top of the crate
                // Checks position and Cylol's vertical velocity
                if (dangerousItem instanceof Crate
                        && cylol.getBottom() >= dangerousItem.getTop() + Math.min(-4f, PhysicsUtils.toPixels(cylol.getBodyLinearVelocityY()))) {
                    // Standing on the crate keeps the contact enabled so it supports him, and a
                    // falling Cylol lands into running with no hit or sound.
                    if (cylol.isFalling()) {
                        cylol.run();
                    }
                }

                else {
                    // The Cylol's hit is applied before the contact is disabled, as the existing
                    // comment below requires.
                    hitCylol(dangerousItem, cylol);
                    gameStage.addExplosion(worldPoint, dangerousItem.isExplosive());

                    // Ignore contact (AFTER having applied Cylol's reaction)
                    contact.setEnabled(false); //Disable contact between anything because dangerous item will be destroyed

                    soundClip = 1;
                }
            }

        }

        else if (obj instanceof Enemy) {

            // Only items the Cylol threw hurt enemies. A knocked-out enemy takes no hit and makes
            // no sound.
            if (dangerousItem.isThrownByCylol()) {

                Enemy enemy = (Enemy)obj;
                if (!enemy.isKnockedOut()) {
                    hitEnemy(dangerousItem, enemy, worldPoint);
                    dangerousItem.flagForDisposal();

                    gameStage.addExplosion(worldPoint, dangerousItem.isExplosive());

                    soundClip = 1;
                }
            }

            // Ignore contact (Even if enemy is knocked out so it does not interfere with catching)
            contact.setEnabled(false);

        }

        // soundClip 2 is set only when the second item is a Bomb. A Bomb passed first still plays
        // BOMB through case 1, and 0 plays nothing.
        switch (soundClip) {
            case 1:
                if (dangerousItem instanceof Bomb) AudioManager.playSound(SoundResources.BOMB);
                else AudioManager.playSound(SoundResources.HIT);
                break;
            case 2:
                AudioManager.playSound(SoundResources.BOMB); // priority
                break;
        }
    }

    /**
     * Pairs with anything other than Ground or a Cylol keep their contact enabled. A dangerous
     * item never reaches here, since that check comes first in preSolve.
     */
    private void solveCollectibleItemContact(Contact contact, CollectibleItem collectibleItem, Object obj) {

        Vector2 worldPoint = contact.getWorldManifold().getPoints()[0];
        worldPoint.scl(PhysicsUtils.METER_TO_PIXEL);

        if (obj instanceof Ground) {
            // The item is destroyed with a non-explosive explosion, and the contact stays enabled
            // for this step.
            collectibleItem.flagForDisposal();
            gameStage.addExplosion(worldPoint, false);
            AudioManager.playSound(SoundResources.HIT);
        }
        else if (obj instanceof Cylol) {
            Cylol cylol = (Cylol)obj;
            collectibleItem.flagForDisposal();

            // Any collectible that is not a StolenItem is cast to Orb, so the Orb and StolenItem
            // types must cover every collectible the Cylol can reach.
            if (collectibleItem instanceof StolenItem) cylol.incrementStolenItemsRecovered();
            else cylol.getOrb((Orb)collectibleItem);

            gameStage.addActor(Sparkle.obtain().init(worldPoint.x, worldPoint.y, -1, 2f));

            contact.setEnabled(false); // ignore collision when picked up because collectible items have no effect on cylol

            AudioManager.playSound(SoundResources.STOLEN_ITEM);
        }
    }

    /**
     * Every branch disables the contact except an enemy that is already knocked out. That enemy
     * still takes the loot, which is disposed, but the contact stays enabled.
     */
    private void solveLootContact(Contact contact, Loot loot, Object obj) {

        contact.getWorldManifold().getPoints()[0].scl(PhysicsUtils.METER_TO_PIXEL); //Get  world point (rescale with PPM)

        // Ignore Cylol contact
        if (obj instanceof Cylol) {
            contact.setEnabled(false);
        }

        // Enemy picks up loot. Contact is ignored to avoid impulses.
        else if (obj instanceof Enemy) {

            Enemy enemy = (Enemy)obj;
            loot.flagForDisposal();
            if (!enemy.isKnockedOut()) {
                // Only an enemy still up reacts to the pickup, calling run with 4 and turning
                // unflipped.
                enemy.run(4f);
                enemy.setFlippedX(false);
                contact.setEnabled(false);
            }
        }

        // Destroyed on impact
        else if (obj instanceof Ground) {
            loot.flagForDisposal();
            contact.setEnabled(false);
        }

        // Ignore everything else
        else contact.setEnabled(false);
    }

    /**
     * This handler runs only when the other actor is no dangerous item, collectible, coin
     * collector or loot, because those checks come earlier in preSolve.
     */
    private void solveCylolContact(Contact c, Cylol cylol, Object obj) {

        Vector2 worldPoint = c.getWorldManifold().getPoints()[0];
        worldPoint.scl(PhysicsUtils.METER_TO_PIXEL);

        if (obj instanceof Enemy) {

            Enemy enemy = (Enemy)obj;

            // An enemy is caught only while the Cylol is running. In any state the enemy contact
            // is then disabled, so they pass through each other.
            if (cylol.isRunning()) {
                catchEnemy(cylol, enemy, worldPoint);
            }

            c.setEnabled(false); // ignore collision
        }

        else if (obj instanceof Ground) {
            // Ground contact stays enabled so the ground holds the Cylol up. Only a falling Cylol
            // switches to running and gets its jump count reset.
            if (cylol.isFalling()) {
                cylol.run();
                cylol.resetJumpCount();
            }
        }

        else if (obj instanceof Coin) {
            Coin coin = (Coin)obj;
            // Each coin touched adds one to the Cylol's coin count, with a sparkle at the contact
            // point.
            coin.flagForDisposal();
            Sparkle sparkle = Sparkle.obtain().init(worldPoint.x, worldPoint.y, -1, 2f);
            gameStage.addActor(sparkle);
            cylol.incrementCoinsCollected();
            AudioManager.playSound(SoundResources.COIN);

            c.setEnabled(false);
        }

        else if (obj instanceof PowerUp) {
            PowerUp powerUp = (PowerUp)obj;
            powerUp.activate(cylol);
            // The explosion is placed at the power-up's own x and y rather than at the contact
            // point.
            gameStage.addExplosion(powerUp.getX(), powerUp.getY(), true);

            c.setEnabled(false);
        }
    }

    /**
     * An item already flagged for disposal deals no hit and no shake. Otherwise the shake is its
     * damage times 70.
     */
    private void hitCylol(DangerousItem dangerousItem, Cylol cylol) {
        if (!dangerousItem.isFlaggedForDisposal()) {
            cylol.receiveHit(dangerousItem);
            gameStage.shakeCamera(dangerousItem.getDamage() * 70);
        }
    }

    /**
     * The item is flagged before the hit lands, so a repeat contact in the same step cannot hit
     * twice.
     */
    private void hitEnemy(DangerousItem dangerousItem, Enemy enemy, Vector2 worldPoint) {

        if (!dangerousItem.isFlaggedForDisposal()) {

            dangerousItem.flagForDisposal();
            // A critical rate of 0.25 gives a limit of 25, so rolls of 25 or less are critical.
            boolean isCritical = RandomUtils.randomInt(1, 100) <= (gameStage.getCylol().getCriticalHitRate() * 100);
            enemy.receiveHit(dangerousItem, isCritical);

            // The shake is damage times 70, plus 200 for a critical, plus 400 while the hit
            // booster is active, capped at 1000. Damage 3 with both gives 210 + 200 + 400 = 810,
            // and damage 10 with both gives 1300, capped to 1000.
            gameStage.shakeCamera(Math.min(1000, (dangerousItem.getDamage() * 70 + (isCritical ? 200 : 0)
                    + (gameStage.getItemUsageWatcher().isHitBoosterActive() ? 400 : 0))));

            if (isCritical) gameStage.addActor(new Crit(worldPoint.x, worldPoint.y));

            // A Zapper adds ZAP here and the caller then plays HIT as well. An obliterating brick
            // draws a scale 3 crit at the enemy's center.
            if (dangerousItem instanceof Zapper) AudioManager.playSound(SoundResources.ZAP);
            else if (dangerousItem instanceof ObliteratingBrick) {
                Crit crit = new Crit(enemy.getCenterX(), enemy.getCenterY());
                crit.setScale(3f);
                gameStage.addActor(crit);
            }
        }
    }

    /**
     * Knocked-out enemies cannot be caught again, so a repeat contact adds no effects or health.
     */
    private void catchEnemy(Cylol cylol, Enemy enemy, Vector2 worldPoint) {

        if (!enemy.isKnockedOut()) {

            enemy.getCaught();
            AudioManager.playSound(SoundResources.HIT);

            for (int i = 0; i < 5; i++) {
                // The five explosions are spread up to 32 pixels either way around the contact x
                // and the enemy's vertical middle, its bottom plus half its height.
                gameStage.addExplosion(
                        worldPoint.x + RandomUtils.randomInt(-32, 32),
                        enemy.getBottom() + enemy.getHeight()/2f + RandomUtils.randomInt(-32, 32),
                        true);
            }
            gameStage.shakeCamera(300);

            // A vampire Cylol gains one health for each enemy caught.
            if (cylol.isVampire()) {
                cylol.increaseHealth(1);
            }
        }
    }

    /*
     These methods are not needed but must be overridden since the class implements ContactListener.
     Do not delete.
      */
    @Override
    public void beginContact(Contact contact) {
    }


    @Override
    public void endContact(Contact contact) {
    }
}
