package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Building and growing the business, each from a returning player's saved game. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    @Test
    public void aNewPerfumeryIsBoughtForCashAndBuiltInItsTime() {
        Device device = startFrom(save("100", 0, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}));
        device.tap(683, 1232);
        device.tap(683, 1232);
        Player.tapOn(device, "\"BUY\"");
        assertShows(device, "\"BUILD TIME: 30s\"", "\"BUY FOR 76.7\"");

        Player.tapOn(device, "\"BUY FOR 76.7\"");
        assertShows(device, "ActorText 74,1 120x46 \"23.3\"", "\"29s\"");
        device.tap(440, 1000);
        assertShows(device, "\"UNDER CONSTRUCTION\"", "\"FINISH FOR 1\"");
        Player.tapOn(device, "\"FINISH FOR 1\"");
        assertShows(device, "BuyVipCashItem");
        device.back();

        device.tap(683, 1232);
        Player.tapOn(device, "\"BUY\"");
        Player.tapOn(device, "\"BUY FOR ");
        assertShows(device, "\"New building\"", "ActorText 74,1 120x46 \"23.3\"");
        device.tap(654, 797);
        Player.waitFor(device, "\"Perfumery 03\"", 30);
        assertShows(device, "\"1.0/s\"", "ActorConstructionSite 220,");
        device.tap(660, 200);
        assertShows(device, "\"PERFUMERY 3\"", "\"IS BUILT\"");
        device.end();
        String save = (String) device.prefs().get("pref_main_json");
        assertEquals(save, 3, save.split("gsonStorekeeperData").length - 1);
    }

    private static void assertShows(Device device, String... texts) {
        String screen = device.screen();
        for (String text : texts) assertTrue(text + "\n" + screen, screen.contains(text));
    }

    /** A returning player's game: the saved game that the game loads at its start, saved just now. */
    private static Device startFrom(String save) {
        RuntimeEnvironment.getApplication().getSharedPreferences("perfumeryPrefs", Context.MODE_PRIVATE).edit()
                .putString("pref_main_json", save).putLong("pref_pause_time", System.currentTimeMillis()).commit();
        return new Device(Collections.emptyMap());
    }

    /** A saved game past the tutorial; per perfumery: its level, its storehouse's and storekeeper's, seconds left to build. */
    private static String save(String cash, int vipCash, int[]... perfumeries) {
        StringBuilder storehouses = new StringBuilder(), buildings = new StringBuilder();
        for (int[] p : perfumeries) {
            String sep = storehouses.length() > 0 ? "," : "";
            storehouses.append(sep).append("{\"level\":").append(p[1]).append(",\"packageInformationStorehouseExtra\":{}}");
            buildings.append(sep).append("{\"level\":").append(p[0]).append(",\"stateID\":\"BUILDING_")
                    .append(p[3] > 0 ? "BEING_BUILT_ID" : "BUILT_ID").append("\",\"timeToFinishBuilding\":").append(p[3])
                    .append(",\"packageInformation\":{}").append(p[3] > 0 ? "" : ",\"gsonStorekeeperData\":{\"y\":199,\"level\":" + p[2]
                            + ",\"packageInformation\":{},\"state\":\"STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID\"}").append("}");
        }
        return "{\"listGsonStorehouseData\":[" + storehouses + "],\"listGsonBuildingData\":[" + buildings + "],"
                + "\"gsonPlayerData\":{\"mainCash\":\"" + cash + "\",\"vipCash\":" + vipCash + "},"
                + "\"gsonMainStorehouseData\":{\"level\":" + perfumeries.length + "},\"tutorialData\":{\"firstBuildingBuilt\":true,"
                + "\"secondBuildingBuilt\":true,\"storekeeperInStorehouse\":true,\"storehouseSelected\":true,\"packagesSold\":true,"
                + "\"tutorialFinished\":true}}";
    }
}
