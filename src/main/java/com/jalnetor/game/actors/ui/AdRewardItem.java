package com.jalnetor.game.actors.ui;

import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.ui.buy_vip_cash.BuyVipCashItem;
import com.jalnetor.game.utils.Utils;

/**
 * A free-reward tile in the VIP cash shop. It swaps between an active and an inactive look and can
 * count down to the moment its reward is available again, showing the time left as its title.
 */
public class AdRewardItem extends BuyVipCashItem {
    private String iconActive, iconInactive;
    private String title;
    private boolean isActive;

    private ActorCustomButton timerButton;
    private float timeLeft;
    private boolean isTimerActive;
    private String shownTime;

    public AdRewardItem(String iconActive, String iconInactive, String title, int timerSeconds, boolean timerActive) {
        super(iconActive, title);
        this.iconActive = iconActive;
        this.iconInactive = iconInactive;
        this.title = title;
        // The item starts usable; setTimer may then start a countdown, with no button yet.
        setWorking(true);
        setTimer(null, timerSeconds, timerActive);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isTimerActive)
            return;

        // delta is in seconds, the same unit setTimer takes.
        timeLeft -= delta;
        if (timeLeft <= 0) {
            // The wait is over: the title comes back and the item and its button work again.
            isTimerActive = false;
            // title holds the latest text given during the countdown.
            super.setStringToDraw(title);
            setWorking(true);
            if (timerButton != null) {
                timerButton.setWorking(true);
                // When the wait ends, the button's text goes back to the reward label.
                timerButton.setStringToDraw(Assets.getLang().format("takeReward", 1));
            }
        } else {
            showTimeLeft();
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setWorking(boolean isWorking) {
        this.isActive = isWorking;
        icon.setTexture("ui/ui.atlas", isWorking ? iconActive : iconInactive);
        background.setTexture("ui/token.atlas", isWorking ? "element_background" : "element_background_inactive");
    }

    /**
     * Starts a countdown of the given seconds when active; when it ends the button is enabled again.
     */
    public void setTimer(ActorCustomButton button, float seconds, boolean active) {
        this.timerButton = button;
        this.timeLeft = seconds;
        // Zero or negative seconds never start a countdown.
        this.isTimerActive = active && seconds > 0;
        // Cleared so the first time shown is always laid out.
        this.shownTime = null;

        if (isTimerActive) {
            showTimeLeft();
        }
    }

    /**
     * While the countdown runs the text is kept and shown again once it ends.
     */
    @Override
    public void setStringToDraw(String text) {
        // The text is stored even during a countdown, so the title shown afterwards is the latest
        // one.
        this.title = text;
        if (!isTimerActive) {
            super.setStringToDraw(text);
        }
    }

    private void showTimeLeft() {
        // The text is only re-laid out when the shown value changes, not every frame.
        String time = Utils.formatTime(timeLeft);
        if (!time.equals(shownTime)) {
            shownTime = time;
            super.setStringToDraw(time);
        }
    }
}
