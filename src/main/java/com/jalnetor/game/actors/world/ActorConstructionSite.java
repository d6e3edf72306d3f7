/*
 * An empty building plot in the game world with a buy button, icon and caption drawn above it. The
 * constructor registers the plot as a gesture listener on the game stage's input multiplexer and
 * as a cash-change listener, and puts itself and the three button parts into one Group on the game
 * stage; remove() undoes both registrations. Pressing the button upgrades the main storehouse
 * straight away at level 0 and otherwise opens BuyNewBuildingDialog. Cash changes and moves drive
 * the storehouse tutorial tips, and a tap on the plot pans the camera to it.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorPassingTouchButton;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.ui.BuyNewBuildingDialog;

public class ActorConstructionSite extends ActorImage implements GestureDetector.GestureListener {

    private ActorMainStorehouse mainStorehouse;
    private PlayerStats playerStats;
    /**
     * Passed unchanged into each BuyNewBuildingDialog; only setConstructionTime writes it.
     */
    private long constructionTime;
    /**
     * Kept so a press while this dialog is visible does not open another.
     */
    private BuyNewBuildingDialog buyNewBuildingDialog;
    private ActorText buyNewBuildingText;
    private ActorPassingTouchButton buyNewBuildingButton;
    private ActorImage buyNewBuildingIcon;
    private Group group;
    private GestureDetector gestureDetector;
    /**
     * Held in a field so remove() can detach the same listener instance.
     */
    private EventListener moneyChangedListener = () -> onMoneyChanged();

    public ActorConstructionSite(float x, float y, ActorMainStorehouse mainStorehouse, PlayerStats playerStats) {
        super("ui/ui.atlas", "construction_site", x, y);

        this.mainStorehouse = mainStorehouse;
        this.playerStats = playerStats;

        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        // The tip check runs again on every cash change, until remove(), and once at the end of
        // the constructor for the starting balance.
        playerStats.getCash().getOnMoneyChanged()
                .addListener(moneyChangedListener);

        // The button is centred over the plot using the atlas region width, 82 units above its
        // bottom; caption and icon are offset from the button, and setX repeats the same offsets.
        buyNewBuildingButton = new ActorPassingTouchButton("button_buy_new_building",
                getX() + getWidth() / 2 - Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_buy_new_building").getRegionWidth() / 2f,
                getY() + 82,
                () -> onButtonTouch());

        buyNewBuildingText = new ActorText(buyNewBuildingButton.getX() + 20, buyNewBuildingButton.getY() + 38, 100,
                buyNewBuildingButton.getHeight() - 20, Assets.getLang().get("buy").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(), Align.center);
        buyNewBuildingText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraGame());

        buyNewBuildingIcon = new ActorImage("ui/ui.atlas", "build_icon",
                buyNewBuildingButton.getX() + 130,
                buyNewBuildingButton.getY() + buyNewBuildingButton.getHeight() / 2
                        - Assets.getTextureAtlas("ui/ui.atlas").findRegion("build_icon").getRegionHeight() / 2f + 5);

        group = new Group();
        group.addActor(this);
        group.addActor(buyNewBuildingButton);
        group.addActor(buyNewBuildingIcon);
        group.addActor(buyNewBuildingText);

        Assets.getApplicationMain().getStageGame().addActor(group);

        // Origin X is the plot's centre in stage coordinates, kept in step by setX.
        group.setOrigin(getX() + getWidth() / 2, 200);

        onMoneyChanged();
    }

    public void setConstructionTime(long timeDiff) {
        this.constructionTime = timeDiff;
    }

    private void showBuyNewBuildingDialog() {
        // While the dialog is visible, a press does nothing, not even the click sound.
        if (buyNewBuildingDialog != null && buyNewBuildingDialog.getDialogIsVisible())
            return;

        SoundManager.instance()
                .getMusic("sounds/click.ogg", false)
                .play();

        Assets.getApplicationMain().getWorldBuilder().hideFirstStorehouseTip();

        this.buyNewBuildingDialog = new BuyNewBuildingDialog(mainStorehouse, playerStats, constructionTime);
        buyNewBuildingDialog.show();
        buyNewBuildingDialog.showBuildSecondStorehouseTip();
    }

    @Override
    public boolean remove() {
        // Unhooks the gesture detector and the cash listener before the actors go, so a removed
        // plot no longer reacts to taps or balance changes.
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        playerStats.getCash().getOnMoneyChanged().removeListener(moneyChangedListener);

        buyNewBuildingButton.remove();
        buyNewBuildingText.remove();
        buyNewBuildingIcon.remove();

        return super.remove();
    }

    /**
     * Moves the button parts with the plot and re-runs the tip check, so a move can show the tip
     * just as a cash change does.
     */
    @Override
    public void setX(float x) {
        super.setX(x);

        buyNewBuildingButton.setX(getX() + getWidth() / 2 - buyNewBuildingButton.getWidth() / 2);
        buyNewBuildingText.setX(buyNewBuildingButton.getX() + 20);
        buyNewBuildingIcon.setX(buyNewBuildingButton.getX() + 130);
        group.setOriginX(getX() + getWidth() / 2);

        onMoneyChanged();
    }

    public Group getGroup() {
        return group;
    }

    private void onButtonTouch() {
        // At level 0 the storehouse is upgraded directly, with no cost check or dialog here; any
        // higher level opens the purchase dialog, and a negative level matches neither branch.
        if (mainStorehouse.getLevel() == 0) {
            mainStorehouse.upgrade();

            Assets.getApplicationMain().getWorldBuilder().hideFirstStorehouseTip();
        } else if (mainStorehouse.getLevel() > 0) {
            Assets.getApplicationMain().getWorldBuilder().hideSecondStorehouseTip();
            showBuyNewBuildingDialog();
        }
    }

    /**
     * Shows the second-storehouse tip once cash reaches the storehouse's current upgrade cost;
     * nothing here hides it. At level 0 and from level 20 that cost is zero, so any non-negative
     * balance meets it.
     */
    private void onMoneyChanged() {
        if (playerStats.getCash().getAmount().compareTo(mainStorehouse.getUpgradeCost()) >= 0) {
            Assets.getApplicationMain().getWorldBuilder().showSecondStorehouseTip();
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Before the tutorial is finished, taps are ignored unless the storehouse is still at
        // level 0.
        if (!playerStats.getTutorialManager().isTutorialFinished() && mainStorehouse.getLevel() != 0)
            return false;

        // Converts screen coordinates to world coordinates through the storehouse stage's camera
        // before the strict bounds test.
        final Vector3 vector3 = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vector3);

        if (vector3.x > this.getX() && vector3.x < this.getRight()
                && vector3.y > this.getY() && vector3.y < this.getTop()) {
            GlobalEvents.instance().cancelCameraFocus();
            Assets.getApplicationMain().getCameraController().stopCameraMovement();
            Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2);
        }

        // Always false, so the tap still reaches the multiplexer's other processors.
        return false;
    }

    /**
     * This and the remaining gesture callbacks return false so those gestures pass on to other
     * processors.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }
}
