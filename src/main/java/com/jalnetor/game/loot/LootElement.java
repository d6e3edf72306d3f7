/*
 * Implemented by loot sources so the focus button can bring them into view.
 */
package com.jalnetor.game.loot;

public interface LootElement {
    void setToCenter();
}
