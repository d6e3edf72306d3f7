/*
 * Shop tile for the VIP cash purchase: a background from the token atlas, an icon from the ui
 * atlas and a title with a currency icon, all bound to the UI orthographic camera. The constructor
 * sizes the item to the background image. Each frame, draw re-positions every child from the
 * item's current x and y, so moving the item moves the whole tile; nothing is drawn while it is
 * invisible or reported off screen.
 */
package com.jalnetor.game.actors.ui.buy_vip_cash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorTextWithIcon;

public class BuyVipCashItem extends ActorDrawable implements Const {
    protected ActorImage background, icon;
    private ActorTextWithIcon titleText;

    public BuyVipCashItem(String iconName, String buttonName) {
        this.background = new ActorImage("ui/token.atlas", "element_background", 0, 0);
        background.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        setBounds(0, 0, this.background.getWidth(), this.background.getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        titleText = new ActorTextWithIcon(0, 190, 240, 30, buttonName, Fonts.instance().getOpenSansExtraFont42(), "vip_cash_icon", Align.bottom);
        TextureRegion iconRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion(iconName);
        // This start position centers the region and lifts it 15 pixels, but draw re-positions the
        // icon with a 5-pixel lift before every paint, so only the draw offset shows on screen.
        icon = new ActorImage("ui/ui.atlas", iconName, getWidth() / 2f - iconRegion.getRegionWidth() / 2f, getHeight() / 2f - iconRegion.getRegionHeight() / 2f + 15);
        icon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isVisible() && !isNotOnScreen()) {
            background.setPosition(getX(), getY());
            background.draw(batch, parentAlpha);
            icon.setPosition(getX() + getWidth() / 2f - icon.getWidth() / 2f, getY() + getHeight() / 2f - icon.getHeight() / 2f + 5);
            icon.draw(batch, parentAlpha);
            titleText.setPosition(getX(), getY() + 180);
            titleText.draw(batch, parentAlpha);
        }
    }

    public void setStringToDraw(String text) {
        titleText.setStringToDraw(text);
    }
}
