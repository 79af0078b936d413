// Stand-in for net.minecraftforge.client.settings.KeyConflictContext: the built-in key conflict contexts.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME
}
