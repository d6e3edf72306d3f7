/*
 * Plain holder for loot settings: one GsonGeneratorData block plus a LootGenerationData for each
 * of five sources, namely bird, plane, menel, airship and tree. There is no constructor and no
 * logic, so every field stays null until a setter runs or a deserializer fills it. Callers must
 * therefore expect null for any source that was never set.
 */
package com.jalnetor.game.loot;

public class GsonLootData 
{
    /**
     * If this is read through Gson's default field mapping, field names act as the JSON keys, so
     * renaming a field changes the key it is filled from.
     */
    private GsonGeneratorData generatorData;
    private LootGenerationData birdData;
    private LootGenerationData planeData;
    private LootGenerationData menelData;
    private LootGenerationData airshipData;
    private LootGenerationData treeData;

    public GsonGeneratorData getGeneratorData() {
        return generatorData;
    }

    public void setGeneratorData(GsonGeneratorData generatorData) {
        this.generatorData = generatorData;
    }

    public LootGenerationData getBirdData() {
        return birdData;
    }

    public void setBirdData(LootGenerationData birdData) {
        this.birdData = birdData;
    }

    public LootGenerationData getPlaneData() {
        return planeData;
    }

    public void setPlaneData(LootGenerationData planeData) {
        this.planeData = planeData;
    }

    public LootGenerationData getMenelData() {
        return menelData;
    }

    public void setMenelData(LootGenerationData menelData) {
        this.menelData = menelData;
    }

    public LootGenerationData getAirshipData() {
        return airshipData;
    }

    public void setAirshipData(LootGenerationData airshipData) {
        this.airshipData = airshipData;
    }

    public LootGenerationData getTreeData() {
        return treeData;
    }

    public void setTreeData(LootGenerationData treeData) {
        this.treeData = treeData;
    }
}
