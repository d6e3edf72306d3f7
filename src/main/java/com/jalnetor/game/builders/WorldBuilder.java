/*
 * Builds a side-scrolling world and grows it: the sky, street tiles, clouds, city and tree
 * backdrops, the main storehouse, construction site, loot tree and lantern, then one storehouse,
 * storekeeper and building per generateNewStorehouse call. Two edge fields move outward by 720 per
 * street tile, and the camera-limit getters are derived from them. The constructor must run before
 * generateGameWorld, which creates mainStorehouse, constructionSite and tree;
 * generateNewStorehouse and the tutorial methods dereference those. The greetings dialog and the
 * two tutorial finger tips keep their own state here and are gated by storehouse count, tutorial
 * flags and cash.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorTexture;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.actors.world.ActorLantern;
import com.jalnetor.game.actors.world.ActorMainStorehouse;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.camera.CameraZoomAction;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.loot.LootBoxGenerator;
import com.jalnetor.game.loot.Tree;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialFingerTip;
import com.jalnetor.game.ui.GreetingsDialog;
import com.jalnetor.game.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorldBuilder implements Const{

    private final String debugTag = this.getClass().getName();

    /**
     * Build durations indexed by storehouse count: generateGameWorld reads index 0 and
     * generateNewStorehouse reads the count after adding, so the array needs an entry for every
     * storehouse built while the main storehouse is below level 20.
     */
    private long[]timeToFinishBuilding;
    /**
     * Left x of the leftmost street tile, because generateBackgroundLeftDirection decrements
     * before placing.
     */
    private float maxLeftCameraPositionX;
    /**
     * X where the next right tile goes, i.e. the right end of the street, because
     * generateBackgroundRightDirection increments after placing.
     */
    private float maxRightCameraPositionX;
    private Stage stageBackground;
    private Stage stageBackgroundCity;
    private Stage stageBackgroundTrees;
    private List<ActorStorehouse> listActorStorehouse;
    private List<ActorBuilding> listActorBuildings;
    private List<ActorStorekeeper> listActorStorekeepers;
    private ParticleContainer particleRunRightPool;
    private ParticleContainer particleRunLeftPool;
    private ActorMainStorehouse mainStorehouse;
    private ActorConstructionSite constructionSite;
    private PlayerStats playerStats;
    private CloudBuilder cloudBuilder;
    private BuildingBuilder buildingBuilder;
    private LootBoxGenerator lootBoxGenerator;
    private Tree tree;
    private TutorialFingerTip firstStorehouseTip;
    private TutorialFingerTip secondStorehouseTip;
    private GreetingsDialog greetingsDialog;

    /**
     * Blocks a second showSecondStorehouseTip while one tip is visible; only
     * hideSecondStorehouseTip clears it.
     */
    private boolean isSecondStorehouseTipActive;

    public WorldBuilder(Stage stageBackground, Stage stageBackgroundClouds, Stage stageBackgroundCity, Stage stageBackgroundTrees, PlayerStats playerStats) {
        this.stageBackground = stageBackground;
        this.stageBackgroundCity = stageBackgroundCity;
        this.stageBackgroundTrees = stageBackgroundTrees;
        this.playerStats = playerStats;

        try {
            // prefs comes from the Const interface; any failure while reading or parsing the
            // stored value is posted as an EventException and the bundled JSON is used instead.
            this.timeToFinishBuilding = Utils.stringToLongArray(prefs.getString("building_build_time"));
        } catch (Exception e) {
            EventException eventException = new EventException(e);
            EventBus.getDefault().post(eventException);

            String defaultString = Gdx.files.internal("json/buildingBuildTime.json").readString();

            // The bundled file's final two characters are dropped before it goes through the same
            // parser as the stored preference.
            this.timeToFinishBuilding = Utils.stringToLongArray(defaultString.substring(0, defaultString.length() - 2));
        }

        this.cloudBuilder = new CloudBuilder(stageBackgroundClouds);
        this.particleRunRightPool = new ParticleContainer("particles/run-right.part", "particles", 21);
        Assets.getApplicationMain().getStageWorldUI().addActor(particleRunRightPool);
        this.particleRunLeftPool = new ParticleContainer("particles/run-left.part", "particles", 21);
        Assets.getApplicationMain().getStageWorldUI().addActor(particleRunLeftPool);

        listActorStorehouse = new ArrayList<>();
        listActorBuildings = new ArrayList<>();
        listActorStorekeepers = new ArrayList<>();

        buildingBuilder = new BuildingBuilder();
    }

    public void generateGameWorld() {
        ActorTexture background = new ActorTexture("background/sky.png", 0, 0);
        background.setOwningCamera(Assets.getApplicationMain().getOrthoCameraBackgroundSky());
        stageBackground.addActor(background);

        // Both edges start at 720; after the three left and three right tiles below, left is 720 -
        // 3*720 = -1440 and right is 720 + 3*720 = 2880, with tiles at -1440, -720, 0, 720, 1440
        // and 2160.
        maxLeftCameraPositionX = 720.0F;
        maxRightCameraPositionX = 720.0F;

        cloudBuilder.generateCloudsOnRight(maxRightCameraPositionX);
        cloudBuilder.generateCloudsOnLeft(maxLeftCameraPositionX);

        generateBackgroundLeftDirection(3);
        generateBackgroundRightDirection(3);

        TextureRegion storehouseSimpleRegion = Assets.getTextureAtlas("storehouse/storehouse_simple.atlas").findRegion(Assets.STOREHOUSE[0][0]);

        // ustawianie pozycji głównego magazynu, aby zgadzała się z rozmiarem
        this.mainStorehouse = new ActorMainStorehouse(360.0F - (storehouseSimpleRegion.getRegionWidth() / 2f) - 720.0F, 199.0F);
        this.mainStorehouse.init();

        // The construction site is centred on x = 1080, the middle of the tile spanning 720 to
        // 1440.
        this.constructionSite = new ActorConstructionSite(1080.0F - Assets.getTextureAtlas("ui/ui.atlas").findRegion("construction_site").getRegionWidth() / 2f, 199.0F, mainStorehouse, playerStats);
        // The list is still empty here, so this takes the first build time.
        this.constructionSite.setConstructionTime(timeToFinishBuilding[listActorStorehouse.size()]);

        // The tree sits one tile width right of the site's left x; generateNewStorehouse shifts it
        // another 720 per storehouse.
        this.tree = new Tree(constructionSite.getX() + 720.0F, 199.0F);
        this.lootBoxGenerator = new LootBoxGenerator(tree, playerStats, particleRunRightPool);

        generateLampActor();
    }

    public void generateNewStorehouse(ActorMainStorehouse mainStorehouse, boolean animateFirstConstructionPhase) {
        // numStorehouses counts the new storehouse; the level is floor(n / 3). Example: n=1 and
        // n=2 give level 0, stacked one and two heights above the main storehouse; n=3 gives level
        // 1, shifted left by one storehouse width plus one wall width at height offset 0; n=4 and
        // n=5 stack above it.
        int numStorehouses = listActorStorehouse.size() + 1;
        int lastVerticalStorehouseLevel = (int) (numStorehouses / 3f);

        TextureRegion regionStorehouseSimple = Assets.getTextureAtlas("storehouse/storehouse_simple.atlas").findRegion(Assets.STOREHOUSE[0][0]);
        TextureRegion regionStorehouseWall = Assets.getTextureAtlas("storehouse/storehouse_background.atlas").findRegion("storehouse_wall");
        float positionX = mainStorehouse.getX() - regionStorehouseSimple.getRegionWidth() * lastVerticalStorehouseLevel - regionStorehouseWall.getRegionWidth() * lastVerticalStorehouseLevel;
        float positionY = mainStorehouse.getY() +
                (numStorehouses - lastVerticalStorehouseLevel * 3) * (regionStorehouseSimple.getRegionHeight());
        // The index passed is the size before adding, so it is zero-based; the last argument is
        // true from the third storehouse on.
        ActorStorehouse storehouse = new ActorStorehouse(positionX, positionY, listActorStorehouse.size(), playerStats, lastVerticalStorehouseLevel > 0);
        listActorStorehouse.add(listActorStorehouse.size(), storehouse);

        // A storehouse that does not open a new column (n not a multiple of 3) sits on the
        // previous one, so the lower one loses its roof. Example: n=2 hides index 0, n=4 hides
        // index 2, n=3 hides nothing.
        if (listActorStorehouse.size() > 1 && listActorStorehouse.size() % 3 != 0) {
            listActorStorehouse.get(listActorStorehouse.size()-2).hideRoof();
        }

        // The level is read from the parameter, while the storekeeper below is placed from the
        // field. Below level 20 the site gets the next build time and the tree moves one tile
        // right; otherwise the site is removed from the scene.
        if (mainStorehouse.getLevel() < 20) {
            constructionSite.setConstructionTime(timeToFinishBuilding[listActorStorehouse.size()]);
            tree.setX(tree.getX() + 720.0F);
        } else {
            constructionSite.remove();
        }

        // stwórz piekarza
        ActorStorekeeper storekeeper = new ActorStorekeeper(this.mainStorehouse.getRight(), 199.0F, playerStats, particleRunLeftPool, particleRunRightPool);
        listActorStorekeepers.add(storekeeper);

        // stwórz piekarnię
        buildingBuilder.setCreationData(numStorehouses, playerStats, listActorBuildings, animateFirstConstructionPhase);
        // setCreationData and setFirstEffectData must both precede create; the result is read back
        // through getBuiltObject and cast.
        buildingBuilder.setFirstEffectData(constructionSite, constructionSite.getGroup());
        buildingBuilder.create();
        ActorBuilding building = (ActorBuilding)buildingBuilder.getBuiltObject();

        // załaduj obiekty
        storehouse.init(building, storekeeper);
        // Each of the three objects is given the other two, so all three init calls are needed
        // before any of them is used.
        building.init(storehouse, storekeeper);
        storekeeper.init(storehouse, building);

        // pokaż obiekty czasu budowy, jeśli jest to konieczne
        if (animateFirstConstructionPhase) {
            building.getConstructionTimeObjects().show();
        }

        // generuj nowe tło
        generateBackgroundRightDirection();
        // czy musimy przeskakiwać na lewo?
        if (getMaxLeftPositionX() - maxLeftCameraPositionX < 720.0F)
            generateBackgroundLeftDirection();
    }

    private void generateBackgroundRightDirection(int times) {
        for (int i = 0; i < times; i++)
            generateBackgroundRightDirection();
    }

    /**
     * Places one street tile at the current right edge, adds clouds there, and on multiples of
     * 1440 adds city and tree backdrops. Example: a tile at 720 gets none and one at 1440 gets
     * both; the edge then advances to 2160.
     */
    private void generateBackgroundRightDirection() {
        ActorImage drawable;

        // Assets.winterIsComing picks a single winter texture; otherwise the street region comes
        // from the background atlas.
        if (Assets.winterIsComing()) {
            drawable = new ActorImage("winter/street.png", maxRightCameraPositionX, 0);
        } else {
            drawable = new ActorImage("background/background.atlas", "street", maxRightCameraPositionX, 0);
        }
        drawable.setOrderInLayer(0);
        Assets.getApplicationMain().getGameLayer().addDrawable(drawable, true);

        cloudBuilder.generateCloudsOnRight(maxRightCameraPositionX);

        // czy jest to wielokrotność 1440
        if ((int)maxRightCameraPositionX % 1440 == 0) {
            // wygeneruj miasto
            ActorTexture cityBackground = new ActorTexture("background/background_buildings.png", maxRightCameraPositionX, 199.0F);
            cityBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraBackgroundCity());
            stageBackgroundCity.addActor(cityBackground);

            // wygeneruj drzewa
            ActorTexture treeBackground = new ActorTexture("background/background_tree.png", maxRightCameraPositionX, drawable.getHeight());
            // The tree backdrop's y is the street tile's height, which places it at the top of the
            // street.
            treeBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraBackgroundTrees());
            stageBackgroundTrees.addActor(treeBackground);
        }

        // The edge advances only after placement, so every use above sees the tile's own left x.
        maxRightCameraPositionX += 720.0F;
    }

    private void generateLampActor() {
        // The lantern uses fixed coordinates and order 9, while street tiles use order 0; it is
        // created once, from generateGameWorld.
        ActorLantern lanternActor = new ActorLantern(100, 200);
        lanternActor.setOrderInLayer(9);
        Assets.getApplicationMain().getGameLayer().addDrawable(lanternActor, false);
    }

    private void generateBackgroundLeftDirection(int times) {
        for (int i = 0; i < times; i++)
            generateBackgroundLeftDirection();
    }

    /**
     * Decrementing first makes the new tile cover the old edge minus 720 up to the old edge.
     */
    private void generateBackgroundLeftDirection() {
        maxLeftCameraPositionX -= 720.0F;

        ActorImage drawable;

        if (Assets.winterIsComing()) {
            drawable = new ActorImage("winter/street.png", maxLeftCameraPositionX, 0);
        } else {
            drawable = new ActorImage("background/background.atlas", "street", maxLeftCameraPositionX, 0);
        }
        drawable.setOrderInLayer(0);
        Assets.getApplicationMain().getGameLayer().addDrawable(drawable, true);

        cloudBuilder.generateCloudsOnLeft(maxLeftCameraPositionX);

        // czy jest to wielokrotność 1440
        if ((int)maxLeftCameraPositionX % 1440 == 0) {
            // wygeneruj miasto
            ActorTexture cityBackground = new ActorTexture("background/background_buildings.png", maxLeftCameraPositionX, 199.0F);
            cityBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraBackgroundCity());
            stageBackgroundCity.addActor(cityBackground);

            // wygeneruj drzewa
            ActorTexture treeBackground = new ActorTexture("background/background_tree.png", maxLeftCameraPositionX, drawable.getHeight());
            treeBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraBackgroundTrees());
            stageBackgroundTrees.addActor(treeBackground);
        }
    }

    public float getMaxLeftCameraPosition() {
        // The left edge is shifted right by zoom * 360 so the camera centre stays inside the
        // street; at zoom 1 and edge -1440 this gives -1080.
        return (maxLeftCameraPositionX + Assets.getApplicationMain().getOrthoCameraGame().zoom * 360.0F);
    }

    /**
     * Same limit for a zoom not yet applied to the camera, such as a zoom target.
     */
    public float getMaxLeftCameraPosition(float zoom) {
        return (maxLeftCameraPositionX + zoom * 360.0F);
    }

    public float getLeftWorldX() {
        return maxLeftCameraPositionX;
    }

    public float getMaxRightCameraPosition() {
        // Mirror of the left limit; at zoom 1 and edge 2880 it returns 2520.
        return (maxRightCameraPositionX - Assets.getApplicationMain().getOrthoCameraGame().zoom * 360.0F);
    }

    public float getMaxRightCameraPosition(float zoom) {
        return (maxRightCameraPositionX - zoom * 360.0F);
    }

    public ActorMainStorehouse getMainStorehouse() {
        return mainStorehouse;
    }

    public float getMaxLeftPositionX() {
        // With no storehouses this is the main storehouse's x; otherwise it is the x of the newest
        // one, whose column is the leftmost. generateNewStorehouse adds a left tile when this is
        // within 720 of the left edge.
        return listActorStorehouse.isEmpty() ? mainStorehouse.getX() : listActorStorehouse.get(listActorStorehouse.size()-1).getX();
    }

    public float getStorekeeperStorehousePositionX() {
        return this.mainStorehouse.getRight();
    }

    public ActorBuilding getLastBuilding() {
        // Returns null before the first building exists; callers must check.
        if (listActorBuildings.size() == 0) {
            return null;
        } else {
            return listActorBuildings.get(listActorBuildings.size() - 1);
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers alter this builder's state.
     */
    public List<ActorStorehouse> getListActorStorehouse() {
        return listActorStorehouse;
    }

    public List<ActorBuilding> getListActorBuildings() {
        return listActorBuildings;
    }

    public List<ActorStorekeeper> getListActorStorekeepers() {
        return listActorStorekeepers;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    public void setPlayerStats(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    public LootBoxGenerator getLootBoxGenerator() {
        return lootBoxGenerator;
    }

    public Tree getTree() {
        return tree;
    }

    public void showGreetingsDialog() {
        // Does nothing if the first tip was already created or a storehouse exists, e.g. after
        // loading a game.
        if (firstStorehouseTip!=null || listActorStorehouse.size()!=0) {
            return;
        }
        greetingsDialog = new GreetingsDialog();
        // After the dialog is dismissed, the save chooser is shown if that flag is set; otherwise
        // the first tutorial tip is shown.
        greetingsDialog.show(() -> {
            if (Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG) {
                Assets.getApplicationMain().showChooseSaveToLoadDialog();
            } else {
                showFirstStorehouseTip();
            }
        });
    }

    public void showFirstStorehouseTip() {
        // The same guard as the greetings dialog, but here the UI buttons are restored before
        // returning.
        if (firstStorehouseTip!=null || listActorStorehouse.size()!=0) {
            Assets.getApplicationMain().showUIButtons();
            return;
        }

        firstStorehouseTip = new TutorialFingerTip(
                constructionSite,
                Assets.getLang().get("tutorial01BuildFirstBakehouseTip"),
                true);
        // 1080 is the construction site's centre, so the camera frames the tip's target.
        Assets.getApplicationMain().getCameraController().moveCamera(1080.0F);
        Assets.getApplicationMain().getCameraController().zoomCamera(CameraZoomAction.CameraZoomLevel.LEVEL_03);
        firstStorehouseTip.show(Assets.getApplicationMain().getStageWorldUI());
        // Posts tutorial-start events to both event streams, the first stamped with the current
        // time in milliseconds.
        EventBus.getDefault().post(new EventGrabberEvent("tutorial_start", Long.valueOf(System.currentTimeMillis()), Assets.getMainData()));
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "start"));
    }

    public void hideFirstStorehouseTip() {
        // The null check makes repeated hide calls harmless and lets the tip be recreated later.
        if (firstStorehouseTip!=null) {
            firstStorehouseTip.hide();
            firstStorehouseTip = null;
        }
    }

    public void showSecondStorehouseTip() {
        // The tip appears only if packages were sold, the tutorial is unfinished, the second
        // building is not yet built, no tip is active, and cash covers the main storehouse upgrade
        // cost.
        if (!playerStats.getTutorialManager().isPackagesSold()) {
            return;
        }
        if (playerStats.getTutorialManager().isTutorialFinished()) {
            return;
        }
        if (playerStats.getTutorialManager().isSecondBuildingBuilt()) {
            return;
        }
        if (isSecondStorehouseTipActive) {
            return;
        }
        if (playerStats.getCash().getAmount().compareTo(mainStorehouse.getUpgradeCost()) < 0) {
            return;
        }

        // The preference is flushed at once; get(0) requires at least one storehouse to exist.
        prefs.putBoolean("shouldSellPackagesTipBeShown", false).flush();
        listActorStorehouse.get(0).hideSellPackagesTip();
        isSecondStorehouseTipActive = true;
        // Any active camera focus is cancelled first, then the camera is forced to the site's
        // horizontal centre.
        GlobalEvents.instance().cancelCameraFocus();
        Assets.getApplicationMain().getCameraController().forceCameraMovement(constructionSite.getX() + constructionSite.getWidth() / 2);

        secondStorehouseTip = new TutorialFingerTip(
                constructionSite,
                Assets.getLang().get("tutorial05BuildLastStorehouseTip"),
                true);
        secondStorehouseTip.show(Assets.getApplicationMain().getStageWorldUI());
    }

    public void hideSecondStorehouseTip() {
        // Clears the active flag so that showSecondStorehouseTip can run again.
        if (secondStorehouseTip!=null) {
            secondStorehouseTip.hide();
            secondStorehouseTip = null;
            isSecondStorehouseTipActive = false;
        }
    }

    public GreetingsDialog getGreetingsDialog() {
        return greetingsDialog;
    }
}
