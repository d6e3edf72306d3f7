/*
 * Carries one flag, isShowingTree, which is false after the no-argument constructor and changes
 * only through its setter or the other constructor.
 */
package com.jalnetor.game.events;

public class EventTree {

    private boolean isShowingTree;

    public EventTree() {
    }

    public EventTree(boolean isShowingTree) {
        this.isShowingTree = isShowingTree;
    }

    public boolean isShowingTree() {
        return isShowingTree;
    }

    public void setShowingTree(boolean isShowingTree) {
        this.isShowingTree = isShowingTree;
    }
}
