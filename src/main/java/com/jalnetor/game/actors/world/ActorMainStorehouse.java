/*
 * The main storehouse building in the game world: it keeps the building level, swaps its texture
 * by level, and prices the next upgrade in cash and VIP currency. The constructor parses the price
 * tables from preferences, with bundled JSON as fallback. Each level change goes through setLevel,
 * which asks the world builder to generate a storehouse; restoreLevel replays those steps in
 * relevel mode. A gesture detector registered in the constructor recentres the camera when the
 * building is tapped, and init() adds it to the game layer for drawing.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.Utils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class ActorMainStorehouse extends ActorImage implements GestureDetector.GestureListener, Const {
    private static final BigDecimal BIG_DECIMAL_SEVENTY_FIVE_PERCENT = new BigDecimal("0.75");
    private int level;
    /**
     * Exponent base for the upgrade price formula, read from preferences with 1.08 as default.
     */
    private float buildingUpgradePriceEquationBase = prefs.getFloat("building_upgrade_price_base_v2", 1.08f);

    /**
     * Both arrays are indexed by level in getUpgradeCostOnLevel, so they need entries up to index
     * 19.
     */
    private int[] buildingUpgradePriceEquationOffset;
    private BigDecimal[] buildingPriceOffset;

    public ActorMainStorehouse(float x, float y) {
        super("storehouse/storehouse_addons.atlas", "main_storehouse_simple", x, y);

        // Any exception while reading or parsing preferences is posted to the event bus and the
        // tables are loaded from the bundled files instead.
        try {
            String buildingUpgradePriceEquationOffsetString = prefs.getString("building_upgrade_price_offset_v2");
            String buildingPriceOffsetString = prefs.getString("building_price_offset_v2");

            buildingUpgradePriceEquationOffset = Utils.stringToIntArray(buildingUpgradePriceEquationOffsetString);
            buildingPriceOffset = Utils.stringToBigDecimalArray(buildingPriceOffsetString);
        } catch (Exception e) {
            EventException logEvent = new EventException(e);
            EventBus.getDefault().post(logEvent);

            String buildingUpgradePriceEquationOffsetString = Gdx.files.internal("json/buildingUpgradePriceOffset.json").readString();
            String buildingPriceOffsetString = Gdx.files.internal("json/buildingPriceOffset.json").readString();

            // The last two characters of the offset file's text are dropped before parsing.
            buildingUpgradePriceEquationOffset = Utils.stringToIntArray(buildingUpgradePriceEquationOffsetString.substring(0, buildingUpgradePriceEquationOffsetString.length() - 2));
            buildingPriceOffset = Utils.stringToBigDecimalArray(buildingPriceOffsetString);
        }

        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(this));
    }

    public void init() {
        orderInLayer = 61;

        Assets.getApplicationMain().getGameLayer().addDrawable(this, true);
    }

    public void upgrade() {
        setLevel(level + 1, false);
    }

    private void setLevel(int newLevel, boolean relevelMode) {
        // Levels above 20 are ignored, so 20 is the highest reachable level; the level is stored
        // before updateTexture, which reads it.
        if (newLevel > 20)
            return;

        level = newLevel;

        updateTexture();

        Assets.getApplicationMain().getWorldBuilder().generateNewStorehouse(this, relevelMode);
    }

    public void restoreLevel(int neededLevel) {
        // Replays each level from 1 to neededLevel, so the world builder runs once per level;
        // restoreLevel(3) calls setLevel with 1, 2 and 3, and 0 or less does nothing.
        for (int level = 1; level <= neededLevel; level++) {
            setLevel(level, true);
        }
    }

    public BigDecimal getUpgradeCost() {
        return getUpgradeCostOnLevel(level);
    }

    private BigDecimal getUpgradeCostOnLevel(int level) {
        // Level 0 and levels 20 and up cost zero.
        if (level <= 0 || level >= 20)
            return BIG_DECIMAL_ZERO;

        // Level 1 costs a flat 60; other levels cost 0.75 × (base^(offset[level] + 1) +
        // priceOffset[level]), and pow throws on a negative exponent, so each offset entry must be
        // at least -1.
        if (level == 1) return BigDecimal.valueOf(60);
        else
            return BIG_DECIMAL_SEVENTY_FIVE_PERCENT.multiply(
                    BigDecimal.valueOf(buildingUpgradePriceEquationBase)
                            .pow(buildingUpgradePriceEquationOffset[level] + 1)
                            .add(buildingPriceOffset[level]));
    }

    public int getUpgradeCostVip() {
        if (level == 0)
            return 0;
        // Squares the next level and scales by 6, e.g. level 2 gives 3 × 3 × 6 = 54.
        return (level + 1) * (level + 1) * 6;
    }

    private void setCameraToCenter() {
        GlobalEvents.instance().cancelCameraFocus();
        Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2);
    }

    private void updateTexture() {
        // Below 10 uses the simple texture, 10 to 19 advanced, and 20 expert.
        if (level < 10) {
            this.setTexture("storehouse/storehouse_addons.atlas", "main_storehouse_simple");
        } else if (level < 20) {
            this.setTexture("storehouse/storehouse_addons.atlas", "main_storehouse_advanced");
        } else {
            this.setTexture("storehouse/storehouse_addons.atlas", "main_storehouse_expert");
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        final Vector3 vector3 = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vector3);

        // Strict bounds test in world coordinates; an active tutorial tip blocks recentring, and a
        // hit returns true to consume the tap.
        if (vector3.x > this.getX() && vector3.x < this.getRight()
                && vector3.y > this.getY() && vector3.y < this.getTop()
                && !TutorialTip.isActive()) {
            this.setCameraToCenter();
            return true;
        }

        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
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
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }
}
