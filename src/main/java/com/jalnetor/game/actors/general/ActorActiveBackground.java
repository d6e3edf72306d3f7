/*
 * UI-atlas image placed against the UI camera, with a gesture listener attached in each
 * constructor. Only the constructor taking an ActionInterface reacts to input, calling startAction
 * on every tap. The other two register callbacks that do nothing.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorActiveBackground extends ActorImage {

    public ActorActiveBackground(String path, float x, float y, float width, float height) {
        // The UI atlas is fixed here; path is the region name inside it, placed at the given
        // position and size.
        super("ui/ui.atlas", path, x, y, width, height);
        // Sets the camera that ActorDrawable's isNotOnScreen measures against.
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
    }

    public ActorActiveBackground(String path, float x, float y, float width, float height, ActionInterface actionInterface) {
        super("ui/ui.atlas", path, x, y, width, height);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // Called once per recognized tap; actionInterface is captured from the
                // constructor, so a null value throws on the first tap.
                actionInterface.startAction();
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
    }

    /**
     * Same as the first constructor except that the atlas path is given by the caller; it still
     * uses the UI camera and ignores taps.
     */
    public ActorActiveBackground(String textureAtlasPath, String textureName, float x, float y, float width, float height) {
        super(textureAtlasPath, textureName, x, y, width, height);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
    }

}
