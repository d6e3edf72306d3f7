/*
 * Header strip of the efficiency summary: a top background with an icon and the upper-cased
 * localized summary label, all on the UI orthographic camera. draw paints the background first,
 * then places the icon and label at fixed offsets from the header's position so they follow it
 * when it moves.
 */
package com.jalnetor.game.actors.ui.efficiency_info;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;

public class EfficiencyInfoTop extends ActorImage {
    private ActorImage efficiencyIcon;
    private ActorText summaryText;

    public EfficiencyInfoTop() {
        super("ui/ui.atlas", "background_top", 0, 0);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        efficiencyIcon = new ActorImage("ui/ui.atlas", "ikona_wydajnosc", 0, 0);
        efficiencyIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        // Created with zero height; draw sets its full bounds, 150 by 50, every frame before
        // painting.
        summaryText = new ActorText(0, 0, 150, 0, Assets.getLang().get("summary").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.right);
        summaryText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        efficiencyIcon.setPosition(getX() + 370, getY() + 15);
        efficiencyIcon.draw(batch, parentAlpha);
        summaryText.setBounds(getX() + 410, getY() + 15, 150, 50);
        summaryText.draw(batch, parentAlpha);
    }
}
