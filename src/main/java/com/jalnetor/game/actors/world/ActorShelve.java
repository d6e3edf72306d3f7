/*
 * Draws a shelf image with a grid of product images on it, whose count follows the fill ratio of a
 * PackageInformation object. At most twelve products are drawn, left to right from the shelf's
 * left edge, wrapping to a new row when a row reaches the shelf's right edge. The product picture
 * is picked by index from the product atlas. setPackageInfo swaps the data object that each later
 * draw reads.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.data.PackageInformation;

import java.math.RoundingMode;

public class ActorShelve extends ActorDrawable implements Const {

    /**
     * Looked up as region "product" with index productIndex + 1, so a productIndex of 0 selects
     * the atlas entry indexed 1.
     */
    private TextureRegion productRegion;
    private TextureRegion shelveRegion;
    private PackageInformation packageInfo;

    public ActorShelve(float x, float y, int productIndex, PackageInformation packageInfo) {
        this.packageInfo = packageInfo;
        shelveRegion = Assets.getTextureAtlas("product/product.atlas").findRegion("shelves");
        setBounds(x, y, shelveRegion.getRegionWidth(), shelveRegion.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        productRegion = Assets.getTextureAtlas("product/product.atlas").findRegion("product", productIndex + 1);
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    void setPackageInfo(PackageInformation packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible() || isNotOnScreen())
            return;

        batch.draw(shelveRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        // The ratio keeps three decimals, so a whole-number current capacity still gives a
        // fraction, e.g. 30 of 100 gives 0.3.
        float packagePercentage = packageInfo.getCurrentCapacity().divide(packageInfo.getMaxCapacity(), 3, RoundingMode.HALF_DOWN).floatValue();

        // Twelve products stand for a full store: a ratio of 0.25 gives 3.0, and a current
        // capacity above the maximum (ratio over 1) is capped back to 12.
        float packageCount = packagePercentage * 12;
        if (packageCount > 12) {
            packageCount = 12;
        }
        // Products start at the shelf's left edge, 5 units above its bottom.
        float x, y;
        x = getX();
        y = getY() + 5f;
        // A count of 6 draws 6 products, a full shelf 12, and a fractional count such as 5.5
        // draws products for i = 0..5.
        for (int i = 0; i < packageCount; i++) {
            // An empty storehouse draws no products at all.
            if (packageCount > 0) {
                batch.draw(productRegion, x, y,
                        productRegion.getRegionWidth() / 2f, productRegion.getRegionHeight() / 2f,
                        productRegion.getRegionWidth(), productRegion.getRegionHeight(),
                        getScaleX(), getScaleY(), getRotation());

                x += productRegion.getRegionWidth();
                // Once the next slot would begin at or past the shelf's right edge, drawing
                // restarts at the left edge one row up, 50 units higher.
                if (x >= getRight()) {
                    x = getX();
                    y += 50;
                }
            } else {
                break;
            }
        }
    }
}
