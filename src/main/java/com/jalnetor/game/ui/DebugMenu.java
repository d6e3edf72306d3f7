/*
 * Builds a developer overlay with four actions: turning off test-user mode, deleting a snapshot,
 * writing preferences to external storage and generating loot. It owns two actors on the UI stage:
 * the group with the shade, background, title and close button, and a separate rootTable that
 * holds a vertically scrolling grid of action buttons. Because rootTable is not a child of the
 * group, show() and hide() must attach, detach and toggle both actors. Actions either call the
 * game event listener and world builder directly or post events on the default EventBus.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.play_services.EventDeleteSnapshot;
import com.jalnetor.game.events.play_services.EventIsSignedIn;

import org.greenrobot.eventbus.EventBus;

/**
 * Debug overlay with a few developer actions. Unlike the save dialog, it adds its actors to the UI
 * stage in the constructor; show() makes them visible, attaching them again after a hide().
 */
public class DebugMenu implements Const {
    private Group group;
    private Table rootTable;

    public DebugMenu() {
        group = new Group();
        group.setVisible(false);
        // The group is attached here, before any children are added. hide() removes it from the
        // stage again, and show() attaches it again.
        Assets.getApplicationMain().getStageUI().addActor(group);

        // Tapping the shade outside the panel closes the menu, the same as the close button.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        ActorDialogBackground background = new ActorDialogBackground(66, 200,
                588, 606, 700, true);
        group.addActor(background);

        ActorText title = new ActorText(background.getX(), background.getY() + 530, background.getWidth(), 55,
                "DEBUG MENU", Fonts.instance().getCambriaBoldFont50(), Align.center);
        group.addActor(title);

        TextureRegion closeButtonRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton closeButton = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - closeButtonRegion.getRegionWidth() / 2f,
                background.getTop() - closeButtonRegion.getRegionHeight() / 2f,
                this::hide);
        group.addActor(closeButton);

        // Buttons are created at the origin because the table cells position them; their own
        // coordinates are overwritten by the layout.
        ActorCustomButton disableTestUser = new ActorCustomButton(0, 0, 270, 86,
                "forceDisableTestUser", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.BLUE, () -> setDisableTestUser());

        ActorCustomButton deleteSnapshot = new ActorCustomButton(0, 0, 270, 86,
                "Remove\nsnapshot", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.BLUE, () -> deleteSnapshot());

        ActorCustomButton savePrefs = new ActorCustomButton(0, 0, 270, 86,
                "Save prefs", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.BLUE, () -> savePrefs());

        ActorCustomButton generateLoot = new ActorCustomButton(0, 0, 270, 86,
                "Generate loot", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.BLUE, () -> generateLoot());

        Table table = new Table();
        // The button table sits inside a ScrollPane so more rows can be added than fit in the
        // panel.
        ScrollPane scrollPane = new ScrollPane(table);
        // The first flag turns off horizontal scrolling and the second leaves vertical scrolling
        // on; scroll bars stay visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // Two columns per row: left-column buttons align right and right-column buttons align
        // left, so each pair meets in the middle.
        table.add(disableTestUser).pad(10).align(Align.right);
        table.add(deleteSnapshot).pad(10).align(Align.left);
        table.row();
        table.add(savePrefs).pad(10).align(Align.right);
        table.add(generateLoot).pad(10).align(Align.left);
        scrollPane.invalidate();

        rootTable = new Table();
        // The bounds leave 10 units of margin on each side and end 80 units below the background's
        // top, leaving room for the title and close button.
        rootTable.setBounds(background.getX() + 10, background.getY(), background.getWidth() - 20, background.getHeight() - 80);
        rootTable.add(scrollPane);
        rootTable.setVisible(false);
        // Added after the group, so the stage draws the buttons above the dialog background.
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
    }

    public void show() {
        // Posts a sign-in query each time the menu opens, before the actors are attached.
        EventIsSignedIn event = new EventIsSignedIn();
        EventBus.getDefault().post(event);
        Assets.getApplicationMain().getStageUI().addActor(group);
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
        group.setVisible(true);
        rootTable.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
        // Both actors are removed from the stage, so a later show() has to add them again.
        rootTable.remove();
        group.remove();
    }

    private void setDisableTestUser() {
        Assets.getGameEventListener().disableTestUser();
    }

    private void deleteSnapshot() {
        EventDeleteSnapshot event = new EventDeleteSnapshot();
        EventBus.getDefault().post(event);
    }

    /**
     * Triggers loot generation at once and then closes the menu; the other actions leave it open.
     */
    private void generateLoot() {
        Assets.getApplicationMain().getWorldBuilder().getLootBoxGenerator().generateNow();
        hide();
    }

    private void savePrefs() {
        // Writes only when the listener reports the needed permissions; otherwise the button does
        // nothing.
        if (Assets.getGameEventListener().hasPermissions()) {

             FileHandle fileHandle = Gdx.files.external("perfumeryPrefs.xml");
             // The preferences map is serialized as JSON, even though the file name ends in .xml,
             // and the write replaces any earlier file content.
             String jsonPrefs = new Gson().toJson(prefs.get());
             fileHandle.writeString(jsonPrefs,false);
        }
    }

    /**
     * Reports the group's visibility only; rootTable is toggled alongside it in show() and hide().
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
