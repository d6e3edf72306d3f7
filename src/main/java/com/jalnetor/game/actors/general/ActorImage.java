/*
 * Draws one texture-atlas region as an actor with position, origin, size, scale and rotation,
 * faded by the actor alpha. Each constructor finds the region by atlas path and region name,
 * optionally with an index. Bounds come from the arguments or from the region's pixel size, and
 * the origin is put at the centre. The constructors also use the game camera. The atlas and region
 * names are kept so that a failed draw can log them, and setTexture(atlas, texture) swaps the
 * region along with those names.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorImage extends ActorDrawable implements Const {

    // ************************ fields ************************ //
    private String atlasPath;
    /**
     * Region name inside the atlas; kept with atlasPath for the log lines in draw.
     */
    private String texturePath;
    private TextureRegion textureRegion;
    /**
     * Plain flag held for callers through isState and setState; nothing in this class reads it.
     */
    private boolean state;

    // ************************ constructors ************************ //
    public ActorImage(String name, float x, float y) {
        this.atlasPath = "background/cloud.atlas";
        this.texturePath = "cloud_small";

        this.textureRegion = Assets.getTextureAtlas(atlasPath).findRegion(texturePath);
        // Width and height start at 0 here, so the centred origin below is (0, 0).
        this.setBounds(x, y, 0, 0);
        this.setOrigin(this.getWidth()/2.0F, this.getHeight()/2.0F);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    public ActorImage(String atlasPath, String texturePath, float x, float y, float w, float h) {
        this.atlasPath = atlasPath;
        this.texturePath = texturePath;

        this.textureRegion = Assets.getTextureAtlas(this.atlasPath).findRegion(this.texturePath);
        this.setBounds(x, y, w, h);
        this.setOrigin(this.getWidth()/2.0F, this.getHeight()/2.0F);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    public ActorImage(String atlasPath, String texturePath, float x, float y) {
        this.atlasPath = atlasPath;
        this.texturePath = texturePath;

        this.textureRegion = Assets.getTextureAtlas(this.atlasPath).findRegion(this.texturePath);
        // Size comes from the region's pixels, e.g. a 64 by 32 region gives bounds 64 by 32 and
        // origin (32, 16).
        this.setBounds(x, y, this.textureRegion.getRegionWidth(), this.textureRegion.getRegionHeight());
        this.setOrigin(this.getWidth()/2.0F, this.getHeight()/2.0F);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    public ActorImage(String atlasPath, String texturePath, int index, float x, float y) {
        this.atlasPath = atlasPath;
        this.texturePath = texturePath;

        // The index picks one numbered region out of a set of regions that share the same name.
        this.textureRegion = Assets.getTextureAtlas(this.atlasPath).findRegion(this.texturePath, index);
        this.setBounds(x, y, this.textureRegion.getRegionWidth(), this.textureRegion.getRegionHeight());
        this.setOrigin(this.getWidth()/2.0F, this.getHeight()/2.0F);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    // ************************************************************************** //
    @Override public void draw(Batch batch, float parentAlpha) {

        if (!isVisible() || isNotOnScreen())
            return;

        Color color = getColor();
        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Any exception from the draw call is caught and only logged, so the method still goes on
        // to restore the batch colour.
        try {
            batch.draw(
                    textureRegion,
                    getX(), getY(),
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight(),
                    getScaleX(), getScaleY(),
                    getRotation()
            );
        } catch (Exception e) {
            Gdx.app.log(this.getClass().getName(), "atlas path: " + this.atlasPath);
            Gdx.app.log(this.getClass().getName(), "texture path: " + this.texturePath);
        }

        // Restores the batch to full alpha so later actors drawn with it are not faded.
        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, 1f);
    }

    public String getTexturePath() {
        return this.texturePath;
    }

    public void setTexture(String texturePath) {
        this.atlasPath = "background/cloud.atlas";
        this.texturePath = "cloud_small";
    }

    /**
     * Names and region change together, so the log lines in draw name the region actually drawn.
     */
    public void setTexture(String atlas, String texture) {
        this.atlasPath = atlas;
        this.texturePath = texture;
        this.textureRegion = Assets.getTextureAtlas(atlas).findRegion(texture);
    }

    public void flip(boolean flipX) {
        // findRegion hands back the atlas's own region object, so this flip also shows for other
        // holders of that region; calling it twice with true flips the region back.
        this.textureRegion.flip(flipX, false);
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setAlpha(float alpha) {
        Color c = this.getColor();
        c.a = alpha;
        // getColor returns the actor's own Color, so setting its alpha field already changes the
        // actor; setColor copies the same values back.
        this.setColor(c);
    }

}
