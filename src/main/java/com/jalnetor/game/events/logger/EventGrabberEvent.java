/*
 * Wraps one named app event with a single typed value and the game's main data, for posting on the
 * event bus. Each constructor sets the type, the data and exactly one of the five value fields,
 * leaving the other four null. A reader tells which kind of value was sent by finding the getter
 * that returns non-null. Loot.collect posts one of these with a String value.
 */
package com.jalnetor.game.events.logger;

import com.jalnetor.game.data.GsonMainData;

public class EventGrabberEvent {

    private String appEventType;

    /**
     * Only one of these five is set by any constructor. The overload is chosen at compile time by
     * the argument's static type: an int literal boxes to Integer, and a bare null argument does
     * not compile because all five overloads match.
     */
    private String appEventStringValue = null;
    private Double appEventDoubleValue = null;
    private Boolean appEventBooleanValue = null;
    private Long appEventLongValue = null;
    private Integer appEventIntegerValue = null;

    /**
     * Stored as the reference passed in, so later changes to that object show through this event.
     */
    private GsonMainData gsonMainData;

    public EventGrabberEvent(String appEventType, Boolean appEventValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.gsonMainData = gsonMainData;
        this.appEventBooleanValue = appEventValue;
    }

    public EventGrabberEvent(String appEventType, Double appEventValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.gsonMainData = gsonMainData;
        this.appEventDoubleValue = appEventValue;
    }

    public EventGrabberEvent(String appEventType, Integer appEventValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.gsonMainData = gsonMainData;
        this.appEventIntegerValue = appEventValue;
    }

    public EventGrabberEvent(String appEventType, Long appEventValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.gsonMainData = gsonMainData;
        this.appEventLongValue = appEventValue;
    }

    public EventGrabberEvent(String appEventType, String appEventValue, GsonMainData gsonMainData) {
        this.appEventType = appEventType;
        this.appEventStringValue = appEventValue;
        this.gsonMainData = gsonMainData;

    }

    public String getAppEventType() {
        return appEventType;
    }

    public void setAppEventType(String appEventType) {
        this.appEventType = appEventType;
    }

    public GsonMainData getGsonMainData() {
        return gsonMainData;
    }

    public void setGsonMainData(GsonMainData gsonMainData) {
        this.gsonMainData = gsonMainData;
    }

    public String getAppEventStringValue() {
        return appEventStringValue;
    }

    /**
     * The value setters never clear the other slots, so calling one after construction can leave
     * two values non-null.
     */
    public void setAppEventStringValue(String appEventValue) {
        this.appEventStringValue = appEventValue;
    }

    public Double getAppEventDoubleValue() {
        return appEventDoubleValue;
    }

    public void setAppEventDoubleValue(Double appEventValue) {
        this.appEventDoubleValue = appEventValue;
    }

    public Boolean getAppEventBooleanValue() {
        return appEventBooleanValue;
    }

    public void setAppEventBooleanValue(Boolean appEventValue) {
        this.appEventBooleanValue = appEventValue;
    }

    public Long getAppEventLongValue() {
        return appEventLongValue;
    }

    public void setAppEventLongValue(Long appEventValue) {
        this.appEventLongValue = appEventValue;
    }

    public Integer getAppEventIntegerValue() {
        return appEventIntegerValue;
    }

    public void setAppEventIntegerValue(Integer appEventValue) {
        this.appEventIntegerValue = appEventValue;
    }
}
