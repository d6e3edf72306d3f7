/*
 * Schedules random loot appearances in the world and decides what each one carries. Once
 * drawNewTime arms a countdown, act counts it down every frame and generate rolls which source
 * appears (the tree, Bird, Plane, Menel, Airship, or Thief as the fallback) and which reward it
 * holds, using chances read from JSON parameters. The tree's finish listener is attached once in
 * the constructor, and Bird, Plane, Menel and Airship each get one when created, so their
 * finishing starts the next countdown. A pulsing focus button on the UI stage lets the player
 * center the camera on the current source.
 */
package com.jalnetor.game.loot;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class LootBoxGenerator extends Actor implements Const {
    private Tree tree;
    private PlayerStats playerStats;

    /**
     * Countdown bounds from the generator parameters; drawNewTime turns them into the wait range.
     */
    private int minTime;
    private int maxTime;
    /**
     * Seconds left until generate runs, reduced by act's delta; it only matters while isActive is
     * true.
     */
    private float timeToNextLoot;
    /**
     * True only between drawNewTime and the next generate; while it is false, act does nothing.
     */
    private boolean isActive;
    private Random rand;
    private ParticleContainer particleRunRightPool;
    private ParticleContainer particleFeatherFallPool;
    /**
     * Source the focus button centers on; drawNewTime resets it to null.
     */
    private LootElement currentLootElement;
    private ActorButton focusButton;
    private GsonLootData lootData;

    /**
     * Subscribes drawNewTime to the tree's finish event, adds itself to the game stage so act is
     * called, and puts the feather particle pool on the background buildings stage. No countdown
     * runs until drawNewTime is called for the first time.
     */
    public LootBoxGenerator(Tree tree, PlayerStats playerStats, ParticleContainer particleRunRightPool) {
        this.tree = tree;
        this.playerStats = playerStats;
        this.particleRunRightPool = particleRunRightPool;

        tree.getOnFinishEvent().addListener(this::drawNewTime);
        rand = new Random();
        Assets.getApplicationMain().getStageGame().addActor(this);

        particleFeatherFallPool = new ParticleContainer("particles/feather-fall.part", "particles", 1);
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(particleFeatherFallPool);

        // Parameters come first from the stored preference string. If parsing throws or yields
        // null, the exception is posted to the EventBus and the bundled
        // json/lootGeneratorParameters.json is used instead.
        Gson gSon = new Gson();
        try {
            lootData = gSon.fromJson(prefs.getString("loot_generator_parameters"), GsonLootData.class);
            if(lootData == null) {
                // Turns a null parse result into an exception, so both failure cases share the
                // fallback below.
                throw new Exception();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new EventException(e));
            // The fallback is not wrapped in its own try, so an exception here leaves the
            // constructor.
            lootData = gSon.fromJson(Gdx.files.internal("json/lootGeneratorParameters.json").readString(), GsonLootData.class);
        }
        minTime = lootData.getGeneratorData().getMinTime();
        maxTime = lootData.getGeneratorData().getMaxTime();


        // X is 700 minus the region width, so the button's right edge sits at x 700; a region 120
        // wide gives x 580. Tapping the button calls focusOnLoot.
        focusButton = new ActorButton("ui/ui.atlas", "button_target_loot",
                700.0f - Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_target_loot").getRegionWidth(),
                800.0f,
                () -> focusOnLoot());
        focusButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        // Stays hidden until generate shows it.
        focusButton.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(focusButton);
    }

    /**
     * Counts down only while active. When the time drops below zero, generate runs and clears
     * isActive itself, so it fires once per countdown.
     */
    @Override
    public void act(float delta) {
        if (!isActive) {
            return;
        }

        timeToNextLoot -= delta;

        if (timeToNextLoot < 0) {
            generate();
        }
    }

    /**
     * Arms the next countdown and serves as the finish listener for every source that registers
     * one. Until the tutorial is finished it returns without arming anything, so no loot appears
     * before then.
     */
    public void drawNewTime() {
        if(!playerStats.getTutorialManager().isTutorialFinished()) {
            return;
        }

        // nextInt(maxTime) returns 0..maxTime-1, so the wait is minTime..minTime+maxTime-1 whole
        // seconds; with 30 and 60 that is 30..89. maxTime must be positive, or nextInt throws.
        timeToNextLoot = rand.nextInt(maxTime) + minTime;
        isActive = true;
        // Clears the old source, so focusOnLoot has nothing to center on until generate picks the
        // next one.
        currentLootElement = null;
        focusButton.setVisible(false);
    }

    /**
     * Zero is not below zero, so generate runs on the next act with a positive delta, and only
     * while the generator is active.
     */
    public void generateNow() {
        timeToNextLoot = 0;
    }

    /**
     * Rolls 0..99 and checks the source chances cumulatively, subtracting each chance before
     * testing the next. With tree 20 and bird 30, a roll of 35 misses the tree, becomes 15 and
     * picks the bird. Whatever the listed chances leave under 100 falls through to the Thief. The
     * focus button is shown for every outcome.
     */
    private void generate() {
        // Cleared first so that act stops calling generate while this source is out.
        isActive = false;
        int lootSourceProbability = rand.nextInt(100);

        // Drzewo
        showFocusButton();
        // The tree stays active for the last building's number plus 10 seconds.
        if(lootSourceProbability < lootData.getTreeData().getChance()) {
            // Tree loot is tagged SQUIRREL. The tree's finish listener was added in the
            // constructor, so none is added here.
            Loot loot = generateTypeAndAmount(lootData.getTreeData(), LootSourceType.SQUIRREL);
            tree.activate(Assets.getApplicationMain().getWorldBuilder().getLastBuilding().getNumber()
                    + 10, loot);
            currentLootElement = tree;

            return;
        }

        // Ptak
        lootSourceProbability -= lootData.getTreeData().getChance();
        if(lootSourceProbability < lootData.getBirdData().getChance()) {
            // Only the bird receives the shared feather particle pool.
            Bird bird = new Bird(generateTypeAndAmount(lootData.getBirdData(), LootSourceType.BIRD),
                    particleFeatherFallPool);
            // Each new source needs its own finish listener so that its end restarts the
            // countdown.
            bird.getOnFinishEvent().addListener(this::drawNewTime);

            currentLootElement = bird;
            return;
        }

        // Plane
        lootSourceProbability -= lootData.getBirdData().getChance();
        if(lootSourceProbability < lootData.getPlaneData().getChance()) {
            Plane plane = new Plane(generateTypeAndAmount(lootData.getPlaneData(), LootSourceType.PLANE));
            plane.getOnFinishEvent().addListener(this::drawNewTime);

            currentLootElement = plane;
            return;
        }

        // Menel
        lootSourceProbability -= lootData.getPlaneData().getChance();
        if(lootSourceProbability < lootData.getMenelData().getChance()) {
            Menel menel = new Menel(generateTypeAndAmount(lootData.getMenelData(), LootSourceType.MENEL));
            menel.getOnFinishEvent().addListener(this::drawNewTime);

            currentLootElement = menel;
            return;
        }

        // Airship
        lootSourceProbability -= lootData.getMenelData().getChance();
        if(lootSourceProbability < lootData.getAirshipData().getChance()) {
            Airship airship = new Airship(generateTypeAndAmount(lootData.getAirshipData(), LootSourceType.AIRSHIP));
            airship.getOnFinishEvent().addListener(this::drawNewTime);

            currentLootElement = airship;
            return;
        }

        // Thief
        Thief thief = new Thief(Assets.getApplicationMain().getGeneralEfficiencyPerSecond()
                .multiply(BIG_DECIMAL_TEN), playerStats, particleRunRightPool, this);

        // The Thief is built from the general efficiency per second times ten, the player stats,
        // the run-right particle pool and this generator. No finish listener is attached to it
        // here.
        currentLootElement = thief;
    }

    /**
     * Picks the reward from a second 0..99 roll. A roll below the cash chance gives cash, the next
     * band of vipCash chance gives VIP cash, and anything left gives a local token. The parameter
     * shadows the lootData field, so only the given source's entry is read.
     */
    private Loot generateTypeAndAmount(LootGenerationData lootData, LootSourceType sourceType) {
        // Typ nagrody
        int lootTypeProbability = rand.nextInt(100);

        // Pieniadze
        if (lootTypeProbability < lootData.getCashChance().getChance()) {
            // The amount falls in min..max-1; min 100 and max 500 give nextInt(400) + 100, so
            // 100..499. Max must exceed min, or nextInt throws.
            int cashAmount = rand.nextInt(lootData.getCashChance().getMax() - lootData.getCashChance().getMin())
                    + lootData.getCashChance().getMin();
            return new Loot(playerStats, LootType.CASH, cashAmount, sourceType);
        }

        // Shifts the roll so the VIP test covers the next band; with cash 60, a roll of 70 leaves
        // 10.
        lootTypeProbability -= lootData.getCashChance().getChance();

        // VIP money
        if (lootTypeProbability < lootData.getVipCashChance().getChance()) {
            // Uses the same min..max-1 rule as cash, so max must exceed min here too.
            int vipCashAmount = rand.nextInt(lootData.getVipCashChance().getMax() - lootData.getVipCashChance().getMin())
                    + lootData.getVipCashChance().getMin();
            return new Loot(playerStats, LootType.VIP_CASH, vipCashAmount, sourceType);
        }

        // Token
        return new Loot(playerStats, generateLocalToken(), sourceType);
    }

    /**
     * Picks one of 18 inventory tokens with equal odds, 1 in 18 each. nextInt(18) returns 0..17;
     * cases 0..16 are listed and default handles 17.
     */
    private Token generateLocalToken() {
        switch (rand.nextInt(18)) {
            case 0: {
                return playerStats.getInventory().getLowerStorehouseUpgradeCostV0Token();
            }

            case 1: {
                return playerStats.getInventory().getLowerStorehouseUpgradeCostV1Token();
            }

            case 2: {
                return playerStats.getInventory().getLowerStorehouseUpgradeCostV2Token();
            }

            case 3: {
                return playerStats.getInventory().getLowerStorekeeperUpgradeCostV0Token();
            }

            case 4: {
                return playerStats.getInventory().getLowerStorekeeperUpgradeCostV1Token();
            }

            case 5: {
                return playerStats.getInventory().getLowerStorekeeperUpgradeCostV2Token();
            }

            case 6: {
                return playerStats.getInventory().getLowerBuildingUpgradeCostV0Token();
            }

            case 7: {
                return playerStats.getInventory().getLowerBuildingUpgradeCostV1Token();
            }

            case 8: {
                return playerStats.getInventory().getLowerBuildingUpgradeCostV2Token();
            }

            case 9: {
                return playerStats.getInventory().getHigherEfficiencyStorehouseV0Token();
            }

            case 10: {
                return playerStats.getInventory().getHigherEfficiencyStorehouseV1Token();
            }

            case 11: {
                return playerStats.getInventory().getHigherEfficiencyStorehouseV2Token();
            }

            case 12: {
                return playerStats.getInventory().getHigherEfficiencyStorekeeperV0Token();
            }

            case 13: {
                return playerStats.getInventory().getHigherEfficiencyStorekeeperV1Token();
            }

            case 14: {
                return playerStats.getInventory().getHigherEfficiencyStorekeeperV2Token();
            }

            case 15: {
                return playerStats.getInventory().getHigherEfficiencyBuildingV0Token();
            }

            case 16: {
                return playerStats.getInventory().getHigherEfficiencyBuildingV1Token();
            }

            default: {
                return playerStats.getInventory().getHigherEfficiencyBuildingV2Token();
            }
        }
    }

    /**
     * Runs when the focus button is tapped. It centers the camera on the current source if there
     * is one, and hides the button either way.
     */
    private void focusOnLoot() {
        if(currentLootElement != null) {
            currentLootElement.setToCenter();
        }

        hideFocusButton();
    }

    /**
     * Only changes visibility. The pulse loop keeps running until showFocusButton kills the
     * button's tweens.
     */
    private void hideFocusButton() {
        focusButton.setVisible(false);
    }

    private void showFocusButton() {
        // Stops any tweens still running on the button, including an earlier pulse loop, so
        // repeated shows do not stack animations.
        Assets.getTweenManager().killTarget(focusButton);
        focusButton.setVisible(true);

        // Fades the button in while scaling it from 0.8 to 1 in parallel, then starts the endless
        // pulse. The second setCallback replaces the first, so the shake callback never runs.
        Timeline.createSequence()
                .push(Tween.set(focusButton, ActorTweenAccessor.SCALE).target(0.8f))
                .push(Tween.set(focusButton, ActorTweenAccessor.ALPHA).target(0))
                .beginParallel()
                .push(Tween.to(focusButton, ActorTweenAccessor.SCALE, 0.2f).target(1).ease(TweenEquations.easeOutQuad))
                .push(Tween.to(focusButton, ActorTweenAccessor.ALPHA, 0.2f).target(1).ease(TweenEquations.easeOutQuad))
                .end()
                .setCallback((type, source) -> {
                    // shake the button by rotating it back and forth
                    Timeline.createSequence()
                            .push(Tween.set(focusButton, ActorTweenAccessor.ROTATION).target(0))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(-10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(-10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(-10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(-10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(-10).ease(TweenEquations.easeInCubic))
                            .push(Tween.to(focusButton, ActorTweenAccessor.ROTATION, 0.1f).target(0).ease(TweenEquations.easeInCubic))
                            .start(Assets.getTweenManager());
                })
                .setCallback((type, source) -> {
                    pulseButton();
                })
                .start(Assets.getTweenManager());
    }

    /**
     * Endless loop: scale goes from 1 to 1.2 and back over 0.4 s, then a 5 s tween to the same
     * scale of 1 acts as a pause. The completion callback starts the next cycle, so it repeats
     * about every 5.4 s.
     */
    private void pulseButton() {
        Timeline.createSequence()
                .push(Tween.set(focusButton, ActorTweenAccessor.SCALE).target(1))
                .push(Tween.to(focusButton, ActorTweenAccessor.SCALE, 0.2f).target(1.2f).ease(TweenEquations.easeInCubic))
                .push(Tween.to(focusButton, ActorTweenAccessor.SCALE, 0.2f).target(1.0f).ease(TweenEquations.easeInCubic))
                .push(Tween.to(focusButton, ActorTweenAccessor.SCALE, 5.0f).target(1.0f).ease(TweenEquations.easeInCubic))
                .setCallback((type, source) -> {
                    pulseButton();
                })
                .start(Assets.getTweenManager());
    }
}
