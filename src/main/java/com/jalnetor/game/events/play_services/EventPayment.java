/*
 * Event carrying one SKU string, stored unchanged with no validation.
 */
package com.jalnetor.game.events.play_services;

public class EventPayment {
    private String SKU;

    public EventPayment(String SKU) {
        this.SKU = SKU;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }
}
