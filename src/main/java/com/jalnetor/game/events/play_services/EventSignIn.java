/*
 * Empty marker event with no state; posting it is the entire request.
 */
package com.jalnetor.game.events.play_services;

public class EventSignIn
{
}
