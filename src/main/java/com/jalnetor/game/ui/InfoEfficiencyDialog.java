/*
 * Builds a modal overlay on the UI stage with a vertically scrolling table of efficiency rows, one
 * for each world building whose state machine is not in the being-built state. The table is framed
 * by a top bar, a bottom image and two separators, with a close button on the frame's top-right
 * corner. The constructor assembles everything into one group and shows it at once. hide both
 * hides the group and removes its children, so calling show afterwards displays an empty group;
 * reopening the list means constructing a new instance.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.ui.efficiency_info.EfficiencyInfoElement;
import com.jalnetor.game.actors.ui.efficiency_info.EfficiencyInfoTop;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.stateMachine.general.StateID;

import java.util.ArrayList;
import java.util.List;

public class InfoEfficiencyDialog implements Const {

    private Group group;
    private ActorButton actorButtonClose;

    InfoEfficiencyDialog() {
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);
        // Full-screen 720x1280 shade added first so it sits beneath every later child; tapping
        // anywhere outside the frame lands on it and calls hide.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        EfficiencyInfoTop efficiencyInfoTop = new EfficiencyInfoTop();
        Table table = new Table();

        List<ActorBuilding> listActorBuildings = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings();
        List<ActorBuilding> finishedBuildings = new ArrayList<>();
        // Keeps the world builder's order and skips only buildings still in the being-built state;
        // with no finished buildings the table stays empty and the frame shrinks to its top and
        // bottom parts.
        for (int i = 0; i < listActorBuildings.size(); i++) {
            ActorBuilding actorBuilding = listActorBuildings.get(i);
            if (!actorBuilding.getStateMachine().getCurrentStateId().equals(StateID.BUILDING_BEING_BUILT_ID)) {
                finishedBuildings.add(actorBuilding);
            }
        }

        for (int i = 0; i < finishedBuildings.size(); i++) {
            ActorBuilding actorBuilding = finishedBuildings.get(i);
            // Each row receives the building's number and the efficiency of that building with its
            // own storekeeper. The general per-second efficiency passed in is the same value for
            // every row.
            table.add(new EfficiencyInfoElement(
                    actorBuilding.getNumber(),
                    Assets.getApplicationMain().getStorekeeperAndBuildingEfficiency(actorBuilding, actorBuilding.getStorekeeper()),
                    Assets.getApplicationMain().getGeneralEfficiencyPerSecond()));
            table.row();
        }

        ScrollPane scrollPane = new ScrollPane(table);
        // Horizontal scrolling is disabled so rows can only move vertically, and scroll bars stay
        // visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        ActorImage bottomImage = new ActorImage("ui/ui.atlas", "background_bottom", 0, 0, efficiencyInfoTop.getWidth(), efficiencyInfoTop.getHeight());
        bottomImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        Table frameTable = new Table();
        // X centres the frame on 360, half the 720-wide stage, and its bottom sits at y 128.
        // Height is two top-bar heights (top bar plus the bottom image, which is created with the
        // same size) plus one separator-region height per row, capped at 15 rows. For example,
        // with 20 buildings and a 40 px separator the list area is 15 × 40 = 600, and the
        // remaining five rows are reached by scrolling.
        frameTable.setBounds(360f - (efficiencyInfoTop.getWidth() / 2), 128, efficiencyInfoTop.getWidth(), efficiencyInfoTop.getHeight() * 2 + Assets.getTextureAtlas("ui/ui.atlas").findRegion("background_middle_separator").getRegionHeight() * (finishedBuildings.size() < 15 ? finishedBuildings.size() : 15));
        frameTable.add(efficiencyInfoTop);
        frameTable.row();
        frameTable.add(scrollPane);
        frameTable.row();
        frameTable.add(bottomImage);

        ActorImage topSeparator = new ActorImage("ui/ui.atlas", "background_middle_separator", 0, 0);
        // Separator placed right under the top bar, outside frameTable so it is not part of the
        // scrolling content.
        topSeparator.setPosition(frameTable.getX(), frameTable.getTop() - efficiencyInfoTop.getHeight() - topSeparator.getHeight());
        topSeparator.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(topSeparator);

        // Placed at the frame's bottom plus the bottom image height, i.e. directly above the
        // bottom image, which again needs the frame bounds set first.
        ActorImage bottomSeparator = new ActorImage("ui/ui.atlas", "background_middle_separator", frameTable.getX(), frameTable.getY() + bottomImage.getHeight());
        bottomSeparator.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(bottomSeparator);

        // Later children draw on top, so the frame draws over both separators and the close
        // button, added after it, draws over the frame.
        group.addActor(frameTable);

        TextureRegion exitButtonTexture = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");

        // Offsetting by half the region size centres the button on the frame's top-right corner.
        actorButtonClose = new ActorButton("ui/ui.atlas",
                "button_exit",
                frameTable.getRight() - (exitButtonTexture.getRegionWidth() / 2.0f),
                frameTable.getTop() - (exitButtonTexture.getRegionHeight() / 2.0f),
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
        group.setVisible(false);
        // clear drops the shade, frame and close button too, which is why this instance cannot be
        // reshown with content.
        group.clear();
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
