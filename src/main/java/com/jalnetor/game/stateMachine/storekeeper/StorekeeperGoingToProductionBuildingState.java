/*
 * Moves the storekeeper rightward from the storehouse to its production building and fires
 * loadEvent on arrival. start picks one of four animations from whether the tree holds packages
 * and whether auto-sell is active, flipping the sprite when it carries a load. exit undoes the
 * flip, resets speed and returns the run effect to its pool. update advances x each frame, clamps
 * it to the building's loading spot and keeps the circle and run effect beside the actor, while a
 * double tap doubles speed once per trip, as on the way back.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

import org.greenrobot.eventbus.EventBus;

public class StorekeeperGoingToProductionBuildingState extends StorekeeperState implements Const {

    private Animation<TextureRegion> animationFull;
    private Animation<TextureRegion> animationEmpty;
    private Animation<TextureRegion> animationCarFull;
    private Animation<TextureRegion> animationCarEmpty;
    private Animation<TextureRegion> currentAnimation;
    /**
     * Fired from update when the actor reaches the loading spot and exposed through getLoadEvent.
     */
    private StateMachineEvent loadEvent;
    private ParticleContainer particleRunRightPool;
    /**
     * Set by onClick on a speed-up and cleared in exit.
     */
    private ParticleEffectPool.PooledEffect particleRunRightEffect;

    //==================================================================================================================
    public StorekeeperGoingToProductionBuildingState(ActorStorekeeper storekeeperActor,
                                                     ParticleContainer particleRunRightPool) {
        super(storekeeperActor);
        this.particleRunRightPool = particleRunRightPool;
        id = StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID;
        loadEvent = new StateMachineEvent();
        // All four animations loop at 0.04 seconds per frame; the winter atlases are chosen once,
        // at construction.
        animationEmpty = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                 "animation/winter/storekeeper/storekeeper_empty.atlas" : "animation/storekeeper/storekeeper_empty.atlas").
                getRegions(), Animation.PlayMode.LOOP);
        animationFull = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                 "animation/winter/storekeeper/storekeeper_full.atlas" : "animation/storekeeper/storekeeper_full.atlas").
                getRegions(), Animation.PlayMode.LOOP);
        animationCarEmpty = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                 "animation/winter/storekeeper/storekeeper_car_empty.atlas" : "animation/storekeeper/storekeeper_car_empty.atlas").
                getRegions(), Animation.PlayMode.LOOP);
        animationCarFull = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                "animation/winter/storekeeper/storekeeper_car_full.atlas" : "animation/storekeeper/storekeeper_car_full.atlas").
                getRegions(), Animation.PlayMode.LOOP);
    }

    //==================================================================================================================
    @Override
    public void start() {
        super.start();
        // An empty tree means an empty trip; a tree that still holds packages, as when unloading
        // left a full storehouse with a partial load, uses the loaded animation, flipped.
        if (storekeeper.getTree().isEmpty()) {
            currentAnimation = storekeeper.getStorehouse().getTree().isAutoSellActive() ? animationCarEmpty : animationEmpty;
        }
        else {
            currentAnimation = storekeeper.getStorehouse().getTree().isAutoSellActive() ? animationCarFull : animationFull;
            // The flip stays on until exit calls flipAnimation(false).
            storekeeper.flipAnimation(true);
        }
        storekeeper.setAnimation(currentAnimation);
        // Bounds are taken from frame 0 of the chosen animation; x and y are kept.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(), currentAnimation.getKeyFrame(0).getRegionWidth(),
                currentAnimation.getKeyFrame(0).getRegionHeight());
        storekeeper.showCircleProgress();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // Unlike the return trip, the circle is re-shown on every update as well as in start.
        storekeeper.showCircleProgress();
        storekeeper.setX(storekeeper.getX() + storekeeper.getSpeed() * deltaTime);
        // The loading spot is 84 units right of the building actor's x; for a building at x 500
        // the check passes at 584 or beyond, and the snap below removes any overshoot before
        // loadEvent fires.
        if (storekeeper.getX() >= storekeeper.getTree().getActorBuilding().getX() +
                74 + 10) {
            storekeeper.setX(storekeeper.getTree().getActorBuilding().getX() + 74 + 10);
            loadEvent.fireEvent();
        }
        storekeeper.showTreeAfterTap();
        // The fraction given here is 0.25, against 0.75 on the return trip and 0.5 while loading
        // or unloading.
        storekeeper.calculateCirclePosition(0.25f);
        if (storekeeper.isOnDoubleSpeed()) {
            // Placed 50 units right of the actor's left edge; the effect exists only after a
            // double tap has set double speed.
            particleRunRightEffect.setPosition(storekeeper.getX() + 50,  storekeeper.getY());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderCircle(batch);
        storekeeper.setAlphaToOne(batch, color);
    }

    @Override
    public void exit() {
        super.exit();
        // Resetting speed and the flip here means each trip starts unflipped at normal speed,
        // whatever happened on this one.
        storekeeper.returnToRegularSpeed();
        storekeeper.flipAnimation(false);
        particleRunRightPool.freeEffect(particleRunRightEffect);
        // Clearing the field after freeing keeps a later exit from handing the same pooled effect
        // back again.
        particleRunRightEffect = null;
    }

    //==================================================================================================================
    @Override
    public void onClick() {
        super.onClick();
        storekeeper.handleRegularTap();
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
            // Only the first double tap of a trip speeds up, obtains the effect and posts the
            // three achievement events.
            if (!storekeeper.isOnDoubleSpeed()) {
                storekeeper.speedUp();
                particleRunRightEffect = particleRunRightPool.obtainEffect();
                particleRunRightEffect.start();
                EventAchievementUnlocked eventAchievementUnlocked;
                eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.YOUNG_SUPPORTER);
                EventBus.getDefault().post(eventAchievementUnlocked);
                eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.RESPECTED_MOTIVATOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
                eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.TRUE_LEADER);
                EventBus.getDefault().post(eventAchievementUnlocked);
            }
        }
    }

    //==================================================================================================================
    public StateMachineEvent getLoadEvent() {
        return loadEvent;
    }
}
