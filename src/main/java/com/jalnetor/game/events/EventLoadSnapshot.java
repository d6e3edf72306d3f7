/*
 * Has no fields or methods, so instances differ only by their class.
 */
package com.jalnetor.game.events;

public class EventLoadSnapshot {
}
