package com.jalnetor.game.events;

/**
 * One entry of the events log: posted on the bus when something happens to a building and kept in
 * the save. The building number's meaning depends on the building type.
 */
public class EventNotification {

    public enum BuildingType {
        /**
         * Names kept in saves; renaming a constant breaks reading older logs.
         */
        STOREKEEPER, STOREHOUSE, BAKERYBUILDING
    }

    private String title;
    private String message;
    private BuildingType buildingType;
    private int buildingNumber;
    /**
     * Stored as given; no unit or range is checked here.
     */
    private long time;

    /**
     * No-argument constructor for reading entries back from the save.
     */
    private EventNotification() {
    }

    /**
     * The building number is stored as given and read according to buildingType.
     */
    public EventNotification(String title, String message, BuildingType buildingType, int buildingNumber, long time) {
        this.title = title;
        this.message = message;
        this.buildingType = buildingType;
        this.buildingNumber = buildingNumber;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public BuildingType getBuildingType() {
        return buildingType;
    }

    public int getBuildingNumber() {
        return buildingNumber;
    }

    public long getTime() {
        return time;
    }
}
