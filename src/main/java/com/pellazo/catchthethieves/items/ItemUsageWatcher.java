/*
 * Keeps a working copy of four consumable item counts and four booster flags for a play session,
 * apart from the stored values in GameData. refreshItems loads the counts, or zeroes them in
 * tutorial mode, and the consume and add methods change only this copy. commitUsage later writes
 * the counts back and deducts one of each flagged booster. Every change to a count calls the
 * registered listeners synchronously, in the order they were added. Calling initializeTutorialMode
 * before refreshItems makes the counts zero and turns commitUsage into a no-op, and nothing in
 * this class clears that mode.
 */
package com.pellazo.catchthethieves.items;

import com.pellazo.catchthethieves.data.GameData;
import com.oblalin.gdx.data.SecureInteger;

import java.util.ArrayList;
import java.util.List;

public class ItemUsageWatcher {

    /**
     * A listener added twice is called twice per event, and remove drops only its first
     * occurrence. Callbacks must not add or remove listeners while an event is firing, because the
     * list is being iterated.
     */
    private List<ItemUsageListener> listeners = new ArrayList<ItemUsageListener>();
    /**
     * Set from outside through the setters, and read by commitUsage, which deducts one per true
     * flag and then clears it.
     */
    private boolean usedCoinBooster;
    private boolean usedHealthBooster;
    private boolean usedUnstoppableBooster;
    private boolean usedHitBooster;
    private boolean isTutorialMode = false;

    /**
     * Changes to these counts stay local until commitUsage copies them into GameData.
     */
    private SecureInteger brickCount = new SecureInteger();
    private SecureInteger bombCount = new SecureInteger();
    private SecureInteger zapBombCount = new SecureInteger();
    private SecureInteger energyDrinkCount = new SecureInteger();

    /**
     * Both branches end by firing onItemUsageChanged, so listeners redraw after every refresh.
     */
    public void refreshItems(){
        if(!isTutorialMode) {
            //Fetch current item counts from game data and store them locally
            brickCount.setValue(GameData.getInstance().getBrickCount());
            bombCount.setValue(GameData.getInstance().getBombCount());
            zapBombCount.setValue(GameData.getInstance().getZapBombCount());
            energyDrinkCount.setValue(GameData.getInstance().getEnergyDrinkCount());
        }else{
            // In tutorial mode GameData is not read, so the player starts with nothing, whatever
            // is stored.
            brickCount.setValue(0);
            bombCount.setValue(0);
            zapBombCount.setValue(0);
            energyDrinkCount.setValue(0);

            //Reset boosters to false during tutorial mode
            resetBoosters();
        }
        fireOnItemUsageChanged();
    }

    /**
     * Clears only the flags and leaves the counts and GameData untouched.
     */
    public void resetBoosters(){
        usedCoinBooster = false;
        usedHealthBooster = false;
        usedUnstoppableBooster = false;
        usedHitBooster = false;
    }

    /**
     * The local counts replace the stored ones outright. For example, stored bricks 5,
     * refreshItems gives 5, consumeBrick twice gives 3, and commit stores 3.
     */
    public void commitUsage(){
        if(!isTutorialMode) {
            GameData.getInstance().setBrickCount(brickCount.getValue());
            GameData.getInstance().setBombCount(bombCount.getValue());
            GameData.getInstance().setZapBombCount(zapBombCount.getValue());
            GameData.getInstance().setEnergyDrinkCount(energyDrinkCount.getValue());

            // Each flagged booster deducts exactly one.
            if (usedCoinBooster) GameData.getInstance().decreaseCoinBoosterCount(1);
            if (usedHealthBooster) GameData.getInstance().decreaseHealthBoosterCount(1);
            if (usedUnstoppableBooster) GameData.getInstance().decreaseUnstoppableBoosterCount(1);
            if (usedHitBooster) GameData.getInstance().decreaseHitBoosterCount(1);

            // Clearing the flags stops a second commitUsage from deducting the same boosters
            // again.
            usedCoinBooster = false;
            usedHealthBooster = false;
            usedUnstoppableBooster = false;
            usedHitBooster = false;
        }
    }

    public void addListener(ItemUsageListener listener){
        listeners.add(listener);
    }

    public void removeListener(ItemUsageListener listener){
        listeners.remove(listener);
    }

    public void clearListeners(){
        listeners.clear();
    }


    /**
     * Fired after any count change or refresh.
     */
    private void fireOnItemUsageChanged(){
        for(ItemUsageListener listener : listeners){
            listener.onItemUsageChanged();
        }
    }

    /**
     * Fired only by the consume methods, never by add or refresh.
     */
    private void fireOnItemUsed(Item itemUsed){
        for(ItemUsageListener listener : listeners){
            listener.onItemUsed(itemUsed);
        }

    }

    //Set Boosters
    public void setUsedCoinBooster(boolean used){
        usedCoinBooster = used;
    }

    public void setUsedHealthBooster(boolean used){
        usedHealthBooster = used;
    }

    public void setUsedUnstoppableBooster(boolean used){
        usedUnstoppableBooster = used;
    }

    public void setUsedHitBooster(boolean used){
        usedHitBooster = used;
    }

    //Get Booster statuses
    public boolean isCoinBoosterActive(){
        return usedCoinBooster;
    }

    public boolean isHealthBoosterActive(){
        return usedHealthBooster;
    }

    public boolean isUnstoppableBoosterActive(){
        return usedUnstoppableBooster;
    }

    public boolean isHitBoosterActive(){
        return usedHitBooster;
    }


    //**** ITEM RELATED FUNCTIONS ****

    //BRICK

    public int getBrickCount(){
        return brickCount.getValue();
    }

    public boolean hasBricks(){
        return brickCount.getValue() > 0;
    }

    /**
     * On a zero count it returns false and fires nothing. Otherwise onItemUsed fires before
     * onItemUsageChanged, and both fire after the decrement, so listeners already see the new
     * count.
     */
    public boolean consumeBrick(){
        if(brickCount.getValue() > 0) {
            brickCount.decrement();
            fireOnItemUsed(Item.BRICK);
            fireOnItemUsageChanged();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds count as given, with no MAX_QUANTITY cap applied here, and fires only the changed
     * event.
     */
    public void addBrick(int count){
        brickCount.increment(count);
        fireOnItemUsageChanged();
    }

    //BOMB

    public int getBombCount(){
        return bombCount.getValue();
    }

    public boolean hasBombs(){
        return bombCount.getValue() > 0;
    }

    /**
     * Same pattern as consumeBrick, reporting Item.BOMB.
     */
    public boolean consumeBomb(){
        if(bombCount.getValue() > 0) {
            bombCount.decrement();
            fireOnItemUsed(Item.BOMB);
            fireOnItemUsageChanged();
            return true;
        }else{
            return false;
        }
    }

    public void addBomb(int count){
        bombCount.increment(count);
        fireOnItemUsageChanged();
    }

    //ZAPBOMB

    public int getZapBombCount(){
        return zapBombCount.getValue();
    }

    public boolean hasZapBombs(){
        return zapBombCount.getValue() > 0;
    }

    /**
     * Same pattern as consumeBrick, reporting Item.ZAP_BOMB.
     */
    public boolean consumeZapBomb(){
        if(zapBombCount.getValue() > 0) {
            zapBombCount.decrement();
            fireOnItemUsed(Item.ZAP_BOMB);
            fireOnItemUsageChanged();
            return true;
        }else{
            return false;
        }
    }

    public void addZapBomb(int count){
        zapBombCount.increment(count);
        fireOnItemUsageChanged();
    }

    //ENERGY DRINK

    public int getEnergyDrinkCount(){
        return energyDrinkCount.getValue();
    }

    public boolean hasEnergyDrinks(){
        return energyDrinkCount.getValue() > 0;
    }

    /**
     * Same pattern as consumeBrick, reporting Item.ENERGY_DRINK.
     */
    public boolean consumeEnergyDrink(){
        if(energyDrinkCount.getValue() > 0) {
            energyDrinkCount.decrement();
            fireOnItemUsed(Item.ENERGY_DRINK);
            fireOnItemUsageChanged();
            return true;
        }else{
            return false;
        }
    }

    public void addEnergyDrink(int count){
        energyDrinkCount.increment(count);
        fireOnItemUsageChanged();
    }

    public boolean isTutorialMode(){
        return isTutorialMode;
    }

    /**
     * Must come before refreshItems for the zeroing and booster reset to happen.
     */
    public void initializeTutorialMode(){
        isTutorialMode = true;
    }

    /**
     * Implementers get onItemUsageChanged for any count change and onItemUsed with the specific
     * item consumed.
     */
    public interface ItemUsageListener{
        void onItemUsageChanged();

        void onItemUsed(Item itemUsed);
    }
}
