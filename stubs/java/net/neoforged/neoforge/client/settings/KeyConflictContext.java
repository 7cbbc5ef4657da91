// Stand-in for NeoForge's KeyConflictContext: where a key mapping acts.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME
}
