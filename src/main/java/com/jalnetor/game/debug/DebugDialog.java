/*
 * Debug panel for trying a shrink-and-fade animation on one target actor. The constructor builds a
 * hidden group from a dialog background and a table holding a time slider, a text field that
 * mirrors it and three buttons, and adds the group to the UI stage at once. show and hide only
 * toggle that group's visibility. The buttons restore the target, replay the animation with the
 * slider's time, or hide the panel.
 */
package com.jalnetor.game.debug;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class DebugDialog implements Const {

    private Actor target;

    private ActorDialogBackground background;

    private ActorButton resetButton;
    private ActorButton actionButton;
    private ActorButton hideButton;

    private Table table;
    private Group group;

    private Slider timeSlider;
    private TextField timeText;

    public DebugDialog(Actor target) {
        this.target = target;

        this.background = new ActorDialogBackground(0, 900, 720, 380, 0, false);

        Skin skin = new Skin(Gdx.files.internal("ui/dialogs/rate/skin.json"));
        // The range is 0 to 2 in steps of 0.1, and this value becomes the length of both tweens in
        // actionAction.
        this.timeSlider = new Slider(0, 2, 0.1f, false, skin);
        this.timeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // timeText is still null when this listener is attached. This works because no
                // slider change can happen before timeText is assigned just below.
                timeText.setText(String.valueOf(timeSlider.getValue()));
            }
        });

        this.timeText = new TextField("0.0", skin);
        this.timeText.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Text that does not parse as a float is ignored, so the slider keeps its last
                // value. The slider clamps parsed values to its 0 to 2 range.
                try {
                    timeSlider.setValue(Float.valueOf(timeText.getText()));
                } catch (Exception e) {
                }
            }
        });

        this.resetButton = new ActorButton("ui/dialog_exit/button_inactive.png", 0, 0, this::resetAction);
        this.actionButton = new ActorButton("ui/dialog_exit/button_yes.png", 0, 0, this::actionAction);
        this.hideButton = new ActorButton("ui/dialog_exit/button_no.png", 0, 0, this::hide);

        this.table = new Table();
        // The table takes the background's bounds, so its cells are laid out over the background.
        this.table.setBounds(this.background.getX(), this.background.getY(), this.background.getWidth(), this.background.getHeight());

        this.table.add(timeSlider);
        this.table.add(timeText);
        this.table.row();

        this.table.row();
        this.table.add(resetButton);

        this.table.add(actionButton);
        this.table.add(hideButton);
        this.table.row();

        this.group = new Group();
        this.group.setVisible(false);
        this.group.addActor(this.background);
        this.group.addActor(this.table);

        // The application main object and its UI stage must already exist when the dialog is
        // constructed.
        Assets.getApplicationMain().getStageUI().addActor(this.group);
    }

    public void show() {
        this.group.setVisible(true);
    }

    public void hide() {
        this.group.setVisible(false);
    }

    private void resetAction() {
        target.setScale(1);

        // getColor returns the actor's own Color, so only alpha is reset and the RGB tint is kept.
        Color color = target.getColor();
        color.a = 1f;

        target.setColor(color);
    }

    private void actionAction() {
        // This stops any tweens still running on the target, so a second press does not compete
        // with the previous timeline.
        Assets.getTweenManager().killTarget(target);

        // set both tween values to 1, then animate them to 0 in parallel over the slider's time
        Timeline.createSequence()
                .push(Tween.set(target, ActorTweenAccessor.SCALE).target(1))
                .push(Tween.set(target, ActorTweenAccessor.ALPHA).target(1))
                .beginParallel()
                .push(Tween.to(target, ActorTweenAccessor.SCALE, timeSlider.getValue()).ease(TweenEquations.easeOutQuad).target(0))
                .push(Tween.to(target, ActorTweenAccessor.ALPHA, timeSlider.getValue()).ease(TweenEquations.easeOutQuad).target(0))
                .end()
                .setCallback((type, source) -> {})
                .start(Assets.getTweenManager());
    }
}
