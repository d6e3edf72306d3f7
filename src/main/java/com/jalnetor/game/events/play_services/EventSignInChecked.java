/*
 * Event reporting the outcome of a sign-in check as one boolean. The getter is isSignedIn, while
 * the setter drops the is prefix and is named setSignedIn.
 */
package com.jalnetor.game.events.play_services;

public class EventSignInChecked 
{
    private boolean isSignedIn;

    public EventSignInChecked(boolean isSignedIn) {
        this.isSignedIn = isSignedIn;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public void setSignedIn(boolean signedIn) {
        isSignedIn = signedIn;
    }
}
