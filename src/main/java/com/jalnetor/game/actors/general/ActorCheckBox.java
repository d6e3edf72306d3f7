/*
 * Two-state UI toggle that swaps between two regions of the UI atlas and fires a check or uncheck
 * event. A touch-up flips the state; setChecked sets it directly and also fires the matching
 * event.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;

public class ActorCheckBox extends ActorImage {
    private boolean isChecked;
    private String notSelectedPath;
    private String selectedPath;
    private Event onCheckEvent;
    private Event onUncheckEvent;

    public ActorCheckBox(String notSelectedPath, String selectedPath, float x, float y) {
        super("ui/ui.atlas", notSelectedPath, x, y);
        this.notSelectedPath = notSelectedPath;
        this.selectedPath = selectedPath;
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        onCheckEvent = new Event();
        onUncheckEvent = new Event();

        addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Toggles on each touch-up the listener receives, not on a recognized tap.
                isChecked = !isChecked;
                if(isChecked) {
                    setTexture("ui/ui.atlas", selectedPath);
                    onCheckEvent.fireEvent();
                } else {
                    setTexture("ui/ui.atlas", notSelectedPath);
                    onUncheckEvent.fireEvent();
                }
            }
        });
    }

    /**
     * Fires an event even when the state is unchanged, and fires it before swapping the texture,
     * whereas the touch path swaps first.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if(isChecked) {
            this.onCheckEvent.fireEvent();
            this.setTexture("ui/ui.atlas", selectedPath);
        }else {
            this.onUncheckEvent.fireEvent();
            this.setTexture("ui/ui.atlas", notSelectedPath);
        }
    }

    public Event getOnCheckEvent() {
        return onCheckEvent;
    }

    public Event getOnUncheckEvent() {
        return onUncheckEvent;
    }
}
