/*
 * Gathers static helpers for number handling and the end-of-game check. Rounding and suffix
 * formatting turn float and BigDecimal amounts into short strings such as "1.5k" or "2.0M", with
 * the BigDecimal thresholds kept as powers of 1000. efficiencyToScore compresses a BigDecimal into
 * a score that grows by about 10 per factor of ten. checkAllLevels reads the world's buildings,
 * storehouses and storekeepers through Assets and, once all of them are at their maximum level,
 * plays the game-over music, posts events on the default EventBus and shows the game-over dialog.
 */
package com.jalnetor.game;

import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.ui.GameOverDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

public class GeneralTools implements Const {

    /**
     * Consecutive powers of 1000; getValueString(BigDecimal) uses each one as the upper bound of
     * the previous suffix and as the divisor for its own suffix.
     */
    public static final BigDecimal BIG_DECIMAL_K = new BigDecimal("1000");
    public static final BigDecimal BIG_DECIMAL_M = new BigDecimal("1000000");
    public static final BigDecimal BIG_DECIMAL_B = new BigDecimal("1000000000");
    public static final BigDecimal BIG_DECIMAL_T = new BigDecimal("1000000000000");
    public static final BigDecimal BIG_DECIMAL_QA = new BigDecimal("1000000000000000");
    public static final BigDecimal BIG_DECIMAL_QI = new BigDecimal("1000000000000000000");
    public static final BigDecimal BIG_DECIMAL_SX = new BigDecimal("1000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_SP = new BigDecimal("1000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_OC = new BigDecimal("1000000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_NO = new BigDecimal("1000000000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_DE = new BigDecimal("1000000000000000000000000000000000");

    /**
     * Rounds to two decimal places.
     */
    public static float roundToFloat(float val) {
        return roundToFloat(val, 2);
    }

    /**
     * Going through Float.toString rounds the float's shortest decimal form instead of its exact
     * binary value: 2.675f becomes "2.675" and rounds half up to 2.68. Any exception, such as
     * BigDecimal rejecting the strings of NaN or infinity, is posted as an EventException and the
     * method returns 0.
     */
    public static float roundToFloat(float val, int ile) {
        try {
            return (new BigDecimal(Float.toString(val))).setScale(ile, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            EventException eventException = new EventException(e);
            EventBus.getDefault().post(eventException);

            return 0;
        }
    }

    /**
     * Below 1000, which includes every negative value, the int cast truncates, so 999.9 prints
     * "999"; above that the value is divided by its power and rounded to ile decimals, so 1234567
     * with ile 2 gives "1.23M" and 2000 with ile 1 gives "2.0k".
     */
    public static String getValueString(float val, int ile) {
        if (val < 1000)
            return String.valueOf((int) val);
        if (val < 1000000)
            return roundToFloat(val / 1000, ile) + "k";
        if (val < 1000000000)
            return roundToFloat(val / 1000000, ile) + "M";
        if (val < 1000000000000f)
            return roundToFloat(val / 1000000000, ile) + "B";

        // No suffix follows T, so 5e15 prints as "5000.0T".
        return roundToFloat(val / 1000000000000f, ile) + "T";
    }

    /**
     * Below 1000, negatives included, one decimal is kept with HALF_DOWN, so 12.35 gives "12.3";
     * from 1000 up the value is divided by the largest power not above it and rounded HALF_UP, so
     * 1250 gives "1.3k". Every value of 1e33 or more uses "De", so 1e36 gives "1000.0De".
     */
    public static String getValueString(BigDecimal big) {
        if (big.compareTo(BIG_DECIMAL_K) < 0)
            return big.setScale(1, RoundingMode.HALF_DOWN).toString();
        else if (big.compareTo(BIG_DECIMAL_M) < 0)
            return big.divide(BIG_DECIMAL_K, 1, RoundingMode.HALF_UP).toString() + "k";
        else if (big.compareTo(BIG_DECIMAL_B) < 0)
            return big.divide(BIG_DECIMAL_M, 1, RoundingMode.HALF_UP).toString() + "M";
        else if (big.compareTo(BIG_DECIMAL_T) < 0)
            return big.divide(BIG_DECIMAL_B, 1, RoundingMode.HALF_UP).toString() + "B";
        else if (big.compareTo(BIG_DECIMAL_QA) < 0)
            return big.divide(BIG_DECIMAL_T, 1, RoundingMode.HALF_UP).toString() + "T";
        else if (big.compareTo(BIG_DECIMAL_QI) < 0)
            return big.divide(BIG_DECIMAL_QA, 1, RoundingMode.HALF_UP).toString() + "Qa";
        else if (big.compareTo(BIG_DECIMAL_SX) < 0)
            return big.divide(BIG_DECIMAL_QI, 1, RoundingMode.HALF_UP).toString() + "Qi";
        else if (big.compareTo(BIG_DECIMAL_SP) < 0)
            return big.divide(BIG_DECIMAL_SX, 1, RoundingMode.HALF_UP).toString() + "Sx";
        else if (big.compareTo(BIG_DECIMAL_OC) < 0)
            return big.divide(BIG_DECIMAL_SP, 1, RoundingMode.HALF_UP).toString() + "Sp";
        else if (big.compareTo(BIG_DECIMAL_NO) < 0)
            return big.divide(BIG_DECIMAL_OC, 1, RoundingMode.HALF_UP).toString() + "Oc";
        else if (big.compareTo(BIG_DECIMAL_DE) < 0)
            return big.divide(BIG_DECIMAL_NO, 1, RoundingMode.HALF_UP).toString() + "No";
        else
            return big.divide(BIG_DECIMAL_DE, 1, RoundingMode.HALF_UP).toString() + "De";
    }

    /**
     * Worked example: 12345 scores 10 and becomes 1235 (1234.5 rounded up), then 124, then 12,
     * then 1, giving 40 + 1 = 41; a value of 10 or less, negatives included, comes back as its own
     * rounded value.
     */
    public static long efficiencyToScore(BigDecimal eff) {
        BigDecimal n = eff.setScale(0, RoundingMode.HALF_DOWN);
        long score = 0;
        // 10 points for every order of magnitude above ten, plus the remaining value
        while (n.compareTo(BIG_DECIMAL_TEN) > 0) {
            score += 10;
            // divide with only a RoundingMode keeps n's scale of 0, so each step yields a whole
            // number rounded half up.
            n = n.divide(BIG_DECIMAL_TEN, RoundingMode.HALF_UP);
        }

        return score + n.longValue();
    }

    /**
     * Returns false at the first building, storehouse or storekeeper below its maximum level, and
     * empty lists pass. Only when all are at maximum does it run the end-of-game steps and return
     * true, and it runs them again on every call that returns true.
     */
    public static boolean checkAllLevels() {
        // Maximum levels come from prefs, inherited from Const, falling back to 200, 50 and 50
        // when a key is absent.
        int buildingMaxLevel = prefs.getInteger("building_max_level", 200);
        for (ActorBuilding actorBuilding : Assets.getApplicationMain()
                .getWorldBuilder().getListActorBuildings())
            if (actorBuilding.getTree().getLevel() < buildingMaxLevel)
                return false;

        int storehouseMaxLevel = prefs.getInteger("storehouse_extra_max_level", 50);
        for (ActorStorehouse actorStorehouse : Assets.getApplicationMain()
                .getWorldBuilder().getListActorStorehouse())
            if (actorStorehouse.getTree().getLevel() < storehouseMaxLevel)
                return false;

        int storekeeperMaxLevel = prefs.getInteger("storekeeper_max_level", 50);
        for (ActorStorekeeper storekeeper : Assets.getApplicationMain()
                .getWorldBuilder().getListActorStorekeepers())
            if (storekeeper.getTree().getLevel() < storekeeperMaxLevel)
                return false;


        SoundManager.instance().getMusic(SoundManager.GAME_OVER, false).play();
        EventBus.getDefault().post(new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.BAKEHOUSE_TYCOON));
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.FINISH_GAME,
                "event", "finish"));

        new GameOverDialog().show();

        return true;
    }

}
