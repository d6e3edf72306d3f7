/*
 * Fades a package in over 0.4 seconds, then fires one of two events depending on its height;
 * listeners reached through the getters decide which state follows.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.Const;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.utils.TweenPrefabs;

public class LootAppearingState extends LootState implements Const{

	private Event onLootAppearedEvent;
	private Event onStartFallingEvent;
	
	public LootAppearingState(Package loot) {
		super(loot);
		
		this.id = StateID.LOOT_APPEARING_ID;
		onLootAppearedEvent = new Event();
		onStartFallingEvent = new Event();
	}

	@Override
	public void start() {
		TweenPrefabs.fadeIn(loot, 0.4f, ()->{
			// Example: at y=500 the start-falling event fires; at y=640 or above the appeared
			// event fires instead.
			if(loot.getY()<640f){
				onStartFallingEvent.fireEvent();
			}
			else{
				onLootAppearedEvent.fireEvent();
			}	
		});
	}
	
	public Event getOnLootAppearedEvent() {
		return onLootAppearedEvent;
	}
	
	public Event getOnStartFallingEvent() {
		return onStartFallingEvent;
	}

}
