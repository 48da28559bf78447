// Stand-in: the game's server transfer state.
package net.minecraft.client.multiplayer;

public record TransferState() {}
