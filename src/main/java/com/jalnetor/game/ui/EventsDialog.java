/*
 * Shows the shared event notifications from Assets, newest first, in a scrollable modal dialog on
 * the UI stage. Tapping a row's text or icon closes the dialog and moves the camera to the event's
 * building. The row's bin slides it out instead. Both paths drop the notification from the shared
 * list. A remove-all button slides the whole list away and empties the shared list. Rows are
 * rebuilt from the list on every show(), and an empty-state label appears once the list and the
 * row table are both empty. Hiding the dialog, and finishing remove-all, both run the
 * ActionInterface callback.
 */
package com.jalnetor.game.ui;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class EventsDialog implements Const
{
	/**
	 * Callback run by hide() and at the end of the remove-all animation.
	 */
	private ActionInterface actionInterface;
	private Group group;
	/**
	 * Content of the scroll pane; its single cell holds helperContainer.
	 */
	private Table container;
	/**
	 * Holds either rows and their separators as consecutive child pairs or the empty-state label;
	 * the bin animation relies on the pairs being adjacent.
	 */
	Table helperContainer;
	private ScrollPane mainScroll;
	private ActorButton actorButtonRemoveAll, actorButtonClose;

	/**
	 * Builds the dialog once and shows it. When the list is not empty, the rows built here are
	 * cleared and rebuilt by show() through refreshEventsList.
	 */
	public EventsDialog(ActionInterface actionInterface)
	{
		this.actionInterface = actionInterface;

		group = new Group();
		Assets.getApplicationMain().getStageUI().addActor(group);

		// Full-screen shade; a tap outside the dialog box hides the dialog.
		group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

		ActorDialogBackground background = new ActorDialogBackground(66, 200, 588, 708, 0, false);
		group.addActor(background);

		TextureRegion textureRegionClose = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
		// Centers the close button on the top-right corner of the dialog background.
		actorButtonClose = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() -
				textureRegionClose.getRegionWidth() / 2f, background.getTop() - textureRegionClose.getRegionHeight() / 2f,
				() ->
				{
					if(actorButtonClose.isVisible()) hide();
				});
		actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());


		container = new Table();
		container.align(Align.top);

		helperContainer = new Table();
		helperContainer.align(Align.top);

		// Same size as the scroll area, so top alignment puts the first row at its top edge.
		helperContainer.setSize(592, 686);

		final Table tableScroll = new Table();

		if(mainScroll == null) mainScroll = new ScrollPane(container);
		mainScroll.setFillParent(true);
		// Only vertical scrolling is allowed.
		mainScroll.setScrollingDisabled(true, false);
		mainScroll.setFadeScrollBars(false);
		mainScroll.setSmoothScrolling(true);

		tableScroll.addActor(mainScroll);

		tableScroll.defaults().expandX();
		tableScroll.setSize(592, 686);
		// Places the scroll area just inside the dialog background, which starts at (66, 200).
		tableScroll.setPosition(64, 214);
		tableScroll.layout();

		group.addActor(tableScroll);
		group.addActor(actorButtonClose);

		TextureRegion textureRegionRemoveAll = Assets.getTextureAtlas("ui/ui.atlas").findRegion("bin_all");

		// Puts the button near the background's bottom-right corner, 10 px inward and raised 20
		// px.
		actorButtonRemoveAll = new ActorButton("ui/ui.atlas", "bin_all", background.getRight() -
				textureRegionRemoveAll.getRegionWidth() / 2f - 10, background.getY() - textureRegionRemoveAll.getRegionHeight() / 2f + 20, () ->
		{
			if(actorButtonRemoveAll.isVisible())
			{
				// Rest position, captured so the table can be put back after sliding off-screen.
				final float posX = helperContainer.getX();

				// slide the whole list out, then clear it and restore its position
				Tween.to(helperContainer,ActorTweenAccessor.POSITION_X, 0.3f).target(720).setCallback((i, baseTween) ->
				{
					// Rows and list entries are cleared only when the 0.3 s tween ends, so the
					// slide stays visible. The x is then restored so later content appears in
					// place.
					helperContainer.clear();
					Assets.getEventsList().clear();
					helperContainer.setX(posX);
					showEmptyText();

					actionInterface.startAction();
				}).start(Assets.getTweenManager());
			}
		});
		actorButtonRemoveAll.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(actorButtonRemoveAll);

		// Walks the list from its end, so the last-added notification becomes the top row.
		for(int i = Assets.getEventsList().size() - 1; i >= 0; i--)
		{
			addEventMessage(Assets.getEventsList().get(i));
		}

		container.add(helperContainer);

		// Adds the empty-state label when there are no events.
		showEmptyText();

		show();
	}

	/**
	 * Builds one row (icon, title, message, age, bin) and appends it and a separator to
	 * helperContainer as two consecutive children.
	 */
	private void addEventMessage(EventNotification eventNotification)
	{
		final Table tableContainer = new Table();
		final Table tableText = new Table();

		ActorText eventTitle = new ActorText(0, 0, 370, 45, eventNotification.getTitle(),
				Fonts.instance().getCalibriBoldFont26(), Align.top);
		eventTitle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

		final ActorText eventMessage = new ActorText(0, 0, 250, 25, eventNotification.getMessage(),
				Fonts.instance().getCalibriFont26(), Align.top);
		eventMessage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

		ActorText eventTime = new ActorText(0, 0, 120, 45, calculateTime(eventNotification),
				Fonts.instance().getCalibriFont18(), Align.right);
		eventTime.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

		// The title spans both columns; the message and its age share the second line.
		tableText.add(eventTitle).padTop(20).colspan(2).row();
		tableText.add(eventMessage).align(Align.left).width(250).padBottom(20f);
		tableText.add(eventTime).align(Align.right).padBottom(10f);

		final ActorImage separator = new ActorImage("ui/ui.atlas", "separator", 0, 0, 572, 4);
		final ActorImage bin = new ActorImage("ui/ui.atlas", "bin", 0, 0, 36, 50);
		final ActorImage icon = new ActorImage("ui/ui.atlas", getEventIcon(eventNotification), 0, 0);

		separator.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		bin.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		icon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

		tableContainer.add(icon).align(Align.left).padRight(20f);
		tableContainer.add(tableText).align(Align.center);
		tableContainer.add(bin).align(Align.right).padLeft(10);

		eventMessage.setTouchable(Touchable.enabled);
		// Fixes the message height at 35 px, which the bin handler uses as the distance later rows
		// move up.
		eventMessage.setBounds(0, 0, 370, 35);
		// Opens the event: hide() runs first, which also fires the callback. Then the camera
		// moves, and the row, its separator and the list entry are removed.
		tableText.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				super.tap(event, x, y, count, button);

				hide();
				changeCameraPosition(eventNotification);

				tableContainer.remove();
				separator.remove();

				Assets.getEventsList().remove(eventNotification);

				showEmptyText();
			}
		});

		// Same behavior as tapping the text, for the icon.
		icon.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				super.tap(event, x, y, count, button);

				hide();
				changeCameraPosition(eventNotification);

				tableContainer.remove();
				separator.remove();

				Assets.getEventsList().remove(eventNotification);

				showEmptyText();
			}
		});

		// Binning removes the entry without hiding the dialog or moving the camera.
		bin.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				super.tap(event, x, y, count, button);

				// slide the row out, then remove it together with its separator
				Tween.to(tableContainer,ActorTweenAccessor.POSITION_X, 0.3f).target(720).setCallback((i, baseTween) ->
				{
					tableContainer.remove();
					separator.remove();

					Assets.getEventsList().remove(eventNotification);

					showEmptyText();
				}).start(Assets.getTweenManager());

				// Position of this row among helperContainer's children; its separator sits at
				// index + 1.
				int index = helperContainer.getChildren().indexOf(tableContainer, true);

				// move the following rows up
				for(int i = index + 1; i < helperContainer.getChildren().size; i++)
				{
					// Starting at index + 1 moves this row's own separator as well. Each later
					// child rises by the message height (35 px) over the same 0.3 s as the
					// slide-out.
					helperContainer.getChildren().get(i).addAction(Actions.moveTo(helperContainer.getChildren().get(i).getX(),
							helperContainer.getChildren().get(i).getY() + eventMessage.getHeight(), 0.3f));
				}
			}
		});

		// Row first, then separator, each on its own table row.
		helperContainer.add(tableContainer).row();
		helperContainer.add(separator).row();
	}

	/**
	 * Clears both tables and rebuilds them from the shared list, newest first. If the list is
	 * empty, nothing is cleared and only showEmptyText runs.
	 */
	public void refreshEventsList()
	{
		if(!Assets.getEventsList().isEmpty())
		{
			container.clear();
			container.align(Align.top);
			helperContainer.clear();
			helperContainer.align(Align.top);

			for(int i = Assets.getEventsList().size() - 1; i >= 0; i--)
			{
				addEventMessage(Assets.getEventsList().get(i));
			}

			container.add(helperContainer);
		}
		else
		{
			showEmptyText();
		}
	}

	final void showEmptyText()
	{
		// Requiring no children keeps the label from being added twice, because the label itself
		// is a child after the first call.
		if(Assets.getEventsList().isEmpty() && helperContainer.getChildren().size < 1)
		{
			// Centers the lone label; refreshEventsList resets alignment to top when rows return.
			container.align(Align.center);
			helperContainer.align(Align.center);

			ActorText actorText = new ActorText(0, 0, 370, 45, Assets.getLang().get("notificationEmpty")
					.toUpperCase(), Fonts.instance().getCalibriBoldFont26(), Align.bottom);
			actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

			helperContainer.add(actorText).row();
		}
	}

	/**
	 * Rebuilding before showing picks up list changes made while hidden and recomputes every age
	 * label.
	 */
	public void show()
	{
		refreshEventsList();
		group.setVisible(true);
	}

	public void hide()
	{
		group.setVisible(false);

		actionInterface.startAction();
	}

	public boolean getDialogIsVisible()
	{
		return group.isVisible();
	}

	/**
	 * Every handled type first cancels any current camera focus. Storekeeper numbers are 1-based,
	 * so number 1 selects list index 0. A storehouse number goes straight to moveCamera. A bakery
	 * number is mapped to number * 720 + 1080, so 2 gives 2520. Other types leave the camera as it
	 * is.
	 */
	private void changeCameraPosition(EventNotification eventNotification)
	{
		switch(eventNotification.getBuildingType())
		{
			case STOREKEEPER:
				GlobalEvents.instance().cancelCameraFocus();
				Assets.getApplicationMain().getWorldBuilder().getListActorStorekeepers().get(eventNotification.getBuildingNumber() - 1).focusCamera();
				break;
			case STOREHOUSE:
				GlobalEvents.instance().cancelCameraFocus();
				Assets.getApplicationMain().getCameraController().stopCameraMovement();
				Assets.getApplicationMain().getCameraController().moveCamera(eventNotification.getBuildingNumber());
				break;
			case BAKERYBUILDING:
				GlobalEvents.instance().cancelCameraFocus();
				Assets.getApplicationMain().getCameraController().stopCameraMovement();
				Assets.getApplicationMain().getCameraController().moveCamera(eventNotification.getBuildingNumber() * 720f + 1080f);
				break;
		}
	}

	/**
	 * Maps the building type to an atlas region name; any other type yields null.
	 */
	private String getEventIcon(EventNotification eventNotification)
	{
		switch(eventNotification.getBuildingType())
		{
			case STOREKEEPER:
				return "ikona_worker";
			case STOREHOUSE:
				return "ikona_magazyn";
			case BAKERYBUILDING:
				return "ikona_piekarnia";
		}

		return null;
	}

	/**
	 * Reports only the largest non-zero unit. For example, 3,725,000 ms gives 3725 s, 62 min and 1
	 * h, so "hoursAgo" with 1. And 90,000 ms gives 1 min, so "minutesAgo" with 1. A time ahead of
	 * now gives a zero or negative seconds value.
	 */
	private String calculateTime(EventNotification eventNotification)
	{
		long difference = System.currentTimeMillis() - eventNotification.getTime();
		int differenceSec = (int) (difference / 1000);
		int differenceMin = differenceSec / 60;
		differenceSec %= 60;
		int differenceHours = differenceMin / 60;

		if(differenceHours > 0) return Assets.getLang().format("hoursAgo", differenceHours);
		else if(differenceMin > 0) return Assets.getLang().format("minutesAgo", differenceMin);
		else return Assets.getLang().format("secondsAgo", differenceSec);
	}
}
