/*
 * Creates one building actor at a numbered slot and stages how it appears. setCreationData and
 * setFirstEffectData must both be called before create(), because show() uses the construction
 * site fields on every path. create() places the hidden building, then either goes straight to
 * show() when restoring or runs playFirstEffect(), whose timeline callback calls show(). show()
 * shifts the construction site one 720-unit slot to the right and, when not restoring, hands off
 * to playSecondEffect() for the staggered drop-in of the building and its construction props.
 */
package com.jalnetor.game.builders;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorProgressBar2;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.utils.TweenPrefabs;

import java.util.List;

public class BuildingBuilder extends ObjectBuilder implements Const {
    private ActorBuilding building;
    private ActorConstructionSite constructionSite;
    private Group constructionSiteGroup;
    private PlayerStats playerStats;
    private List<ActorBuilding> listActorBuildings;
    /**
     * Slot index. It sets the x offset in multiples of 720, and the building is given position - 1
     * as its number.
     */
    private int position;
    /**
     * When true, every tween is skipped: create() goes straight to show(), and show() sets the
     * final alpha and scale directly.
     */
    private boolean restoring;

    public void setCreationData(int position, PlayerStats playerStats, List<ActorBuilding> listActorBuildings, boolean restoring) {
        this.position = position;
        this.playerStats = playerStats;
        this.listActorBuildings = listActorBuildings;
        this.restoring = restoring;
    }

    public void setFirstEffectData(ActorConstructionSite constructionSite, Group constructionSiteGroup) {
        this.constructionSite = constructionSite;
        this.constructionSiteGroup = constructionSiteGroup;
    }

    @Override
    public void create() {
        // Centres the building texture at 360 inside its 720-wide slot. With position 2 and a
        // region 300 wide, x = 360 - 150 + 1440 = 1650 and y = 199.
        building = new ActorBuilding(360f - Assets.getTextureAtlas("building/building_simple.atlas").
                findRegion(Assets.BUILDING[0][0]).getRegionWidth() / 2f + position * 720f, 199f, position - 1, playerStats);
        // Stays hidden until show(), so it does not appear before the construction site has
        // flattened.
        building.setVisible(false);

        // Added to the shared list at once, even though the effects that show it run later.
        listActorBuildings.add(building);

        if (restoring) {
            show();
        }
        else playFirstEffect();
    }

    @Override
    public void playFirstEffect() {
        // Flattens the construction site group over 0.4 s and calls show() only when the timeline
        // completes.
        Timeline.createSequence()
                .push(Tween.set(constructionSiteGroup, ActorTweenAccessor.SCALE_Y).target(1f))
                .push(Tween.to(constructionSiteGroup, ActorTweenAccessor.SCALE_Y, .4f).ease(TweenEquations.easeOutQuad).target(0f)).setCallback((type, source) -> show())
                .start(Assets.getTweenManager());
    }

    @Override
    public void show() {
        // Moves the site one slot, 720 units, to the right of where it was.
        constructionSite.setX(constructionSite.getX() + 720f);
        // Resets the group's alpha to 1; the group's own Color
        // object is changed, then set back.
        Color color = constructionSiteGroup.getColor();
        color.a = 1f;
        constructionSiteGroup.setColor(color);
        building.setVisible(true);

        // When restoring, the building and site snap to the end state that the playSecondEffect
        // tweens would otherwise reach.
        if (restoring) {
            building.setAlpha(1f);
            constructionSiteGroup.setScale(1f);
        } else playSecondEffect();
    }

    @Override
    public void playSecondEffect() {
        ActorImage sand = building.getConstructionTimeObjects().sand;

        ActorImage brickPalette0 = building.getConstructionTimeObjects().brickPalette0;
        ActorImage brickPalette1 = building.getConstructionTimeObjects().brickPalette1;
        ActorImage bricks = building.getConstructionTimeObjects().bricks;

        ActorImage trafficCone = building.getConstructionTimeObjects().trafficCone;
        ActorAnimation barrier = building.getConstructionTimeObjects().barrier;

        ActorAnimation builder = building.getConstructionTimeObjects().builder;

        ActorProgressBar2 progressBar = building.getConstructionTimeObjects().progressBar;
        ActorText elapsedTimeText = building.getConstructionTimeObjects().elapsedTimeText;

        // The storehouse progress bar and text are made opaque at once, with no tween.
        building.getConstructionTimeObjects().progressBarStorehouse.setAlpha(1f);
        building.getConstructionTimeObjects().elapsedTimeTextStorehouse.setAlpha(1f);

        // Stretches the site group back up at its new slot while the building drops into place.
        Timeline.createSequence()
                .push(Tween.set(constructionSiteGroup, ActorTweenAccessor.SCALE_Y).target(0f))
                .push(Tween.to(constructionSiteGroup, ActorTweenAccessor.SCALE_Y, .4f).ease(TweenEquations.easeOutBounce).target(1f))
                .start(Assets.getTweenManager());

        // The building falls in over 0.5 s, which matches the delay before the dust and props
        // start.
        TweenPrefabs.fadeInFallAndBounce(building, 0.5f);

        // Each nested wait adds 0.1 s after this 0.5 s start. The palettes begin at 0.6 and 0.7 s,
        // the bricks at 0.8, the cone at 0.9, the barrier at 1.0, the progress bar and text at 1.1
        // and the builder at 1.2 s.
        TweenPrefabs.waitForSeconds(0.5f, () -> {
            // The dust effect is taken from the building's pool and started at the building's
            // current position.
            ParticleEffectPool.PooledEffect effect = building.getConstructionTimeObjects()
                    .constructionDustEffectContainer.obtainEffect();
            effect.setPosition(building.getX(), building.getY());
            effect.start();

            Timeline.createSequence()
                    .push(Tween.set(sand, ActorTweenAccessor.SCALE_Y).target(0f))
                    .push(Tween.to(sand, ActorTweenAccessor.SCALE_Y, .4f).ease(TweenEquations.easeOutQuad).target(1f))
                    .start(Assets.getTweenManager());

            TweenPrefabs.waitForSeconds(0.1f, () -> {

                TweenPrefabs.fadeInFallAndBounce(brickPalette0, 0.5f);

                TweenPrefabs.waitForSeconds(0.1f, () -> {

                    TweenPrefabs.fadeInFallAndBounce(brickPalette1, 0.5f);

                    TweenPrefabs.waitForSeconds(0.1f, () -> {

                        TweenPrefabs.fadeInFallAndBounce(bricks, 0.5f, bricks.getY());

                        TweenPrefabs.waitForSeconds(0.1f, () -> {

                            TweenPrefabs.fadeInFallAndBounce(trafficCone, 0.5f);

                            TweenPrefabs.waitForSeconds(0.1f, () -> {

                                TweenPrefabs.fadeInFallAndBounce(barrier, 0.5f);

                                TweenPrefabs.waitForSeconds(0.1f, () -> {

                                    // Read once so the bar and its text fall from the same start
                                    // value.
                                    float fallFromPos = progressBar.getY();
                                    TweenPrefabs.fadeInFallAndBounce(progressBar, 0.5f, fallFromPos);
                                    TweenPrefabs.fadeInFallAndBounce(elapsedTimeText, 0.5f, fallFromPos);
                                    TweenPrefabs.waitForSeconds(0.1f, () -> TweenPrefabs.fadeInFallAndBounce(builder, 0.5f, builder.getY()));
                                });
                            });
                        });
                    });
                });
            });
        });

        // The music starts right away, while the delayed tweens are still pending.
        SoundManager.instance().getMusic("sounds/construction.mp3", false).play(); // start music
    }

    /**
     * Returns the building made by create(), or null if create() has not run.
     */
    public Object getBuiltObject() {
        return building;
    }
}
