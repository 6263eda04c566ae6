package com.torrania;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public class BetaBadgeMod implements ModInitializer {
    private static final String CONFIG_FILE = "config/badgenames.json";
    /**
     * Both maps are rebuilt by loadBadgeConfig, which the chat listener reads from and the reload
     * command replaces.
     */
    private Map<String, Badge> badgeMap = new HashMap<>();
    private Map<String, String[]> playerBadges = new HashMap<>();
	
	@Override
    public void onInitialize() {
        loadBadgeConfig();
		registerChatListener();
        registerCommands();
    }

    // Load the badge configuration from the JSON file
    private void loadBadgeConfig() {
        try {
            Path configPath = Path.of(CONFIG_FILE);
            if (!Files.exists(configPath)) {
                throw new IllegalStateException("Badge configuration file not found: " + CONFIG_FILE);
            }

            try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(configPath))) {
                Gson gson = new Gson();
                Type configType = new TypeToken<BadgeConfig>() {}.getType();
                BadgeConfig config = gson.fromJson(reader, configType);

                // Convert name list format to internal map format
                Map<String, String[]> players = new HashMap<>();
                for (BadgeConfig.PlayerEntry entry : config.players) {
                    players.put(entry.name, entry.badges);
                }

                // Both maps are replaced, not merged, and only once the file was read, so badges
                // removed from the file disappear on reload and a failed reload keeps the last good ones.
                playerBadges = players;
                badgeMap = config.badges;
                System.out.println("Badges successfully loaded.");
            }
        } catch (Exception e) {
            // At startup this aborts initialization; from /badge reload it propagates out of the
            // command instead of sending the success message.
            throw new RuntimeException("Failed to load badge configuration: " + e.getMessage(), e);
        }
    }

    // Register the chat message listener to intercept and modify chat messages
    private void registerChatListener() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, player, params) -> {
            String playerName = player.method_5477().getString();
            // Badge lookup is by exact display name string, so a renamed player loses their badges
            // until the config is updated.
            String[] badgeTypes = playerBadges.get(playerName);
            String originalMessage = message.method_46291().getString();
            String timestamp = getFormattedTimestamp();

            class_5250 finalMessage = badgeTypes != null ?
                    formatMessageWithBadges(timestamp, playerName, originalMessage, badgeTypes) :
                    formatMessageWithoutBadges(timestamp, playerName, originalMessage);

            // Broadcasts the rebuilt line to every player, then returns false so the original
            // signed message is suppressed; returning true would show the message twice.
            player.method_5682().method_3760().method_43514(finalMessage, false);
            return false;
        });
    }

    // Register the /badge reload command to reload the badge configuration
    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("badge")
                .then(class_2170.method_9247("reload")
                    .requires(source -> source.method_9259(2)) // Check for operator level 2
                    .executes(ctx -> reloadBadges(ctx.getSource()))
                )
            )
        );
    }

    // Reload the badge configuration and provide feedback
    private int reloadBadges(class_2168 source) {
        loadBadgeConfig();
        source.method_9226(() -> class_2561.method_43470("Badge configuration reloaded successfully!"), false);
        return 1;
    }

    // Get the current time as a formatted string
    private String getFormattedTimestamp() {
        LocalDateTime now = LocalDateTime.now();
        // Only hour and minute in server local time, e.g. 14:05; no date or seconds.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
        return now.format(formatter);
    }

    // Format a message with badges
    private class_5250 formatMessageWithBadges(String timestamp, String playerName, String messageContent, String[] badgeTypes) {
        // Output shape is "14:05 | ★ ☆ Name: text", with one space after each badge that is
        // actually found.
        class_5250 formattedMessage = createTimestampText(timestamp)
                .method_10852(class_2561.method_43470(" | ")
                .method_27694(style -> style.method_27703(class_5251.method_27719("white").result().orElseThrow())));

        // Add badges to the message
        for (String badgeType : badgeTypes) {
            // Unknown badge keys are skipped silently, so a typo in a player's list just drops
            // that badge rather than failing.
            if (badgeMap.containsKey(badgeType)) {
                Badge badge = badgeMap.get(badgeType);
                
                formattedMessage.method_10852(createBadgeText(badge))
                              .method_10852(class_2561.method_43470(" "));
            }
        }

        // Add player name and message content
        formattedMessage.method_10852(createPlayerNameText(playerName))
                      .method_10852(class_2561.method_43470(": "))
                      .method_10852(createMessageContentText(messageContent));

        return formattedMessage;
    }

    // Format a message without badges
    private class_5250 formatMessageWithoutBadges(String timestamp, String playerName, String messageContent) {
        return createTimestampText(timestamp)
                .method_10852(class_2561.method_43470(" | ")
                .method_27694(style -> style.method_27703(class_5251.method_27719("white").result().orElseThrow())))
                .method_10852(createPlayerNameText(playerName))
                .method_10852(class_2561.method_43470(": "))
                .method_10852(createMessageContentText(messageContent));
    }

    // Create text with the specified color
    private class_5250 createTimestampText(String timestamp) {
        return class_2561.method_43470(timestamp)
                .method_27694(style -> style.method_27703(class_5251.method_27719("dark_gray").result().orElseThrow()));
    }
    
    // Create text with the specified color
    private class_5250 createPlayerNameText(String playerName) {
        return class_2561.method_43470(playerName)
                .method_27694(style -> style.method_27703(class_5251.method_27719("green").result().orElseThrow()));
    }

    // Create a badge text component with hover information
    private class_2561 createBadgeText(Badge badge) {
        // Colors are parsed on every message; a color that does not parse leaves the symbol uncolored.
        class_5251 color = class_5251.method_27719(badge.color)
                .result()
                .orElse(null);
        
        // The hover text shows the badge description when the symbol is hovered in chat.
        return class_2561.method_43470(badge.symbol)
            .method_27694(style -> style.method_27703(color)
                .method_10949(new class_2568(
                    class_2568.class_5247.field_24342,
                    class_2561.method_43470(badge.hover)
                )));
    }
    
    // Create text with the specified color
    private class_5250 createMessageContentText(String messageContent) {
        return class_2561.method_43470(messageContent)
                .method_27694(style -> style.method_27703(class_5251.method_27719("white").result().orElseThrow()));
    }
    
	// Configuration class for badges and player badges
    private static class BadgeConfig {
        Map<String, Badge> badges = new HashMap<>();
        PlayerEntry[] players;

        /**
         * One entry per player in the JSON: the exact name plus keys into the badges map.
         */
        static class PlayerEntry {
            String name;
            String[] badges;
        }
    }

    // Badge class for individual badges
    private static class Badge {
        String symbol;
        String color;
        String hover;
    }
}
