/*
 * Building state for a bakery under construction. Build durations are loaded once per instance and
 * indexed by building number. Start sets the remaining time for a fresh build, and each update
 * counts it down by delta. Along the way it redraws the four construction phases, the progress
 * bars and the time texts. When the time runs out it posts analytics, achievement and notification
 * events, and handles the tutorial for the first two buildings. It then plays a sound and fires
 * the finish event. Exit refreshes and activates the storehouse.
 */
package com.jalnetor.game.stateMachine.building;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.Assets;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class BuildingBeingBuiltState extends BuildingState {
	
	private StateMachineEvent finishBuildingEvent;
	
	/**
	 * Full build duration per building, indexed by getNumber(), so it needs an entry for every
	 * building number in use.
	 */
	private long[] timeToFinishBuilding;
	
	public BuildingBeingBuiltState(ActorBuilding building) {
		super(building);
		id = StateID.BUILDING_BEING_BUILT_ID;
				
		finishBuildingEvent = new StateMachineEvent();
		
		try {
			// Any failure while reading or parsing the preferences string is posted as an
			// exception event. The durations are then read from the bundled JSON file, with its
			// last two characters dropped before parsing.
			timeToFinishBuilding = Utils.stringToLongArray(prefs.getString("building_build_time"));
		} catch (Exception e) {
			EventBus.getDefault().post(new EventException(e));
			
			String timeToFinishBuildingString = Gdx.files.internal("json/buildingBuildTime.json").readString();
			timeToFinishBuilding = Utils.stringToLongArray(timeToFinishBuildingString.substring(0, timeToFinishBuildingString.length() - 2));
		}
	}
	
	@Override
	public void start() {		
		super.start();
		
		building.setTexture("building/building_addons.atlas", "progress_first");
		
		//building construction has just started
		if (building.getTree().getTimeToFinishBuilding() <= 0f) building.getTree().setTimeToFinishBuilding(timeToFinishBuilding[building.getNumber()]); 
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		updateTexture();
		
		// The main and storehouse labels both show the remaining time from before this frame's
		// decrement.
		building.getConstructionTimeObjects().elapsedTimeText.setStringToDraw(Utils.formatTime(building.getTree().getTimeToFinishBuilding()));
		building.getConstructionTimeObjects().elapsedTimeTextStorehouse.setStringToDraw(Utils.formatTime(building.getTree().getTimeToFinishBuilding()));	
		building.getStorehouse().getToken().hide();
		
		if (building.getBuildInfoDialog() != null && building.getBuildInfoDialog().isVisible()){
			building.getBuildInfoDialog().setTime(building.getTree().getTimeToFinishBuilding());
		}
		
		// Clamping to zero below means a later start() treats the building as new and reloads the
		// full duration.
		building.getTree().setTimeToFinishBuilding(building.getTree().getTimeToFinishBuilding() - delta);
		if (building.getTree().getTimeToFinishBuilding() <= 0f){
			building.getTree().setTimeToFinishBuilding(0f);
			
			if (building.getBuildInfoDialog() != null && building.getBuildInfoDialog().isVisible()){
				building.getBuildInfoDialog().hide();
			}
			
			// getNumber() is zero-based. The copy is incremented below so analytics and
			// achievements count buildings from one.
			int number = building.getNumber();
			
			EventGrabberEvent event = new EventGrabberEvent("build", "building", Assets.getMainData());
			event.setAppEventIntegerValue(number);
			EventBus.getDefault().post(event);
			
			number++;
			// Building 0 is reported as bakery_1 in the 1–10 group, and building 10 as bakery_11
			// in the 11–20 group.
			if(number < 11){
				EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.BUILD_1_10, "number", "bakery_" + number));
			}else{
				EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.BUILD_11_20, "number", "bakery_" + number));
			}
			
			EventAchievementUnlocked achievementEvent = null;
			// The achievements unlock on the 5th, 10th, 15th and 20th building, which are numbers
			// 4, 9, 14 and 19.
			if (number == 5){
				achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EARLY_PERFUMER);
			}else if (number == 10){
				achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.MID_PERFUMER);
			}else if (number == 15){
				achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.ADVANCED_PERFUMER);
			}else if (number == 20){
				achievementEvent = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PRO_PERFUMER);
			}
			if (achievementEvent != null) EventBus.getDefault().post(achievementEvent);
			
			
			EventBus.getDefault().post(new EventNotification(Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(), Assets.getLang().get("notificationIsBuilded").toUpperCase(), EventNotification.BuildingType.BAKERYBUILDING, building.getNumber(), System.currentTimeMillis()));
			
			// Finishing building 0 marks the first-building tutorial step.
			if (building.getNumber() == 0){
				building.getTree().getPlayerStats().getTutorialManager().setFirstBuildingBuilt(true);
			}
			
			// Finishing building 1 ends the tutorial. It shows the UI buttons, fires the
			// efficiency change, offers the VIP cash dialog, and logs the tutorial end and its
			// achievement.
			if (building.getNumber() == 1){
				building.getStorehouse().getTree().getPlayerStats().getTutorialManager().setTutorialFinished(true);
				
				Assets.getApplicationMain().showUIButtons();

				GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
				new AddVipCashDialog(0, "tutorialVipCash", 5).show();
				
				EventBus.getDefault().post(new EventGrabberEvent("tutorial_end", Long.valueOf(System.currentTimeMillis()), Assets.getMainData()));
				EventBus.getDefault().post(new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.TUTORIAL_FINISHER));
			}
			
			SoundManager.instance().getMusic("sounds/buildingbuilt.mp3", false).play();
			// Fired last, after all events, notifications and the sound have been issued.
			finishBuildingEvent.fireEvent();
		}
	}
	
	@Override
	public void onClick() {
		super.onClick();
		
		if (!TutorialTip.isActive()) building.setCameraToCenter();
	}

	public StateMachineEvent getFinishBuildingEvent() {
		return finishBuildingEvent;
	}
	
	/**
	 * Progress is the remaining time divided by the full time, so it falls from 1 to 0. For
	 * example, 400 left of 600 gives 0.67, which selects the second phase. The texture, builder
	 * position and flip are set every frame. The third phase flips the builder and the fourth
	 * resets the flip.
	 */
	private void updateTexture(){		
		float progress = building.getTree().getTimeToFinishBuilding() / timeToFinishBuilding[building.getNumber()];
		
		building.getConstructionTimeObjects().progressBar.setBuildProgress(progress);
		building.getConstructionTimeObjects().progressBarStorehouse.setBuildProgress(progress);
		
		if (building.getBuildInfoDialog() != null && building.getBuildInfoDialog().isVisible()){
			building.getBuildInfoDialog().setProgress(progress);
		}
				
		if (progress > 0.75f){
			building.setTexture("building/building_addons.atlas", "progress_first");
			
			building.getConstructionTimeObjects().builder.setX(building.getX() + 35f);
			building.getConstructionTimeObjects().builder.setY(building.getY() + 40f);			
		}else if (progress > 0.5f){
			building.setTexture("building/building_addons.atlas", "progress_second");
			
			building.getConstructionTimeObjects().builder.setX(building.getX() + 35f);
			building.getConstructionTimeObjects().builder.setY(building.getY() + 335f);
			
			building.getConstructionTimeObjects().hideFirstPhaseElements();
		}else if (progress > 0.25f){
			building.setTexture("building/building_addons.atlas", "progress_third");

			building.getConstructionTimeObjects().builder.setX(building.getRight() - 180f);
			building.getConstructionTimeObjects().builder.setY(building.getY() + 345f);
			building.getConstructionTimeObjects().builder.setFlip(true);
			
			building.getConstructionTimeObjects().hideFirstPhaseElements();
		}else {
			building.setTexture("building/building_addons.atlas", "progress_fourth");
			
			building.getConstructionTimeObjects().builder.setX(building.getX() + 145f);
			building.getConstructionTimeObjects().builder.setY(building.getY() + 710f);
			building.getConstructionTimeObjects().builder.setFlip(false);
			
			building.getConstructionTimeObjects().hideFirstPhaseElements();
		}		
	}
	
	@Override
	public void exit() {
		super.exit();
		
		building.getStorehouse().getTree().updateStorehouseTexture();
		building.getStorehouse().activateStorehouse();		
	}
}
