// Stand-in for the game's server-side player: a name and the server it is on.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_3222(class_2561 method_5477, MinecraftServer method_5682) {
}
