/*
 * Plays the bakery machine's animation in three phases, start, work and end, each rebuilt from its
 * own atlas at 0.04 seconds per frame. update advances the clock and, once the start phase
 * finishes, switches to the looping work phase by itself; end has to be called from outside.
 * speedUpProduction and slowDownProduction set the multiplier that scales how fast the clock runs.
 */
package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorMachine extends ActorDrawable implements Const
{
    private Animation<TextureRegion> animation;
    private float elapsedTime;
    /**
     * True only during the start phase; update uses it to chain into work.
     */
    private boolean startState;
    /**
     * Passed to getKeyFrame: with true the work frames wrap around despite NORMAL play mode, with
     * false start and end hold their last frame.
     */
    private boolean loop;
    private float multiplier = 1.0F;

    public ActorMachine(float x, float y)
    {
        setBounds(x, y, Assets.getTextureAtlas("animation/baker/machine_start.atlas").getRegions().first().getRegionWidth(), Assets.getTextureAtlas("animation/baker/machine_start.atlas").getRegions().first().getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        this.animation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/baker/machine_start.atlas").getRegions(), Animation.PlayMode.NORMAL);
        elapsedTime = 0;
        startState = true;
        
        owningCamera=Assets.getApplicationMain().getOrthoCameraGame();
    }

    public void start()
    {
        this.animation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/baker/machine_start.atlas").getRegions(), Animation.PlayMode.NORMAL);
        elapsedTime = 0;
        loop = false;
        startState = true;
    }

    public void work()
    {
        this.animation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/baker/machine_work.atlas").getRegions(), Animation.PlayMode.NORMAL);
        elapsedTime = 0;
        loop = true;
        startState = false;
    }

    public void end()
    {
        this.animation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/baker/machine_end.atlas").getRegions(), Animation.PlayMode.NORMAL);
        elapsedTime = 0;
        loop = false;
        startState = false;
    }

    @Override
    public void draw(Batch batch, float alpha)
    {
        if (!isVisible() || isNotOnScreen())
            return;

        batch.draw(animation.getKeyFrame(elapsedTime , loop), getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    public void update(float delta)
    {
        // Checked before adding delta, so the switch happens on the update after the clock passes
        // the end: a 10-frame start animation finishes at 0.4 seconds. A finished end animation
        // does not chain, since startState is false then.
        if (animation.isAnimationFinished(elapsedTime))
            if (startState)
                work();


        // At multiplier 2, a 0.016 second delta adds 0.032, so the same 10 frames take 0.2
        // seconds.
        elapsedTime += delta * multiplier;
    }

    public void speedUpProduction()
    {
        multiplier = 2.0F;
    }

    public void slowDownProduction()
    {
        multiplier = 1.0F;
    }
}
