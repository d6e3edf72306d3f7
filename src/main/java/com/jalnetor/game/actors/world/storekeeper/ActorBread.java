/*
 * A tappable bread pickup for a storekeeper. It pops up on the game layer, bounces and pulses,
 * then either expires after a time read from preferences or, when tapped, bursts into coin
 * particles, grants a cash reward scaled by the general per-second efficiency and posts a collect
 * event. The constructor registers a gesture detector on the UI input multiplexer and adds the
 * bread as a drawable, and remove() undoes both. The expiry and tap paths both call
 * storekeeper.collectBread() before remove(). Each animation step is a tween timeline whose
 * callback starts the next one.
 */
package com.jalnetor.game.actors.world.storekeeper;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.loot.Reward.RewardCash;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.utils.TweenPrefabs;

import java.math.BigDecimal;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ActorBread extends ActorImage implements GestureDetector.GestureListener, Const {

    private GestureDetector gestureDetector;

    /**
     * Set on the first accepted tap so that later taps start no second burst, sound or reward.
     */
    private boolean isClicked;
    private ActorStorekeeper storekeeper;
    private ParticleContainer burstEffectContainer;
    private Random rand;

    ActorBread(float x, float y, ActorStorekeeper storekeeper) {
        super("product/product.atlas", "product", storekeeper.getBuilding().getNumber() + 1, x, y);

        this.storekeeper = storekeeper;
        gestureDetector = new GestureDetector(this);
        // Tap events reach this actor only through this registration; remove() must unregister it,
        // or the detector keeps testing taps against a removed bread.
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(gestureDetector);

        burstEffectContainer = new ParticleContainer("particles/coins.part", "particles", 1);
        Assets.getApplicationMain().getStageUI().addActor(burstEffectContainer);

        rand = new Random();

        // With the origin at the bottom edge, scaling grows the bread upward from its base, and
        // scale 0 keeps it hidden until show() tweens it in.
        setOriginY(0);
        setScale(0);
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
        setOrderInLayer(73);
        Assets.getApplicationMain().getGameLayer().addDrawable(this, true);

        show();
    }

    @Override
    public boolean remove() {
        Assets.getApplicationMain().getStageUIMultiplexer().removeProcessor(gestureDetector);
        Assets.getApplicationMain().getGameLayer().removeDrawable(this, false);
        return super.remove();
    }

    private void show() {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(0f))
                .push(Tween.set(this, ActorTweenAccessor.POSITION_Y).target(getY()))
                .beginParallel()
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutCubic).target(1f))
                .push(Tween.to(this, ActorTweenAccessor.POSITION_Y, 0.5f).ease(TweenEquations.easeOutCubic).target(getY() + 128f))
                .end()
                .setCallback((type, source) -> {
                    // Runs once the bread has risen 128 units and reached full scale, and starts
                    // both the fall and the endless pulse.
                    TweenPrefabs.fallAndBounce(this, 0.5f);
                    pulse();
                })
                .start(Assets.getTweenManager());

        // Defaults to 30 seconds. A value of zero or below skips the expiry timeline, so the bread
        // stays until it is tapped.
        float rewardDurationTiming = prefs.getFloat("dropped_bread_reward_duration_time", 30f);

        if (rewardDurationTiming > 0f) {
            // Tweening the rotation to its own value only serves as a timer before the bread fades out
            Timeline.createSequence()
            .push(Tween.set(this, ActorTweenAccessor.ROTATION).target(getRotation()))
            .push(Tween.to(this, ActorTweenAccessor.ROTATION, rewardDurationTiming).ease(TweenEquations.easeOutCubic).target(getRotation()))
            .setCallback((type, source) -> {
                // On expiry the bread shrinks to nothing over 0.4 s and is collected without any
                // cash reward.
                Timeline.createSequence()
                        .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
                        .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.4f).ease(TweenEquations.easeOutBounce).target(0f))
                        .setCallback((type1, source1) -> {
                            storekeeper.collectBread();
                            remove();
                        })
                        .start(Assets.getTweenManager());
            }).start(Assets.getTweenManager());
        }
    }

    /**
     * Scales 1 to 1.2 and back, 0.4 s each way, and then calls itself, so one cycle lasts 0.8 s
     * and repeats.
     */
    private void pulse() {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.4f).ease(TweenEquations.easeOutCubic).target(1.2f))
                .setCallback((type, source) -> {
                    Timeline.createSequence()
                            .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.2f))
                            .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.4f).ease(TweenEquations.easeOutCubic).target(1f))
                            .setCallback((type1, source1) -> {
                                pulse();
                            })
                            .start(Assets.getTweenManager());
                }).start(Assets.getTweenManager());
    }

    private BigDecimal getRewardCashAmount() {
        BigDecimal localEfficiency = Assets.getApplicationMain().getGeneralEfficiencyPerSecond();

        int rewardMin = prefs.getInteger("dropped_bread_reward_multiplier_min", 10);
        int rewardMax = prefs.getInteger("dropped_bread_reward_multiplier_max", 100);
        // nextInt is exclusive of its bound, so the multiplier ranges from min to max minus one,
        // by default 10 to 99. With an efficiency of 5 and a draw of 42, the reward is 210. If max
        // is not above min, nextInt throws.
        BigDecimal rewardMod = BigDecimal.valueOf((float) (rand.nextInt(rewardMax - rewardMin) + rewardMin));

        BigDecimal result = localEfficiency.multiply(rewardMod);
        Gdx.app.log(getClass().getName(), "dropped bread reward: " + result);
        return result;
    }

    private void onClick(float x, float y) {
        // Guards against a repeat tap during the shrink animation, while the detector is still
        // registered.
        if (isClicked) return;
        isClicked = true;

        // x and y are already in UI-stage coordinates, so the burst appears where the finger was.
        ParticleEffectPool.PooledEffect effect = burstEffectContainer.obtainEffect();
        effect.setPosition(x, y);
        effect.start();
        SoundManager.instance().getMusic("sounds/loot.wav", false).play();

        // The reward, the collection and the event wait until the shrink finishes, which is why
        // the tap point is captured by the callback.
        Timeline.createSequence()
            .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
            .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.4f).ease(TweenEquations.easeOutBounce).target(0f))
            .setCallback((type, source) -> {
               RewardCash reward = new RewardCash(x, y, getRewardCashAmount());
               Assets.getApplicationMain().getStageUI().addActor(reward);
               storekeeper.collectBread();
               remove();

                EventBus.getDefault().post(new FabricEvent(
                        FabricEvent.Groups.DROPPED_BREAD,
                        "collect",
                        "collect"
                ));
            })
            .start(Assets.getTweenManager());

    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false lets other processors in the multiplexer still handle the touch.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // The raw screen point is unprojected through the storehouse stage camera so it can be
        // compared with the actor's own bounds. The comparisons are strict, so a tap exactly on an
        // edge misses.
        Vector3 unprojected = new Vector3(x, y, 0f);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(unprojected);
        if(unprojected.x > getX() && unprojected.x < getRight() && unprojected.y > getY() && unprojected.y < getTop()) {
            // Screen y grows downwards, the UI stage's y upwards
            onClick(x, 1280f - y);
            // Returning true consumes the tap, so processors after this one do not receive it; a
            // miss returns false and lets the tap through.
            return true;
        }
        return false;
    }

    /**
     * All other gestures return false and are left to other processors.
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

    /**
     * Nothing to undo, since pinches are never handled.
     */
    @Override
    public void pinchStop() {

    }
}
