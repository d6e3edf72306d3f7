/*
 * Saves and restores the game world through the prefs store that comes from Const. saveGame writes
 * the whole world as JSON and adds to the stored play time. startCollectingPassiveMoney stamps the
 * pause time and schedules a reminder. On return, loadGame rebuilds every storehouse, building,
 * storekeeper and store car from the JSON, while resumeGame only restores cash, tutorial, zoom,
 * events and construction timers; both subtract the time spent away from the saved timers, refresh
 * the promo state and may offer offline cash in a dialog. The pause stamp and the session start
 * stamp are the state these calls share, so the pause stamp must be written before a resume or
 * load for the away time to mean anything.
 */
package com.jalnetor.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameEventListener;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperStateMachine;
import com.jalnetor.game.ui.BonusCashDialog;
import com.jalnetor.game.ui.OfflineCashDialog;

import java.math.BigDecimal;

public class DataManager implements Const {
    private GameEventListener gameEventListener;
    /**
     * Bonus strings, handed unchanged to both the offline cash dialog and the bonus cash dialog.
     */
    private String [] bonus;

    public DataManager(GameEventListener gameEventListener, String [] bonus) {
        this.gameEventListener = gameEventListener;
        this.bonus = bonus;
    }

    /**
     * Serialises the world snapshot with Gson under pref_main_json, then adds the time since the
     * session started to the stored total. For example, a session started 10 minutes ago with 50
     * minutes already stored leaves 60 minutes. The start stamp is written by loadGame or
     * resumeGame.
     */
    public void saveGame(){
        Gson gson = new Gson();
        GsonMainData gsonMainData = Assets.getApplicationMain().generateMainData();
        prefs.putString("pref_main_json", gson.toJson(gsonMainData));
        long timeCountedToPlay =  (System.currentTimeMillis() - prefs.getLong("pref_start_session_time",0)) + prefs.getLong("pref_sessions_time", 0);
        prefs.putLong("pref_sessions_time", timeCountedToPlay);
        prefs.flush();
    }
    /**
     * Return path for a world that is already built: it reads the away time, restarts the session
     * clock, refreshes the promo, shortens construction timers and may offer offline cash. It does
     * nothing when playerStats is null.
     */
    public void resumeGame(PlayerStats playerStats) {
        if(playerStats != null) {
            // If no pause stamp was ever stored, the default of 0 makes this the full epoch time,
            // which the cap below then clamps.
            long timePause = System.currentTimeMillis() - prefs.getLong("pref_pause_time", 0);
            // Read before it is set back to true further down, so a false value suppresses the
            // offline dialog for this resume only.
            boolean showOfflineCash = prefs.getBoolean("show_offline_cash");
            prefs.putLong("pref_start_session_time", System.currentTimeMillis()).flush();
            checkPromoOffer();
            // Passed in seconds, the same unit the saved timers are reduced in.
            resumeStateFromPreferences(timePause/1000f, playerStats);
            int m = prefs.getInteger("pref_offline_multiply", 1);
            // Caps the away time at default_passive_cash_time hours times the offline multiplier,
            // then converts it to seconds. With the defaults 2 and 1 the cap is 7,200,000 ms, so
            // three hours away gives 7200 seconds and 30 minutes away gives 1800.
            long timeInSeconds = ((timePause >= prefs.getInteger("default_passive_cash_time", 2) * m * 60 * 60 * 1000) ? prefs.getInteger("default_passive_cash_time", 2) * m * 60 * 60 * 1000 : timePause) / 1000;
            // Offline cash is offered only when the earned amount is positive, the player was away
            // for more than a minute, and the flag read above was set.
            if (getPassiveMoneyPerSecond().multiply(new BigDecimal(timeInSeconds)).compareTo(new BigDecimal(0)) > 0 && timePause > 60 * 1000L && showOfflineCash) {
                showNotificationPassiveMoney(getPassiveMoneyPerSecond().multiply(new BigDecimal(timeInSeconds)), playerStats, timeInSeconds);
            }
            prefs.putBoolean("show_offline_cash", true).flush();
            // The player is back, so the reminder set by startCollectingPassiveMoney is cancelled.
            Assets.getGameEventListener().cancelAlarm();
        }
    }

    /**
     * Re-reads the saved JSON with libGDX Json, falling back to the bundled default file. It
     * restores cash, tutorial, zoom and the event list onto the existing world without rebuilding
     * any actors.
     */
    private void resumeStateFromPreferences(float timePause, PlayerStats playerStats) {
        GsonMainData gsonMainData = new Json().fromJson(GsonMainData.class, prefs.getString("pref_main_json",Gdx.files.internal("json/default_json.json").readString()));
        playerStats.getCash().setAmount(new BigDecimal(gsonMainData.getGsonPlayerData().getMainCash()));
        playerStats.setTutorialManager(gsonMainData.getTutorialData());
        playerStats.getTutorialManager().updateTutorialManager();
        if(gsonMainData.getCameraZoomLevel() != null) Assets.getApplicationMain().setCameraZoomLevel(gsonMainData.getCameraZoomLevel());
        // Buildings are matched to saved entries by index, so the world's building list must hold
        // at least as many actors as the saved list.
        for (int i = 0; i < gsonMainData.getListGsonBuildingData().size(); i++) {
            ActorBuilding actorBuilding = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().get(i);
            GsonBuildingData gsonBuildingData = gsonMainData.getListGsonBuildingData().get(i);
            // Only buildings still under construction, with time left above zero, have their
            // remaining time reduced by the away seconds.
            if (gsonBuildingData.getTimeToFinishBuilding() > 0)
                actorBuilding.getTree().setTimeToFinishBuilding(gsonBuildingData.getTimeToFinishBuilding()-timePause);
        }
        Assets.setEventsList(gsonMainData.getListEventNotification());
    }

    /**
     * Full start-up restore. The away time and its capped seconds are computed as in resumeGame,
     * but the world is rebuilt before the offline amount is computed, so the rate is read from the
     * restored world.
     */
    public void loadGame(PlayerStats playerStats, boolean firstLoad) {
        long timePause = System.currentTimeMillis() - prefs.getLong("pref_pause_time", 0);
        prefs.putLong("pref_start_session_time", System.currentTimeMillis()).flush();
        checkPromoOffer();
        int m = prefs.getInteger("pref_offline_multiply", 1);
        long timeInSeconds = ((timePause >= prefs.getInteger("default_passive_cash_time", 2) * m * 60 * 60 * 1000) ? prefs.getInteger("default_passive_cash_time", 2) * m * 60 * 60 * 1000 : timePause) / 1000;

        loadStateFromPreferences(timePause/1000f, playerStats);

        // Offline cash is offered only on the first load, with positive earnings, after more than
        // a minute away. Doing so resets the offline multiplier to 1, so later caps use the base
        // hours. Every other case shows the bonus cash dialog instead.
        if (firstLoad && getPassiveMoneyPerSecond().multiply(new BigDecimal(timeInSeconds)).compareTo(new BigDecimal(0)) > 0 && timePause > 60 * 1000L) {
            showNotificationPassiveMoney(getPassiveMoneyPerSecond().multiply(new BigDecimal(timeInSeconds)), playerStats, timeInSeconds);
            prefs.putInteger("pref_offline_multiply", 1).flush();
        }else {
            showBonusCashDialog(playerStats);
        }
        Assets.getGameEventListener().cancelAlarm();
    }
    /**
     * Rebuilds the world from pref_main_json with Gson. The three actor lists are emptied first;
     * the loops below then index the storehouse and building lists up to the main storehouse
     * level, so restoreLevel must refill them with at least that many entries.
     */
    private void loadStateFromPreferences(float timePause, PlayerStats playerStats) {
        Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().clear();
        Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().clear();
        Assets.getApplicationMain().getWorldBuilder().getListActorStorekeepers().clear();
        // The default file is read on every call, even when a save exists, because Java evaluates
        // the fallback argument before getString runs.
        GsonMainData gsonMainData = new Gson().fromJson(prefs.getString("pref_main_json", Gdx.files.internal("json/default_json.json").readString()), GsonMainData.class);
        playerStats.getCash().setAmount(new BigDecimal(gsonMainData.getGsonPlayerData().getMainCash()));
        playerStats.getVipCash().setAmount(gsonMainData.getGsonPlayerData().getVipCash());
        gsonMainData.getGsonPlayerData().getInventoryData().setInventory(playerStats.getInventory());
        playerStats.setTutorialManager(gsonMainData.getTutorialData());
        playerStats.getTutorialManager().updateTutorialManager();
        if(gsonMainData.getCameraZoomLevel() != null) Assets.getApplicationMain().setCameraZoomLevel(gsonMainData.getCameraZoomLevel());

        int level = gsonMainData.getGsonMainStorehouseData().getLevel();
        Assets.getApplicationMain().getWorldBuilder().getMainStorehouse().restoreLevel(level);
        // The main storehouse level is the number of saved storehouse and building entries
        // restored. A saved list shorter than that level ends in an IndexOutOfBoundsException.
        for (int i = 0; i < gsonMainData.getGsonMainStorehouseData().getLevel(); i++) {
            GsonStorehouseData gsonStorehouseData = gsonMainData.getListGsonStorehouseData().get(i);
            ActorStorehouse storehouse = Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(i);
            storehouse.getTree().setAutoSellBought(gsonStorehouseData.getAutoSellData().isAutoSellBought());
            storehouse.getTree().setAutoSellActive(gsonStorehouseData.getAutoSellData().isAutoSellActive());
            storehouse.getTree().setAutoSellTrigger(gsonStorehouseData.getAutoSellData().getTriggerPercentage());
            storehouse.getToken().setTexture("ui/ui.atlas", gsonStorehouseData.getTokenData().getIconPath());
            storehouse.getToken().setMiniIconPath(gsonStorehouseData.getTokenData().getMiniIconPath());
            storehouse.getToken().setTime(gsonStorehouseData.getTokenData().getTime() - timePause);
            storehouse.getToken().setUpgradeCostBoost(gsonStorehouseData.getTokenData().getUpgradeCostBoost());
            storehouse.getToken().setEfficiencyBoost(gsonStorehouseData.getTokenData().getEfficiencyBoost());
            storehouse.getTree().setLevel(gsonStorehouseData.getLevel());
            storehouse.getTree().setStoreCar(gsonStorehouseData.isStoreCarActive());
            storehouse.setPackageInformation(gsonStorehouseData.getPackageInformationStorehouseExtra());
            // Button, info dialog and progress bar are refreshed after the level, store car and
            // packages are set, so they show the restored values.
            storehouse.getTree().updateButtonSell();
            storehouse.getTree().updateDialogInfo();
            storehouse.getTree().updateProgressBar();
            // Only the first storehouse runs the tutorial check.
            if(i==0) storehouse.showTutorialIfNeeded();
        }

        for (int i = 0; i < gsonMainData.getGsonMainStorehouseData().getLevel(); i++) {
            ActorBuilding actorBuilding = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().get(i);
            GsonBuildingData gsonBuildingData = gsonMainData.getListGsonBuildingData().get(i);
            GsonStorekeeperData gsonStorekeeperData = gsonBuildingData.getGsonStorekeeperData();

            actorBuilding.setState(gsonBuildingData.getStateID());
            actorBuilding.getTree().setLevel(gsonBuildingData.getLevel());
            actorBuilding.getTree().updateDialogInfo();
            actorBuilding.getTree().updateProgressBar();
            // Only the current capacity is copied from the saved packages, into the package object
            // the building already holds.
            actorBuilding.getTree().getPackageInformation().setCurrentCapacity(gsonMainData.getListGsonBuildingData().get(i).getPackagesInformation().getCurrentCapacity());
            actorBuilding.getToken().setTexture("ui/ui.atlas", gsonBuildingData.getTokenData().getIconPath());
            actorBuilding.getToken().setMiniIconPath(gsonBuildingData.getTokenData().getMiniIconPath());
            actorBuilding.getToken().setUpgradeCostBoost(gsonBuildingData.getTokenData().getUpgradeCostBoost());
            actorBuilding.getToken().setEfficiencyBoost(gsonBuildingData.getTokenData().getEfficiencyBoost());
            actorBuilding.getToken().setTime(gsonBuildingData.getTokenData().getTime() - timePause);
            if (gsonBuildingData.getTimeToFinishBuilding() > 0)
                actorBuilding.getTree().setTimeToFinishBuilding(gsonBuildingData.getTimeToFinishBuilding() - timePause);
            // When a building was saved without a storekeeper entry, its current storekeeper is
            // left untouched.
            if (gsonStorekeeperData != null) {
                ActorStorekeeper storekeeper = actorBuilding.getStorekeeper();
                storekeeper.setX(gsonStorekeeperData.getX());
                storekeeper.setY(gsonStorekeeperData.getY());
                storekeeper.getTree().setLevel(gsonStorekeeperData.getLevel());
                storekeeper.getTree().setPackageInformation(gsonStorekeeperData.getPackageInformation());
                ((StorekeeperStateMachine) storekeeper.getStateMachine()).setState(gsonStorekeeperData.getState());
                storekeeper.getTree().updateDialogInfo();
                storekeeper.getTree().updateProgressBar();
                storekeeper.getToken().setTexture("ui/ui.atlas", gsonStorekeeperData.getTokenData().getIconPath());
                storekeeper.getToken().setMiniIconPath(gsonStorekeeperData.getTokenData().getMiniIconPath());
                storekeeper.getToken().setTime(gsonStorekeeperData.getTokenData().getTime() - timePause);
                storekeeper.getToken().setUpgradeCostBoost(gsonStorekeeperData.getTokenData().getUpgradeCostBoost());
                storekeeper.getToken().setEfficiencyBoost(gsonStorekeeperData.getTokenData().getEfficiencyBoost());
            }
        }

        Assets.setEventsList(gsonMainData.getListEventNotification());
            // Each saved car is recreated and attached to the storehouse that its building number
            // indexes, with a fixed 505 added to the saved x.
            for (int i = 0; i < gsonMainData.getListGsonStoreCarData().size(); i++) {
                GsonStoreCarData gsonStoreCarData = gsonMainData.getListGsonStoreCarData().get(i);
                ActorStorehouse actorStorehouse = Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(gsonStoreCarData.getBuildingNumber());
                ActorStoreCar actorStoreCar = new ActorStoreCar(gsonStoreCarData.getX() + 505, gsonStoreCarData.getY(), actorStorehouse, gsonStoreCarData.isAutoSellActive());
                actorStoreCar.init();
                actorStoreCar.getStateMachine().setState(gsonStoreCarData.getStateID());
                actorStoreCar.setPackageInformation(gsonStoreCarData.getPackageInformation());
                actorStorehouse.setCar(actorStoreCar);
            }

            // The greeting dialog comes last, once the whole world is in place.
            Assets.getApplicationMain().getWorldBuilder().showGreetingsDialog();
    }

    /**
     * Shows the offline earnings together with the capped seconds and the bonus strings.
     */
    private void showNotificationPassiveMoney(BigDecimal money, PlayerStats playerStats, long time) {
        OfflineCashDialog offlineCashDialog = new OfflineCashDialog(money, playerStats, time, bonus);
        offlineCashDialog.show();
    }



    /**
     * Called when play pauses: the stamp stored here is what loadGame and resumeGame subtract from
     * the current time.
     */
    public void startCollectingPassiveMoney() {
        prefs.putLong("pref_pause_time", System.currentTimeMillis());
        prefs.flush();
        int m = prefs.getInteger("pref_offline_multiply", 1);
        // Schedules the reminder for when the offline cap fills. The cast to long avoids the int
        // overflow that resumeGame and loadGame still have.
        Assets.getGameEventListener().setAlarm((long) prefs.getInteger("default_passive_cash_time", 2) * m * 60 * 60 * 1000L, Assets.getLang().get("notificationOfflineWork"));
    }
    /**
     * Schedules reminders for the time away. A 24-hour auto-sell reminder is set only when
     * auto-sell is on, the first storehouse is level 30 or higher and VIP cash is at least 185.
     * One more reminder is set for each building still being built. There the cast binds before
     * the multiplication, so 12.7 seconds left becomes 12,000 ms.
     */
    public void setNotifications(PlayerStats playerStats) {
        if (prefs.getBoolean("is_autosell_active", false) && Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse().get(0).getLevel() >= 30 && playerStats.getVipCash().getAmount() >= 185)
            Assets.getGameEventListener().setAlarm(24 * 60 * 60 * 1000L, Assets.getLang().get("notificationAutoSell"));
        for (ActorBuilding actorBuilding: Assets.getApplicationMain().getWorldBuilder().getListActorBuildings()) {
            if (actorBuilding.getStateMachine().getCurrentStateId().equals(StateID.BUILDING_BEING_BUILT_ID))
                Assets.getGameEventListener().setAlarm((long) actorBuilding.getTree().getTimeToFinishBuilding() * 1000, Assets.getLang().get("notificationBakeryBuilded"));
        }
    }


    /**
     * The offline rate is the world's per-second efficiency times passive_cash_percent, read as a
     * whole percent. With the default of 1 and an efficiency of 50 per second the rate is 0.5, so
     * 7200 capped seconds give 3600.
     */
    private BigDecimal getPassiveMoneyPerSecond() {
        BigDecimal percent = new BigDecimal(prefs.getFloat("passive_cash_percent", 1) * 0.01f);
        return Assets.getApplicationMain().getGeneralEfficiencyPerSecond ().multiply(percent);
    }

    /**
     * Builds the bonus cash dialog from the bonus strings and the player stats.
     */
    private void showBonusCashDialog(PlayerStats playerStats) {
        BonusCashDialog bonusCashDialog = new BonusCashDialog(bonus, playerStats);
    }

    /**
     * Starts or expires a promo. If the multiplier is still 1 and the offer is nonzero, it stamps
     * the start time and sets the multiplier to (offer + 100) / 100, so an offer of 50 gives 1.5.
     * Otherwise, once promo_time hours (24 means 86,400,000 ms) have passed since the stamp, all
     * four promo keys go back to their defaults. With no promo stored, zero hours have always
     * passed, so the defaults are simply written again.
     */
    private void checkPromoOffer() {
        float offer = prefs.getInteger("promo_offer", 0);
        int offerTime = prefs.getInteger("promo_time", 0);
        if(prefs.getFloat("promo_multiplier", 1) == 1 && offer!=0) {
            prefs.putLong("promo_time_started", System.currentTimeMillis());
            prefs.putFloat("promo_multiplier", (offer+100f)/100f);
        } else if (System.currentTimeMillis() - prefs.getLong("promo_time_started", 0) >= offerTime*60*60*1000){
            prefs.putInteger("promo_offer", 0);
            prefs.putFloat("promo_multiplier", 1f);
            prefs.putInteger("promo_time", 0);
            prefs.putLong("promo_time_started", 0L);
        }
        prefs.flush();
    }
}
