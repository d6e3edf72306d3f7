/*
 * Level button that shows a "lvl" label and a level number as separate text drawables in the game
 * layer, layered above the button. update picks one of four texture regions by level tier and
 * swaps it with a short grow-and-shrink pop. Visibility and layer order changes are passed on to
 * both texts so they move with the button.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonLevel extends ActorPassingTouchButton {
    private String newTexturePath = "";
    /**
     * Field initializers run after the super constructor, so the label is placed 50 units below
     * the top of the button's bounds.
     */
    private ActorText text = new ActorText(getX(), getTop() - 50, getWidth(), getHeight(), Assets.getLang().get("lvl"), Fonts.instance().getBoldFont26(), Align.center);
    private ActorText number;

    public ActorButtonLevel(float x, float y, ActionInterface ai) {
        super("button_0_level", x, y, ai);

        text.setOrderInLayer(orderInLayer + 1);
        Assets.getApplicationMain().getGameLayer().addDrawable(text, false);

        number = new ActorText(getX(), getY() + 30, getWidth(), getHeight(), "", Fonts.instance().getBoldFont45(), Align.center);
        number.setOrderInLayer(orderInLayer + 1);
        Assets.getApplicationMain().getGameLayer().addDrawable(number, false);
    }

    /**
     * Tiers: 0 gives button_0_level, 1 to 4 button_1_level, 5 to 9 button_2_level, 10 and up
     * button_3_level; e.g. level 7 uses button_2_level. Negative values fall into the level < 5
     * branch.
     */
    public void update(int level) {

        if (level == 0) {
            changeTexture("button_0_level");
        } else if (level < 5) {
            changeTexture("button_1_level");
        } else if (level < 10) {
            changeTexture("button_2_level");
        } else {
            changeTexture("button_3_level");
        }
    }

    /**
     * Only changes the number text; the texture changes only when update is called.
     */
    public void setLevel(int lvl) {
        number.setStringToDraw(String.valueOf(lvl));
    }

    @Override
    public void setOrderInLayer(int orderInLayer) {
        // The number sits one layer above the label and two above the button, so both texts draw
        // over it.
        text.setOrderInLayer(orderInLayer + 1);
        number.setOrderInLayer(orderInLayer + 2);
        super.setOrderInLayer(orderInLayer);
    }

    @Override
    public void setVisible(boolean visible) {
        text.setVisible(visible);
        number.setVisible(visible);
        super.setVisible(visible);
    }

    public void changeTexture(String region) {
        // newTexturePath starts empty, so the first update pops even for the button_0_level region
        // set in the constructor; asking for the current region again does nothing.
        if (newTexturePath.equals(region))
            return;
        newTexturePath = region;
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .beginParallel()
                .push(Tween.to(ActorButtonLevel.this, ActorTweenAccessor.SCALE, 0.120f).ease(TweenEquations.easeOutBack).target(1.2f))
                .end()
                .setCallback((timelineEvent, timelineSource) -> {
                    // The region is swapped at the 1.2 peak, then a second 120 ms tween shrinks
                    // the button back to 1.
                    setTexture("ui/ui.atlas", newTexturePath);
                    Timeline.createSequence()
                            .push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .beginParallel()
                            .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.120f).ease(TweenEquations.easeOutBack).target(1f))
                            .end()
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }
}
