/*
 * Gathers one whole save snapshot: an id, lists for storehouses, buildings and store cars, pending
 * event notifications, the camera zoom level, player data, main storehouse data and the tutorial
 * state. The lists and nested objects are created up front, so a new instance has empty
 * collections to fill rather than null fields. The getters return the live list or object, so
 * callers add entries directly instead of passing new ones in.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.camera.CameraZoomAction;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.tutorial.TutorialManager;

import java.util.ArrayList;
import java.util.List;

public class GsonMainData {

    /**
     * A plain number with no meaning assigned here; it stays 0 until setSaveID is called.
     */
    private long saveID;
    private List<GsonStorehouseData> listGsonStorehouseData = new ArrayList<>();
    private List<GsonBuildingData> listGsonBuildingData = new ArrayList<>();
    private List<GsonStoreCarData> listGsonStoreCarData = new ArrayList<>();
    private List<EventNotification> listEventNotification = new ArrayList<>();
    /**
     * Left null until setCameraZoomLevel runs, so readers must handle a missing zoom level.
     */
    private CameraZoomAction.CameraZoomLevel cameraZoomLevel;

    private GsonPlayerData gsonPlayerData = new GsonPlayerData();
    private GsonMainStorehouseData gsonMainStorehouseData = new GsonMainStorehouseData();
    private TutorialManager tutorialData = new TutorialManager();


    public long getSaveID() {
        return saveID;
    }

    public void setSaveID(long saveID) {
        this.saveID = saveID;
    }

    public GsonPlayerData getGsonPlayerData() {
        return gsonPlayerData;
    }

    public GsonMainStorehouseData getGsonMainStorehouseData() {
        return gsonMainStorehouseData;
    }

    public List<GsonBuildingData> getListGsonBuildingData() {
        return listGsonBuildingData;
    }

    public List<GsonStorehouseData> getListGsonStorehouseData() {
        return listGsonStorehouseData;
    }

    public List<GsonStoreCarData> getListGsonStoreCarData() {
        return listGsonStoreCarData;
    }

    public void setCameraZoomLevel(CameraZoomAction.CameraZoomLevel cameraZoomLevel) {
        this.cameraZoomLevel = cameraZoomLevel;
    }

    public CameraZoomAction.CameraZoomLevel getCameraZoomLevel() {
        return cameraZoomLevel;
    }

    public List<EventNotification> getListEventNotification() {
        return listEventNotification;
    }

    /**
     * Replaces the list reference outright; passing null makes later getListEventNotification
     * calls return null.
     */
    public void setListEventNotification(List<EventNotification> listEventNotification) {
        this.listEventNotification = listEventNotification;
    }

    public TutorialManager getTutorialData() {
        return tutorialData;
    }

    public void setTutorialData(TutorialManager tutorialData) {
        this.tutorialData = tutorialData;
    }
}
