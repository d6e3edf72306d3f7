/*
 * Opens the parachute while the package still drops fast: the parachute scales up over 0.3
 * seconds, then the open event fires.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.utils.TweenPrefabs;

public class LootOpeningParachuteState extends LootState{

	private Event onParachuteOpenEvent;
	
	public LootOpeningParachuteState(Package loot) {
		super(loot);
		this.id = StateID.LOOT_OPENING_PARACHUTE_ID;
		
		onParachuteOpenEvent = new Event();
	}
	
	@Override
	public void start() {
		TweenPrefabs.scaleUp(loot.getParachute(), 0.3f, ()->{
			onParachuteOpenEvent.fireEvent();
		});
	}
	
	@Override
	public void update(float delta) {
		// Drops at 600 units per second, about 180 units during the opening, with the parachute
		// kept on the package's top.
		loot.setY(loot.getY()-delta*600);
		loot.getParachute().setY(loot.getTop());
	}

	public Event getOnParachuteOpenEvent() {
		return onParachuteOpenEvent;
	}
}
