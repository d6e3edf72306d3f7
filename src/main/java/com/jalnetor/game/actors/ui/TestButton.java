/*
 * Actor that paints one background texture at its position and also implements the libGDX
 * InputProcessor interface, so it can take raw input events directly. Only touchDown does real
 * work: it unprojects the screen point with the game stage camera and claims the event when the
 * point lies strictly inside the actor's bounds. touchUp only logs, and it and every other handler
 * return false, so those events pass on to later processors.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

public class TestButton extends Actor implements InputProcessor, Const {
    private final String debugTag = this.getClass().getName();

    public TestButton() {
        super();
        // Width and height here only feed the hit test in touchDown; draw uses the texture's own
        // size.
        setBounds(200, 0, 720, 1280);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.getTexture("background_shade"), getX(), getY());

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 click = new Vector3(screenX, screenY, 0);
        Assets.getApplicationMain().getStageGame().getCamera().unproject(click);

        if(click.x > getX() && click.x < getRight() && click.y > getY() && click.y < getTop()) {
            Gdx.app.log(debugTag, "touch down");
            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Gdx.app.log(debugTag, "touch up");
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
