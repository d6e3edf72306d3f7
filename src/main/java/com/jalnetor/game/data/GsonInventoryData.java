/*
 * Mirrors the player's token counts as 33 plain int fields so they can be stored apart from the
 * Inventory objects. setData reads getCount() from every token the inventory exposes into its
 * paired field. setInventory writes each field back through setCount() on the same tokens. The two
 * methods must stay symmetric: a token added to one but not the other is either saved and never
 * restored, or restored as zero. The inventory is only read or mutated in place and never kept, so
 * the fields are the only state.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.player.Inventory;

/**
 * An instance holds only counts, so setData has to run before the data is written out and
 * setInventory after it is read back. Calling setInventory on a fresh instance sets every token
 * count to 0, because unset int fields default to 0.
 */
public class GsonInventoryData {

    /**
     * Instant cash has six tiers, V0 to V5; every other family below has three, V0 to V2.
     */
    private int instantCashV0Count;
    private int instantCashV1Count;
    private int instantCashV2Count;
    private int instantCashV3Count;
    private int instantCashV4Count;
    private int instantCashV5Count;
    private int lowerStorehouseUpgradeCostV0Count;
    private int lowerStorehouseUpgradeCostV1Count;
    private int lowerStorehouseUpgradeCostV2Count;
    /**
     * From here on the fields end in Token rather than Count, but they still hold a plain number
     * taken from getCount(), just like the fields above.
     */
    private int lowerStorekeeperUpgradeCostV0Token;
    private int lowerStorekeeperUpgradeCostV1Token;
    private int lowerStorekeeperUpgradeCostV2Token;
    private int lowerBuildingUpgradeCostV0Token;
    private int lowerBuildingUpgradeCostV1Token;
    private int lowerBuildingUpgradeCostV2Token;
    private int higherEfficiencyStorehouseV0Token;
    private int higherEfficiencyStorehouseV1Token;
    private int higherEfficiencyStorehouseV2Token;
    private int higherEfficiencyStorekeeperV0Token;
    private int higherEfficiencyStorekeeperV1Token;
    private int higherEfficiencyStorekeeperV2Token;
    private int higherEfficiencyBuildingV0Token;
    private int higherEfficiencyBuildingV1Token;
    private int higherEfficiencyBuildingV2Token;
    private int higherEfficiencyGlobalV0Token;
    private int higherEfficiencyGlobalV1Token;
    private int higherEfficiencyGlobalV2Token;
    private int autoSellV0Token;
    private int autoSellV1Token;
    private int autoSellV2Token;
    private int speedUpV0Token;
    private int speedUpV1Token;
    private int speedUpV2Token;

    /**
     * Each line calls a getter on the inventory and then getCount() on its result, so every token
     * getter must return a non-null object. Otherwise this throws NullPointerException partway,
     * leaving earlier fields updated and later ones stale. The values are copied as ints, so later
     * changes to the inventory do not show here until setData runs again.
     */
    public void setData(Inventory inventory) {

        instantCashV0Count = inventory.getInstantCashV0Token().getCount();
        instantCashV1Count = inventory.getInstantCashV1Token().getCount();
        instantCashV2Count = inventory.getInstantCashV2Token().getCount();
        instantCashV3Count = inventory.getInstantCashV3Token().getCount();
        instantCashV4Count = inventory.getInstantCashV4Token().getCount();
        instantCashV5Count = inventory.getInstantCashV5Token().getCount();

        lowerStorehouseUpgradeCostV0Count = inventory.getLowerStorehouseUpgradeCostV0Token().getCount();
        lowerStorehouseUpgradeCostV1Count = inventory.getLowerStorehouseUpgradeCostV1Token().getCount();
        lowerStorehouseUpgradeCostV2Count = inventory.getLowerStorehouseUpgradeCostV2Token().getCount();

        lowerStorekeeperUpgradeCostV0Token = inventory.getLowerStorekeeperUpgradeCostV0Token().getCount();
        lowerStorekeeperUpgradeCostV1Token = inventory.getLowerStorekeeperUpgradeCostV1Token().getCount();
        lowerStorekeeperUpgradeCostV2Token = inventory.getLowerStorekeeperUpgradeCostV2Token().getCount();

        lowerBuildingUpgradeCostV0Token = inventory.getLowerBuildingUpgradeCostV0Token().getCount();
        lowerBuildingUpgradeCostV1Token = inventory.getLowerBuildingUpgradeCostV1Token().getCount();
        lowerBuildingUpgradeCostV2Token = inventory.getLowerBuildingUpgradeCostV2Token().getCount();

        higherEfficiencyStorehouseV0Token = inventory.getHigherEfficiencyStorehouseV0Token().getCount();
        higherEfficiencyStorehouseV1Token = inventory.getHigherEfficiencyStorehouseV1Token().getCount();
        higherEfficiencyStorehouseV2Token = inventory.getHigherEfficiencyStorehouseV2Token().getCount();

        higherEfficiencyStorekeeperV0Token = inventory.getHigherEfficiencyStorekeeperV0Token().getCount();
        higherEfficiencyStorekeeperV1Token = inventory.getHigherEfficiencyStorekeeperV1Token().getCount();
        higherEfficiencyStorekeeperV2Token = inventory.getHigherEfficiencyStorekeeperV2Token().getCount();

        higherEfficiencyBuildingV0Token = inventory.getHigherEfficiencyBuildingV0Token().getCount();
        higherEfficiencyBuildingV1Token = inventory.getHigherEfficiencyBuildingV1Token().getCount();
        higherEfficiencyBuildingV2Token = inventory.getHigherEfficiencyBuildingV2Token().getCount();

        higherEfficiencyGlobalV0Token = inventory.getHigherEfficiencyGlobalV0Token().getCount();
        higherEfficiencyGlobalV1Token = inventory.getHigherEfficiencyGlobalV1Token().getCount();
        higherEfficiencyGlobalV2Token = inventory.getHigherEfficiencyGlobalV2Token().getCount();

        autoSellV0Token = inventory.getAutoSellV0Token().getCount();
        autoSellV1Token = inventory.getAutoSellV1Token().getCount();
        autoSellV2Token = inventory.getAutoSellV2Token().getCount();

        speedUpV0Token = inventory.getSpeedUpV0Token().getCount();
        speedUpV1Token = inventory.getSpeedUpV1Token().getCount();
        speedUpV2Token = inventory.getSpeedUpV2Token().getCount();

    }

    /**
     * Writes into the token objects the inventory already holds instead of replacing them. No
     * range check is made, so a zero or negative stored count is passed to setCount as it is. For
     * example, if instantCashV2Count is 4, the V2 instant cash token receives setCount(4) whatever
     * it held before.
     */
    public void setInventory(Inventory inventory) {

        inventory.getInstantCashV0Token().setCount(instantCashV0Count);
        inventory.getInstantCashV1Token().setCount(instantCashV1Count);
        inventory.getInstantCashV2Token().setCount(instantCashV2Count);
        inventory.getInstantCashV3Token().setCount(instantCashV3Count);
        inventory.getInstantCashV4Token().setCount(instantCashV4Count);
        inventory.getInstantCashV5Token().setCount(instantCashV5Count);

        inventory.getLowerStorehouseUpgradeCostV0Token().setCount(lowerStorehouseUpgradeCostV0Count);
        inventory.getLowerStorehouseUpgradeCostV1Token().setCount(lowerStorehouseUpgradeCostV1Count);
        inventory.getLowerStorehouseUpgradeCostV2Token().setCount(lowerStorehouseUpgradeCostV2Count);

        // The pairing of field to token here must match setData field for field; swapping two
        // names would move one token's count onto another after a reload.
        inventory.getLowerStorekeeperUpgradeCostV0Token().setCount(lowerStorekeeperUpgradeCostV0Token);
        inventory.getLowerStorekeeperUpgradeCostV1Token().setCount(lowerStorekeeperUpgradeCostV1Token);
        inventory.getLowerStorekeeperUpgradeCostV2Token().setCount(lowerStorekeeperUpgradeCostV2Token);

        inventory.getLowerBuildingUpgradeCostV0Token().setCount(lowerBuildingUpgradeCostV0Token);
        inventory.getLowerBuildingUpgradeCostV1Token().setCount(lowerBuildingUpgradeCostV1Token);
        inventory.getLowerBuildingUpgradeCostV2Token().setCount(lowerBuildingUpgradeCostV2Token);

        inventory.getHigherEfficiencyStorehouseV0Token().setCount(higherEfficiencyStorehouseV0Token);
        inventory.getHigherEfficiencyStorehouseV1Token().setCount(higherEfficiencyStorehouseV1Token);
        inventory.getHigherEfficiencyStorehouseV2Token().setCount(higherEfficiencyStorehouseV2Token);

        inventory.getHigherEfficiencyStorekeeperV0Token().setCount(higherEfficiencyStorekeeperV0Token);
        inventory.getHigherEfficiencyStorekeeperV1Token().setCount(higherEfficiencyStorekeeperV1Token);
        inventory.getHigherEfficiencyStorekeeperV2Token().setCount(higherEfficiencyStorekeeperV2Token);

        inventory.getHigherEfficiencyBuildingV0Token().setCount(higherEfficiencyBuildingV0Token);
        inventory.getHigherEfficiencyBuildingV1Token().setCount(higherEfficiencyBuildingV1Token);
        inventory.getHigherEfficiencyBuildingV2Token().setCount(higherEfficiencyBuildingV2Token);

        inventory.getHigherEfficiencyGlobalV0Token().setCount(higherEfficiencyGlobalV0Token);
        inventory.getHigherEfficiencyGlobalV1Token().setCount(higherEfficiencyGlobalV1Token);
        inventory.getHigherEfficiencyGlobalV2Token().setCount(higherEfficiencyGlobalV2Token);

        inventory.getAutoSellV0Token().setCount(autoSellV0Token);
        inventory.getAutoSellV1Token().setCount(autoSellV1Token);
        inventory.getAutoSellV2Token().setCount(autoSellV2Token);

        inventory.getSpeedUpV0Token().setCount(speedUpV0Token);
        inventory.getSpeedUpV1Token().setCount(speedUpV1Token);
        inventory.getSpeedUpV2Token().setCount(speedUpV2Token);
    }
}
