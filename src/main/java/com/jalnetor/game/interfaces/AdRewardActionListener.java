package com.jalnetor.game.interfaces;

/**
 * Callback for a rewarded action, with one method for success and one for failure.
 */
public interface AdRewardActionListener
{
    /**
     * the rewarded action succeeded
     */
    void actionSuccess();

    /**
     * the rewarded action failed
     */
    void actionFailed();
}
