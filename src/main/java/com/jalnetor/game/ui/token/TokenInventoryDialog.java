/*
 * Builds the global token shop: three fixed category tables (instant cash, auto sell, higher
 * efficiency) in a vertical scroll pane, filled from the "global_tokens" preference or the bundled
 * json/globalTokens.json. As in the per-building dialog, a shade, frame and exit-button group and
 * a root table with the scroll pane are added to the stage hidden at construction. Here, though,
 * hide() detaches both from the stage and unregisters the VIP cash listener, so an instance is not
 * meant to be shown again after closing. Cards come from createRow and are placed two per row by
 * alternating the alignment within each category.
 */
package com.jalnetor.game.ui.token;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.ui.token.TokenElement;
import com.jalnetor.game.data.token.TokenItem;
import com.jalnetor.game.data.token.TokensList;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

public class TokenInventoryDialog implements Const {

    private PlayerStats playerStats;
    private Group group;
    private Table rootTable;
    /**
     * One listener instance is kept in a field so that hide() passes removeListener the same
     * object that the constructor added.
     */
    private EventListener onVipMoneyChangedListener = this::onVipMoneyChanged;

    public TokenInventoryDialog(PlayerStats playerStats) {
        this.playerStats = playerStats;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The listener is registered on the VIP cash amount but has no body, so button states do
        // not follow balance changes. hide() removes it.
        this.playerStats.getVipCash().getOnMoneyChanged().addListener(onVipMoneyChangedListener);

        // Full-screen shade behind the frame, given hide as its action.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720f, 1280f, this::hide));

        TextureRegion region = Assets.getTextureAtlas("ui/token.atlas").findRegion("background");
        // Centres the frame on (360, 640), the middle of the 720x1280 UI space.
        ActorActiveBackground background = new ActorActiveBackground("ui/token.atlas", "background", 360f - region.getRegionWidth() / 2f,
                640f - region.getRegionHeight() / 2f,
                region.getRegionWidth(), region.getRegionHeight());
        group.addActor(background);

        region = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Centres the exit button on the frame's top-right corner.
        ActorButton buttonExit = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - region.getRegionWidth() / 2f, background.getTop() - region.getRegionHeight() / 2f, this::hide);
        buttonExit.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(buttonExit);

        ActorText instantCashCategoryName = new ActorText(0f, 0f, 620f, 40f, Assets.getLang().get("tokenInstantCashCategoryName").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
        instantCashCategoryName.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        ActorText autoSellCategoryName = new ActorText(0f, 0f, 620f, 40f, Assets.getLang().get("tokenAutoSellCategoryName").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
        autoSellCategoryName.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        ActorText higherEfficiencyCategoryName = new ActorText(0f, 0f, 620f, 40f, Assets.getLang().get("tokenHigherEfficiencyCategoryName").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
        higherEfficiencyCategoryName.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        Table tableList = new Table();

        ScrollPane scrollPane = new ScrollPane(tableList);
        // Only vertical scrolling is enabled; the scroll bars stay visible.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setFadeScrollBars(false);

        Table tableInstantCash = new Table();

        Table tableAutoSell = new Table();

        Table tableHigherEfficiency = new Table();

        // The category order is fixed here, whatever the token order. Each table gets its
        // two-column header even if no token of that category follows.
        tableList.add(tableInstantCash);
        tableList.row();
        tableList.add(tableAutoSell);
        tableList.row();
        tableList.add(tableHigherEfficiency);

        tableInstantCash.add(instantCashCategoryName).colspan(2).pad(10f);
        tableInstantCash.row();

        tableAutoSell.add(autoSellCategoryName).colspan(2).pad(10f);
        tableAutoSell.row();

        tableHigherEfficiency.add(higherEfficiencyCategoryName).colspan(2).pad(10f);
        tableHigherEfficiency.row();

        TokensList tokensList;
        Gson gson = new Gson();
        try {
            // A null result is handled like a parse failure: it is posted on the EventBus as an
            // EventException and then replaced by the bundled defaults.
            tokensList = gson.fromJson(prefs.getString("global_tokens"), TokensList.class);
            if (tokensList == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            EventException eventException = new EventException(e);
            EventBus.getDefault().post(eventException);
            tokensList = gson.fromJson(Gdx.files.internal("json/globalTokens.json").readString(), TokensList.class);
        }
        // Saved lists without icons are replaced by the bundled defaults
        if (tokensList.getTokens().get(15).getMiniIcon() == null){
            // The check reads index 15, so the loaded list must hold at least 16 tokens, or
            // get(15) throws.
            tokensList = gson.fromJson(Gdx.files.internal("json/globalTokens.json").readString(), TokensList.class);
        }
        // Each category keeps its own column state: a right-aligned card first, then a
        // left-aligned card that closes the row.
        int alignmentInstantCash = Align.right;
        int alignmentAutoSell = Align.right;
        int alignmentHigherEfficiency = Align.right;
        for (TokenItem token : tokensList.getTokens()) {
            TokenElement element = new TokenElement(token, playerStats, this::hide);
            // Passes -1 where the per-building dialog passes a building ID.
            element.getToken().setTargetNumber(-1);
            switch (token.getCategory()) {
                case INSTANT_CASH:
                    // Example: three INSTANT_CASH tokens. The first goes right, the second goes
                    // left and ends the row, and the third starts the next row on the right.
                    tableInstantCash.add(createRow(element)).pad(10).align(alignmentInstantCash);
                    if (alignmentInstantCash == Align.left) {
                        tableInstantCash.row();
                    }
                    alignmentInstantCash = switchAlignment(alignmentInstantCash);
                    break;
                case AUTO_SELL:
                    tableAutoSell.add(createRow(element)).pad(10).align(alignmentAutoSell);
                    if (alignmentAutoSell == Align.left) {
                        tableAutoSell.row();
                    }
                    alignmentAutoSell = switchAlignment(alignmentAutoSell);
                    break;
                default:
                    // Every category other than INSTANT_CASH and AUTO_SELL lands in the
                    // higher-efficiency table.
                    tableHigherEfficiency.add(createRow(element)).pad(10).align(alignmentHigherEfficiency);
                    if (alignmentHigherEfficiency == Align.left) {
                        tableHigherEfficiency.row();
                    }
                    alignmentHigherEfficiency = switchAlignment(alignmentHigherEfficiency);
                    break;
            }
        }
        scrollPane.invalidate();

        rootTable = new Table();
        // Insets the list 10 units on each side and 40 at top and bottom of the frame.
        rootTable.setBounds(background.getX() + 10f, background.getY() + 40f, background.getWidth() - 20f, background.getHeight() - 80);
        rootTable.add(scrollPane);
        rootTable.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
    }

    private void onVipMoneyChanged() {

    }

    public void show() {
        group.setVisible(true);
        rootTable.setVisible(true);
    }

    /**
     * Hides, then removes both actors from the stage and unregisters the listener; show() on the
     * same instance afterwards has nothing on the stage to reveal.
     */
    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
        group.remove();
        rootTable.remove();
        playerStats.getVipCash().getOnMoneyChanged().removeListener(onVipMoneyChangedListener);
    }

    /**
     * Card over a buy button pulled 32 units up. The enabled look is set once from the build-time
     * balance, and the click checks again: when short, it opens the VIP cash shop and hides;
     * otherwise it opens BuyTokenDialog with a count refresh and a hide callback.
     */
    private Table createRow(TokenElement element){
        Table table = new Table();
        ActorCustomButton buyButton = new ActorCustomButton(0f, 0f, 224f, 86f, Assets.getLang().get("buyFor") + element.getToken().getPrice(),
                Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE,() -> {
            if (playerStats.getVipCash().getAmount() < element.getToken().getPrice()) {
                Assets.getApplicationMain().showBuyVipCashDialog();
                hide();
            } else {
                BuyTokenDialog dialog = new BuyTokenDialog(playerStats, element.getToken(), element::updateCountText, this::hide);
                dialog.show();
            }
        });
        buyButton.setBounds(0, 0, 224f, 86f);
        if (playerStats.getVipCash().getAmount() < element.getToken().getPrice()){
            buyButton.setWorking(false);
        } else {
            buyButton.setWorking(true);
        }
        table.add(element).row();
        table.add(buyButton).padTop(-32f);
        return table;
    }

    private int switchAlignment(int alignment) {
        // Any value other than Align.right maps to Align.right, so the result always alternates
        // between the two sides.
        return (alignment == Align.right) ? Align.left : Align.right;
    }

    /**
     * Reflects the group's visibility only; after hide() it stays false.
     */
    public boolean getDialogIsVisible(){
        return group.isVisible();
    }
}
