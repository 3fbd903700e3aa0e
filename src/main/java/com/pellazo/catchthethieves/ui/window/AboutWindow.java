/*
 * Shows a credits window whose text scrolls by itself in a repeating cycle and can also be dragged
 * by the player, who then has control for five seconds. The credits are one markup-coloured text
 * in a container, inside a VerticalGroup, inside a ScrollPane. act drives the pane's vertical
 * scroll percentage from a time accumulator, and a touch listener on the pane suspends that drive.
 * The show and dismiss hooks do nothing.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class AboutWindow extends Window {
    /**
     * Seconds left before auto-scrolling resumes; set to 5 on each touch and counted down in act.
     */
    private float touchTimeout = 0;
    /**
     * Time position within a 14-second auto-scroll cycle; 2 s of the cycle map below 0% and 2 s
     * map above 100%.
     */
    private float scrollAccumulator = 0;
    /**
     * Width 448; buildCredits sets its height to the text's height so the ScrollPane knows how far
     * it can scroll.
     */
    private BaseActor scrollableContentContainer = new BaseActor(0, 0, 448, 0);
    /**
     * Placed at x 224, half the container width, with centred alignment.
     */
    private BaseText labelsText = new BaseText(AssetManager.getAltFont(24), 224, 0, "");
    private ScrollPane scrollPane;
    
    public AboutWindow(GameHUD gameHUD) {
        super(480, 320, "About", gameHUD);

        labelsText.setMarkupEnabled(true);
        labelsText.setAlignment(Align.center);
        scrollableContentContainer.addActor(labelsText);
        
        buildCredits();
        
        VerticalGroup widgetGroup = new VerticalGroup();
        widgetGroup.addActor(scrollableContentContainer);
        
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScrollKnob = new TextureRegionDrawable(AssetManager.getWhitePixel().get(0));
        // Plain white-pixel scroll knob, at least 4 px wide.
        style.vScrollKnob.setMinWidth(4);
              
        scrollPane = new ScrollPane(widgetGroup, style);
        // Leaves 16 px above and below inside the window's content area.
        scrollPane.setBounds(0, 16, getWindowWidth(), getWindowHeight() - 32);
        // The scroll bar stays visible instead of fading out.
        scrollPane.setFadeScrollBars(false);
        scrollPane.addListener(new InputListener() {
            @Override 
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so this listener also receives the following
                // touchUp and touchDragged events.
                touchTimeout = 5;
                return true; 
            }
        });
        
        addContent(scrollPane);
    }

    @Override
    public void act(float delta) {
        // Nothing moves while paused, including the timeout countdown.
        if (!isPaused()) {
            super.act(delta);
            
            touchTimeout -= delta;
            // In auto mode, an accumulator of 7 gives (7 - 2) / 10 = 0.5, halfway down. From 0 to
            // 2 s and from 12 to 14 s the percentage falls outside 0 to 1, so the pane rests at
            // the top and bottom before the % 14 wrap starts over.
            if (touchTimeout <= 0) {
                scrollAccumulator = (scrollAccumulator + delta) % 14;
                scrollPane.setScrollPercentY((scrollAccumulator - 2.0f) / 10.0f);
            }
            else {
                // While the player has control, the accumulator is rebuilt from the current
                // position with the inverse formula (30% gives 5), so auto-scroll continues from
                // where the player left it.
                scrollAccumulator = scrollPane.getScrollPercentY() * 10 + 2;
            }
        }
    }
    
    /**
     * Headings use libGDX colour markup, which renders only because markup was enabled on
     * labelsText in the constructor.
     */
    public void buildCredits() {
        StringBuilder sb = new StringBuilder("");
        
        sb.append("[#ffff33ff]producer[]\n");
        sb.append("mara delgado\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]original base concept[]\n");
        sb.append("leo santos\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]lead game designer / developer[]\n");
        sb.append("ben ortiz\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]developers[]\n");
        sb.append("ben ortiz\n");
        sb.append("ivy ramos\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]lead graphic artist[]\n");
        sb.append("leo santos\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]graphic artists[]\n");
        sb.append("leo santos\n");
        sb.append("nina cruz\n");
        sb.append("sam reyes\n");
        sb.append("ben ortiz\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]music[]\n");
        sb.append("tunesmith42 - freesound.org\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]sound effects[]\n");
        sb.append("ben ortiz\n");
        sb.append("\n");
        
        sb.append("[#ffff33ff]special thanks[]\n");
        sb.append("omar lim\n");
        sb.append("paul tan\n");
        sb.append("rey garcia\n");
        sb.append("dan yu\n");
        sb.append("eli mora\n");
        sb.append("tom vega\n");
       
        labelsText.setText(sb.toString());
        // Read after setText so the container height matches the laid-out text.
        scrollableContentContainer.setHeight(labelsText.getHeight());
    }
    
    /**
     * Window lifecycle hooks; this window needs none.
     */
    @Override
    public void onBeforeShow() {}

    @Override
    public void onShow() {}

    @Override
    public void onBeforeDismiss() {}

    @Override
    public void onDismiss() {}
}
