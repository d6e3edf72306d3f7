/*
 * Builds the two arrow buttons, whose callbacks move the camera through the application main's
 * camera controller. Both do nothing while there is no last building.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButtonArrow;
import com.jalnetor.game.actors.world.building.ActorBuilding;

public class UIBuilder implements Const {
    private ActorButtonArrow arrowLeft;
    private ActorButtonArrow arrowRight;

    public void generateArrowButtons(float zoom, Stage stage) {
        // The right arrow sits at x 720 minus its texture width, at y 21.
        arrowRight = new ActorButtonArrow("button_arrow",
                720f - Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_arrow").getRegionWidth(),
                21f, Align.right, () -> {
            ActorBuilding buildingActor = Assets.getApplicationMain().
                    getWorldBuilder().getLastBuilding();

            if (buildingActor == null) {
                return;
            }

            int firstClearedPosition = buildingActor.getNumber();

            // Steps one slot past the last building, capped at 19. Number 3 gives 4 and a target
            // of 4 * 720 + 1080 = 3960, while 19 stays 19 and gives 14760.
            if (firstClearedPosition < 19) {
                firstClearedPosition++;
            }
            Assets.getApplicationMain().getCameraController().
                    forceCameraMovement(firstClearedPosition * 720f + 1080f);
        });
        arrowRight.zoom(zoom);
        stage.addActor(arrowRight);

        arrowLeft = new ActorButtonArrow("button_arrow",
                0f, 21f, Align.left, () -> {
            if (Assets.getApplicationMain().getWorldBuilder().getLastBuilding() == null) {
                return;
            }
            // The left arrow always targets -360, whichever building is last.
            Assets.getApplicationMain().getCameraController().forceCameraMovement(-360f);
        });
        arrowLeft.zoom(zoom);
        stage.addActor(arrowLeft);
    }

    /**
     * Both getters return null until generateArrowButtons runs.
     */
    public ActorButtonArrow getArrowLeft() {
        return arrowLeft;
    }

    public ActorButtonArrow getArrowRight() {
        return arrowRight;
    }
}
