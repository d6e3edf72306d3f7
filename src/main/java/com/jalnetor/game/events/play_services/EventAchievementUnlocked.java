/*
 * Event naming one unlocked achievement through a constant of the nested AchievementType enum. No
 * id, progress or count travels with it, so the enum constant is the only thing a handler can act
 * on.
 */
package com.jalnetor.game.events.play_services;

public class EventAchievementUnlocked
{
    private AchievementType type;

    public EventAchievementUnlocked(AchievementType type)
    {
        this.type = type;
    }

    public AchievementType getType() {
        return type;
    }

    public void setType(AchievementType type) {
        this.type = type;
    }

    /**
     * Declaration order fixes each constant's ordinal(). Inserting or reordering entries shifts
     * every later ordinal, so anything that stores ordinals would then map to a different
     * achievement.
     */
    public static enum AchievementType
    {
        TUTORIAL_FINISHER,
        EARLY_PERFUMER,
        MID_PERFUMER,
        ADVANCED_PERFUMER,
        PRO_PERFUMER,
        JUNIOR_AUTO_SELLER,
        PRO_AUTO_SELLER,
        SUPER_AUTO_SELLER,
        YOUNG_INVESTOR,
        INTERMEDIATE_INVESTOR,
        ADVANCED_INVESTOR,
        EXPERT_INVESTOR,
        STORAGE_BEGINNER,
        STORAGE_DEVELOPER,
        STORAGE_COMPETITOR,
        STORAGE_EXPERT,
        YOUNG_SUPPORTER,
        RESPECTED_MOTIVATOR,
        TRUE_LEADER,
        PERFUME_SUPPORTER,
        PERFUME_LEADER,
        PERFUME_EXPERT,
        EARLY_SELLER,
        PRO_SELLER,
        EXPERT_SELLER,
        MILLIONAIRE,
        BILLIONAIRE,
        TRILLONAIRE,
        QUADRILLIONAIRE,
        QUINTILLIONAIRE,
        SEXTILLIONAIRE,
        SEPTILLIONAIRE,
        OCTILLIONAIRE,
        NONILLIONAIRE,
        BAKEHOUSE_TYCOON,
    }
}
