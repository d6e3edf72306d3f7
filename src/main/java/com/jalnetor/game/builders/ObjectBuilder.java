/*
 * Base class with empty hooks that subclasses override for staged object creation.
 */
package com.jalnetor.game.builders;

public class ObjectBuilder {
    public void create() { }

    public void playFirstEffect() { }

    public void show() { }

    public void playSecondEffect() { }
}
