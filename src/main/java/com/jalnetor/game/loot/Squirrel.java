/*
 * Animated squirrel sprite driven by a three-state machine. show() plays the show frames forward
 * once, act switches to a looping blink when they end, and hide() plays the same frames in reverse
 * before resting on the first show frame. show() and hide() reset the shared elapsedTime, act
 * advances it, and draw picks the animation from the current state. The x passed in is treated as
 * the horizontal centre.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

public class Squirrel extends Actor implements Const {

    private State state;
    private enum State  {
        SHOWING,
        BLINKING,
        HIDING
    }

    private Animation<TextureRegion> squirrelShowAnimation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/squirrel/squirrel.atlas").getRegions(), Animation.PlayMode.NORMAL);
    private Animation<TextureRegion> squirrelHideAnimation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/squirrel/squirrel.atlas").getRegions(), Animation.PlayMode.REVERSED);
    private Animation<TextureRegion> squirrelBlinkAnimation = new Animation<>(0.08f, Assets.getTextureAtlas("animation/squirrel/squirrel_blink.atlas").getRegions(),   Animation.PlayMode.LOOP);

    private float elapsedTime;

    Squirrel(float x, float y) {

        float width = squirrelShowAnimation.getKeyFrame(0f).getRegionWidth();
        float height = squirrelShowAnimation.getKeyFrame(0f).getRegionHeight();

        // Left edge is x minus half the frame width, so x is the centre; e.g. a 100-wide frame at
        // x=500 starts at 450.
        setBounds(x - width / 2f, y, width, height);

        // Ten seconds is far past the end of the hide animation, so draw shows the resting first
        // show frame until show() is called.
        elapsedTime = 10f;
        state = State.HIDING;
    }

    @Override
    public void act(float delta) {

        elapsedTime += delta;

        // Only SHOWING needs a transition here; HIDING ends by itself because draw checks the hide
        // animation's finish time. Blinking reuses elapsedTime without a reset, so the loop starts
        // at whatever phase that time gives.
        if (state == State.SHOWING && squirrelShowAnimation.isAnimationFinished(elapsedTime)) {
            state = State.BLINKING;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        switch (state) {
            case SHOWING:
                batch.draw(squirrelShowAnimation.getKeyFrame(elapsedTime), getX(), getY());
                break;
            case BLINKING:
                batch.draw(squirrelBlinkAnimation.getKeyFrame(elapsedTime), getX(), getY());
                break;
            case HIDING:
                if (squirrelHideAnimation.isAnimationFinished(elapsedTime)) {
                    batch.draw(squirrelShowAnimation.getKeyFrame(0f), getX(), getY());
                }
                else {
                    batch.draw(squirrelHideAnimation.getKeyFrame(elapsedTime), getX(), getY());
                }
                break;
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x - getWidth() / 2f, y);
    }

    public void show() {
        elapsedTime = 0f;
        state = State.SHOWING;

        setVisible(true);
    }

    public void hide() {
        elapsedTime = 0f;
        state = State.HIDING;
    }
}
