// Stand-in: the game's input with modifiers.
package net.minecraft.client.input;

public interface InputWithModifiers { int modifiers(); }
