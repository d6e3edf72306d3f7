package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

/** A returning player: the saved game that the game loads at its start. */
final class SavedGame {

    private SavedGame() {
    }

    static void assertShows(Device device, String... texts) {
        String screen = device.screen();
        for (String text : texts) assertTrue(text + "\n" + screen, screen.contains(text));
    }

    /** A returning player's game: the saved game that the game loads at its start, saved just now. */
    static Device start(String save) {
        Player.settings().putString("pref_main_json", save).putLong("pref_pause_time", System.currentTimeMillis()).commit();
        return new Device(Collections.emptyMap());
    }

    /** A saved game past the tutorial; per perfumery: its level, its storehouse's and storekeeper's, seconds left to build. */
    static String of(String cash, int vipCash, int[]... perfumeries) {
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
