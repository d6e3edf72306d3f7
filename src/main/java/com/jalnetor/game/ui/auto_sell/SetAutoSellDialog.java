/*
 * Builds a hidden modal for tuning auto-sell: a percentage slider with a live percent label, an
 * on/off checkbox with a matching caption, and a line showing the formatted amount. The caller
 * must call show(). It learns of user changes only through the three Event objects returned by the
 * getters, and it reads the chosen percent with getValue(). Each internal handler updates the
 * visible text first and then fires its event. hide() empties and detaches the group, and show()
 * does not re-add it, so a closed dialog is replaced by a new instance rather than reopened.
 */
package com.jalnetor.game.ui.auto_sell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorCheckBox;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.ui.ActorSlider;
import com.jalnetor.game.events.Event;

import java.math.BigDecimal;

public class SetAutoSellDialog implements Const {
    private Group group;

    private ActorText number;
    private ActorSlider slider;
    private ActorText checkBoxDescription;

    /**
     * These are outgoing notifications. They are created in the constructor before any actor
     * exists that could call a handler that fires them.
     */
    private Event onCheckBoxCheckEvent;
    private Event onCheckBoxUncheckEvent;
    private Event onSliderValueChangedEvent;

    public SetAutoSellDialog(int sellPercent, boolean isEnabled, BigDecimal amount) {
        this.group = new Group();
        // Starts invisible, so nothing appears until show() is called.
        this.group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        onCheckBoxCheckEvent = new Event();
        onCheckBoxUncheckEvent = new Event();
        onSliderValueChangedEvent = new Event();

        //background shade
        this.group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        //dialog background
        ActorDialogBackground dialog = new ActorDialogBackground(66, 440, 588, 355, 680, true);
        group.addActor(dialog);

        //description
        ActorText description = new ActorText(70, 600, 590, 260, Assets.getLang().get("dialogSetAutoSellMessage").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        description.setTouchable(Touchable.disabled);
        description.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(description);

        // amount is turned into display text by GeneralTools.getValueString before it is formatted
        // into the localized cost string.
        ActorText amountText = new ActorText(50, 605, 620, 100, Assets.getLang().format("dialogSetAutoSellCost", GeneralTools.getValueString(amount)).toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        amountText.setTouchable(Touchable.disabled);
        amountText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(amountText);

        //number
        number = new ActorText(70, 490, 620, 105, sellPercent + "%", Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        number.setTouchable(Touchable.disabled);
        number.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(number);

        //slider
        slider = new ActorSlider("progress_bar_level_background", "progress_bar_level", "slider", 5, 100, sellPercent);
        // Centred horizontally on the 720-wide screen by subtracting half the slider's own width.
        slider.setPosition(360 - slider.getWidth() / 2, 570);
        slider.getOnValueChangeEvent().addListener(this::onValueChanged);
        group.addActor(slider);

        //checkbox
        ActorCheckBox checkBox = new ActorCheckBox("box", "checked", 100, 480);
        // The initial state is set before the check listeners are attached, so any event this call
        // raises reaches none of the handlers below.
        checkBox.setChecked(isEnabled);
        checkBox.getOnCheckEvent().addListener(this::onCheck);
        checkBox.getOnUncheckEvent().addListener(this::onUncheck);
        group.addActor(checkBox);

        //checkbox description
        checkBoxDescription = new ActorText(150, 491, 450, 100, Assets.getLang().get(isEnabled ? "dialogSetAutoSellCheckBoxChecked" : "dialogSetAutoSellCheckBoxUnchecked").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.left);
        checkBoxDescription.setTouchable(Touchable.disabled);
        checkBoxDescription.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(checkBoxDescription);

        //exit button
        TextureRegion exit = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", dialog.getRight() - exit.getRegionWidth() / 2f, dialog.getTop() - exit.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);
    }

    public void show() {
        this.group.setVisible(true);
    }

    public void hide() {
        this.group.setVisible(false);
        this.group.clear();
        this.group.remove();
    }

    public Event getOnCheckBoxCheckEvent() {
        return onCheckBoxCheckEvent;
    }

    public Event getOnCheckBoxUncheckEvent() {
        return onCheckBoxUncheckEvent;
    }

    public Event getOnSliderValueChangedEvent() {
        return onSliderValueChangedEvent;
    }

    /**
     * Reads directly from the slider, so the value is already current inside a listener of the
     * slider-changed event.
     */
    public int getValue() {
        return slider.getValue();
    }

    /**
     * The caption is swapped before the event fires, so subscribers and the screen agree when they
     * are notified.
     */
    private void onCheck() {
        checkBoxDescription.setStringToDraw(Assets.getLang().get("dialogSetAutoSellCheckBoxChecked").toUpperCase());
        onCheckBoxCheckEvent.fireEvent();
    }

    private void onUncheck() {
        checkBoxDescription.setStringToDraw(Assets.getLang().get("dialogSetAutoSellCheckBoxUnchecked").toUpperCase());
        onCheckBoxUncheckEvent.fireEvent();
    }

    /**
     * The label is refreshed before the event fires. For example, moving the slider to 75 shows
     * "75%" and then notifies subscribers.
     */
    private void onValueChanged() {
        number.setStringToDraw(slider.getValue() + "%");
        onSliderValueChangedEvent.fireEvent();
    }
}
