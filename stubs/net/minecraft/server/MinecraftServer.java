// Stand-in for the Minecraft server: loads the mod named in fabric.mod.json, then reads chat and commands from standard input.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7471;

/**
 * The game's server builds its own player manager; here the player list is passed in, which lets a
 * test capture broadcasts.
 */
public record MinecraftServer(class_3324 method_3760) {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(new class_3324());
        try (InputStreamReader modJson = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))) {
            String entrypoint = JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
            ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // The game's server has no console loop that turns "name: text" lines into player chat.
        for (String line; (line = input.readLine()) != null; ) {
            String[] chat = line.split(": ", 2);
            try {
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), new class_2168(4));
                } else if (chat.length == 2 && chat[1].startsWith("/")) {
                    dispatcher.execute(chat[1].substring(1), new class_2168(0));
                } else if (chat.length == 2) {
                    class_3222 player = new class_3222(class_2561.method_43470(chat[0]), server);
                    class_7471 message = new class_7471(class_2561.method_43470(chat[1]));
                    if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners.stream()
                            .allMatch(listener -> listener.allowChatMessage(message, player, null))) {
                        server.method_3760().method_43514(class_2561.method_43470("<" + chat[0] + "> " + chat[1]), false);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
