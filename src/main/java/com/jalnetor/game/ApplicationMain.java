/*
 * Runs the libGDX lifecycle for the game: create shows a splash image, and the next frame builds
 * the whole world before rendering switches to a loop that advances tweens and stages and draws
 * ten stages from back to front. The background layers and the UI each have their own orthographic
 * camera, the five game-world stages share one camera, and every stage shares one SpriteBatch.
 * Input goes through an InputMultiplexer that tries the UI, a back-key handler, the game and
 * background processors and a gesture detector, in that order. Progress is saved through
 * DataManager on pause, and generateMainData turns the live world into a GsonMainData snapshot.
 * Three EventBus subscribers run on background threads and hand their work to the render thread
 * with postRunnable.
 */
package com.jalnetor.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.gson.Gson;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.drawLayers.ActorDrawableLayer;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.tree.ActorStorekeeperTree;
import com.jalnetor.game.actors.ui.ActorDailyRewardsButton;
import com.jalnetor.game.actors.ui.ActorEventNotification;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.UIBuilder;
import com.jalnetor.game.builders.WorldBuilder;
import com.jalnetor.game.camera.CameraController;
import com.jalnetor.game.camera.CameraZoomAction;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.data.DataManager;
import com.jalnetor.game.data.GsonBuildingData;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.data.GsonStoreCarData;
import com.jalnetor.game.data.GsonStorehouseData;
import com.jalnetor.game.data.GsonStorekeeperData;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAddVipCash;
import com.jalnetor.game.events.play_services.EventGameSaveLoaded;
import com.jalnetor.game.events.play_services.EventLoadSave;
import com.jalnetor.game.events.play_services.EventSendToLeaderBoard;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.tween_engine.CameraTweenAccessor;
import com.jalnetor.game.tween_engine.SpriteAccessor;
import com.jalnetor.game.tween_engine.TextureRegionTweenAccessor;
import com.jalnetor.game.ui.ChooseSaveToLoadDialog;
import com.jalnetor.game.ui.ExitDialog;
import com.jalnetor.game.ui.TopPanel;
import com.jalnetor.game.ui.VipCashInfoDialog;
import com.jalnetor.game.ui.buy_vip_cash.BuyVipCashDialog;
import com.jalnetor.game.ui.token.TokenInventoryDialog;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * prefs and BIG_DECIMAL_ZERO are not declared in this class and come through Const.
 */
public class ApplicationMain extends ApplicationAdapter implements Const {
    /**
     * Static; create reads it from the isVibrationEnabled preference, with true as the default.
     */
    public static boolean isVibrationEnabled;

    private String debugTag = getClass().getName();
    private Texture splashTexture;
    /**
     * Holds the work that render runs each frame. It starts as the splash routine and is swapped
     * once to renderApplication, so the game is never drawn before createApplication has finished.
     */
    private ActionInterface renderAction;
    private OrthoCamera orthoCameraBackground, orthoCameraBackgroundClouds, orthoCameraBackgroundCity, orthoCameraBackgroundTrees, orthoCameraGame, orthoCameraUI;
    private CameraController cameraController;
    private Stage stageBackground;
    private Stage stageBackgroundClouds, stageBackgroundCity, stageBackgroundTrees;
    private Stage stageStoreCar, stageBackgroundBuildings, stageGame, stageGameStorehouse, stageWorldUI;
    private Stage stageUI;
    private ActorDrawableLayer gameLayer;
    private InputMultiplexer inputMultiplexer;
    private InputMultiplexer stageUIMultiplexer;
    private InputMultiplexer stageGameMultiplexer;
    private InputMultiplexer backgroundMultiplexer;
    private ActorButton actorButtonWithTextTokens;
    /**
     * Becomes true after the first splash frame. The splash routine then builds the game on the
     * next frame, and resume restores the game only once this is true.
     */
    private boolean isLoadingScreenActive;
    private PlayerStats playerStats;
    private TopPanel topPanel;
    private ExitDialog exitDialog;
    private ActorMoveCameraListener actorMoveCameraListener;
    private ActorButton actorButtonWithTextCamera;
    private SpriteBatch spriteBatch;
    private WorldBuilder worldBuilder;
    /**
     * Read once from the default_bonus_percentage preference, 1.0 when unset, and exposed through
     * getMainBonusPercentage.
     */
    private float mainBonusPercentage;
    private TokenInventoryDialog tokenInventoryDialog;
    private DataManager dataManager;
    private ActorEventNotification actorEventNotification;
    private ActorDailyRewardsButton actorDailyRewardsButton;
    private BuyVipCashDialog buyVipCashDialog;
    private ActorText actorTextFPS;
    /**
     * Current zoom step. The magnifier button cycles it, and updateCamera or zoomCamera apply it,
     * so setting the field alone does not move the camera.
     */
    private CameraZoomAction.CameraZoomLevel cameraZoomLevel;
    private UIBuilder uiBuilder;

    // for chooseSaveToLoadDialog
    private GsonMainData deviceData;
    private GsonMainData cloudData;
    /**
     * Modification time taken from the cloud save event and passed unchanged to the choose-save
     * dialog.
     */
    private long lastModification;

    /**
     * Runs before create, so DataManager and the Assets listener exist before any libGDX callback
     * arrives.
     */
    public ApplicationMain(GameEventListener gameEventListener, String[] bonus) {
        dataManager = new DataManager(gameEventListener, bonus);
        Assets.setGameEventListener(gameEventListener);
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        isVibrationEnabled = prefs.getBoolean("isVibrationEnabled", true);

        splashTexture = Assets.getTexture("splash_screen.png");
        spriteBatch = new SpriteBatch();
        // The splash is drawn scaled to the full screen. On the first frame the flag is false, so
        // only the splash is drawn and the flag is set. On the second frame createApplication
        // runs, renderAction is replaced and the splash is drawn once more. The blocking setup
        // therefore starts only after a splash frame has been shown, and the game renders from the
        // third frame on.
        renderAction = () -> {
            if(isLoadingScreenActive) {
                createApplication();
                renderAction = () -> renderApplication();
            }

            spriteBatch.begin();
            spriteBatch.draw(splashTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            spriteBatch.end();
            isLoadingScreenActive = true;
        };
    }

    private void createApplication() {
        // The accessors let the tween manager animate these four types. With a waypoint limit of
        // 1, a tween can hold at most one waypoint.
        Tween.setWaypointsLimit(1);
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
        Tween.registerAccessor(OrthoCamera.class, new CameraTweenAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(TextureRegion.class, new TextureRegionTweenAccessor());
        // From here on the @Subscribe methods of this instance receive events; dispose unregisters
        // it.
        EventBus.getDefault().register(this);

        // Written and flushed on every start; the flag is not read in this class.
        prefs.putBoolean("show_offline_cash", true).flush();

        mainBonusPercentage = prefs.getFloat("default_bonus_percentage", 1.0f);
        uiBuilder = new UIBuilder();
        // init builds the cameras, stages, PlayerStats and WorldBuilder, so it must run before any
        // actor is added to stageUI below.
        init();

        inputMultiplexer = new InputMultiplexer();
        stageUIMultiplexer = new InputMultiplexer();
        stageGameMultiplexer = new InputMultiplexer();
        backgroundMultiplexer = new InputMultiplexer();
        cameraController = new CameraController();

        // The same listener is an actor on stageUI and, in setInputProcessor, the target of the
        // GestureDetector at the end of the input chain.
        actorMoveCameraListener = new ActorMoveCameraListener();
        stageUI.addActor(actorMoveCameraListener);

        //set different input processors to stages
        setInputProcessor();

        topPanel = new TopPanel(playerStats);
        stageUI.addActor(topPanel);

        // Created only if still null. The same check guards actorEventNotification, which the
        // EventNotification subscriber can also create once EventBus registration is done.
        if(actorDailyRewardsButton == null)
            actorDailyRewardsButton = new ActorDailyRewardsButton(playerStats);
        stageUI.addActor(actorDailyRewardsButton);

        cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_04;
        // Each tap steps the zoom from LEVEL_01 to 02 to 03 to 04 and back to 01, stops any
        // running camera motion and zooms to the new level with animation.
        actorButtonWithTextCamera = new ActorButton("ui/ui.atlas", "magnif", 20, 920, () -> {

            switch(cameraZoomLevel) {
                case LEVEL_01:
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_02;
                    break;
                case LEVEL_02:
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_03;
                    break;
                case LEVEL_03:
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_04;
                    break;
                case LEVEL_04:
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_01;
                    break;
            }

            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.UI_ICONS, "click", "magnifier"));
            cameraController.stopCameraMovement();
            cameraController.zoomCamera(cameraZoomLevel);

            // The arrow buttons are scaled inversely to the zoom value, for example by 0.5 for a
            // value of 2, so they keep their on-screen size.
            float reciprocal = 1 / cameraZoomLevel.getValue();
            uiBuilder.getArrowLeft().zoom(reciprocal);
            uiBuilder.getArrowRight().zoom(reciprocal);
        });
        actorButtonWithTextCamera.setOwningCamera(orthoCameraUI);
        stageUI.addActor(actorButtonWithTextCamera);

        // The FPS label is always created because update rewrites its text every frame, but it is
        // added to stageUI only on test devices.
        actorTextFPS = new ActorText(504.0f, 1150.0f, 208.79999f, 115.200005f, "FPS: " + Gdx.graphics.getFramesPerSecond(), Fonts.instance().getArialFont25(), Align.center);
        actorTextFPS.setOwningCamera(orthoCameraUI);


        if(Assets.getGameEventListener().isTestDevice())
            stageUI.addActor(actorTextFPS);

        actorButtonWithTextTokens = new ActorButton("ui/ui.atlas", "button_booster", 20, 1040, () -> {
            openTokenInventory();
        });
        actorButtonWithTextTokens.setOwningCamera(orthoCameraUI);
        stageUI.addActor(actorButtonWithTextTokens);

        if(actorEventNotification == null)
            actorEventNotification = new ActorEventNotification();
        stageUI.addActor(actorEventNotification);
        // The order matters: the world and the arrow buttons exist before loadGame fills
        // playerStats, and the tutorial check below reads the loaded state. The arrows start with
        // the reciprocal of the LEVEL_04 value.
        worldBuilder.generateGameWorld();
        uiBuilder.generateArrowButtons(1 / cameraZoomLevel.getValue(), stageUI);
        dataManager.loadGame(playerStats, true);
        actorDailyRewardsButton.setPlayerStats(playerStats);

        // block UI buttons while the tutorial is not finished
        if(!playerStats.getTutorialManager().isTutorialFinished()) {
            hideUIButtons();
            // LEVEL_03 overrides the current level during the tutorial; updateCamera below applies
            // it instantly.
            cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_03;
        }

        // Applies the final level without animation and matches the arrow scale to it.
        updateCamera();

        worldBuilder.getLootBoxGenerator().drawNewTime();
        worldBuilder.showSecondStorehouseTip();
    }

    private void init() {
        //should be called first
        Assets.init(this);

        // The UI and background cameras are placed at 360,640, the middle of the 720 by 1280
        // virtual area the viewports use.
        orthoCameraBackground = new OrthoCamera();
        orthoCameraBackground.resize();
        orthoCameraBackground.setPosition(360.0f, 640.0f);

        orthoCameraBackgroundClouds = new OrthoCamera();
        orthoCameraBackgroundClouds.resize();
        orthoCameraBackgroundClouds.setPosition(360.0f, 640.0f);

        orthoCameraBackgroundCity = new OrthoCamera();
        orthoCameraBackgroundCity.resize();
        orthoCameraBackgroundCity.setPosition(360.0f, 640.0f);

        orthoCameraBackgroundTrees = new OrthoCamera();
        orthoCameraBackgroundTrees.resize();
        orthoCameraBackgroundTrees.setPosition(360.0f, 640.0f);

        orthoCameraUI = new OrthoCamera();
        orthoCameraUI.resize();
        orthoCameraUI.setPosition(360.0f, 640.0f);

        // shared by all game world stages
        orthoCameraGame = new OrthoCamera();
        orthoCameraGame.resize();
        // Unlike the other cameras, the game camera starts at x = -360 rather than 360.
        orthoCameraGame.setPosition(-360.0f, 640.0f);

        // Every stage stretches the 720 by 1280 virtual area to the screen and shares spriteBatch,
        // so each stage's draw begins and ends that one batch in turn.
        stageBackground = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraBackground), spriteBatch);
        stageBackgroundClouds = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraBackgroundClouds), spriteBatch);
        stageBackgroundCity = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraBackgroundCity), spriteBatch);
        stageBackgroundTrees = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraBackgroundTrees), spriteBatch);

        // Because these five stages share orthoCameraGame, moving or zooming that camera moves all
        // of them together.
        stageStoreCar = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraGame), spriteBatch);
        stageBackgroundBuildings = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraGame), spriteBatch);
        stageGame = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraGame), spriteBatch);
        stageGameStorehouse = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraGame), spriteBatch);
        stageWorldUI = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraGame), spriteBatch);
        stageUI = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCameraUI), spriteBatch);

        gameLayer = new ActorDrawableLayer();
        stageGame.addActor(gameLayer);

        // PlayerStats starts fresh here and is filled later by dataManager.loadGame in
        // createApplication.
        playerStats = new PlayerStats();
        worldBuilder = new WorldBuilder(stageBackground, stageBackgroundClouds, stageBackgroundCity, stageBackgroundTrees, playerStats);
    }

    /**
     * Tweens advance first, then the six non-background stages act in draw order. The four
     * background stages are drawn in renderApplication but are not acted here.
     */
    private void update(float delta) {
        Assets.getTweenManager().update(delta);
        stageStoreCar.act(delta);
        stageBackgroundBuildings.act(delta);
        stageGame.act(delta);
        stageGameStorehouse.act(delta);
        stageWorldUI.act(delta);
        stageUI.act(delta);

        // The shared Assets builder is cleared and refilled each frame, and the label receives a
        // new String built from it.
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append("FPS: ").append(Gdx.graphics.getFramesPerSecond());
        actorTextFPS.setStringToDraw(Assets.getStringBuilder().toString());
    }

    @Override
    public void render() {
        // Delegates to whichever routine renderAction holds: the splash routine or
        // renderApplication.
        renderAction.startAction();
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.log(debugTag, "pause");
        // is_closed is set to true on every pause; resume sets it back to false once the game has
        // loaded.
        prefs.putBoolean("is_closed", true).flush();

        // The save, passive-money, notification and leaderboard steps run only when Assets returns
        // an application, which init hands over through Assets.init(this).
        if(Assets.getApplicationMain() != null) {
            dataManager.saveGame();
            dataManager.startCollectingPassiveMoney();
            dataManager.setNotifications(playerStats);
            // Sends the current total efficiency, converted to a score by
            // GeneralTools.efficiencyToScore. During the tutorial that total is zero.
            EventSendToLeaderBoard eventSendToLeaderBoard = new EventSendToLeaderBoard(GeneralTools.efficiencyToScore(getGeneralEfficiencyPerSecond()));
            EventBus.getDefault().post(eventSendToLeaderBoard);
        }
    }

    @Override
    public void resume() {
        super.resume();

        // Guarded so that a resume before the first splash frame does not touch an unloaded game.
        if(isLoadingScreenActive) {
            prefs.putBoolean("is_closed", false).flush();
            dataManager.resumeGame(playerStats);
        }
    }

    @Override
    public void dispose() {
        // The splash texture is created in create. The stages are null checked because dispose can
        // come before init has run.
        splashTexture.dispose();

        if(stageBackground != null)
            stageBackground.dispose();

        if(stageBackgroundClouds != null)
            stageBackgroundClouds.dispose();

        if(stageBackgroundCity != null)
            stageBackgroundCity.dispose();

        if(stageBackgroundTrees != null)
            stageBackgroundTrees.dispose();

        if(stageStoreCar != null)
            stageStoreCar.dispose();

        if(stageBackgroundBuildings != null)
            stageBackgroundBuildings.dispose();

        if(stageGame != null)
            stageGame.dispose();

        if(stageGameStorehouse != null)
            stageGameStorehouse.dispose();

        if(stageWorldUI != null)
            stageWorldUI.dispose();

        if(stageUI != null)
            stageUI.dispose();

        if(spriteBatch != null)
            spriteBatch.dispose();

        // The shared singletons are released after the stages that use them, and EventBus is
        // unregistered last so that no further events are delivered.
        Fonts.instance().dispose();
        SoundManager.instance().dispose();
        Assets.dispose();

        EventBus.getDefault().unregister(this);
    }

    private void renderApplication() {
        // The screen is cleared to transparent black, then the stages are drawn back to front:
        // stageBackground, clouds, city, trees, the five game-world stages and finally the UI.
        // Later stages cover earlier ones, so reordering these calls changes what is on top.
        float delta = Gdx.graphics.getDeltaTime();
        update(delta);

        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stageBackground.draw();
        stageBackgroundClouds.draw();
        stageBackgroundCity.draw();
        stageBackgroundTrees.draw();
        stageStoreCar.draw();
        stageBackgroundBuildings.draw();
        stageGame.draw();
        stageGameStorehouse.draw();
        stageWorldUI.draw();
        stageUI.draw();
    }

    /**
     * Processors are tried in order until one returns true: stageUI, stageUIMultiplexer, the
     * back-key handler, stageGameMultiplexer, backgroundMultiplexer, then camera gestures. The
     * three nested multiplexers start empty and are exposed through getters, so processors added
     * to them sit at that point in the chain.
     */
    private void setInputProcessor() {
        inputMultiplexer.addProcessor(stageUI);
        inputMultiplexer.addProcessor(stageUIMultiplexer);
        // Only keyDown does any work here. Because it returns true for every key, no keyDown
        // reaches the processors after it, while touch, drag and scroll events pass through
        // because those methods return false.
        inputMultiplexer.addProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                // Back closes the first visible item in a fixed order: the events dialog, the
                // daily reward dialog, storehouse trees, storekeeper trees, building trees, the
                // top panel dialogs, the VIP cash shop, build info, the three local token
                // inventories, the main token inventory and the greetings dialog. While a tutorial
                // tip is active this search is skipped.
                if(keycode == Input.Keys.BACK) {
                    if(!TutorialTip.isActive()) {
                        if(actorEventNotification.getEventsDialog() != null && actorEventNotification.getEventsDialog().getDialogIsVisible()) {
                            actorEventNotification.getEventsDialog().hide();
                            return true;
                        } else if(actorDailyRewardsButton.getDailyRewardDialog() != null && actorDailyRewardsButton.getDailyRewardDialog().getDialogIsVisible()) {
                            actorDailyRewardsButton.getDailyRewardDialog().hide();
                            return true;
                        } else {
                            for(ActorStorehouse actorStorehouse : worldBuilder.getListActorStorehouse()) {
                                if(actorStorehouse.getTree().isActive()) {
                                    actorStorehouse.getTree().hide();
                                    return true;
                                }
                            }
                        }

                        for(ActorStorekeeper actorStorekeeper : worldBuilder.getListActorStorekeepers()) {
                            if(actorStorekeeper.getTree().isActive()) {
                                actorStorekeeper.getTree().hide();
                                return true;
                            }
                        }

                        for(ActorBuilding actorBuilding : worldBuilder.getListActorBuildings()) {
                            if(actorBuilding.getTree().isActive()) {
                                actorBuilding.getTree().hide();
                                return true;
                            }
                        }

                        if(topPanel.getInfoDialog() != null && topPanel.getInfoDialog().getDialogIsVisible()) {
                            topPanel.hideInfoDialog();
                            return true;
                        } else if(topPanel.getEfficiencyInfoDialog() != null && topPanel.getEfficiencyInfoDialog().getDialogIsVisible()) {
                            topPanel.getEfficiencyInfoDialog().hide();
                            return true;
                        } else if(topPanel.getSettingsDialog() != null && topPanel.getSettingsDialog().getDialogIsVisible()) {
                            topPanel.getSettingsDialog().hide();
                            return true;
                        } else if(buyVipCashDialog != null && buyVipCashDialog.getDialogIsVisible()) {
                            buyVipCashDialog.hide();
                            return true;
                        } else if(ActorBuilding.activeBuildInfoDialog != null && ActorBuilding.activeBuildInfoDialog.isVisible()) {
                            ActorBuilding.activeBuildInfoDialog.hide();
                            return true;
                        } else if(ActorBuildingTree.localTokenInventoryDialog != null && ActorBuildingTree.localTokenInventoryDialog.getDialogIsVisible()) {
                            ActorBuildingTree.localTokenInventoryDialog.hide();
                            return true;
                        } else if(ActorStorehouseTree.localTokenInventoryDialog != null && ActorStorehouseTree.localTokenInventoryDialog.getDialogIsVisible()) {
                            ActorStorehouseTree.localTokenInventoryDialog.hide();
                            return true;
                        } else if(ActorStorekeeperTree.localTokenInventoryDialog != null && ActorStorekeeperTree.localTokenInventoryDialog.getDialogIsVisible()) {
                            ActorStorekeeperTree.localTokenInventoryDialog.hide();
                            return true;
                        } else if(tokenInventoryDialog != null && tokenInventoryDialog.getDialogIsVisible()) {
                            tokenInventoryDialog.hide();
                            return true;
                        } else if(worldBuilder.getGreetingsDialog() != null && worldBuilder.getGreetingsDialog().getDialogIsVisible()) {
                            worldBuilder.getGreetingsDialog().hide();
                            return true;
                        }
                    }

                    // When nothing else was closed, back toggles the exit dialog. The first such
                    // press only constructs it and does not call show.
                    if(exitDialog == null)
                        exitDialog = new ExitDialog();
                    else if(exitDialog.getDialogIsVisible())
                        exitDialog.hide();
                    else
                        exitDialog.show();
                }

                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
        inputMultiplexer.addProcessor(stageGameMultiplexer);
        inputMultiplexer.addProcessor(backgroundMultiplexer);
        inputMultiplexer.addProcessor(new GestureDetector(actorMoveCameraListener));
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Keeps the platform from handling the back key itself, so keyDown above receives it.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Zooms without animation, unlike the magnifier button, and rescales the arrows by the
     * reciprocal of the level value.
     */
    private void updateCamera() {
        cameraController.zoomCameraInstantly(cameraZoomLevel);
        uiBuilder.getArrowLeft().zoom(1 / cameraZoomLevel.getValue());
        uiBuilder.getArrowRight().zoom(1 / cameraZoomLevel.getValue());
    }

    /**
     * POSTING runs this on the poster's thread. Notifications that arrive before the tutorial is
     * finished are dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(EventNotification eventNotification) {
        if(playerStats.getTutorialManager().isTutorialFinished()) {
            if(actorEventNotification == null)
                actorEventNotification = new ActorEventNotification();
            actorEventNotification.increaseNotificationCount(eventNotification);
        }
    }

    /**
     * Builds a save snapshot starting from the bundled default JSON, so any field not overwritten
     * here keeps its template value. saveID is the current time in milliseconds. Main cash and
     * efficiency are stored as BigDecimal strings to keep full precision, and the zoom level and
     * event list are copied as they are now.
     */
    public GsonMainData generateMainData() {
        Gson gson = new Gson();
        GsonMainData gsonMainData = gson.fromJson(Gdx.files.internal("json/default_json.json").readString(), GsonMainData.class);
        gsonMainData.setSaveID(System.currentTimeMillis());
        gsonMainData.getGsonPlayerData().setMainCash(playerStats.getCash().getAmount().toString());
        gsonMainData.getGsonPlayerData().setVipCash(playerStats.getVipCash().getAmount());
        gsonMainData.getGsonPlayerData().getInventoryData().setData(playerStats.getInventory());
        gsonMainData.getGsonPlayerData().setEfficiency(getGeneralEfficiencyPerSecond().toString());
        gsonMainData.setTutorialData(playerStats.getTutorialManager());
        gsonMainData.setCameraZoomLevel(cameraZoomLevel);
        gsonMainData.getGsonMainStorehouseData().setLevel(worldBuilder.getMainStorehouse().getLevel());

        // Each storehouse adds one storehouse entry. A car entry is added only when the storehouse
        // has a car, and it is tagged with the storehouse's building number.
        for(int m = 0; m < worldBuilder.getListActorStorehouse().size(); m++) {
            ActorStorehouse actorStorehouse = worldBuilder.getListActorStorehouse().get(m);
            GsonStorehouseData gsonStorehouseData = new GsonStorehouseData();
            gsonStorehouseData.setLevel(actorStorehouse.getLevel());
            gsonStorehouseData.setStoreCarActive(actorStorehouse.isStoreCar());
            gsonStorehouseData.setPackageInformationStorehouseExtra(actorStorehouse.getPackageInformation());
            gsonStorehouseData.getTokenData().setIconPath(actorStorehouse.getToken().getTexturePath());
            gsonStorehouseData.getTokenData().setMiniIconPath(actorStorehouse.getToken().getMiniIconPath());
            gsonStorehouseData.getTokenData().setTime(actorStorehouse.getToken().getTime());
            gsonStorehouseData.getTokenData().setUpgradeCostBoost(actorStorehouse.getToken().getUpgradeCostBoost());
            gsonStorehouseData.getTokenData().setEfficiencyBoost(actorStorehouse.getToken().getEfficiencyBoost());
            gsonStorehouseData.getAutoSellData().setAutoSellBought(actorStorehouse.getTree().isAutoSellBought());
            gsonStorehouseData.getAutoSellData().setAutoSellActive(actorStorehouse.getTree().isAutoSellActive());
            gsonStorehouseData.getAutoSellData().setTriggerPercentage(actorStorehouse.getTree().getAutoSellTrigger());
            gsonMainData.getListGsonStorehouseData().add(gsonStorehouseData);

            if(actorStorehouse.getCar() != null) {
                GsonStoreCarData gsonStoreCarData = new GsonStoreCarData();
                gsonStoreCarData.setBuildingNumber(actorStorehouse.getBuildingNumber());
                gsonStoreCarData.setX(actorStorehouse.getCar().getX());
                gsonStoreCarData.setY(actorStorehouse.getCar().getY());
                gsonStoreCarData.setAutoSellActive(actorStorehouse.getCar().isAutoSellActive());
                gsonStoreCarData.setStateID(actorStorehouse.getCar().getStateMachine().getCurrentStateId());
                gsonStoreCarData.setPackageInformation(actorStorehouse.getCar().getPackageInformation());
                gsonMainData.getListGsonStoreCarData().add(gsonStoreCarData);
            }
        }

        // One entry per building, in list order; the storekeeper part stays null when the building
        // has none.
        for(int i = 0; i < worldBuilder.getListActorBuildings().size(); i++) {
            ActorBuilding actorBuilding = worldBuilder.getListActorBuildings().get(i);
            ActorStorekeeper actorStorekeeper = actorBuilding.getStorekeeper();
            GsonBuildingData gsonBuildingData;

            GsonStorekeeperData gsonStorekeeperData = null;
            if(actorStorekeeper != null) {
                // save storekeeper
                gsonStorekeeperData = new GsonStorekeeperData(actorStorekeeper.getX(), actorStorekeeper.getY(), actorStorekeeper.getTree().getLevel(), actorStorekeeper.getTree().getPackageInformation(), actorStorekeeper.getStateMachine().getCurrentStateId());
                gsonStorekeeperData.getTokenData().setIconPath(actorStorekeeper.getToken().getTexturePath());
                gsonStorekeeperData.getTokenData().setMiniIconPath(actorStorekeeper.getToken().getMiniIconPath());
                gsonStorekeeperData.getTokenData().setTime(actorStorekeeper.getToken().getTime());
                gsonStorekeeperData.getTokenData().setUpgradeCostBoost(actorStorekeeper.getToken().getUpgradeCostBoost());
                gsonStorekeeperData.getTokenData().setEfficiencyBoost(actorStorekeeper.getToken().getEfficiencyBoost());
            }

            gsonBuildingData = new GsonBuildingData(actorBuilding.getTree().getLevel(), actorBuilding.getStateMachine().getCurrentStateId(), actorBuilding.getTree().getPackageInformation(), actorBuilding.getTree().getTimeToFinishBuilding(), gsonStorekeeperData);
            gsonBuildingData.getTokenData().setIconPath(actorBuilding.getToken().getTexturePath());
            gsonBuildingData.getTokenData().setMiniIconPath(actorBuilding.getToken().getMiniIconPath());
            gsonBuildingData.getTokenData().setTime(actorBuilding.getToken().getTime());
            gsonBuildingData.getTokenData().setUpgradeCostBoost(actorBuilding.getToken().getUpgradeCostBoost());
            gsonBuildingData.getTokenData().setEfficiencyBoost(actorBuilding.getToken().getEfficiencyBoost());
            gsonMainData.getListGsonBuildingData().add(gsonBuildingData);
        }

        gsonMainData.setListEventNotification(Assets.getEventsList());
        return gsonMainData;
    }

    /**
     * Clamps negative rates to zero and takes the smaller of the two, so a pair earns only as fast
     * as its slower member. For example, building 12 and storekeeper 8 give 8, while building -3
     * and storekeeper 8 give 0.
     */
    public BigDecimal getStorekeeperAndBuildingEfficiency(ActorBuilding actorBuilding, ActorStorekeeper actorStorekeeper) {
        BigDecimal efficiencyBuilding = actorBuilding.getTree().getEfficiencyPerSecond();
        BigDecimal efficiencyStorekeeper = actorStorekeeper.getTree().getEfficiencyPerSecond();

        if(efficiencyBuilding.compareTo(BIG_DECIMAL_ZERO) < 0)
            efficiencyBuilding = BIG_DECIMAL_ZERO;

        if(efficiencyStorekeeper.compareTo(BIG_DECIMAL_ZERO) <= 0)
            efficiencyStorekeeper = BIG_DECIMAL_ZERO;

        efficiencyBuilding = efficiencyBuilding.min(efficiencyStorekeeper);
        return efficiencyBuilding;
    }

    /**
     * Returns zero until the tutorial is finished. Otherwise it pairs building i with storekeeper
     * i for each storekeeper and sums the pair rates, stopping at the first building not in
     * BUILDING_BUILT_ID. With states built, built, not built, only the first two pairs count. The
     * building list must be at least as long as the storekeeper list.
     */
    public BigDecimal getGeneralEfficiencyPerSecond() {
        if(!playerStats.getTutorialManager().isTutorialFinished())
            return BIG_DECIMAL_ZERO;

        BigDecimal efficiency = new BigDecimal("0");
        for(int i = 0; i < worldBuilder.getListActorStorekeepers().size(); i++) {
            ActorBuilding actorBuilding = worldBuilder.getListActorBuildings().get(i);
            ActorStorekeeper actorStorekeeper = worldBuilder.getListActorStorekeepers().get(i);

            if(actorBuilding.getStateMachine().getCurrentStateId() == StateID.BUILDING_BUILT_ID) {
                efficiency = efficiency.add(getStorekeeperAndBuildingEfficiency(actorBuilding, actorStorekeeper));
            } else {
                break;
            }
        }
        return efficiency;
    }

    public float getMainBonusPercentage() {
        return mainBonusPercentage;
    }

    /**
     * A new dialog replaces the previous one on each call, so the back handler sees only the
     * latest.
     */
    private void openTokenInventory() {
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.UI_ICONS, "click", "tokens"));
        tokenInventoryDialog = new TokenInventoryDialog(playerStats);
        tokenInventoryDialog.show();
    }

    /**
     * Hides four controls while the tutorial runs; the top panel and FPS label stay visible.
     * showUIButtons reverses this.
     */
    private void hideUIButtons() {
        actorButtonWithTextCamera.setVisible(false);
        actorButtonWithTextTokens.setVisible(false);
        actorEventNotification.setVisible(false);
        actorDailyRewardsButton.setVisible(false);
    }

    /**
     * Besides showing the four controls, it rechecks the daily reward and redraws the loot box
     * timer. It also resets the stored zoom step to LEVEL_04 without applying it, so the next
     * magnifier tap moves to LEVEL_01.
     */
    public void showUIButtons() {
        actorButtonWithTextCamera.setVisible(true);
        actorButtonWithTextTokens.setVisible(true);
        actorEventNotification.setVisible(true);
        actorDailyRewardsButton.checkDailyReward();
        actorDailyRewardsButton.setVisible(true);
        cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_04;
        worldBuilder.getLootBoxGenerator().drawNewTime();
    }

    /**
     * Builds a new dialog on each call; hideBuyVipCashDialog and the back handler act on this
     * latest one.
     */
    public void showBuyVipCashDialog() {
        buyVipCashDialog = new BuyVipCashDialog(playerStats);
        buyVipCashDialog.show();
    }

    public void hideBuyVipCashDialog() {
        if(buyVipCashDialog != null)
            buyVipCashDialog.hide();
    }

    /**
     * Only stores the level; the camera and arrows change on the next updateCamera call or
     * magnifier tap.
     */
    public void setCameraZoomLevel(CameraZoomAction.CameraZoomLevel cameraZoomLevel) {
        this.cameraZoomLevel = cameraZoomLevel;
    }

    public OrthoCamera getOrthoCameraBackground() {
        return orthoCameraBackground;
    }

    /**
     * Returns the same camera as getOrthoCameraBackground, the one stageBackground uses.
     */
    public OrthoCamera getOrthoCameraBackgroundSky() {
        return orthoCameraBackground;
    }

    public OrthoCamera getOrthoCameraBackgroundClouds() {
        return orthoCameraBackgroundClouds;
    }

    public OrthoCamera getOrthoCameraBackgroundCity() {
        return orthoCameraBackgroundCity;
    }

    public OrthoCamera getOrthoCameraBackgroundTrees() {
        return orthoCameraBackgroundTrees;
    }

    public OrthoCamera getOrthoCameraGame() {
        return orthoCameraGame;
    }

    public OrthoCamera getOrthoCameraUI() {
        return orthoCameraUI;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public Stage getStageStoreCar() {
        return stageStoreCar;
    }

    public Stage getStageBackgroundBuildings() {
        return stageBackgroundBuildings;
    }

    public Stage getStageGame() {
        return stageGame;
    }

    public Stage getStageGameStorehouse() {
        return stageGameStorehouse;
    }

    public Stage getStageWorldUI() {
        return stageWorldUI;
    }

    public Stage getStageUI() {
        return stageUI;
    }

    public WorldBuilder getWorldBuilder() {
        return worldBuilder;
    }

    public ActorDrawableLayer getGameLayer() {
        return gameLayer;
    }

    public ActorDailyRewardsButton getActorDailyRewardsButton() {
        return actorDailyRewardsButton;
    }

    /**
     * Delivered off the render thread, so the work is handed to the render thread. The device save
     * falls back to the bundled default when none is stored. The dialog is shown now only after
     * the tutorial; otherwise the flag leaves it pending.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventGameSaveLoaded egsl) {
        Gdx.app.postRunnable(() -> {
            Gson gson = new Gson();
            // With no stored save, the bundled default JSON is parsed instead. The default file is
            // read even when a save exists, because it is passed as the fallback argument.
            deviceData = gson.fromJson(prefs.getString("pref_main_json", Gdx.files.internal("json/default_json.json").readString()), GsonMainData.class);
            cloudData = gson.fromJson(egsl.getData(), GsonMainData.class);
            lastModification = egsl.getLastModification();

            Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG = true;
            if(playerStats.getTutorialManager().isTutorialFinished())
                showChooseSaveToLoadDialog();
        });
    }

    // Delivered off the render thread: the world is rebuilt on the render thread.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventLoadSave els) {
        Gdx.app.postRunnable(() -> {
            // Open tutorial tips are hidden before the world is reloaded from the stored save.
            TutorialTip.hideAll();
            dataManager.loadGame(playerStats, false);
        });
    }

    /**
     * Delivered off the render thread, so the work is handed to the render thread; any open
     * purchase dialog is closed before the amount is added and confirmed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAddVipCash(EventAddVipCash eventAddVipCash) {
        Gdx.app.postRunnable(() -> {
            hideBuyVipCashDialog();
            playerStats.getVipCash().addAmount(eventAddVipCash.getVipCash());
            showVipCashInfoDialog(eventAddVipCash.getVipCash());
        });
    }

    public InputMultiplexer getStageUIMultiplexer() {
        return stageUIMultiplexer;
    }

    public InputMultiplexer getStageGameMultiplexer() {
        return stageGameMultiplexer;
    }

    public InputMultiplexer getBackgroundMultiplexer() {
        return backgroundMultiplexer;
    }

    /**
     * Clears the pending flag first, then uses deviceData, cloudData and lastModification captured
     * by the EventGameSaveLoaded handler, so it belongs after that handler has run.
     */
    public void showChooseSaveToLoadDialog() {
        Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG = false;
        ChooseSaveToLoadDialog chooseSaveToLoadDialog = new ChooseSaveToLoadDialog(deviceData, cloudData, lastModification);
        chooseSaveToLoadDialog.show();
    }

    /**
     * Shows the amount that onAddVipCash has just added to the player's VIP cash.
     */
    private void showVipCashInfoDialog(int vipCash) {
        VipCashInfoDialog vipCashInfoDialog = new VipCashInfoDialog(vipCash);
        vipCashInfoDialog.show();
    }
}
