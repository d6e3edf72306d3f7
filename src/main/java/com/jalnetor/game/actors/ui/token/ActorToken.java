/*
 * Base for an on-screen token badge with a countdown: the badge, a counter background beneath it
 * and a seconds label on that background. Every instance subscribes to the token activation event
 * and hands each activated token to the subclass's enable, which decides whether the token
 * applies. act counts down and keeps the counter pinned under the badge.
 */
package com.jalnetor.game.actors.ui.token;

import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.token.Token;

public abstract class ActorToken extends ActorImage {
    private ActorImage background;
    private ActorText timeText;
    protected float time;
    private String miniIcon;

    ActorToken(float x, float y) {
        super("ui/token.atlas", "lower_upgrade_cost_storehouse_v0", x, y);
        setBounds(x, y, 100, 100);

        // Each badge registers its own listener, so one activation reaches all badges, and each
        // subclass filters by token type and target.
        Token.getOnActivateEvent().addListener(obj -> {
            this.onActivate(obj);
        });

        init();
    }

    private void init() {
        background = new ActorImage("ui/token.atlas", "token_licznik", 0, 0);
        // The counter parts are separate game-layer drawables one and two orders above the badge,
        // so they paint on top of it.
        background.setOrderInLayer(this.orderInLayer + 1);
        Assets.getApplicationMain().getGameLayer().addDrawable(background, false);
        timeText = new ActorText(0, 0, background.getWidth(), background.getHeight(), "a", Fonts.instance().getArialFont25(), Align.center);
        timeText.setOrderInLayer(this.orderInLayer + 2);
        Assets.getApplicationMain().getGameLayer().addDrawable(timeText, false);
    }

    @Override
    public void act(float delta) {

        // Zero means idle and is left untouched; a negative value means the countdown has just
        // passed zero. Example: time 0.3 with delta 0.5 becomes -0.2, the label shows (int)-0.2 as
        // 0s, and the next frame clamps it, disables and hides.
        if(time < 0) {
            time = 0;
            disable();
            hide();
        } else if(time > 0) {
            time -= delta;
            setTime();
        }

        background.setPosition(getX() + getWidth() / 2 - background.getWidth() / 2, getY() - 20);
        timeText.setPosition(getX() + getWidth() / 2 - background.getWidth() / 2, background.getY() + 9);
    }

    public void show() {
        setVisible(true);
        background.setVisible(true);
        timeText.setVisible(true);
    }

    public void hide() {
        setVisible(false);
        background.setVisible(false);
        timeText.setVisible(false);
    }

    public float getTime() {
        return time;
    }

    private void setTime() {
        Assets.clearStringBuilder();
        timeText.setStringToDraw(Assets.getStringBuilder().append(String.valueOf((int) time)).append("s").toString());
    }

    public void setTime(float time) {
        this.time = time;
        if(time > 0) {
            show();
        } else {
            disable();
        }
    }

    @Override
    public void setOrderInLayer(int orderInLayer) {
        background.setOrderInLayer(orderInLayer + 1);
        timeText.setOrderInLayer(orderInLayer + 2);
        super.setOrderInLayer(orderInLayer);
    }

    public void setMiniIconPath(String miniIcon) {
        this.miniIcon = miniIcon;
    }

    public String getMiniIconPath() {
        return miniIcon;
    }

    private void onActivate(Object obj) {
        enable((Token)obj);
    }

    protected abstract void enable(Token token);
    protected abstract void disable();
}
