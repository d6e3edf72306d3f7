/*
 * Shows a just-bought token on a shared-style panel, with its icon in front of a rays image that
 * spins without end. The constructor adds the hidden group to the stage, and show() reveals it and
 * starts the spin. Start activates the token, logs its type, removes the popup and then runs
 * hideAction. Closing with the shade or the close button only removes the popup and stops the
 * spin; hideAction is not run.
 */
package com.jalnetor.game.ui.token;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.token.Token;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import org.greenrobot.eventbus.EventBus;

public class ConfirmTokenDialog implements Const {

    /**
     * Holds the spin so that hide() can kill it; it stays null until show() runs.
     */
    private Timeline timeline;
    private Token token;
    private ActionInterface hideAction;
    private Group group;
    private ActorImage tokenBackground;

    public ConfirmTokenDialog (Token token, ActionInterface hideAction) {
        this.token = token;
        this.hideAction = hideAction;

        group = new Group();
        group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        TextureRegion region = Assets.getTextureAtlas("ui/token.atlas").findRegion("backgroundSmall");
        ActorActiveBackground background = new ActorActiveBackground("ui/token.atlas","backgroundSmall", 360f - region.getRegionWidth()/2f, 640f - region.getRegionHeight()/2f,
                region.getRegionWidth(), region.getRegionHeight());
        group.addActor(background);

        // The 400x400 rays are shifted 200 left, which centres them horizontally, but only 175
        // down, so their centre is 25 above the panel's centre.
        tokenBackground = new ActorImage("ui/token.atlas", "promienie", background.getX() + background.getWidth()/2-200,
                background.getY() + background.getHeight()/2-175,
                400, 400);
        tokenBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(tokenBackground);

        // The 122x126 icon is offset 66 and 43, which puts its centre 5 left of and 20 above the
        // panel's centre, close to the rays' centre.
        ActorImage tokenImage = new ActorImage("ui/token.atlas", token.getIconPath(), background.getX() + background.getWidth()/2-66,
                background.getY() + background.getHeight()/2-43,
                122, 126);
        tokenImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(tokenImage);

        ActorText label = new ActorText(background.getX()-5, background.getY()+221, background.getWidth(), 30,
                token.getText(), Fonts.instance().getRobotoLightFont22(), Align.center);
        label.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(label);

        ActorText confirmLabel = new ActorText(background.getX()+20, background.getY() + 120, background.getWidth()-40, 50,
                token.getConfirmText(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        confirmLabel.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(confirmLabel);

        ActorCustomButton startButton = new ActorCustomButton(228, background.getY()-32, 264, 86,
                Assets.getLang().get("start").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, this::activate);
        group.addActor(startButton);

        TextureRegion exitRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - exitRegion.getRegionWidth()/2f,
                background.getTop() - exitRegion.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);
    }

    public void show(){
        group.setVisible(true);
        animateBackground();
    }

    private void animateBackground(){
        // Turns the image by -360 degrees from its current angle over a duration of 10 with linear
        // easing. repeat(-1, 0) loops it without end and with no pause, so it never finishes on
        // its own.
        timeline = Timeline.createSequence().push(Tween.to(tokenBackground, ActorTweenAccessor.ROTATION, 10).ease(TweenEquations.easeNone)
                .target(tokenBackground.getRotation()-360))
                .repeat(-1,0)
                .start(Assets.getTweenManager());
    }

    public void hide(){
        group.setVisible(false);
        group.remove();

        // The null check covers hide() being called before show(). Killing the timeline stops the
        // tween manager from going on rotating an actor that has been removed.
        if(timeline != null){
            timeline.kill();
        }
    }

    /**
     * The popup is removed before hideAction runs, so the callback sees it already gone from the
     * stage.
     */
    private void activate(){
        token.activate();
        EventBus.getDefault().post(new FabricEvent("token_used", "token", token.getType().toString()));
        this.hide();
        hideAction.startAction();
    }
}
