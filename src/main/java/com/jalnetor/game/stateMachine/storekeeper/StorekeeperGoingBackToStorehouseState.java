/*
 * Moves the storekeeper leftward back to its storehouse with its load, then fires
 * startUnloadingEvent for whatever transition is registered on it. start picks the car or walking
 * animation from the tree's auto-sell flag, sizes the actor to that animation's first frame and
 * may focus the camera during the tutorial. update advances the position each frame, drops bread
 * at a set point and keeps the run effect beside the actor. A double tap in onClick doubles the
 * speed for the rest of the trip and obtains a pooled run effect that exit hands back.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;
import com.jalnetor.game.tutorial.TutorialFingerTip;

import org.greenrobot.eventbus.EventBus;

public class StorekeeperGoingBackToStorehouseState extends StorekeeperState {

    /**
     * Walking-with-load animation, used when auto-sell is off; both animations play at 0.04
     * seconds per frame and loop.
     */
    private Animation<TextureRegion> animationRight;
    private Animation<TextureRegion> animationCarFull;
    private Animation<TextureRegion> currentAnimation;
    /**
     * Fired from update once the actor reaches the storehouse and exposed through
     * getStartUnloadingEvent.
     */
    private StateMachineEvent startUnloadingEvent;
    private ParticleContainer particleRunLeftPool;
    /**
     * Non-null only between a double-tap speed-up in onClick and the following exit.
     */
    private ParticleEffectPool.PooledEffect particleRunLeftEffect;
    /**
     * Once this is true, start skips re-reading the preference on later trips.
     */
    private boolean wasStorekeeperWaitingAfterLoadTipShown;

    //==================================================================================================================
    public StorekeeperGoingBackToStorehouseState(ActorStorekeeper storekeeperActor,
                                                 ParticleContainer particleRunLeftPool) {
        super(storekeeperActor);
        this.particleRunLeftPool = particleRunLeftPool;
        id = StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID;
        // The winter atlas replaces the regular one when Assets.winterIsComing() is true at
        // construction, so the season's look is fixed for this state's lifetime.
        animationRight = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                 "animation/winter/storekeeper/storekeeper_full.atlas" : "animation/storekeeper/storekeeper_full.atlas").
                getRegions(), Animation.PlayMode.LOOP);
        animationCarFull = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ?
                "animation/winter/storekeeper/storekeeper_car_full.atlas" : "animation/storekeeper/storekeeper_car_full.atlas").
                getRegions(), Animation.PlayMode.LOOP);
        startUnloadingEvent = new StateMachineEvent();
    }

    //==================================================================================================================
    @Override
    public void start() {
        super.start();
        // The choice is made on every start, so a change to auto-sell shows on the next trip, not
        // mid-walk.
        currentAnimation = storekeeper.getStorehouse().getTree().isAutoSellActive() ? animationCarFull : animationRight;
        storekeeper.setAnimation(currentAnimation);
        // Width and height come from frame 0 of the chosen animation so the actor's bounds match
        // the sprite; x and y are passed through unchanged.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(), currentAnimation.getKeyFrame(0).getRegionWidth(),
                currentAnimation.getKeyFrame(0).getRegionHeight());
        storekeeper.showCircleProgress();
        if (!wasStorekeeperWaitingAfterLoadTipShown) {
            wasStorekeeperWaitingAfterLoadTipShown =
                    prefs.getBoolean("wasStorekeeperWaitingAfterLoadTipShown", false);
        }
        // The camera is focused only while the first building exists, packages have not been sold,
        // the storekeeper is not yet marked as in the storehouse and no finger tip is showing.
        if (storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().isFirstBuildingBuilt() &&
                !storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().isPackagesSold() &&
                !storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().isStorekeeperInStorehouse() &&
                !TutorialFingerTip.isActive()){
            storekeeper.focusCamera();
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        storekeeper.showTreeAfterTap();
        // Moves left by speed times frame time; at a speed of 100 and a delta of 0.016 the actor
        // shifts 1.6 units.
        storekeeper.setX(storekeeper.getX() - storekeeper.getSpeed() * deltaTime);
        storekeeper.calculateCirclePosition(0.75f);
        // Arrival test: with a storehouse position of 300 and an actor width of 80, it passes once
        // x is 220 or less, that is, once the actor's right edge reaches the position; any
        // overshoot from a large delta is discarded by the snap below.
        if (storekeeper.getX() <= Assets.getApplicationMain().getWorldBuilder().
                getStorekeeperStorehousePositionX() - storekeeper.getWidth()) {
            // Snaps to a fixed offset from the storehouse actor before firing, so unloading starts
            // at the same spot whatever the speed; the rest of update still runs in this frame
            // after the event.
            storekeeper.setX(storekeeper.getStorehouse().getX() + 69);
            storekeeper.setY(storekeeper.getStorehouse().getY() + 20);
            startUnloadingEvent.fireEvent();
        }
        // Bread is dropped while x is below the drop location; shouldDropBread follows from
        // checkIfShouldDropBread, which runs when the loading state exits.
        if (storekeeper.shouldDropBread()) {
            if (storekeeper.getX() < storekeeper.getBreadDropLocation()) {
                storekeeper.dropBread();
            }
        }
        if (storekeeper.isOnDoubleSpeed()) {
            // Relies on onClick having obtained the effect in the same call that switched to
            // double speed; the effect sits 50 units in from the right edge, behind the actor as
            // it moves left.
            particleRunLeftEffect.setPosition(storekeeper.getRight() - 50,  storekeeper.getY());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The Color returned here is handed back to setAlphaToOne after the progress circle is
        // rendered, so only the circle draw uses the actor's alpha.
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderCircle(batch);
        storekeeper.setAlphaToOne(batch, color);
    }

    @Override
    public void exit() {
        super.exit();
        // Speed is reset on every exit, so the next trip starts at normal speed and can be doubled
        // again.
        storekeeper.returnToRegularSpeed();
        // Hands the run effect back to its pool; the field is set only by a double tap, and
        // cleared here so a later trip never frees an effect that the pool has handed on.
        particleRunLeftPool.freeEffect(particleRunLeftEffect);
        particleRunLeftEffect = null;
        // The sell-packages tip is shown at most once, since setting the storekeeper-in-storehouse
        // flag makes this condition false on every later exit.
        if (!storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().isStorekeeperInStorehouse() &&
                !TutorialFingerTip.isActive() &&
                !storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().isPackagesSold()) {
            storekeeper.getStorehouse().showSellPackagesTip(true);
            storekeeper.getStorehouse().getTree().getPlayerStats().getTutorialManager().setStorekeeperInStorehouse(true);
        }
    }

    //==================================================================================================================
    @Override
    public void onClick() {
        super.onClick();
        storekeeper.handleRegularTap();
        // The isOnDoubleSpeed guard keeps a second double tap on the same trip from obtaining
        // another pooled effect or reposting the achievements.
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
            if (!storekeeper.isOnDoubleSpeed()) {
                storekeeper.speedUp();
                particleRunLeftEffect = particleRunLeftPool.obtainEffect();
                particleRunLeftEffect.start();
                // All three achievement events are posted on each speed-up; any counting toward
                // them is up to the EventBus subscribers.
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
    public StateMachineEvent getStartUnloadingEvent() {
        return startUnloadingEvent;
    }
}
