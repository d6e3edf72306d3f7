/*
 * Builds a modal token shop for one building. It loads a token list from a preference key, falling
 * back to a bundled JSON file, and lays the tokens out in a vertical scroll list under category
 * headers, two cards per row. A group holding the shade, frame and exit button and a separate root
 * table holding the scroll pane are both added to the UI stage hidden at construction. show() and
 * hide() only toggle their visibility, so one instance can be opened and closed repeatedly. Each
 * card comes from createRow, whose buy button checks VIP cash and opens either a BuyTokenDialog or
 * the VIP cash shop.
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
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

public class LocalTokenInventoryDialog implements Const {

    private PlayerStats playerStats;
    private Group group;
    private Table rootTable;
    /**
     * Category tables are created only when the first token of that category is met, so a null
     * table means no such token has been placed yet.
     */
    private Table lowerUpgradeCostTable;
    private Table speedUpTable;
    private Table higherEfficiencyTable;

    /**
     * preference names the saved JSON, jsonDefaultPath is the bundled fallback, title heads the
     * list, lowerUpgradeCost decides whether LOWER_UPGRADE_COST tokens are listed, and buildingID
     * is written into every token as its target number.
     */
    public LocalTokenInventoryDialog(PlayerStats playerStats, String preference, String jsonDefaultPath, String title, boolean lowerUpgradeCost, int buildingID) {
        this.playerStats = playerStats;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        TokensList tokensList;
        Gson gson = new Gson();
        // A null result from Gson is handled like a parse failure: the exception is wrapped in an
        // EventException and posted on the default EventBus, and then the bundled defaults are
        // loaded.
        try {
            tokensList = gson.fromJson(prefs.getString(preference), TokensList.class);
            if (tokensList == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            EventException eventException = new EventException(e);
            EventBus.getDefault().post(eventException);
            tokensList = gson.fromJson(Gdx.files.internal(jsonDefaultPath).readString(), TokensList.class);
        }
        // Saved lists without icons are replaced by the bundled defaults
        if (tokensList.getTokens().get(0).getMiniIcon() == null) {
            // Only the first token is checked, so the loaded list must hold at least one token, or
            // get(0) throws.
            tokensList = gson.fromJson(Gdx.files.internal(jsonDefaultPath).readString(), TokensList.class);
        }

        // Full-screen 720x1280 shade behind the frame, given hide as its action.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720f, 1280f, this::hide));

        TextureRegion region = Assets.getTextureAtlas("ui/token.atlas").findRegion("background");
        // Centres the frame on (360, 640), the middle of the 720x1280 UI space; for example, a
        // 600-wide region starts at x = 60.
        ActorActiveBackground background = new ActorActiveBackground("ui/token.atlas", "background", 360f - region.getRegionWidth() / 2f,
                640f - region.getRegionHeight() / 2f,
                region.getRegionWidth(), region.getRegionHeight());
        group.addActor(background);

        region = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Centres the exit button on the frame's top-right corner, so half of it sits outside the
        // frame.
        ActorButton buttonExit = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - region.getRegionWidth() / 2f, background.getTop() - region.getRegionHeight() / 2f, this::hide);
        buttonExit.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(buttonExit);

        ActorText titleText = new ActorText(0, 0, 620, 40, title, Fonts.instance().getCalibriBoldFont32(), Align.bottom);

        Table listTable = new Table();
        listTable.align(Align.top);
        ScrollPane scrollPane = new ScrollPane(listTable);
        // Horizontal scrolling is off and vertical scrolling is on; the scroll bars stay visible
        // instead of fading.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setFadeScrollBars(false);
        listTable.add(titleText).pad(10);
        // Counter whose parity decides whether a token starts a new row
        int slot = 0;
        // Example: three HIGHER_EFFICIENCY tokens and then one SPEED_UP token. Slots 0 and 1 form
        // one row, and slot 2 starts a second row. SPEED_UP then opens its table at slot 3, which
        // is bumped to 4, so its card starts a fresh row.
        for (TokenItem token : tokensList.getTokens()) {
            TokenElement element = new TokenElement(token, playerStats, this::hide);
            element.getToken().setTargetNumber(buildingID);
            // Categories not handled here add nothing, and the counter below skips them too.
            switch (token.getCategory()) {
                case HIGHER_EFFICIENCY:
                    if (higherEfficiencyTable == null){
                        higherEfficiencyTable = new Table();
                        higherEfficiencyTable.align(Align.top);
                        ActorText higherEfficiencyTitle = new ActorText(0, 0, 620, 40, Assets.getLang().get("higherEfficiencyTokenTitle").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
                        higherEfficiencyTitle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
                        higherEfficiencyTable.add(higherEfficiencyTitle).colspan(2).pad(10);
                        listTable.row();
                        listTable.add(higherEfficiencyTable);
                        // An odd counter is bumped to even when a new category opens, so that
                        // category's first card always begins a new row on the right-aligned side.
                        if (slot % 2 != 0) {
                            slot++;
                        }
                    }
                    // An even slot closes the row and places a right-aligned card, and an odd slot
                    // adds a left-aligned card beside it, so the two cards of a pair are pushed
                    // toward each other.
                    if (slot % 2 == 0) {
                        higherEfficiencyTable.row();
                        higherEfficiencyTable.add(createRow(element)).pad(10).align(Align.right);
                    } else {
                        higherEfficiencyTable.add(createRow(element)).pad(10).align(Align.left);
                    }
                    break;
                case LOWER_UPGRADE_COST:
                    // When lowerUpgradeCost is false these tokens are skipped, and so is the
                    // counter, so the row pairing of later tokens holds.
                    if (lowerUpgradeCost) {
                        // Uses the same lazy header creation and pairing as the HIGHER_EFFICIENCY
                        // case, keyed to its own table.
                        if (lowerUpgradeCostTable == null) {
                            lowerUpgradeCostTable = new Table();
                            lowerUpgradeCostTable.align(Align.top);
                            ActorText lowerUpgradeCostTitle = new ActorText(0f, 0f, 620f, 40f, Assets.getLang().get("tokenLowerPriceCategoryName").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
                            lowerUpgradeCostTitle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
                            lowerUpgradeCostTable.add(lowerUpgradeCostTitle).colspan(2).pad(10);
                            listTable.row();
                            listTable.add(lowerUpgradeCostTable);
                            if (slot % 2 != 0) {
                                slot++;
                            }
                        }
                        if (slot % 2 == 0) {
                            lowerUpgradeCostTable.row();
                            lowerUpgradeCostTable.add(createRow(element)).pad(10).align(Align.right);
                        } else {
                            lowerUpgradeCostTable.add(createRow(element)).pad(10).align(Align.left);
                        }
                    } else {
                        continue;
                    }
                    break;
                case SPEED_UP:
                    // Uses the same lazy header creation and pairing as the HIGHER_EFFICIENCY
                    // case.
                    if (speedUpTable == null){
                        speedUpTable = new Table();
                        speedUpTable.align(Align.top);
                        ActorText speedUpTitle = new ActorText(0, 0, 620, 40, Assets.getLang().get("speedUpTokenTitle").toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.bottom);
                        speedUpTitle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
                        speedUpTable.add(speedUpTitle).colspan(2).pad(10);
                        listTable.row();
                        listTable.add(speedUpTable);
                        if (slot % 2 != 0) {
                            slot++;
                        }
                    }
                    if (slot % 2 == 0) {
                        speedUpTable.row();
                        speedUpTable.add(createRow(element)).pad(10).align(Align.right);
                    } else {
                        speedUpTable.add(createRow(element)).pad(10).align(Align.left);
                    }
                    break;
                default:
                    continue;
            }
            // Reached only after a card was added; every continue above skips it, so skipped
            // tokens leave the parity unchanged.
            slot++;
        }
        scrollPane.invalidate();

        rootTable = new Table();
        rootTable.align(Align.top);
        // Insets the list 10 units on each side and 40 at top and bottom of the frame (width minus
        // 20, height minus 80, y plus 40).
        rootTable.setBounds(background.getX() + 10f, background.getY() + 40f, background.getWidth() - 20f, background.getHeight() - 80);
        rootTable.add(scrollPane);
        rootTable.setVisible(false);
        // Added to the stage after the group, so the list is drawn above the frame.
        Assets.getApplicationMain().getStageUI().addActor(rootTable);
    }

    public void show() {
        group.setVisible(true);
        rootTable.setVisible(true);
    }

    /**
     * Only hides; the actors stay on the stage, so show() can reopen the same instance.
     */
    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
    }

    /**
     * Stacks the token card over its buy button. The negative top pad pulls the button 32 units up
     * so it overlaps the card's bottom edge. The label is the localized "buyFor" text followed by
     * the price.
     */
    private Table createRow(TokenElement element){
        Table table = new Table();
        ActorCustomButton buyButton = new ActorCustomButton(0f, 0f, 224f, 86f, Assets.getLang().get("buyFor") + element.getToken().getPrice(),
                Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE,() -> {
            // The balance is checked again on click. When it is short, the VIP cash dialog opens
            // and this dialog closes. Otherwise BuyTokenDialog gets updateCountText to refresh the
            // card and hide to close this dialog.
            if (playerStats.getVipCash().getAmount() < element.getToken().getPrice()) {
                Assets.getApplicationMain().showBuyVipCashDialog();
                hide();
            } else {
                BuyTokenDialog dialog = new BuyTokenDialog(playerStats, element.getToken(), element::updateCountText, this::hide);
                dialog.show();
            }
        });
        buyButton.setBounds(0, 0, 224f, 86f);
        // The enabled look is set once, from the balance at build time.
        if (playerStats.getVipCash().getAmount() < element.getToken().getPrice()){
            buyButton.setWorking(false);
        } else {
            buyButton.setWorking(true);
        }
        table.add(element).row();
        table.add(buyButton).padTop(-32f);
        return table;
    }

    /**
     * Reports only the group's visibility; rootTable is always toggled together with it.
     */
    public boolean getDialogIsVisible(){
        return group.isVisible();
    }
}
