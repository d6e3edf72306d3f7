/*
 * A thief actor that runs right across the game stage at 500 units per second, counts taps that
 * land on it and pays cash for them once it leaves the world. The constructor positions it, adds
 * it to the game stage and adds a gesture detector to the UI input multiplexer, then init builds
 * the tap counter display and particle effects. tap raises the count and bursts coins. act moves
 * the actor and its trailing effect and calls remove past the right edge. remove pays lootAmount
 * times the tap count and undoes the registrations.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.loot.Reward.RewardCash;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

class Thief extends Actor implements GestureDetector.GestureListener, Const, LootElement {

    @SuppressWarnings("FieldCanBeLocal")
    private Animation<TextureRegion> runAnimation;

    private float elapsedTime;
    private ParticleEffectPool.PooledEffect particleRunRightEffect;

    private ActorImage background;
    private ActorText clickCounter;

    private BigDecimal lootAmount;
    private int touchCount;

    private PlayerStats playerStats;

    private GestureDetector gestureDetector;
    private ParticleContainer particleRunRightContainer;
    private ParticleContainer particleCoinsContainer;
    private LootBoxGenerator lootBoxGenerator;

    Thief(BigDecimal lootAmount,
          PlayerStats playerStats,
          ParticleContainer particleRunRightContainer,
          LootBoxGenerator lootBoxGenerator) {

        this.lootAmount = lootAmount;
        this.playerStats = playerStats;
        this.particleRunRightContainer = particleRunRightContainer;
        this.lootBoxGenerator = lootBoxGenerator;

        SoundManager.instance().getMusic("sounds/thiefstart.wav", false).play();

        runAnimation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/thief/thief.atlas").getRegions(), Animation.PlayMode.LOOP);

        float width = runAnimation.getKeyFrame(0f).getRegionWidth();
        float height = runAnimation.getKeyFrame(0f).getRegionHeight();

        // Starts just left of the storekeeper storehouse x position, at a fixed height of 199.
        setBounds(Assets.getApplicationMain().getWorldBuilder().getStorekeeperStorehousePositionX() - width, 199f, width, height);
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        gestureDetector = new GestureDetector(this);

        Assets.getApplicationMain().getStageGame().addActor(this);
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(gestureDetector);

        // init reads getX, getY and getWidth, so it must run after setBounds.
        init();
    }

    private void init() {
        background = new ActorImage("loot.atlas", "counterBackground", 0f, 0f);
        clickCounter = new ActorText(0f, 0f, getWidth(), 50f, "", Fonts.instance().getCambriaBoldFont50(), Align.center);

        // The run effect is borrowed from the caller's pool and returned to it in remove.
        particleRunRightEffect = particleRunRightContainer.obtainEffect();
        particleRunRightEffect.setPosition(getX() + 60f, getY());
        particleRunRightEffect.start();

        // Coin bursts use a container owned by this thief, created here and taken off the stage in
        // remove.
        particleCoinsContainer = new ParticleContainer("particles/coins.part", "particles", 5);
        Assets.getApplicationMain().getStageGame().addActor(particleCoinsContainer);

        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.LOOT, "loot", "thief_show"));
    }

    @Override
    public void act(float delta) {

        elapsedTime += delta;

        setX(getX() + 500f * delta);
        particleRunRightEffect.setPosition(getX() + 60f, getY());

        // Leaves once past the far right camera position plus 720, so it runs fully off screen
        // before removal.
        if (getX() > Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 720f) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(runAnimation.getKeyFrame(elapsedTime, true), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        // The counter and its background appear only after the first tap, and both are
        // repositioned above the actor every frame because it keeps moving.
        if (touchCount != 0) {
            background.setPosition(getX() + getWidth() / 2f - background.getWidth() / 2f, getTop() + 30f);
            clickCounter.setPosition(getX(), getTop() + 45f);

            background.draw(batch, parentAlpha);
            clickCounter.draw(batch, parentAlpha);
        }
    }

    @Override
    public boolean remove() {
        // Pays lootAmount multiplied by the tap count; e.g. 50 with 3 taps gives a 150 reward
        // shown at x 720. With no taps no reward is created, but the loot box timer is still
        // redrawn and every registration is undone.
        if (touchCount > 0) {
            Assets.getApplicationMain().getStageUI().addActor(new RewardCash(720f, getY(), lootAmount.multiply(BigDecimal.valueOf(touchCount))));
        }

        lootBoxGenerator.drawNewTime();
        particleRunRightContainer.freeEffect(particleRunRightEffect);
        particleCoinsContainer.remove();
        Assets.getApplicationMain().getStageUIMultiplexer().removeProcessor(gestureDetector);

        return super.remove();
    }

    private void addLoot() {
        playerStats.getCash().addAmount(lootAmount.multiply(BigDecimal.valueOf(touchCount)));
    }

    @Override
    public void setToCenter() {
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2f);
    }

    private void onTap() {
        Assets.clearStringBuilder();
        // The shared string builder is cleared first so the label reads e.g. "x3" after the third
        // tap; the count is incremented inside the same expression.
        Assets.getStringBuilder().append("x").append(++touchCount);
        clickCounter.setStringToDraw(Assets.getStringBuilder().toString());

        SoundManager.instance().getMusic("sounds/tap.mp3", false).play();
    }

    private void createCoinBurst(Vector3 position) {
        ParticleEffectPool.PooledEffect effect = particleCoinsContainer.obtainEffect();
        effect.setPosition(position.x, position.y);
        effect.start();
    }

    private void playSound() {
        SoundManager.instance().getMusic("sounds/thiefstart.wav", false).setOnCompletionListener(music -> {
            SoundManager.instance().getMusic("sounds/thiefstart.wav", false).setOnCompletionListener(music1 -> SoundManager.instance().getMusic("sounds/thiefstart.wav", false).play());

            SoundManager.instance().getMusic("sounds/thiefstart.wav", false).play();
        });
        SoundManager.instance().getMusic("sounds/thiefstart.wav", false).play();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false leaves the touch unclaimed so other processors in the multiplexer still
        // receive it.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {

        Vector3 position = new Vector3(x, y, 0f);
        // Converts the screen coordinates into world coordinates of the storehouse stage camera
        // before the hit test.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(position);

        // Strict bounds test, so a tap exactly on an edge misses. Returning true marks the tap as
        // handled.
        if (position.x > getX() && position.x < getRight() && position.y > getY() && position.y < getTop()) {
            onTap();
            createCoinBurst(position);

            return true;
        }

        return false;
    }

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

}
