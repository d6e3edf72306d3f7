/*
 * A storehouse building in the world. It owns an ActorStorehouseTree that holds its package data,
 * level and selling logic. It also creates the pieces around it (background, roof, stars, snow,
 * neon, number label, level, sell and auto-sell buttons, token actor, shelf) and registers most of
 * them with the game layer in draw order. The constructor creates only the tree and an optional
 * wall. init must follow with the building and storekeeper, and activateStorehouse then reveals
 * the pieces init left hidden. As a GestureListener it centres the camera when an activated
 * storehouse is tapped, and it hosts the tutorial finger tips on the sell and level buttons.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButtonLevel;
import com.jalnetor.game.actors.buttons.ActorPassingTouchButton;
import com.jalnetor.game.actors.buttons.ActorPassingTouchButtonWithProgressBar;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorStorehouseStars;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.actors.ui.token.ActorTokenStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialFingerTip;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;

public class ActorStorehouse extends ActorImage implements GestureDetector.GestureListener, Const {

    private ActorBuilding building;
    private ActorButtonLevel buttonLevel;
    private ActorImage wallSnow;

    private int maxLevel;
    private int buildingNumber;
    /**
     * False until activateStorehouse() runs. Until then, tap ignores touches and the shelf and
     * buttons stay hidden.
     */
    private boolean activateStorehouse;

    private ActorStorehouseStars actorStorehouseStars;
    private ActorStorehouseTree tree;
    private ActorStoreCar car;
    private ActorText storehouseNumberText;
    private ActorStorekeeper storekeeper;
    private ActorImage roof;
    private ActorImage snow;
    private ActorImage actorNeon;
    private ActorShelve shelve;
    private ActorTokenStorehouse actorToken;
    private ActorPassingTouchButtonWithProgressBar sellButton;
    private ActorPassingTouchButton autoSellButton;
    private TutorialFingerTip sellPackagesTip;
    private TutorialFingerTip selectTutorialTip;


    /**
     * number is kept as buildingNumber, which later picks the shelf's product picture and the
     * notification dialog's storehouse. The optional wall is placed against this image's right
     * edge.
     */
    public ActorStorehouse(float x, float y, int number, PlayerStats playerStats, boolean withWall) {
        super("storehouse/storehouse_addons.atlas", "storehouse_build", x, y);
        this.buildingNumber = number;
        tree = new ActorStorehouseTree(this, playerStats);
        // The level at which the upgrade button switches to its no-upgrade texture; it comes from
        // preferences and defaults to 50, as the storehouse's tree has it.
        this.maxLevel = prefs.getInteger("storehouse_extra_max_level", 50);
        if (withWall) {
            // wall
            ActorImage wall = new ActorImage("storehouse/storehouse_background.atlas", "storehouse_wall", getX() + getWidth(), getY());
            wall.setOrderInLayer(30);
            Assets.getApplicationMain().getGameLayer().addDrawable(wall, false);
            wallSnow = new ActorImage("winter/storehouse_wall_snow.png", getX() + getWidth() - 8, getTop() - 20);
        }
    }

    /**
     * Must run once before activateStorehouse, setPackageInformation or the tutorial methods,
     * since those use the actors created here. tree.init runs after the buttons exist and before
     * the shelf is built, and the shelf takes whatever package object the tree holds at that
     * point.
     */
    public void init(ActorBuilding building, ActorStorekeeper storekeeper) {
        this.building = building;
        this.storekeeper = storekeeper;
        // main background
        ActorImage background = new ActorImage("storehouse/storehouse_background.atlas", "storehouse_background", getX(), getY());
        // Draw order: background and wall 30, shelf 40, storehouse 60, roof and stars 65, snow 66,
        // neon 67, label 70, buttons 80, token 95.
        background.setOrderInLayer(30);
        Assets.getApplicationMain().getGameLayer().addDrawable(background, false);
        this.setOrderInLayer(60);
        Assets.getApplicationMain().getGameLayer().addDrawable(this, false);

        // roof
        roof = new ActorImage("storehouse/storehouse_addons.atlas", "storehouse_roof", getX() - 15, getTop() - 20);
        roof.setOrderInLayer(65);
        roof.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(roof, false);

        // stars
        this.actorStorehouseStars = new ActorStorehouseStars(getX(), getY() + 320, getWidth(), 50);
        actorStorehouseStars.setOrderInLayer(65);
        actorStorehouseStars.setVisible(false);

        // snow
        snow = new ActorImage("winter/building_snow.png", getX() - 15, getTop() - 20);
        snow.setOrderInLayer(66);

        // neon
        actorNeon = new ActorImage("building/building_addons.atlas", Assets.getLang().get("neonText"), getX() + 235, getY() + 60);
        actorNeon.setOrderInLayer(67);
        actorNeon.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(actorNeon, true);

        //storehouse number
        storehouseNumberText = new ActorText(getX() + 5, getY() + 310, getWidth() - 10, 50, Assets.getLang().get("storehouseName").toUpperCase() + (building.getNumber() < 9 ? " 0" : " ") + (building.getNumber() + 1), Fonts.instance().getOpenSansExtraFont55(), Align.bottom);
        // The label text pads building numbers below 9 with a zero: building 0 shows "01",
        // building 8 "09", building 9 "10".
        storehouseNumberText.setOrderInLayer(70);
        storehouseNumberText.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(storehouseNumberText, false);

        // button level (upgrade button)
        buttonLevel = new ActorButtonLevel(getX() - 84, getY() + 220, () -> this.getTree().show());
        // The level button opens the tree view when pressed.
        buttonLevel.setOrderInLayer(80);
        buttonLevel.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(buttonLevel, false);

        // button auto sell
        this.autoSellButton = new ActorPassingTouchButton(tree.isAutoSellActive() ? "button_auto_sell_active" : "button_auto_sell", getX() - 70, getY() + 127, () -> {
            // The auto-sell button starts with the active texture if the tree's auto-sell is on.
            // Pressing it opens the auto-sell menu only once the tutorial is finished and the tree
            // is not already active.
            if (tree.getPlayerStats().getTutorialManager().isTutorialFinished()
                    && !tree.isActive()) {
                tree.showAutoSellMenu();
            }
        });
        autoSellButton.setOrderInLayer(80);
        autoSellButton.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(autoSellButton, false);

        // tokens
        actorToken = new ActorTokenStorehouse(this);
        actorToken.setOrderInLayer(95);
        Assets.getApplicationMain().getGameLayer().addDrawable(actorToken, false);

        // button sell
        sellButton = new ActorPassingTouchButtonWithProgressBar(0, 0, "ui/ui.atlas", "progress_bar_sell_background", "sell_progress_bar_background", "sell_progress_bar", "0", Fonts.instance().getCalibriBoldFontWhite28(), Align.bottom,
                () -> this.tree.sellPackages(false));
        // Centred horizontally, 10 units above the storehouse bottom. It starts with the text "0"
        // and sells through tree.sellPackages(false).
        sellButton.setPosition(getX() + getWidth() / 2 - sellButton.getWidth() / 2, getY() + 10);
        sellButton.setOrderInLayer(80);
        sellButton.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(sellButton, true);
        if (!activateStorehouse) {
            sellButton.setVisible(false);
        }

        // initialize tree
        tree.init();

        // shelve
        shelve = new ActorShelve(getX() + 230, getY() + 76, buildingNumber, tree.getPackageInformation());
        // Hidden until activateStorehouse.
        shelve.setOrderInLayer(40);
        shelve.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(shelve, false);

        // notification dialog
        new LocalTokenInventoryDialog(tree.getPlayerStats(), "local_storehouse_tokens", "json/localStorehouseTokens.json", Assets.getLang().format("notificationStorehouse", building.getNumber() + 1).toUpperCase(),
                getLevel() < ActorStorehouseTree.getMaxLevel(), buildingNumber);

        // Adding the gesture detector to the stage multiplexer is what routes screen taps to
        // tap().
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(this));

        // Brings the sell button's display in line with the tree's state once everything exists.
        tree.updateButtonSell();
    }

    public PackageInformation getPackageInformation() {
        return tree.getPackageInformation();
    }

    /**
     * Uses >= so an overfilled store also counts as full.
     */
    public boolean isStorehouseFull() {
        return tree.getPackageInformation().getCurrentCapacity().compareTo(tree.getPackageInformation().getMaxCapacity()) >= 0;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false leaves the touch-down for later processors in the multiplexer, while the
        // detector still tracks it for tap detection.
        return false;
    }

    /**
     * Pending camera focus is cancelled first, then the camera moves to the storehouse's
     * horizontal centre.
     */
    public void setCameraToCenter() {
        GlobalEvents.instance().cancelCameraFocus();
        Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Screen coordinates are unprojected through the storehouse stage camera into world
        // coordinates before the bounds test. The test is strict, so a tap exactly on an edge
        // misses. A hit on an activated storehouse is consumed even while a tutorial tip blocks
        // the camera move.
        Vector3 touchPoint = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);

        if (activateStorehouse) {
            if (touchPoint.x > getX() && touchPoint.x < getX() + getWidth() && touchPoint.y > getY() && touchPoint.y < getY() + getHeight()) {
                if (!TutorialTip.isActive()) {
                    setCameraToCenter();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * This and the remaining gestures are not handled and return false so other processors receive
     * them.
     */
    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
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
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * Tree and shelf get the same object so the shelf draws the data the tree updates.
     */
    public void setPackageInformation(PackageInformation packageInformation) {
        this.tree.setPackageInformation(packageInformation);
        this.shelve.setPackageInfo(packageInformation);
        // The neon is only shown here, never hidden.
        if (isStorehouseFull()) {
            actorNeon.setVisible(true);
        }
    }

    public ActorButtonLevel getButtonLevel() {
        return buttonLevel;
    }

    /**
     * The texture reflects how many levels can be afforded at once: 10 or more gives
     * button_3_level, 5 to 9 button_2_level, 1 to 4 button_1_level, none button_0_level. At
     * exactly maxLevel it is always button_0_level.
     */
    public void updateButtonLevel() {
        if (tree.getLevel() == maxLevel) {
            buttonLevel.changeTexture("button_0_level");
        } else {
            if (tree.canUpgradeForLevels(10)) {
                buttonLevel.changeTexture("button_3_level");
            } else if (tree.canUpgradeForLevels(5)) {
                buttonLevel.changeTexture("button_2_level");
            } else if (tree.canUpgradeForLevels(1)) {
                buttonLevel.changeTexture("button_1_level");
            } else {
                buttonLevel.changeTexture("button_0_level");
            }
        }
    }

    public boolean isStoreCar() {
        return tree.isStoreCarActive();
    }

    public int getLevel() {
        return tree.getLevel();
    }

    public ActorStorehouseTree getTree() {
        return tree;
    }

    public ActorBuilding getBuilding() {
        return building;
    }

    public ActorStorekeeper getStorekeeper() {
        return storekeeper;
    }

    public int getBuildingNumber() {
        return buildingNumber;
    }

    public ActorStoreCar getCar() {
        return car;
    }

    public void setCar(ActorStoreCar car) {
        this.car = car;
    }

    public ActorTokenStorehouse getToken() {
        return actorToken;
    }

    public ActorPassingTouchButton getAutoSellButton() {
        return autoSellButton;
    }

    public boolean isActivateStorehouse() {
        return activateStorehouse;
    }

    public ActorImage getActorNeon() {
        return actorNeon;
    }

    /**
     * Reveals everything init left hidden. The tap handler and the sell button start working from
     * here on.
     */
    public void activateStorehouse() {
        activateStorehouse = true;
        shelve.setVisible(true);
        sellButton.setVisible(true);
        buttonLevel.setVisible(true);
        autoSellButton.setVisible(true);
        actorStorehouseStars.setVisible(true);
        storehouseNumberText.setVisible(true);
        // A roof is shown on the last storehouse in the world list and on building numbers 1, 4, 7
        // and so on. For example, number 1 gives (1 + 2) % 3 == 0, and number 0 gets a roof only
        // if it is the last.
        if (building.getNumber() + 1 == Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().size() || (building.getNumber() + 2) % 3 == 0) {
            roof.setVisible(true);
        }
    }

    /**
     * Sets the sell button's progress fill; the String overload below sets its label text.
     */
    public void updateButtonSell(float percentage) {
        sellButton.setProgress(percentage);
    }

    public void updateButtonSell(String amount) {
        sellButton.setStringToDraw(amount);
    }

    public void hideRoof() {
        roof.setVisible(false);
    }

    // <editor-fold defaultstate="collapsed" desc="Tutorial">

    /**
     * Shows tip that focus's finger on sell button
     *
     * @param moveCamera - if true the camera will move to sell button
     */
    public void showSellPackagesTip(boolean moveCamera) {
        // skip if tutorial is finished or another finger tip is shown
        if (tree.getPlayerStats().getTutorialManager().isTutorialFinished() || TutorialFingerTip.isActive()) {
            return;
        }
        // With moveCamera, the camera jumps to x = -360. Manual camera dragging is disabled while
        // this tip moves the camera, and left enabled otherwise.
        if (moveCamera) {
            GlobalEvents.instance().cancelCameraFocus();
            Assets.getApplicationMain().getCameraController().moveCamera(-360);
        }
        sellPackagesTip = new TutorialFingerTip(sellButton, Assets.getLang().get("tutorial02SellPackagesTip"), moveCamera);
        sellPackagesTip.show(Assets.getApplicationMain().getStageWorldUI(), 150);
        ActorMoveCameraListener.isEnabled = !moveCamera;
    }

    public void hideSellPackagesTip() {
        if (sellPackagesTip != null) {
            sellPackagesTip.hide();
            sellPackagesTip = null;
        }
    }

    /**
     * Unlike hideSellPackagesTip, this also hides the tree, but only when a sell tip was showing.
     */
    public void hideSellPackagesTipAndSell() {
        if (sellPackagesTip != null) {
            sellPackagesTip.hide();
            sellPackagesTip = null;
            // hide tree
            this.tree.hide();
        }
    }

    /**
     * Returns true if sell packages tutorial is active.
     *
     * @return true if tutorial is active else false.
     */
    public boolean isSellPackagesTipActive() {
        return sellPackagesTip != null;
    }

    /**
     * The two checks are independent, so one call can show the sell tip and then replace it with
     * the select tip.
     */
    public void showTutorialIfNeeded() {
        if (!tree.getPlayerStats().getTutorialManager().isPackagesSold()
                && tree.getPlayerStats().getTutorialManager().isFirstBuildingBuilt()) {
            this.showSellPackagesTip(true);
        }
        // require tip select storehouse
        if (tree.getPlayerStats().getTutorialManager().isPackagesSold()
                && !tree.getPlayerStats().getTutorialManager().isStorehouseSelected()) {
            // Shown once packages are sold and until the storehouse has been selected.
            this.showSelectStorehouseTip();
        }
    }

    public void showSelectStorehouseTip() {
        if (tree.getPlayerStats().getTutorialManager().isTutorialFinished()) {
            return;
        }
        // Any sell tip is hidden first, since only one finger tip is expected at a time. The
        // camera is centred on this storehouse before the tip points at the level button.
        hideSellPackagesTip();
        GlobalEvents.instance().cancelCameraFocus();
        setCameraToCenter();
        selectTutorialTip = new TutorialFingerTip(buttonLevel, Assets.getLang().get("tutorial03EnterStorehouseTip"), true);
        selectTutorialTip.show(Assets.getApplicationMain().getStageWorldUI());
    }

    public void hideSelectStorehouseTip() {
        if (selectTutorialTip != null) {
            selectTutorialTip.hide();
            selectTutorialTip = null;
        }
    }

// </editor-fold>
}
