/*
 * Builds a star-rating popup on the UI stage: a shade that hides the popup when tapped, and a
 * framed group with a title, five star buttons, a comment box that starts hidden, and action
 * buttons. Constructing it adds every actor to the stage at once, while they are still invisible,
 * and updates the "daysToRateDialog" countdown in prefs. The caller then uses show() or
 * showOnCondition(), which either reveals the popup or removes it. Tapping a star colours the OK
 * button and binds its action: ratings of 1 to 3 open the comment box and keep feedback in-game,
 * while 4 or 5 post an EventRate. hide() removes everything, disposes the skin and resets the
 * countdown to 3.
 */
package com.jalnetor.game.ui.rate;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventRate;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import org.greenrobot.eventbus.EventBus;

public class RateDialog implements Const {

    /**
     * Set the first time a rating of 1 to 3 is picked, so the frame grows and the buttons slide
     * down only once, even if the user keeps changing between low ratings.
     */
    private boolean isExpanded;
    private PlayerStats playerStats;
    private boolean isFromSettings;
    private Group group;
    private ActorActiveBackground background;
    private ActorDialogBackground frameBackground;
    private ActorButton[] stars;
    private TextArea textArea;
    private Group buttonGroup;
    private ActorCustomButton acceptButton;
    private Skin skin;

    /**
     * Static, so it is shared by every instance: while one popup is showing, showOnCondition() on
     * any newer instance removes that instance instead of stacking a second popup.
     */
    private static boolean isActive;

    public RateDialog (PlayerStats playerStats, boolean isFromSettings) {
        this.playerStats = playerStats;
        this.isFromSettings = isFromSettings;

        group = new Group();
        group.setVisible(false);

        // The shade goes straight onto the stage, outside group, so both hide() and the discard
        // paths must remove it on its own.
        background = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide);
        Assets.getApplicationMain().getStageUI().addActor(background);
        Assets.getApplicationMain().getStageUI().addActor(group);

        frameBackground = new ActorDialogBackground(66, 522.5f, 588, 235f, 671f, true);
        group.addActor(frameBackground);

        ActorText label = new ActorText(frameBackground.getX(), 690, frameBackground.getWidth(), 50,
                Assets.getLang().get("rateUs").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center);
        label.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(label);

        stars = new ActorButton[5];
        // Stars sit at x = 198, 266, 334, 402 and 470, a 68-pixel step, all at y 601.
        float x = 198f;
        for (int i = 0;i<5;i++) {
            // The loop variable must be copied into an effectively final local before the lambda
            // can capture it; each star passes its own index, 0 to 4.
            final int finalI = i;
            stars[i] = new ActorButton("ui/ui.atlas","star_unchecked", x, 601, ()->{
                this.check(finalI);
            });
            stars[i].setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
            group.addActor(stars[i]);
            x+=68;
        }

        skin = new Skin(Gdx.files.internal("ui/dialogs/rate/skin.json"));
        textArea = new TextArea("", skin);
        // Leaves a 50-pixel margin on each side of the frame; the box stays hidden until the
        // expand animation ends.
        textArea.setBounds(frameBackground.getX() + 50, 200, frameBackground.getWidth() - 100, 350);
        textArea.setVisible(false);

        //Update a style
        TextField.TextFieldStyle style = textArea.getStyle();
        style.font = Fonts.instance().getCalibriBoldFont28();
        style.fontColor = Color.GRAY;
        style.background = new TextureRegionDrawable(Assets.getTextureAtlas("ui/ui.atlas").findRegion("background_rate"));

        //Set new style
        textArea.setStyle(style);
        textArea.setText(Assets.getLang().get("typeYourOpinion").toUpperCase());
        // The limit is applied after the placeholder is set, so it caps only what the user types
        // afterwards.
        textArea.setMaxLength(190);
        // Clears the placeholder text when the box gains keyboard focus; a typed comment stays.
        textArea.addListener(new FocusListener(){
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                if (focused && textArea.getText().equals(Assets.getLang().get("typeYourOpinion").toUpperCase()))
                    textArea.setText("");
            }
        });

        group.addActor(textArea);

        buttonGroup = new Group();
        group.addActor(buttonGroup);

        // From settings there is a single 288-wide OK button at x 216, centred at 360, and the
        // countdown is reset to 3 rather than counted down.
        if(isFromSettings){
            // Every OK button starts grey with an empty action; it does nothing until check()
            // recolours it and gives it a real action.
            acceptButton = new ActorCustomButton(216, frameBackground.getY()-30, 288, 86,
                    Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                    ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GRAY, ()->{});
            buttonGroup.addActor(acceptButton);

            prefs.putInteger("daysToRateDialog", 3).flush();
        } else {
            // The three 159-wide buttons are 30 pixels apart: OK at x 280.5 (centre 360), Later at
            // 280.5 - 189 = 91.5 and Never at 280.5 + 189 = 469.5.
            acceptButton = new ActorCustomButton(280.5f, frameBackground.getY()-30, 159, 86,
                    Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                    ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GRAY, ()->{});

            ActorCustomButton laterButton = new ActorCustomButton(acceptButton.getX()-159-30, frameBackground.getY()-30, 159, 86,
                    Assets.getLang().get("rateButtonLater").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                    ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::onLaterButton);
            ActorCustomButton neverButton = new ActorCustomButton(acceptButton.getX()+159+30, frameBackground.getY()-30, 159, 86,
                    Assets.getLang().get("rateButtonNever").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                    ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.RED, this::onNeverButton);

            buttonGroup.addActor(acceptButton);
            buttonGroup.addActor(laterButton);
            buttonGroup.addActor(neverButton);

            // Each automatic construction counts down from a default of 3. Without a reset, the
            // stored value goes 2, 1, 0, then -1 on the fourth construction, the first value that
            // passes the "< 0" test in showOnCondition().
            prefs.putInteger("daysToRateDialog", prefs.getInteger("daysToRateDialog", 3) - 1).flush();
        }

        TextureRegion region = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Centres the close button on the frame's top-right corner.
        ActorButton button = new ActorButton("ui/ui.atlas", "button_exit",
                frameBackground.getRight() - region.getRegionWidth()/2f,
                frameBackground.getTop() - region.getRegionHeight() / 2f, this::hide);
        button.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(button);
    }

    /**
     * Shows the popup with no checks; showOnCondition() is the gated path.
     */
    public void show() {
        background.setVisible(true);
        group.setVisible(true);
    }

    /**
     * Shows the popup only when no other rate popup is active, the countdown has gone below zero,
     * the "can_show_rate_dialog" flag is still true and the tutorial is finished. In every other
     * case it removes the actors and disposes the skin, so an instance that is not shown cleans up
     * after itself.
     */
    public void showOnCondition() {
       if (isActive){
           background.remove();
           group.remove();
           skin.dispose();
       } else {
           if(prefs.getInteger("daysToRateDialog", 3) < 0 && prefs.getBoolean("can_show_rate_dialog", true)
                   && playerStats.getTutorialManager().isTutorialFinished()){
               background.setVisible(true);
               group.setVisible(true);
               isActive = true;
           } else {
               background.remove();
               group.remove();
               skin.dispose();
           }
       }
    }

    /**
     * Reached from the shade, the close button and Later, and at the end of both OK actions. It
     * also clears the static isActive flag, which lets a later instance be shown.
     */
    public void hide() {
        background.setVisible(false);
        background.remove();

        group.setVisible(false);
        group.remove();
        skin.dispose();

        prefs.putInteger("daysToRateDialog", 3).flush();

        isActive = false;
    }

    /**
     * The parameter is the zero-based index of the tapped star. Every star up to and including it
     * is checked: tapping index 2 checks stars 0 to 2 and gives a rating of 3.
     */
    private void check (int stars) {
        acceptButton.setButtonColor(ActorCustomButton.ButtonColor.GREEN);

        for (int i = 0;i<5;i++) {
            if (i > stars) {
                this.stars[i].setTexture("ui/ui.atlas", "star_unchecked");
            } else {
                this.stars[i].setTexture("ui/ui.atlas", "star_checked");
            }
        }

        // Indices 0 to 2 are ratings 1 to 3, which go to the in-game feedback path.
        if (stars < 3){

            acceptButton.setAction(() -> {
                this.sendRateToUs(stars+1);
            });

            if (!isExpanded){
                final float height = 400;
                frameBackground.expandDown(height);
                // Over a duration of 1, the button row slides down by the same 400 the frame
                // grows. The comment box appears only in the completion callback, once the row has
                // cleared the space.
                Timeline.createSequence().push(Tween.set(buttonGroup, ActorTweenAccessor.POSITION_Y).target(buttonGroup.getY()))
                        .push(Tween.to(buttonGroup, ActorTweenAccessor.POSITION_Y,1).ease(TweenEquations.easeOutQuad).target(buttonGroup.getY() - height))
                        .setCallback((type, source) ->{
                            textArea.setVisible(true);
                        })
                        .start(Assets.getTweenManager());

                // Runs in parallel with the button slide and moves the whole group to y 415.
                Timeline.createSequence().push(Tween.set(group, ActorTweenAccessor.POSITION_Y).target(group.getY()))
                        .push(Tween.to(group, ActorTweenAccessor.POSITION_Y,1).ease(TweenEquations.easeOutQuad).target(415))
                        .start(Assets.getTweenManager());

                isExpanded = true;
            }

        } else {
            // A rating of 4 or 5 replaces any earlier low-rating action; if the frame was already
            // expanded, it stays expanded.
            acceptButton.setAction(() -> {
                this.sendRateToShop();
            });
        }
    }

    /**
     * Posts EventRate plus a logging event, then turns the popup off for good by clearing
     * "can_show_rate_dialog".
     */
    private void sendRateToShop(){
        EventBus.getDefault().post(new EventRate());
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "rate"));
        prefs.putBoolean("can_show_rate_dialog", false).flush();
        this.hide();
    }

    /**
     * Receives the one-based rating, stores it in "rateStars", posts the comment and clears
     * "can_show_rate_dialog", so the automatic popup does not appear again.
     */
    private void sendRateToUs(int stars){
        prefs.putInteger("rateStars", stars).flush();
        // The placeholder, left untouched, is no comment.
        String comment = textArea.getText().equals(Assets.getLang().get("typeYourOpinion").toUpperCase()) ? "" : textArea.getText();
        EventBus.getDefault().post(new EventGrabberEvent("user_comment", comment, Assets.getMainData()));
        prefs.putInteger("daysToRateDialog", stars);
        prefs.putBoolean("can_show_rate_dialog", false).flush();
        this.hide();
    }

    private void onLaterButton(){
        this.hide();
    }

    /**
     * Unlike Later, which only hides, Never also clears "can_show_rate_dialog", so
     * showOnCondition() will always discard later automatic instances.
     */
    private void onNeverButton(){
        prefs.putBoolean("can_show_rate_dialog", false).flush();
        this.hide();
    }

}
