/*
 * Holds a custom event as a name plus one key and value string pair, with Groups supplying the
 * event-name labels. Instances are plain mutable holders with no logic of their own.
 */
package com.jalnetor.game.events.logger;

public class FabricEvent {
	
    /**
     * Event-name labels grouped by game feature. Ranges such as 1-10 and 11-20 are plain text
     * inside the label, and nothing here parses them.
     */
    public static class Groups 
    {
        public static String BUILD_1_10   =       "Build: 1-10";
        public static String BUILD_11_20  =       "Build: 11-20";
        public static String FINISH_GAME  =       "Finish_game";
        public static String DROPPED_BREAD = 		"Dropped_bread";
        public static String MAX_BAKERY_1_10  =    "Max_bakery: 1-10";
        public static String MAX_BAKERY_11_20  =    "Max_bakery: 11-20";
        public static String MAX_STOREHOUSE_1_10  =    "Max_storehouse: 1-10";
        public static String MAX_STOREHOUSE_11_20  =    "Max_storehouse: 11-20";
        public static String MAX_STOREKEEPER_1_10  =    "Max_storekeeper: 1-10";
        public static String MAX_STOREKEEPER_11_20  =    "Max_storekeeper: 11-20";
        public static String EXIT_DIALOG  =       "Exit_dialog";
        public static String SETTINGS  =      	"Settings";
        public static String TUTORIAL = 			"TutorialNew";
        public static String IAB_CLICK = 			"IAB click";
        public static String UI_ICONS = 			"UI_Icons";
        public static String DAILY_REWARD =       "Daily_reward";
        public static String OFFLINE_CASH_DIALOG = "Offline_cash_dialog";
        public static String LOOT = "Loot";
    }

    /**
     * The event name, such as a Groups label. Key and value form the single parameter attached to
     * it.
     */
    private String customEvent;
    private String key;
    private String value;

    /**
     * Stores all three strings exactly as given, with no null or blank checks.
     */
    public FabricEvent(String customEvent, String key, String value) 
    {
        this.customEvent = customEvent;
        this.key = key;
        this.value = value;
    }

    public String getCustomEvent() {
        return customEvent;
    }

    public void setCustomEvent(String customEvent) {
        this.customEvent = customEvent;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
