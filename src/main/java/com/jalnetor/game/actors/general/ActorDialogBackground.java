/*
 * Dialog panel built from three UI-atlas pieces: a bottom cap at the actor's y, a top cap at topY,
 * and a middle stretched between them, with an optional separator. expandDown tweens y downward
 * while topY stays fixed. During the tween act recomputes the middle band and the height each
 * frame, so the panel grows downward. draw repositions the pieces from the current y every frame.
 */
package com.jalnetor.game.actors.general;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorDialogBackground extends Actor {
    private ActorImage top;
    private ActorImage middle;
    private ActorImage bottom;
    private TextureRegion separator;
    private float separatorY;
    private float middleY;
    private float middleHeight;
    private float topY;
    private boolean isAnimationActive;
    private boolean withSeparator;

    public ActorDialogBackground(float x, float y, float width, float height, float separatorY, boolean withSeparator) {
        setBounds(x, y, width, height);
        this.withSeparator = withSeparator;

        this.separatorY = separatorY;

        top = new ActorImage("ui/ui.atlas", "background_top", 0f, 0f);
        top.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        middle = new ActorImage("ui/ui.atlas", "background_middle", 0f, 0f);
        middle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        bottom = new ActorImage("ui/ui.atlas", "background_bottom", 0f, 0f);
        bottom.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // Looked up once; drawn only when withSeparator is set.
        separator = Assets.getTextureAtlas("ui/ui.atlas").findRegion("separator");

        // Middle starts right above the bottom cap and fills the height minus both caps; e.g. y
        // 100, height 500, caps 50 each: middle 150..550, height 400, top at 550.
        middleY = getY() + bottom.getHeight();
        middleHeight = getHeight() - bottom.getHeight() - top.getHeight();

        // This equals y + height - top height; nothing changes it afterward, so the top cap stays
        // anchored while y moves.
        topY = getY() + bottom.getHeight() + (getHeight() - bottom.getHeight() - top.getHeight());
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
    }

    public void act(float delta) {
        if(isAnimationActive) {
            // The middle starts 1 lower and is 2 taller than the gap between caps, so it overlaps
            // each cap by 1.
            middleY = getY() + bottom.getHeight() - 1;
            middleHeight = topY - (getY() + bottom.getHeight()) + 2;
            // Height grows so the actor's top stays at the top cap's upper edge as y drops.
            setHeight(topY + top.getHeight() - getY());
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Pieces follow the current y on every draw, so the tween only has to move this actor.
        bottom.setPosition(getX(),getY());
        middle.setBounds(getX(), middleY, middle.getWidth(), middleHeight);
        top.setPosition(getX(), topY);
        bottom.draw(batch, parentAlpha);
        middle.draw(batch, parentAlpha);
        top.draw(batch, parentAlpha);
        if(withSeparator) {
            // Separator x is 40 from the left edge; separatorY is absolute and doesn't follow y.
            batch.draw(separator, getX() + 40, separatorY);
        }

        if (color.a < 1) batch.setColor(color.r, color.g, color.b, 1);
    }

    public void expandDown(float by) {
        isAnimationActive = true;
        // The set step pins y at its current value, then a 1 s easeOutQuad tween lowers it by the
        // given amount; the callback clears the flag when the timeline completes, ending act's
        // per-frame recompute.
        Timeline.createSequence()
                .push(Tween.set(ActorDialogBackground.this, ActorTweenAccessor.POSITION_Y)
                        .target(ActorDialogBackground.this.getY()))
                .push(Tween.to(ActorDialogBackground.this, ActorTweenAccessor.POSITION_Y, 1f)
                        .ease(TweenEquations.easeOutQuad)
                        .target(ActorDialogBackground.this.getY() - by))
                .setCallback((type, source) -> ActorDialogBackground.this.isAnimationActive = false)
                .start(Assets.getTweenManager());

    }
}
