/*
 * Builds and drives one numbered bakery building in the game world: the main sprite plus its
 * add-ons, window frames, level button, token, smoke, and a set of construction-site props, all
 * registered as separate drawables on the game layer. The constructor creates the upgrade tree and
 * a two-state machine (being built, built), and init() must follow to create every visual and hook
 * gesture input. Each frame act() forwards to the current state's update. Taps on the window
 * frames go to the current state's onClick. Taps on the building open a build info dialog while it
 * is not yet built. updateTexture swaps sprite and add-ons as the level rises.
 */
package com.jalnetor.game.actors.world.building;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButtonLevel;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorParticles;
import com.jalnetor.game.actors.general.ActorProgressBar2;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.general.ActorTexture;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.ui.token.ActorTokenBuilding;
import com.jalnetor.game.actors.world.ActorShelve;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.building.BuildingBeingBuiltState;
import com.jalnetor.game.stateMachine.building.BuildingBuiltState;
import com.jalnetor.game.stateMachine.building.BuildingState;
import com.jalnetor.game.stateMachine.building.BuildingStateMachine;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.BuildInfoDialog;
import com.jalnetor.game.utils.Utils;

import java.math.BigDecimal;

/**
 * Acts as its own gesture listener so the building body can receive taps through a GestureDetector
 * added in init().
 */
public class ActorBuilding extends ActorImage implements Const, GestureDetector.GestureListener {

    /**
     * Static, so it is shared by every building rather than held per instance.
     */
    public static BuildInfoDialog activeBuildInfoDialog;
    private ActorImage background;
    private ActorImage annex;
    private ActorImage container;
    private ActorImage tube;
    private ActorImage signboard;
    private ActorImage product;
    private ActorImage progress;
    private ActorMachine machine;
    private ActorBaker baker;
    private ActorBuildingTree tree;
    private ActorDoor door;
    private ActorShelve shelve;
    /**
     * Window click animation currently running, kept so that a new click can kill it before
     * starting another.
     */
    private Timeline windowAnimation;
    private ActorText numberText;
    private ActorChimney chimney;
    /**
     * Zero-based building index: it selects the row of Assets.BUILDING and, plus one, the atlas
     * region index and the number on the label.
     */
    private int number;
    /**
     * Highest tree level, read from preferences with 200 as the default; at this level
     * updateButtonLevel always shows the idle button.
     */
    private int maxLevel;
    private ActorStorehouse storehouse;
    private ActorStorekeeper storekeeper;
    private ActorImage actorNeon;
    private ActorButtonLevel buttonLevel;
    private ConstructionTimeObjects constructionTimeObjects;
    private ActorTokenBuilding actorToken;
    private ActorTexture windowFrameLeft;
    private ActorTexture windowFrameRight;
    private BuildingStateMachine stateMachine;
    private ActorParticles effectSmoke;
    /**
     * Last dialog created by tap(); it stays null until a tap hits a building that is not yet
     * built.
     */
    private BuildInfoDialog buildInfoDialog;

    /**
     * Only creates the tree and the state machine; every other child actor is null until init()
     * runs.
     */
    public ActorBuilding(float x, float y, int number, PlayerStats player) {

        // Starts with row 0 of the simple texture; updateTexture later picks this building's own
        // row by level.
        super("building/building_simple.atlas", Assets.BUILDING[0][0], x, y);

        this.number = number;

        // Bottom-centre origin, so scaling grows from the base of the building.
        setOrigin(getWidth() / 2, 0);

        tree = new ActorBuildingTree(this, player);

        maxLevel = prefs.getInteger("building_max_level", 200);

        // Fully transparent until some later code raises the alpha.
        setAlpha(0f);

        // Built here so that act() always finds a state machine.
        initStateMachine();

    }

    /**
     * Must run once after the constructor and before anything uses the child actors. Positions are
     * computed once here from the building's current position. storehouse must be non-null because
     * its bounds place the second progress bar and timer.
     */
    public void init(ActorStorehouse storehouse, ActorStorekeeper storekeeper) {

        this.storehouse = storehouse;
        this.storekeeper = storekeeper;

        // Created stopped; startSmoke() restarts it when it is not already playing.
        effectSmoke = new ActorParticles(this, "particles/smoke.part", "particles", 155, 795);
        effectSmoke.stop();
        effectSmoke.setOrderInLayer(10);
        Assets.getApplicationMain().getGameLayer().addDrawable(effectSmoke, false);

        background = new ActorImage("building/building_addons.atlas", "building_background", getX(), getY());
        background.setOrderInLayer(20);
        background.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(background, false);

        chimney = new ActorChimney(getX() + 118, getTop());
        chimney.setOrderInLayer(20);
        chimney.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(chimney, false);

        // Annex and container take the region index number + 1, the same one-based number that the
        // label shows.
        annex = new ActorImage("building/outbuilding.atlas", "building_expert_addon", number + 1, getRight() - 30, getY());
        annex.setOrderInLayer(23);
        annex.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(annex, false);

        container = new ActorImage("building/outbuilding.atlas", "building_advanced_addon", number + 1, getRight() - 22, getY());
        container.setOrderInLayer(23);
        container.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(container, false);

        tube = new ActorImage("building/building_addons.atlas", "building_tube", getX() - 54, getY() + 350);
        tube.setOrderInLayer(20);
        tube.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(tube, false);

        signboard = new ActorImage("building/building_addons.atlas", "signboard", getX() - 68, getY() + 111);
        signboard.setOrderInLayer(20);
        signboard.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(signboard, false);

        product = new ActorImage("product/product.atlas", "product", number + 1, signboard.getX() + 22, signboard.getY() + 15);
        product.setOrderInLayer(40);
        product.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(product, false);

        progress = new ActorImage("building/building_addons.atlas", "progress_bar", getX() + 55, getY() + 450);
        // Forces the bar width to 425 regardless of its region's size.
        progress.setWidth(425);
        progress.setOrderInLayer(20);
        progress.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(progress, false);

        machine = new ActorMachine(getX() + 70, getY() + 452);
        machine.setOrderInLayer(25);
        machine.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(machine, false);

        // Receives machine and chimney, so both have to be created before this line.
        baker = new ActorBaker(this, machine, chimney);
        baker.setOrderInLayer(32);
        Assets.getApplicationMain().getGameLayer().addDrawable(baker, false);

        // The building itself joins the layer only now, at order 18, between the smoke at 10 and
        // the background at 20.
        setOrderInLayer(18);
        Assets.getApplicationMain().getGameLayer().addDrawable(this, false);

        door = new ActorDoor(getX() + 74, getY(), this);
        door.setOrderInLayer(49);
        door.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(door, false);

        actorNeon = new ActorImage("building/building_addons.atlas", Assets.getLang().get("neonText"), getX() + 235, getY() + 65);
        actorNeon.setVisible(false);
        actorNeon.setOrderInLayer(48);
        Assets.getApplicationMain().getGameLayer().addDrawable(actorNeon, false);

        // Tapping the level button opens the upgrade tree.
        buttonLevel = new ActorButtonLevel(getX() + 470, getY() + 640, () -> getTree().show());
        buttonLevel.setOrderInLayer(80);
        buttonLevel.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(buttonLevel, false);

        actorToken = new ActorTokenBuilding(this);
        actorToken.setOrderInLayer(95);
        actorToken.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(actorToken, false);

        // Label is the localized name plus the one-based number, padded to two digits: number 3
        // gives " 04" and number 9 gives " 10".
        numberText = new ActorText(getX(), getY() + 355, getWidth(), 100,
                Assets.getLang().get("buildingName") + (number < 9 ? " 0" : " ") + (number + 1),
                Fonts.instance().getStorybookFont50(), Align.center);
        numberText.setOrderInLayer(90);
        numberText.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(numberText, false);

        // Both frames start hidden and transparent; a tap on either one runs clickWindow(), which
        // flashes them.
        windowFrameLeft = new ActorTexture("ramka_okno.png", getX() + 60, getY() + 445, () -> clickWindow());
        windowFrameLeft.getColor().a = 0f;
        windowFrameLeft.setVisible(false);
        windowFrameLeft.setOrderInLayer(78);
        windowFrameRight = new ActorTexture("ramka_okno.png", getX() + 307, getY() + 445, () -> clickWindow());
        windowFrameRight.getColor().a = 0f;
        windowFrameRight.setVisible(false);
        windowFrameRight.setOrderInLayer(78);
        Assets.getApplicationMain().getGameLayer().addDrawable(windowFrameLeft, false);
        Assets.getApplicationMain().getGameLayer().addDrawable(windowFrameRight, false);

        // Each frame and the building get their own detector. An InputMultiplexer offers input to
        // processors in the order they were added until one returns true, so the frames see taps
        // before the building does.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(windowFrameLeft));
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(windowFrameRight));
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(this));

        changeVisibilityWindowButtons(false);

        // Every construction prop starts hidden, at alpha 0 or with sand at scaleY 0, until
        // ConstructionTimeObjects.show() makes it visible.
        constructionTimeObjects = new ConstructionTimeObjects();

        constructionTimeObjects.builder = new ActorAnimation("animation/building/builder.atlas",
                getX() + 35, getY() + 40);
        constructionTimeObjects.builder.setOriginY(0f);
        constructionTimeObjects.builder.setAlpha(0f);
        constructionTimeObjects.builder.setPlayMode(Animation.PlayMode.LOOP);
        constructionTimeObjects.builder.setOrderInLayer(17);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.builder, false);

        constructionTimeObjects.constructionDustEffectContainer = new ParticleContainer("particles/construction-dust.part", "particles", 2);
        constructionTimeObjects.constructionDustEffectContainer.setOrderInLayer(19);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.constructionDustEffectContainer, false);

        // Sand is hidden by collapsing its height from a bottom origin rather than by alpha;
        // show() sets scaleY back to 1.
        constructionTimeObjects.sand = new ActorImage("building/building_addons.atlas", "construction_0_sand", getX(), getY());
        constructionTimeObjects.sand.setOriginY(0f);
        constructionTimeObjects.sand.setScaleY(0f);
        constructionTimeObjects.sand.setOrderInLayer(20);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.sand, false);

        constructionTimeObjects.brickPalette0 = new ActorImage("building/building_addons.atlas", "construction_brick_palette", getX() + 75, getY());
        constructionTimeObjects.brickPalette1 = new ActorImage("building/building_addons.atlas", "construction_brick_palette", getX() + 260, getY());
        constructionTimeObjects.brickPalette0.setOriginY(0f);
        constructionTimeObjects.brickPalette1.setOriginY(0f);
        constructionTimeObjects.brickPalette0.setAlpha(0f);
        constructionTimeObjects.brickPalette1.setAlpha(0f);
        constructionTimeObjects.brickPalette0.setOrderInLayer(20);
        constructionTimeObjects.brickPalette1.setOrderInLayer(20);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.brickPalette0, false);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.brickPalette1, false);

        constructionTimeObjects.bricks = new ActorImage("building/building_addons.atlas", "construction_0_bricks", getX() + 50, getY() + 310);
        constructionTimeObjects.bricks.setOriginY(0f);
        constructionTimeObjects.bricks.setAlpha(0f);
        constructionTimeObjects.bricks.setOrderInLayer(20);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.bricks, false);

        constructionTimeObjects.trafficCone = new ActorImage("building/building_addons.atlas", "construction_traffic_cone", getRight(), getY());
        constructionTimeObjects.trafficCone.setOriginY(0f);
        constructionTimeObjects.trafficCone.setAlpha(0f);
        constructionTimeObjects.trafficCone.setOrderInLayer(20);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.trafficCone, false);

        constructionTimeObjects.barrier = new ActorAnimation("animation/building/building_barrier.atlas",
                getX() - 50, getY());
        constructionTimeObjects.barrier.setOriginY(0f);
        constructionTimeObjects.barrier.setAlpha(0f);
        constructionTimeObjects.barrier.setPlayMode(Animation.PlayMode.LOOP);
        constructionTimeObjects.barrier.setFrameDuration(0.39999998f);
        constructionTimeObjects.barrier.setOrderInLayer(21);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.barrier, false);

        constructionTimeObjects.progressBar = new ActorProgressBar2(0, 0,
                "ui/progressbar/build_progress_background.png", "ui/progressbar/build_progress_bottom.png", "ui/progressbar/build_progress_top.png", true);
        // Centres the bar horizontally on the building. Its left edge is the building's centre
        // minus half the bar's width, and it sits 290 above the base.
        constructionTimeObjects.progressBar.setPosition(getX() + getWidth() / 2 - constructionTimeObjects.progressBar.getWidth() / 2, getY() + 290);
        constructionTimeObjects.progressBar.setOriginY(0);
        constructionTimeObjects.progressBar.setAlpha(0f);
        constructionTimeObjects.progressBar.setOrderInLayer(22);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.progressBar, false);

        // Starts with the tree's formatted time to finish building. The text is read here, before
        // tree.init() runs further down.
        constructionTimeObjects.elapsedTimeText = new ActorText(0, 0, getWidth() / 2, 50, Utils.formatTime(getTree().getTimeToFinishBuilding()),
                Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        constructionTimeObjects.elapsedTimeText.setPosition(getX() + getWidth() / 2 - constructionTimeObjects.elapsedTimeText.getWidth() / 2, getY() + 292);
        constructionTimeObjects.elapsedTimeText.setOriginY(0);
        constructionTimeObjects.elapsedTimeText.setAlpha(0f);
        constructionTimeObjects.elapsedTimeText.setOrderInLayer(22);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.elapsedTimeText, false);

        constructionTimeObjects.progressBarStorehouse = new ActorProgressBar2(0, 0,
                "ui/progressbar/build_progress_background.png", "ui/progressbar/build_progress_bottom.png", "ui/progressbar/build_progress_top.png", true);
        // The copy over the storehouse is centred on the storehouse's middle and raised 23, with
        // its timer one unit higher at 24.
        constructionTimeObjects.progressBarStorehouse.setPosition(storehouse.getX() + storehouse.getWidth() / 2 - constructionTimeObjects.progressBarStorehouse.getWidth() / 2,
                storehouse.getY() + storehouse.getHeight() / 2 + 23);
        constructionTimeObjects.progressBarStorehouse.setOriginY(0);
        constructionTimeObjects.progressBarStorehouse.setAlpha(0f);
        constructionTimeObjects.progressBarStorehouse.setOrderInLayer(80);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.progressBarStorehouse, false);

        constructionTimeObjects.elapsedTimeTextStorehouse = new ActorText(0, 0, getWidth() / 2, 50, Utils.formatTime(getTree().getTimeToFinishBuilding()),
                Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        constructionTimeObjects.elapsedTimeTextStorehouse.setPosition(storehouse.getX() + storehouse.getWidth() / 2 - constructionTimeObjects.elapsedTimeTextStorehouse.getWidth() / 2,
                storehouse.getY() + storehouse.getHeight() / 2 + 24);
        constructionTimeObjects.elapsedTimeTextStorehouse.setOriginY(0);
        constructionTimeObjects.elapsedTimeTextStorehouse.setAlpha(0f);
        constructionTimeObjects.elapsedTimeTextStorehouse.setOrderInLayer(81);
        Assets.getApplicationMain().getGameLayer().addDrawable(constructionTimeObjects.elapsedTimeTextStorehouse, false);

        // Runs after the construction props exist. The shelve below is built after it and is
        // handed tree.getPackageInformation().
        tree.init();

        shelve = new ActorShelve(getX() + 228, getY() + 57, number, tree.getPackageInformation());
        shelve.setOrderInLayer(40);
        shelve.setVisible(false);
        // Unlike the other drawables, the shelve is added with true as the second argument.
        Assets.getApplicationMain().getGameLayer().addDrawable(shelve, true);

    }

    /**
     * Runs the actor's actions first, then lets whichever building state is current do its
     * per-frame work.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        stateMachine.getCurrentState().update(delta);

    }

    private void clickWindow() {

        // Does nothing once the tree reports it is full. Otherwise the click goes to the current
        // state, cast to BuildingState, so every state added to the machine must be a
        // BuildingState.
        if (tree.isNotFull()) {
            // Killing the old timeline keeps two animations from fighting over the same frames on
            // rapid clicks.
            if (windowAnimation != null) {
                windowAnimation.kill();
            }

            ((BuildingState) (stateMachine.getCurrentState())).onClick();

            // Resets alpha and scale so that each flash starts from the same base, even when the
            // previous one was cut short.
            windowFrameLeft.getColor().a = 0f;
            windowFrameLeft.setScale(1f);
            windowFrameRight.getColor().a = 0f;
            windowFrameRight.setScale(1f);

            // Alpha goes to 1 in 0.1 s and yoyos back once, which makes 0.2 s in total and matches
            // the 0.2 s scale to 1.3. The frames end transparent but still scaled, until the next
            // click resets them.
            windowAnimation = Timeline.createParallel()
                    .push(Tween.to(windowFrameLeft, ActorTweenAccessor.ALPHA, 0.1f)
                            .target(1f)
                            .repeatYoyo(1, 0f))
                    .push(Tween.to(windowFrameLeft, ActorTweenAccessor.SCALE, 0.2f)
                            .target(1.3f))
                    .push(Tween.to(windowFrameRight, ActorTweenAccessor.ALPHA, 0.1f)
                            .target(1f)
                            .repeatYoyo(1, 0f))
                    .push(Tween.to(windowFrameRight, ActorTweenAccessor.SCALE, 0.2f)
                            .target(1.3f))
                    .start(Assets.getTweenManager());
        }

    }

    /**
     * Delegates to the tree, passing the cap given by the caller.
     */
    public BigDecimal getDonePackage(BigDecimal maxAmount) {
        return tree.getDonePackage(maxAmount);
    }

    /**
     * True only while the machine is in the built state.
     */
    public boolean isActive() {
        return stateMachine.getCurrentStateId() == StateID.BUILDING_BUILT_ID;
    }

    public boolean isEmpty() {

        return tree.isEmpty();

    }

    /**
     * Switches state directly through the machine rather than through a transition.
     */
    public void setState(StateID id) {
        stateMachine.setState(id);
    }

    /**
     * Centres the camera horizontally on the building's midpoint.
     */
    public void setCameraToCenter() {
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2);

    }

    public ActorStorekeeper getStorekeeper() {
        return storekeeper;
    }

    public ActorStorehouse getStorehouse() {
        return storehouse;
    }

    public ActorButtonLevel getButtonLevel() {
        return buttonLevel;
    }

    public ActorImage getActorNeon() {
        return actorNeon;
    }

    public void showActorNeon() {
        actorNeon.setVisible(true);
    }

    /**
     * Sets both frames together, so the two never differ in visibility.
     */
    public void changeVisibilityWindowButtons(boolean visibility) {
        windowFrameLeft.setVisible(visibility);
        windowFrameRight.setVisible(visibility);
    }

    /**
     * Chooses the button texture from the largest upgrade step the tree allows.
     */
    public void updateButtonLevel() {
        // Uses an exact equality test against maxLevel.
        if (tree.getLevel() == maxLevel) {
            buttonLevel.changeTexture("button_0_level");
        } else {
            // Checked from the largest step down, so the first match wins. If
            // canUpgradeForLevels(10) is false and canUpgradeForLevels(5) is true, the result is
            // button_2_level. If none of 10, 5 or 1 is allowed, it falls back to button_0_level.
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

    /**
     * Shows the fixed parts of a working building. Annex, container and tube are left to
     * updateTexture, and the level button, token and neon sign are left to other calls.
     */
    public void activate() {
        background.setVisible(true);
        chimney.setVisible(true);
        signboard.setVisible(true);
        numberText.setVisible(true);
        product.setVisible(true);
        door.setVisible(true);
        machine.setVisible(true);
        shelve.setVisible(true);
        progress.setVisible(true);
    }

    /**
     * Disposes the smoke particles before the usual actor removal.
     */
    @Override
    public boolean remove() {
        effectSmoke.dispose();
        return super.remove();
    }

    /**
     * Four level bands: below 50 simple, 50–99 regular, 100–199 advanced, 200 and above expert.
     * Level 150, for example, gives the advanced texture from column 2 with only the container
     * visible.
     */
    public void updateTexture(int level) {

        if (level < 50) {
            setTexture("building/building_simple.atlas", Assets.BUILDING[getNumber()][0]);
            annex.setVisible(false);
            container.setVisible(false);
            tube.setVisible(false);
        } else if (level < 100) {
            setTexture("building/building_regular.atlas", Assets.BUILDING[getNumber()][1]);
            annex.setVisible(false);
            container.setVisible(false);
            tube.setVisible(false);
        } else if (level < 200) {
            setTexture("building/building_advanced.atlas", Assets.BUILDING[getNumber()][2]);
            annex.setVisible(false);
            container.setVisible(true);
            tube.setVisible(false);
        } else {
            setTexture("building/building_expert.atlas", Assets.BUILDING[getNumber()][3]);
            // Only the expert band resizes the actor to the region's width and height; the other
            // bands keep the current size.
            setWidth(Assets.getTextureAtlas("building/building_expert.atlas").findRegion(Assets.BUILDING[getNumber()][3]).getRegionWidth());
            setHeight(Assets.getTextureAtlas("building/building_expert.atlas").findRegion(Assets.BUILDING[getNumber()][3]).getRegionHeight());
            annex.setVisible(true);
            container.setVisible(false);
            tube.setVisible(true);
        }

    }

    public int getNumber() {
        return number;
    }

    // region getter
    public ActorBuildingTree getTree() {
        // Valid from construction onward, unlike most other getters, which return null before
        // init().
        return tree;
    }

    public ConstructionTimeObjects getConstructionTimeObjects() {
        return constructionTimeObjects;
    }

    public ActorImage getProgress() {
        return progress;
    }

    public ActorMachine getMachine() {
        return machine;
    }

    public ActorBaker getBaker() {
        return baker;
    }

    public ActorDoor getDoor() {
        return door;
    }

    public ActorTokenBuilding getToken() {
        return actorToken;
    }

    public BuildInfoDialog getBuildInfoDialog() {
        return buildInfoDialog;
    }

    /**
     * Package-private. It resets the effect only when it is not playing, so calling it every frame
     * does not restart smoke that is already running.
     */
    void startSmoke() {
        if (!effectSmoke.isPlaying()) {
            effectSmoke.reset();
        }
    }

    public void stopSmoke() {
        effectSmoke.stop();
    }

    // endregion

    // region state machine
    private void initStateMachine() {

        // Built first and added to the machine first.
        final BuildingBeingBuiltState stateBeingBuilt = new BuildingBeingBuiltState(this);

        // The only transition registered here: finishing construction leads to the built state.
        stateBeingBuilt.addTransition(Transition.BUILDING_FINISH_BUILDING, StateID.BUILDING_BUILT_ID);

        // The lambda reads the stateMachine field when the event fires, so it is fine that the
        // field is assigned only further down. No transitions out of the built state are added
        // here.
        stateBeingBuilt.getFinishBuildingEvent().addListener(()
                -> stateMachine.performTransition(Transition.BUILDING_FINISH_BUILDING));

        final BuildingState stateBuilt = new BuildingBuiltState(this);

        // The machine holds both states; which one is current at start is decided by
        // BuildingStateMachine.
        stateMachine = new BuildingStateMachine();
        stateMachine.addState(stateBeingBuilt);
        stateMachine.addState(stateBuilt);

    }

    public BuildingStateMachine getStateMachine() {
        return stateMachine;
    }

    // endregion

    // region gestures
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returns false so that touches go on to later processors.
        return false;
    }

    /**
     * The tap coordinates are screen coordinates, so they are unprojected through the storehouse
     * stage camera into world space before the bounds test.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {

        // A new vector is made on each tap; unproject writes the result back into it.
        Vector3 vector3 = new Vector3(x, y, 0);

        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vector3);

        // Strict bounds, so a tap exactly on an edge misses. Taps also count only after the
        // player's tutorial is finished.
        if (vector3.x > getX() && vector3.x < getRight() && vector3.y > getY() && vector3.y < getTop() &&
                tree.getPlayerStats().getTutorialManager().isTutorialFinished()) {

            // Opens a new dialog only before the building is built, and replaces the stored
            // reference each time.
            if (stateMachine.getCurrentStateId() != StateID.BUILDING_BUILT_ID) {
                buildInfoDialog = new BuildInfoDialog(this, getTree().getPlayerStats());
                buildInfoDialog.show();
            }

            // Consumes the tap whenever it lands on the building after the tutorial, even when the
            // building is built and no dialog opens.
            return true;

        }

        // Misses return false, so other processors in the multiplexer can still handle the tap.
        return false;
    }

    /**
     * This gesture and the others below are not handled: each returns false and is passed on.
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

    // endregion

    public class ConstructionTimeObjects {
        /**
         * Construction-site props grouped so that the building states can show, partly hide and
         * finally remove them together.
         */
        public ActorAnimation barrier;
        public ActorImage trafficCone;
        public ActorImage brickPalette0;
        public ActorImage brickPalette1;
        public ActorImage bricks;
        public ActorImage sand;
        public ActorProgressBar2 progressBar;
        public ActorText elapsedTimeText;
        public ActorProgressBar2 progressBarStorehouse;
        public ActorText elapsedTimeTextStorehouse;
        public ParticleContainer constructionDustEffectContainer;
        public ActorAnimation builder;

        /**
         * Makes the props visible by undoing their start values: alpha goes to 1, and sand's
         * scaleY goes to 1. The dust particle container is not touched here.
         */
        public void show() {
            sand.setScaleY(1f);
            brickPalette0.setAlpha(1f);
            brickPalette1.setAlpha(1f);
            bricks.setAlpha(1f);
            trafficCone.setAlpha(1f);
            barrier.setAlpha(1f);
            builder.setAlpha(1f);
            progressBar.setAlpha(1f);
            elapsedTimeText.setAlpha(1f);
            progressBarStorehouse.setAlpha(1f);
            elapsedTimeTextStorehouse.setAlpha(1f);
        }

        /**
         * Hides only the sand, both palettes and the bricks. The cone, barrier, builder, both
         * progress bars and both timers stay on screen.
         */
        public void hideFirstPhaseElements() {
            sand.setVisible(false);
            brickPalette0.setVisible(false);
            brickPalette1.setVisible(false);
            bricks.setVisible(false);
        }

        /**
         * Takes each prop off the game layer, then detaches it with Actor.remove(). The dust
         * container is not handled here.
         */
        public void remove() {

            Assets.getApplicationMain().getGameLayer().removeDrawable(sand, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(brickPalette0, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(brickPalette1, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(bricks, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(trafficCone, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(barrier, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(progressBar, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(elapsedTimeText, false);

            Assets.getApplicationMain().getGameLayer().removeDrawable(progressBarStorehouse, false);
            Assets.getApplicationMain().getGameLayer().removeDrawable(elapsedTimeTextStorehouse, false);

            // The builder is the only prop removed from the layer with true as the flag, and it is
            // removed last.
            Assets.getApplicationMain().getGameLayer().removeDrawable(builder, true);

            // Detaching each actor from its parent comes after the layer removals above.
            sand.remove();
            brickPalette0.remove();
            brickPalette1.remove();
            bricks.remove();
            trafficCone.remove();
            barrier.remove();
            progressBar.remove();
            elapsedTimeText.remove();
            progressBarStorehouse.remove();
            elapsedTimeTextStorehouse.remove();
            builder.remove();

        }
    }


}
