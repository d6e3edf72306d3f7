/*
 * Draws a street lamp on the game stage and toggles it on a tap inside its bounds, playing a click
 * sound. Each lamp adds its own gesture detector to the game stage's input multiplexer, and the
 * detector passes taps to tap(). tap() converts them to world coordinates and tests them against
 * the lamp. In winter the lamp uses separate textures; otherwise it uses regions from the
 * background atlas.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.tutorial.TutorialTip;

/**
 * Street lamp on the pavement that is switched on or off by a tap, with a click sound.
 */
public class ActorLantern extends ActorDrawable implements Const {

    private TextureRegion lampOn;
    private TextureRegion lampOff;
    private boolean isOn;

    public ActorLantern(float x, float y) {
        if (Assets.winterIsComing()) {
            // Winter images are whole textures wrapped in regions; the regular ones come from the
            // background atlas.
            lampOn = new TextureRegion(Assets.getTexture(Assets.WINTER_LAMP_ON));
            lampOff = new TextureRegion(Assets.getTexture(Assets.WINTER_LAMP_OFF));
        } else {
            lampOn = Assets.getTextureAtlas("background/background.atlas").findRegion(Assets.LAMP_ON);
            lampOff = Assets.getTextureAtlas("background/background.atlas").findRegion(Assets.LAMP_OFF);
        }

        // The size comes from the off image, and the on image is drawn stretched to the same box.
        setBounds(x, y, lampOff.getRegionWidth(), lampOff.getRegionHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        // Like the storekeeper, the lamp has its own detector and filters taps by its bounds.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean tap(float x, float y, int count, int button) {
                return ActorLantern.this.tap(x, y, count, button);
            }
        }));

        // Setting the camera lets draw skip the lamp when isNotOnScreen reports it off screen.
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible() || isNotOnScreen())
            return;

        Color color = getColor();
        // The batch colour changes only when the lamp is translucent, and alpha is reset to 1
        // afterwards.
        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        batch.draw(isOn ? lampOn : lampOff,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());

        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, 1f);
    }

    public boolean isOn() {
        return isOn;
    }

    private void toggle() {
        isOn = !isOn;
        // The click plays on both switching on and off.
        SoundManager.instance().getMusic(SoundManager.LAMP_CLICK, false).play();
    }

    public boolean tap(float x, float y, int count, int button) {
        Vector3 touchPoint = new Vector3(x, y, 0);
        // Unprojecting with the storehouse stage camera turns screen coordinates into world
        // coordinates.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);
        // The bounds test is strict, so a tap exactly on an edge misses, and no tap counts while a
        // tutorial tip is active.
        if (touchPoint.x > getX() && touchPoint.x < getRight() && touchPoint.y > getY() && touchPoint.y < getTop()
                && !TutorialTip.isActive()) {
            toggle();
            return true;
        }
        return false;
    }
}
