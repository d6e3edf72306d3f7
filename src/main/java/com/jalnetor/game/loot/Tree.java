/*
 * A tappable tree that plays a one-shot shake animation and hosts a squirrel loot event. activate
 * starts a countdown, shows the squirrel and drops leaves. A tap on the touch area while active
 * hides the squirrel, fires onFinishEvent and drops a Package holding the loot; letting the
 * countdown run out hides the squirrel and fires the same event with no package. Winter mode swaps
 * the atlas, shrinks the touch area, moves the squirrel and skips leaf particles on tap.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorTouchArea;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.events.logger.FabricEvent;

import org.greenrobot.eventbus.EventBus;

public class Tree extends Actor implements Const, LootElement {

    @SuppressWarnings("FieldCanBeLocal")
    private Animation<TextureRegion> touchAnimation = new Animation<>(0.04f, Assets.getTextureAtlas(Assets.winterIsComing() ? "animation/winter/tree/christmas_tree.atlas" : "animation/tree/tree.atlas").getRegions(), Animation.PlayMode.NORMAL);

    private float elapsedTime;
    private boolean isActive;
    private boolean isTouched;
    private float timeToDeactivate;

    private Loot loot;

    private Squirrel squirrel;
    private ParticleContainer particlesLeafFallPool;

    private ActorTouchArea touchArea;
    private Event onFinishEvent;

    public Tree(float x, float y) {
        // Size comes from the first frame, since elapsedTime is still 0.
        setBounds(x, y, touchAnimation.getKeyFrame(elapsedTime).getRegionWidth(), touchAnimation.getKeyFrame(elapsedTime).getRegionHeight());

        onFinishEvent = new Event();

        Assets.getApplicationMain().getStageGame().addActor(this);

        // init reads the bounds, so it runs after setBounds.
        init();
    }

    private void init() {
        touchArea = new ActorTouchArea(this::onTap);

        if (Assets.winterIsComing()) {
            // In winter the bottom 100 units are left out of the touch area.
            touchArea.setBounds(getX(), getY() + 100f, getWidth(), getHeight() - 100f);
        } else {
            touchArea.setBounds(getX(), getY(), getWidth(), getHeight());
        }

        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(touchArea));

        squirrel = new Squirrel(getX() + 390f, getY() + 150f);
        Assets.getApplicationMain().getStageGame().addActor(squirrel);

        particlesLeafFallPool = new ParticleContainer("particles/leaf-fall.part", "particles", 1);
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(particlesLeafFallPool);
    }

    @Override
    public void act(float delta) {
        // isTouched plays the animation once; when it ends elapsedTime returns to 0 so draw rests
        // on the first frame.
        if (isTouched) {
            elapsedTime += delta;

            if (touchAnimation.isAnimationFinished(elapsedTime)) {
                elapsedTime = 0f;
                isTouched = false;
            }
        }

        if (isActive) {
            timeToDeactivate -= delta;

            // E.g. activate(5f, loot) counts down over 5 s of act calls; at expiry the squirrel
            // hides and onFinishEvent fires, but no Package is created.
            if (timeToDeactivate < 0f) {
                isActive = false;
                squirrel.hide();

                onFinishEvent.fireEvent();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(touchAnimation.getKeyFrame(elapsedTime), getX(), getY());
    }

    /**
     * Moves the touch area and squirrel with the tree; both are built in init, so this relies on
     * init having run. Only the touch area's x changes. Squirrel.setPosition centres on the given
     * x, so in winter the squirrel sits at the tree's middle.
     */
    @Override
    public void setX(float x) {
        super.setX(x);

        touchArea.setX(x);
        if (Assets.winterIsComing()) {
            squirrel.setPosition(getX() + getWidth() / 2f, getY() + getHeight() * 0.5f);
        } else {
            squirrel.setPosition(getX() + 390f, getY() + 150f);
        }
    }

    public void activate(float timeToDeactivate, Loot loot) {
        this.loot = loot;

        isActive = true;
        // Setting isTouched also shakes the tree as the squirrel appears.
        isTouched = true;
        this.timeToDeactivate = timeToDeactivate;
        squirrel.show();

        SoundManager.instance().getMusic("sounds/wiewior.mp3", false).play();

        ParticleEffectPool.PooledEffect effect = particlesLeafFallPool.obtainEffect();
        effect.setPosition(getX() + 20f, getY() + getHeight() * 0.66f);
        effect.start();

        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.LOOT, "loot", LootSourceType.SQUIRREL.getValue() + "_show"));
    }

    @Override
    public void setToCenter() {
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2f);
    }

    private void onTap() {
        // A tap during a running animation does not restart it; elapsedTime keeps counting.
        isTouched = true;

        if (!Assets.winterIsComing()) {
            ParticleEffectPool.PooledEffect effect = particlesLeafFallPool.obtainEffect();
            effect.setPosition(getX() + 50f, getY() + getHeight() * 0.66f);
            effect.start();
        }

        SoundManager.instance().getMusic("sounds/tap.mp3", false).play();

        // Only the first tap while active claims the loot: isActive is cleared at once, so later
        // taps and the countdown in act do nothing more.
        if (isActive) {
            squirrel.hide();
            isActive = false;

            onFinishEvent.fireEvent();
            Assets.getApplicationMain().getStageWorldUI().addActor(new Package(squirrel.getX() + 20f, squirrel.getY(), loot));

            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.LOOT, "loot", LootSourceType.SQUIRREL.getValue() + "_click"));
        }
    }

    public Event getOnFinishEvent() {
        return onFinishEvent;
    }
}
