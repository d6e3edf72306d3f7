/*
 * Event carrying an amount of VIP cash as a plain int. The amount is stored without any range or
 * sign check.
 */
package com.jalnetor.game.events.play_services;

public class EventAddVipCash 
{
    private int vipCash;

    public EventAddVipCash(int vipCash) {
        this.vipCash = vipCash;
    }

    public int getVipCash() {
        return vipCash;
    }

    public void setVipCash(int vipCash) {
        this.vipCash = vipCash;
    }
}
