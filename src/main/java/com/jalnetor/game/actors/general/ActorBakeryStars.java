/*
 * Draws a row of three star textures centered in its bounds, each sized to its texture rather than
 * to the bounds. All start with one texture, and setActiveStars swaps some of them to a second
 * texture, counting from the left star. Batch alpha is adjusted only when the actor is
 * translucent.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

public class ActorBakeryStars extends Actor {
    private Texture star1;
    private Texture star2;
    private Texture star3;

    public ActorBakeryStars(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        initialize();
    }

    private void initialize() {
        // Three separate fields, though they start equal, so setActiveStars can replace them one
        // by one.
        this.star1 = Assets.getTexture("building/gwiazdka_braz.png");
        this.star2 = Assets.getTexture("building/gwiazdka_braz.png");
        this.star3 = Assets.getTexture("building/gwiazdka_braz.png");
    }


    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Middle star is centered horizontally and sits 5 below the vertical center.
        batch.draw(star2, getX() + getWidth() / 2 - star2.getWidth() / 2f, getY() + getHeight() / 2 - star2.getHeight() / 2f - 5, star2.getWidth() / 2f, star2.getHeight() / 2f, star2.getWidth(),
                star2.getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, star2.getWidth(), star2.getHeight(), false, false);
        // Left star sits one middle-star width plus a 10 gap left of the middle; e.g. bounds x 0,
        // width 300, star width 40: middle at 130, left at 80, right at 180.
        batch.draw(star1, getX() + getWidth() / 2 - star2.getWidth() / 2f - star2.getWidth() - 10, getY() + getHeight() / 2 - star1.getHeight() / 2f, star1.getWidth() / 2f, star1.getHeight() / 2f, star1.getWidth(), star1.getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, star1.getWidth(), star1.getHeight(), false, false);
        batch.draw(star3, getX() + getWidth() / 2 - star2.getWidth() / 2f + star2.getWidth() + 10, getY() + getHeight() / 2 - star3.getHeight() / 2f, star3.getWidth() / 2f, star3.getHeight() / 2f, star3.getWidth(), star3.getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, star3.getWidth(), star3.getHeight(), false, false);
        if (color.a < 1) batch.setColor(color.r, color.g, color.b, 1);
    }

    /**
     * 1 swaps the left star, 2 the left and middle, 3 all; other values, 0 included, change
     * nothing. Textures are never swapped back, so a lower count after a higher one keeps the
     * earlier swaps.
     */
    public void setActiveStars(int stars) {
        switch (stars) {
            case 3: {
                star1 = Assets.getTexture("building/gwiazdka_zolta.png");
                star2 = Assets.getTexture("building/gwiazdka_zolta.png");
                star3 = Assets.getTexture("building/gwiazdka_zolta.png");
                break;
            }
            case 2: {
                star1 = Assets.getTexture("building/gwiazdka_zolta.png");
                star2 = Assets.getTexture("building/gwiazdka_zolta.png");
                break;
            }
            case 1: {
                star1 = Assets.getTexture("building/gwiazdka_zolta.png");
                break;
            }
            default: {
                break;
            }
        }
    }
}
