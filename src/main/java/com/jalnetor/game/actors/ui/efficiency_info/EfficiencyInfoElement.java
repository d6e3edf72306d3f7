/*
 * One row of the efficiency summary: a separator background with a product picture, a production
 * label, the current output per second and that output as a percentage of the maximum. The
 * constructor builds every text once through the shared string builder from Assets, clearing it
 * before each use. draw only lays the parts out at fixed offsets from the row's position, so the
 * row can move as one unit.
 */
package com.jalnetor.game.actors.ui.efficiency_info;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EfficiencyInfoElement extends ActorImage {
    private ActorImage productImage;
    private ActorText buildingNameText, efficiencyText, percentageText;

    /**
     * buildingNumber is zero-based; the label shows buildingNumber + 1, and the product image takes
     * the same value as its index.
     */
    public EfficiencyInfoElement(int buildingNumber, BigDecimal efficiency, BigDecimal maxPossibleEfficiency) {
        super("ui/ui.atlas", "background_middle_separator", 0, 0);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        productImage = new ActorImage("product/product.atlas", "product", buildingNumber + 1, 0, 0);
        productImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        Assets.clearStringBuilder();
        // For buildingNumber 0 the label reads the upper-cased localized "production" text
        // followed by 1.
        Assets.getStringBuilder().append(Assets.getLang().get("production").toUpperCase()).append(buildingNumber + 1);
        buildingNameText = new ActorText(0, 0, 230, getHeight(), Assets.getStringBuilder().toString(), Fonts.instance().getCalibriBoldFont30(), Align.left);
        buildingNameText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(GeneralTools.getValueString(efficiency)).append("/s");
        efficiencyText = new ActorText(0, 0, 140, getHeight(), Assets.getStringBuilder().toString(), Fonts.instance().getCalibriFont30(), Align.right);
        efficiencyText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        BigDecimal percentage;
        // A zero maximum would make divide throw ArithmeticException, so it is mapped to zero
        // percent, which the check below turns into the low text.
        if(maxPossibleEfficiency.compareTo(BIG_DECIMAL_ZERO) == 0) {
            percentage = BIG_DECIMAL_ZERO;
        } else {
            // The ratio is rounded to two decimals before scaling, so the result is a whole
            // percent. Efficiency 3 with maximum 8 gives 0.375, rounded to 0.38, times
            // BIG_DECIMAL_HUNDRED (100) is 38.00, and scale 0 gives 38, shown as 38%. A ratio of
            // 1/3 becomes 0.33 and 33%.
            percentage = efficiency.divide(maxPossibleEfficiency, 2, RoundingMode.HALF_UP).multiply(BIG_DECIMAL_HUNDRED).setScale(0, RoundingMode.HALF_UP);
        }

        Assets.clearStringBuilder();
        // Anything under one percent shows the localized low label instead of 0%. This includes
        // efficiency 0.004 of 1, which rounds to 0.00.
        if(percentage.compareTo(new BigDecimal("1")) < 0) {
            Assets.getStringBuilder().append(Assets.getLang().get("low"));
        } else {
            Assets.getStringBuilder().append(percentage.toString()).append("%");
        }

        percentageText = new ActorText(0, 0, 150, getHeight(), Assets.getStringBuilder().toString(), Fonts.instance().getCalibriFont30(), Align.right);
        percentageText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // Same condition as above; this sets the localized low text again.
        if(percentage.floatValue() < 1f) {
            Assets.clearStringBuilder();
            Assets.getStringBuilder().append(Assets.getLang().get("low"));
            percentageText.setStringToDraw(Assets.getStringBuilder().toString());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        productImage.setPosition(getX() + 20, getY() + 8);
        productImage.draw(batch, parentAlpha);
        buildingNameText.setPosition(getX() + 90, getY() + 12);
        buildingNameText.draw(batch, parentAlpha);
        efficiencyText.setPosition(getX() + 290, getY() + 12);
        efficiencyText.draw(batch, parentAlpha);
        percentageText.setPosition(getX() + 410, getY() + 12);
        percentageText.draw(batch, parentAlpha);
    }
}
