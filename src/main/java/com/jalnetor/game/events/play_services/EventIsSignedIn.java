/*
 * Empty marker event with no fields; its type alone is the signal.
 */
package com.jalnetor.game.events.play_services;

public class EventIsSignedIn 
{
}
