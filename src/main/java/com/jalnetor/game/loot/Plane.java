package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.tutorial.TutorialTip;

import org.greenrobot.eventbus.EventBus;

/**
 * A plane that flies over the world from left to right carrying loot. Tapping it once drops a
 * Package on a parachute; it finishes once it has flown off the right edge of the world.
 */
public class Plane extends ActorAnimation implements LootElement {
    private Loot loot;
    private boolean isTouched;
    private boolean isFinished;
    private Event onFinishEvent;
    private GestureDetector gestureDetector;

    public Plane(Loot loot) {
        // X is placed below once getWidth() is known from the animation.
        super(Assets.ANIMATION_PLANE, 0, 1250);
        // Starts just left of the left world edge, so it flies in from there, high in the sky.
        setX(Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - getWidth());

        this.loot = loot;

        onFinishEvent = new Event();
        // Wraps the tap so the detector hits this plane's own bounds check.
        gestureDetector = new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean tap(float x, float y, int count, int button) {
                return Plane.this.tap(x, y, count, button);
            }
        });
        // Created visible and tappable at once; remove() undoes the multiplexer registration.
        Assets.getApplicationMain().getStageWorldUI().addActor(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        // Loops the flight animation for the whole crossing.
        setPlayMode(Animation.PlayMode.LOOP);

        SoundManager.instance().getMusic(SoundManager.PLANE_COMING, false).play();
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.LOOT, "loot", LootSourceType.PLANE.getValue() + "_show"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Flies right at 400 units per second.
        setX(getX() + 400 * delta);

        // Removed once it is 720 units beyond the rightmost camera position; the generator's
        // countdown restarts through onFinishEvent.
        if (getX() > Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 720.0f) {
            remove();
        }
    }

    @Override
    public boolean remove() {
        // The finish event fires only on the first removal, so the generator is re-armed once.
        if (!isFinished) {
            isFinished = true;
            onFinishEvent.fireEvent();
            // Stops a removed plane from catching taps in the multiplexer.
            Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        }
        return super.remove();
    }

    @Override
    public void setToCenter() {
        // Centres the camera on the plane's horizontal middle.
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2);
    }

    private void onTap() {
        // Allows only one package per plane, no matter how many taps arrive.
        if (isTouched) {
            return;
        }

        isTouched = true;
        // The package starts at the plane's horizontal centre, on its bottom edge.
        Assets.getApplicationMain().getStageWorldUI().addActor(new Package(getX() + getWidth() / 2, getY(), loot));

        SoundManager.instance().getMusic(SoundManager.THIEF_TAP, false).play();
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.LOOT, "loot", LootSourceType.PLANE.getValue() + "_click"));
    }

    Event getOnFinishEvent() {
        return onFinishEvent;
    }

    public boolean tap(float x, float y, int count, int button) {
        Vector3 touchPoint = new Vector3(x, y, 0);
        // Converts screen coordinates into world coordinates through the storehouse stage's
        // camera.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);
        // Taps are ignored while a tutorial tip is shown.
        if (touchPoint.x > getX() && touchPoint.x < getRight() && touchPoint.y > getY() && touchPoint.y < getTop() &&
                !TutorialTip.isActive()) {
            onTap();

            // True marks the tap handled.
            return true;
        }

        // False lets the tap reach other processors.
        return false;
    }
}
