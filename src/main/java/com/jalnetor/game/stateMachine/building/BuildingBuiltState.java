/*
 * Building state for a finished bakery. On start it applies the level texture, shows the window
 * and level buttons, removes the construction objects, sets the tree to level 1 and refreshes its
 * derived data, then activates the baker, the building and the storehouse. Each update drives the
 * machine, baker and door, and scales the progress bar to the elapsed share of production. A click
 * speeds up production, and level changes swap the texture.
 */
package com.jalnetor.game.stateMachine.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;

public class BuildingBuiltState extends BuildingState {

	private ActorImage snow;

	public BuildingBuiltState(ActorBuilding building) {
		super(building);
		id = StateID.BUILDING_BUILT_ID;
	}

	@Override
	public void start() {		
		super.start();
		
		building.updateTexture(building.getTree().getLevel());
		building.changeVisibilityWindowButtons(true);
		building.getButtonLevel().setVisible(true);
		
		building.setOrderInLayer(42);
		
		building.getConstructionTimeObjects().remove();
		
		// The texture above is chosen from the tree's level before it is reset to 1 here.
		building.getTree().setLevel(1);
		building.getTree().determineEfficiencyStep();
		building.getTree().updateDialogInfo();
		building.getTree().updateProgressBar();
		
		building.getBaker().activate();
		building.activate();
		
		building.getStorehouse().activateStorehouse();		
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		building.getMachine().update(delta);				
		building.getBaker().update(delta);
		building.getDoor().update(delta);
		
		// The bar height is the elapsed fraction times 195. For example, a time of 10 with 4 left
		// gives 0.6 × 195 = 117.
		building.getProgress().setHeight(((building.getBaker().getProductionTime() - building.getBaker().getCurrentProductionTime()) / building.getBaker().getProductionTime()) * 195f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {}
	
	@Override
	public void onClick() {
		super.onClick();
		
		if (!TutorialTip.isActive()) building.setCameraToCenter();
		
		//speedup production
		building.getBaker().speedUpProduction();
	}
	
	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		building.updateTexture(level);
	}
}
