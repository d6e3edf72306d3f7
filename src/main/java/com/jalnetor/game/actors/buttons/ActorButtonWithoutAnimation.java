/*
 * An image from the UI atlas that works as a button, firing its action on touch down with no scale
 * animation, sound or hold check. It attaches itself to the application's UI camera. The listener
 * reads the action field on every touch, so setAction replaces the behaviour of a button that
 * already exists.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonWithoutAnimation extends ActorImage implements Const {
    private ActionInterface action;

    public ActorButtonWithoutAnimation(String regionName, float x, float y, ActionInterface action) {
        super("ui/ui.atlas", regionName, x, y);
        this.action = action;
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // The action runs at the moment of touch down, not on release, so even a press
                // that is cancelled still triggers it.
                ActorButtonWithoutAnimation.this.action.startAction();
            }
        });
    }

    public void setAction(ActionInterface action) {
        this.action = action;
    }
}
