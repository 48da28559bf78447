// Stand-in: the game's text contents.
package net.minecraft.network.chat;

public interface ComponentContents { String text(); }
