package com.jalnetor.game.stateMachine.menel;

import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.State;

/**
 * Base for menel states; onClick does nothing unless a state overrides it.
 */
public class MenelState extends State {

    protected Menel menel;

    public MenelState(Menel menel) {
        // Shared with subclasses, which act on this menel.
        this.menel = menel;
    }

    public void onClick() {
    }
}
