/*
 * Builds one 96-by-96 tile for the daily-reward grid. The tile has a tinted background whose
 * colour and extras depend on whether the reward is claimed and whether it is today's, a check
 * mark on claimed tiles, the reward's icon, its day number and its quantity. The constructor
 * creates every child, and the tile does not change afterwards.
 */
package com.pellazo.catchthethieves.ui.rewards;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.effects.Shine;
import com.pellazo.catchthethieves.rewards.DailyReward;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

/**
 * Single item in Daily Rewards screen. Shows the reward item's
 * day number, quantity and icon.
 *
 */
public class DailyRewardItem extends BaseActor {
    
    /**
     * Created at field initialization and added first in the constructor, so it sits behind every
     * other child; its tint is chosen per state below.
     */
    private BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 96, 96);
    private BaseText dayNumberText;
    private BaseText quantityText;
    private BaseActor icon;
    private BaseActor rewardedIndicator;
    
    /**
     * rewarded marks a claimed tile; current has an effect only when rewarded is also true.
     */
    public DailyRewardItem(float x, float y, DailyReward dailyReward, boolean rewarded, boolean current) {
        super(x, y, 96, 96);
        
        addActor(background);

        if (rewarded) {
            // The check mark is anchored by its right edge at x 98, so it sticks out 2 px past the
            // tile's right side and 2 px below its bottom.
            rewardedIndicator = new BaseActor(AssetManager.getCheck(), 98, -2);
            rewardedIndicator.setRelativeOriginX(1.0f);
            addActor(rewardedIndicator);
            
            if (current) {
                // Today's claimed reward gets half-transparent teal plus two Shine effects at the
                // icon's position, one drawn at double scale and one spinning at 180 degrees per
                // second.
                background.setColor(32/255.0f, 197/255.0f, 164/255.0f ,0.5f);
                Shine shine = new Shine(48, 54);
                shine.setScale(2);
                addActor(shine);
                Shine shine2 = new Shine(48, 54);
                shine2.setRotationDegreesPerSecond(180);
                addActor(shine2);
            }
            else {
                // Earlier claimed rewards get a half-transparent white tint.
                background.setColor(1, 1, 1, 0.5f);
            }
        }
        else {
            // Unclaimed rewards get a half-transparent black tint.
            background.setColor(0, 0, 0, 0.5f);
        }
        
        // Picks the icon texture from the reward type; every case places it at (48, 54), a little
        // above the tile centre, leaving the bottom strip for the quantity text.
        switch (dailyReward.getReward()) {
            case COIN:
                icon = new BaseActor(AssetManager.getBigCoin(), 48, 54); 
                break;
            case GEM:
                icon = new BaseActor(AssetManager.getBigGem(), 48, 54); 
                break;
            case BRICK:
                icon = new BaseActor(AssetManager.getBrick(), 48, 54); 
                break;
            case BOMB:
                icon = new BaseActor(AssetManager.getBomb(), 48, 54); 
                break;
            case ENERGY_DRINK:
                icon = new BaseActor(AssetManager.getEnergyDrink(), 48, 54); 
                break;
            case ZAMP_BOMB:
                icon = new BaseActor(AssetManager.getZapBomb(), 48, 54); 
                break;
            case COIN_BOOSTER:
                icon = new BaseActor(AssetManager.getCoinBooster(), 48, 54); 
                break;
            case HIT_BOOSTER:
                icon = new BaseActor(AssetManager.getHitBooster(), 48, 54); 
                break;
            case HEALTH_BOOSTER:
                icon = new BaseActor(AssetManager.getHealthBooster(), 48, 54); 
                break;
            case UNSTOPPABLE:
                icon = new BaseActor(AssetManager.getUnstoppableBooster(), 48, 54); 
                break;
        }               
        // A centre origin makes (48, 54) the icon's midpoint whatever the texture size.
        icon.setRelativeOrigin(0.5f, 0.5f);
        addActor(icon);
        
        // The day number hangs from the top-left: origin (0, 1) puts its top edge at y 94, 2 px
        // under the tile top.
        dayNumberText = new BaseText(AssetManager.getAltFont(24), 4, 94, "" + dailyReward.getDay());
        dayNumberText.setRelativeOrigin(0, 1);
        addActor(dayNumberText);
        
        // Quantity gets a leading plus sign, so a quantity of 50 reads "+50"; it is centred
        // horizontally with its bottom at y 8.
        quantityText = new BaseText(AssetManager.getAltFont(24), 48, 8, "+" + dailyReward.getQuantity());
        quantityText.setRelativeOrigin(0.5f, 0);
        addActor(quantityText);
    }
}
