/*
 * Plays a frame animation built from every region of a texture atlas, advancing an elapsed-time
 * clock in act and drawing the matching key frame in draw. Drawing is skipped when the actor is
 * outside the game camera's horizontal view, and flipping uses a negative x scale. In NORMAL play
 * mode the finish event fires once the last frame's time has passed.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.events.Event;

public class ActorAnimation extends ActorDrawable implements Const {
    private Animation<TextureRegion> animation;
    private float elapsedTime;
    private boolean flip;
    private Event onFinishAnimationEvent;

    public ActorAnimation(String textureAtlasPath, float x, float y) {
        // Each atlas region becomes one frame lasting 0.04 s, so e.g. 25 regions play over 1 s.
        animation = new Animation<>(0.04f,
                Assets.getTextureAtlas(textureAtlasPath).getRegions(), Animation.PlayMode.NORMAL);
        // Size comes from the first frame; frames of other sizes are stretched to it.
        setBounds(x, y, animation.getKeyFrame(0).getRegionWidth(),
                animation.getKeyFrame(0).getRegionHeight());
        // Centered origin makes scale, rotation and flip pivot around the middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        onFinishAnimationEvent = new Event();
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
        // elapsedTime keeps growing, so this fires on every act call after the end until
        // setAnimation resets the clock or the mode changes.
        if(animation.getPlayMode() == Animation.PlayMode.NORMAL &&  animation.isAnimationFinished(elapsedTime)) {
            onFinishAnimationEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isNotOnScreen()) return;

        Color color = getColor();
        // The batch color is touched only when translucent; opaque actors draw with the batch tint
        // unchanged.
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        TextureRegion textureRegion = animation.getKeyFrame(elapsedTime);
        float x = getX();
        float y = getY();
        float originX = getOriginX();
        float originY = getOriginY();
        float width = getWidth();
        float height = getHeight();
        // The negative x scale mirrors around originX, so the sprite flips in place.
        float flipScaleX =  flip ? -1 : 1;
        batch.draw(textureRegion, x , y, originX, originY, width, height,
                getScaleX() * flipScaleX, getScaleY(), getRotation());

        // Alpha is reset to 1 rather than to the batch's earlier color.
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, 1);
    }

    public void setPlayMode(Animation.PlayMode mode) {
        this.animation.setPlayMode(mode);
    }

    public void setFrameDuration(float duration) {
        this.animation.setFrameDuration(duration);
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
        // Restarting the clock makes the new animation begin at frame 0 and restarts the finish
        // check.
        elapsedTime = 0;
    }

    public void setAlpha(float alpha) {
        Color color = getColor();
        color.a = alpha;
        setColor(color);
    }

    public Event getOnFinishAnimationEvent() {
        return onFinishAnimationEvent;
    }
}
