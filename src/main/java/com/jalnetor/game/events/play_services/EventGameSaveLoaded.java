/*
 * Event carrying a loaded save as a raw string together with its last modification time as a long,
 * both stored as passed.
 */
package com.jalnetor.game.events.play_services;

public class EventGameSaveLoaded 
{
    private String data;
    /**
     * No unit or epoch is fixed here; the number is kept exactly as the caller gave it.
     */
    private long lastModification;

    public EventGameSaveLoaded(String data, long lastModification) {
        this.data = data;
        this.lastModification = lastModification;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getLastModification() {
        return lastModification;
    }

    public void setLastModification(long lastModification) {
        this.lastModification = lastModification;
    }
}
