/*
 * Event that pairs a save-game mode with the game data it applies to. Both fields are stored as
 * given and stay mutable through setters.
 */
package com.jalnetor.game.events.play_services;

import com.jalnetor.game.data.GsonMainData;

public class EventChooseSaveGame 
{
    private SaveGameMode mode;
    private GsonMainData data;

    public EventChooseSaveGame(SaveGameMode mode, GsonMainData data)
    {
        this.mode = mode;
        this.data = data;
    }

    public SaveGameMode getMode() {
        return mode;
    }

    public void setMode(SaveGameMode mode) {
        this.mode = mode;
    }

    public GsonMainData getData() {
        return data;
    }

    public void setData(GsonMainData data) {
        this.data = data;
    }

    /**
     * NONE is a real constant, so a switch on mode must handle it alongside DEVICE, CLOUD and
     * SAVE.
     */
    public enum SaveGameMode
    {
        DEVICE,
        CLOUD,
        SAVE,
        NONE
    }
}
