/*
 * Shows a yes/no prompt with a message and button labels set on each call, and runs at most one
 * stored callback when the window is dismissed. show fills in the text, stores the yes, no and
 * close callbacks, sizes the window to the message and then shows it. Each button copies its own
 * callback into the pending slot before dismissing, which replaces the close callback. onDismiss
 * runs the pending callback and then clears all three, so each show has to supply fresh callbacks.
 */
package com.pellazo.catchthethieves.ui.window;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.text.BaseText;

public class ConfirmationWindow extends Window {

    private BaseText messageText;
    private GreenButton yesButton;
    private GreenButton noButton;

    /**
     * Callback run on dismissal. It starts as the close callback and is overwritten by whichever
     * button is pressed, even with null when that button has no callback.
     */
    private Runnable runnable;
    private Runnable yesRunnable;
    private Runnable noRunnable;

    public ConfirmationWindow(final GameHUD gameHUD) {
        super(464, 160, "", gameHUD);

        messageText = new BaseText(AssetManager.getAltFont(24), 16f, 64f);
        messageText.setMarkupEnabled(true);
        messageText.setWrapWidth(432);

        yesButton = new GreenButton(344f, 0f, "") {
            @Override
            public void onClickUp() {
                runnable = yesRunnable;
                dismiss();
            }
        };
        yesButton.setRelativeOrigin(0.5f, 0.5f);

        noButton = new GreenButton(120f, 0f, "") {
            @Override
            public void onClickUp() {
                runnable = noRunnable;
                dismiss();
            }
        };
        noButton.setRelativeOrigin(0.5f, 0.5f);

        addContent(messageText);
        addContent(yesButton);
        addContent(noButton);
    }

    @Override
    public void onBeforeShow() {
    }

    @Override
    public void onShow() {
    }

    /**
     * Null or empty labels keep the buttons' current text, and null yes/no callbacks leave the
     * stored ones unchanged. The height grows with the message: a 40px text gives a 136px window,
     * with both buttons on its bottom edge and the text 64px above it.
     */
    public void show(String message, String yesText, Runnable yesRunnable, String noText, Runnable noRunnable, Runnable onCloseRunnable) {
        messageText.setText(message);

        if (yesText != null && !yesText.isEmpty()) yesButton.setLabel(yesText);
        if (noText != null && !noText.isEmpty()) noButton.setLabel(noText);

        if (yesRunnable != null) this.yesRunnable = yesRunnable;
        if (noRunnable != null) this.noRunnable = noRunnable;
        this.runnable = onCloseRunnable;

        setWindowHeight(messageText.getHeight() + 96f);
        yesButton.setY(background.getBottom());
        noButton.setY(background.getBottom());
        messageText.setY(background.getBottom() + 64f);

        super.show();
    }

    public void show(String message, String yesText, Runnable yesRunnable, String noText, Runnable noRunnable, boolean runNoRunnableOnClose) {
        // Passing true makes a close without a button run the no callback, so closing counts as
        // answering no.
        show(message, yesText, yesRunnable, noText, noRunnable, runNoRunnableOnClose ? noRunnable : null);
    }

    public void show(String message, String yesText, Runnable yesRunnable, String noText, Runnable noRunnable) {
        show(message, yesText, yesRunnable, noText, noRunnable, null);
    }

    @Override
    public void onBeforeDismiss() {
    }

    @Override
    public void onDismiss() {
        if (runnable != null) runnable.run();
        runnable = null;
        yesRunnable = null;
        noRunnable = null;
    }
}
