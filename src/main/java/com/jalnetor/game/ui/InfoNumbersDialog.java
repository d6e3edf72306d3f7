/*
 * Shows a fixed money panel over a full-screen shade on the UI stage, with a close button on the
 * panel's top-right corner. The constructor builds and shows it immediately. Unlike the efficiency
 * dialog, hide only hides the group and keeps its children, so the same instance can be reopened
 * with show.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;

public class InfoNumbersDialog implements Const {

    private Group group;
    private ActorButton actorButtonClose;

    public InfoNumbersDialog() {
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);
        // Tapping the shade outside the panel closes the dialog.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));


        // Centred on the 720x1280 stage: 34 + 652 leaves 34 on the right, and 422 + 436 leaves 422
        // above.
        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("dialog_money", 34, 422, 652, 436);
        group.addActor(actorActiveBackground);

        TextureRegion exitButtonTexture = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");

        // Half-region offsets centre the button on the panel's top-right corner.
        actorButtonClose = new ActorButton("ui/ui.atlas",
                "button_exit",
                actorActiveBackground.getRight() - (exitButtonTexture.getRegionWidth() / 2.0f),
                actorActiveBackground.getTop() - (exitButtonTexture.getRegionHeight() / 2.0f),
                () -> {
                    if(actorButtonClose.isVisible()) {
                        hide();
                    }
                });

        actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonClose);

        show();
    }


    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        // Children are kept, so a later show restores the whole panel.
        group.setVisible(false);
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

}
