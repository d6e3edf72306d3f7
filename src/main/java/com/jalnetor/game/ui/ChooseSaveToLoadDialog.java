/*
 * Builds a modal dialog that sets the device save beside the cloud save and lets the player choose
 * between them. Each side shows a time, a cash amount and an efficiency rate. The constructor lays
 * out every actor in a hidden group but does not attach it; show() adds the group to the UI stage.
 * Each choice posts an EventChooseSaveGame on the default EventBus with its own mode and save
 * data, then calls hide(). hide() detaches the group, asks the world builder for its first
 * storehouse tip and builds a RateDialog that decides for itself whether to appear.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.play_services.EventChooseSaveGame;
import com.jalnetor.game.ui.rate.RateDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ChooseSaveToLoadDialog implements Const {
    private Group group;
    /**
     * Kept so the cancel, device and cloud handlers can attach the cloud data to their events; the
     * overwrite handler sends the device data captured by its lambda instead.
     */
    private GsonMainData cloudData;

    public ChooseSaveToLoadDialog(GsonMainData deviceData, GsonMainData cloudData, long cloudSaveTime) {
        this.cloudData = cloudData;
        group = new Group();
        group.setVisible(false);

        // A tap anywhere on the full-screen shade counts as a cancel: it posts mode NONE with the
        // cloud data and then hides the dialog.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::onCancelButton));

        ActorDialogBackground background = new ActorDialogBackground(66, 128,
                588, 380, 400, true);
        group.addActor(background);

        ActorImage warning = new ActorImage("ui/ui.atlas", "warning", background.getX() + 52, 415, 60, 60);
        warning.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(warning);

        ActorText title = new ActorText(background.getX() + 70, 435, 528, 128,
                Assets.getLang().get("cloudSaveChooseSaveDialogTitle").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center);
        title.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(title);

        ActorText devicePlace = new ActorText(background.getX() + 150, 370, 150, 100,
                Assets.getLang().get("cloudSaveChooseSaveDialogPlaceDevice").toUpperCase(), Fonts.instance().getCalibriBoldFont26(), Align.right);
        devicePlace.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(devicePlace);

        // The device column shows the clock time at the moment the dialog is built, while the
        // cloud column shows the cloudSaveTime passed in.
        ActorText deviceTime = new ActorText(background.getX() + 110, 330, 190, 100,
                convertTime(System.currentTimeMillis()), Fonts.instance().getCalibriBoldFont26(), Align.right);
        deviceTime.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(deviceTime);

        ActorText cloudPlace = new ActorText(background.getX() + 400, 370, 150, 100,
                Assets.getLang().get("cloudSaveChooseSaveDialogPlaceCloud").toUpperCase(), Fonts.instance().getCalibriBoldFont26(), Align.right);
        cloudPlace.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(cloudPlace);

        ActorText cloudTime = new ActorText(background.getX() + 360, 330, 190, 100,
                convertTime(cloudSaveTime), Fonts.instance().getCalibriBoldFont26(), Align.right);
        cloudTime.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(cloudTime);

        ActorImage cashIcon = new ActorImage("ui/ui.atlas", "cash_icon", background.getX() + 52, 270, 50, 50);
        cashIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(cashIcon);

        // Cash values are wrapped in BigDecimal and formatted by GeneralTools.getValueString, and
        // they are right-aligned to the same column edges as the place labels above them.
        ActorText deviceCash = new ActorText(background.getX() + 150, 280, 150, 100,
                GeneralTools.getValueString(new BigDecimal(deviceData.getGsonPlayerData().getMainCash())), Fonts.instance().getCalibriBoldFont26(), Align.right);
        deviceCash.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(deviceCash);

        ActorText cloudCash = new ActorText(background.getX() + 400, 280, 150, 100,
                GeneralTools.getValueString(new BigDecimal(cloudData.getGsonPlayerData().getMainCash())), Fonts.instance().getCalibriBoldFont26(), Align.right);
        cloudCash.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(cloudCash);

        ActorImage efficiencyIcon = new ActorImage("ui/ui.atlas", "ikona_wydajnosc", background.getX() + 52, 200, 50, 50);
        efficiencyIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(efficiencyIcon);

        ActorText deviceEfficiency = new ActorText(background.getX() + 150, 215, 150, 100,
                GeneralTools.getValueString(new BigDecimal(deviceData.getGsonPlayerData().getEfficiency())) + "/s", Fonts.instance().getCalibriBoldFont26(), Align.right);
        deviceEfficiency.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(deviceEfficiency);

        // Only the cloud efficiency is checked for null; a null value is shown as zero, so the
        // label reads as the formatted zero followed by "/s".
        ActorText cloudEfficiency = new ActorText(background.getX() + 400, 215, 150, 100,
                GeneralTools.getValueString(cloudData.getGsonPlayerData().getEfficiency() == null ? BigDecimal.ZERO : new BigDecimal(cloudData.getGsonPlayerData().getEfficiency())) + "/s", Fonts.instance().getCalibriBoldFont26(), Align.right);
        cloudEfficiency.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(cloudEfficiency);

        // The shared button size comes from the button_upgrade region scaled to 65%, so all three
        // choice buttons have the same width and height.
        TextureRegion regionButton = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_upgrade");
        // The three buttons sit at offsets 18, 208 and 397 from the background's left edge and 22
        // units below its bottom edge, so they hang over the lower rim of the dialog.
        ActorCustomButton deviceButton = new ActorCustomButton(background.getX() + 18, background.getY() - 22,
                regionButton.getRegionWidth() * 0.65f, regionButton.getRegionHeight() * 0.65f,
                "", Fonts.instance().getArialFont16(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> onDeviceButton());
        group.addActor(deviceButton);

        // Each button is built with empty text, and its label is a separate ActorText raised 30
        // units over the button's own bounds.
        ActorText deviceButtonText = new ActorText(deviceButton.getX(), deviceButton.getY() + 30, deviceButton.getWidth(), deviceButton.getHeight(),
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonDevice").toUpperCase(), Fonts.instance().getArialFont16(), Align.center);
        deviceButtonText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        // Labels ignore touches so a tap on the text reaches the button underneath instead of
        // being swallowed by the label.
        deviceButtonText.setTouchable(Touchable.disabled);
        group.addActor(deviceButtonText);

        ActorCustomButton overwriteCloudButton = new ActorCustomButton(background.getX() + 208, background.getY() - 22,
                regionButton.getRegionWidth() * 0.65f, regionButton.getRegionHeight() * 0.65f,
                "", Fonts.instance().getArialFont16(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> onOverwriteCloudButton(deviceData));
        group.addActor(overwriteCloudButton);

        ActorText overwriteCloudButtonText = new ActorText(overwriteCloudButton.getX(), overwriteCloudButton.getY() + 30, overwriteCloudButton.getWidth(), overwriteCloudButton.getHeight(),
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonSaveToCloud").toUpperCase(), Fonts.instance().getArialFont16(), Align.center);
        overwriteCloudButtonText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        overwriteCloudButtonText.setTouchable(Touchable.disabled);
        group.addActor(overwriteCloudButtonText);

        ActorCustomButton cloudButton = new ActorCustomButton(background.getX() + 397, background.getY() - 22,
                regionButton.getRegionWidth() * 0.65f, regionButton.getRegionHeight() * 0.65f,
                "", Fonts.instance().getArialFont16(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> onCloudButton());
        group.addActor(cloudButton);

        ActorText cloudButtonText = new ActorText(cloudButton.getX(), cloudButton.getY() + 30, cloudButton.getWidth(), cloudButton.getHeight(),
                Assets.getLang().get("cloudSaveChooseSaveDialogButtonCloud").toUpperCase(), Fonts.instance().getArialFont16(), Align.center);
        cloudButtonText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        cloudButtonText.setTouchable(Touchable.disabled);
        group.addActor(cloudButtonText);

        TextureRegion closeButtonRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // The close button sits half its region size left of and below the background's top-right
        // corner. It calls hide() directly, so, unlike the shade, it posts no event.
        ActorButton closeButton = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - closeButtonRegion.getRegionWidth() / 2f,
                background.getTop() - closeButtonRegion.getRegionHeight() / 2f,
                this::hide);
        closeButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(closeButton);
    }

    public void show() {
        group.setVisible(true);
        // Nothing attaches the group before this call, so the dialog appears only after show().
        Assets.getApplicationMain().getStageUI().addActor(group);
    }

    /**
     * Runs after every choice and after the close button, so the storehouse tip and the rate
     * dialog follow whichever way the dialog is dismissed.
     */
    public void hide() {
        group.setVisible(false);
        group.remove();
        Assets.getApplicationMain().getWorldBuilder().showFirstStorehouseTip();
        // A new RateDialog is built from the current player stats on each hide, and
        // showOnCondition leaves the decision to show it to that class.
        RateDialog rateDialog = new RateDialog(Assets.getApplicationMain().getWorldBuilder().getPlayerStats(), false);
        rateDialog.showOnCondition();
    }

    private void onCancelButton() {
        // The event is posted before hide(), so subscribers that run on the posting thread handle
        // the choice before the tip and rate dialog are triggered.
        EventChooseSaveGame event = new EventChooseSaveGame(EventChooseSaveGame.SaveGameMode.NONE, cloudData);
        EventBus.getDefault().post(event);
        hide();
    }

    private void onDeviceButton() {
        EventChooseSaveGame event = new EventChooseSaveGame(EventChooseSaveGame.SaveGameMode.DEVICE, cloudData);
        EventBus.getDefault().post(event);
        hide();
    }

    private void onCloudButton() {
        EventChooseSaveGame event = new EventChooseSaveGame(EventChooseSaveGame.SaveGameMode.CLOUD, cloudData);
        EventBus.getDefault().post(event);
        hide();
    }

    private void onOverwriteCloudButton(GsonMainData overwriteData) {
        EventChooseSaveGame event = new EventChooseSaveGame(EventChooseSaveGame.SaveGameMode.SAVE, overwriteData);
        EventBus.getDefault().post(event);
        hide();
    }

    /**
     * Formats a millisecond timestamp as a four-digit year, month and day separated by dots, then
     * hours and minutes on a 24-hour clock, in the default time zone and without seconds.
     */
    private String convertTime(long timeStampLong) {
        Date dateToFormat = new Date(timeStampLong);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return simpleDateFormat.format(dateToFormat);
    }
}
