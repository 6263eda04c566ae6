/*
 * Tests BetaBadgeMod by running it against the stub Fabric and Minecraft classes, with the real
 * config/badgenames.json on disk as input. start writes that file, empties the static event
 * listener lists, runs onInitialize and registers the mod's commands into this test's own
 * dispatcher. chat hands a message to the first chat listener and takes the line the mod
 * broadcasts through the overridden player list. The listener must return false, so the default
 * line is cancelled, and the mod's line must begin with a "HH:MM | " time prefix. Every test
 * writes or deletes the shared file before it relies on it.
 */
package com.torrania;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class BetaBadgeModTest {
    private static final Path CONFIG = Path.of("config/badgenames.json");
    /**
     * Alex also lists "typo", which no badge defines, yet the expected line shows only one symbol,
     * so an unknown badge id is skipped.
     */
    private static final String BADGES = "{\"badges\": {\"beta\": {\"symbol\": \"*\", \"color\": \"gold\", \"hover\": \"Beta tester\"}},"
            + " \"players\": [{\"name\": \"Alex\", \"badges\": [\"typo\", \"beta\"]}]}";
    /**
     * Every line the mod broadcasts lands here, in order.
     */
    private final List<class_2561> sent = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer(new class_3324() {
        @Override
        public void method_43514(class_2561 message, boolean overlay) {
            sent.add(message);
        }
    });
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    private void start(String config) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, config);
        // The events are static, so each onInitialize adds to them; chat uses listener 0, and
        // without this clearing a later start would keep testing the first instance.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners.clear();
        CommandRegistrationCallback.EVENT.listeners.clear();
        new BetaBadgeMod().onInitialize();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
    }

    private class_5250 chat(String name, String text) {
        assertFalse(ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners.get(0).allowChatMessage(
                new class_7471(class_2561.method_43470(text)), new class_3222(class_2561.method_43470(name), server), null));
        // The newest broadcast is the reply to this message.
        return (class_5250) sent.get(sent.size() - 1);
    }

    private static String line(class_5250 message) {
        assertTrue(message.getString().matches("\\d\\d:\\d\\d \\| .*"), message.getString());
        // Eight characters are dropped: five for "HH:MM" and three for " | ".
        return message.getString().substring(8);
    }

    private static class_2583 badgeStyle(class_5250 message) {
        // Depends on the mod appending the styled badge as the second sibling of its line.
        return ((class_5250) message.siblings.get(1)).style;
    }

    @Test
    void missingFileStopsStartUp() throws IOException {
        Files.deleteIfExists(CONFIG);
        Exception e = assertThrows(RuntimeException.class, () -> new BetaBadgeMod().onInitialize());
        assertTrue(e.getMessage().contains("not found"), e.getMessage());
    }

    @Test
    void chatIsRebuiltWithColouredBadgesAndHoverText() throws IOException {
        start(BADGES);
        class_5250 message = chat("Alex", "hello");
        assertEquals("* Alex: hello", line(message));
        assertEquals(new class_5251("gold"), badgeStyle(message).color());
        assertEquals("Beta tester", badgeStyle(message).hoverEvent().value().getString());
        assertEquals("Steve: hi", line(chat("Steve", "hi")));
        // This file has no badges section, so "beta" is unknown to it and the line carries no
        // symbol.
        start("{\"players\": [{\"name\": \"Alex\", \"badges\": [\"beta\"]}]}");
        assertEquals("Alex: hi", line(chat("Alex", "hi")));
        // "golden" is not a chat colour name, so the badge keeps its symbol but has a null colour.
        start(BADGES.replace("gold", "golden"));
        assertNull(badgeStyle(chat("Alex", "hi")).color());
    }

    @Test
    void reloadNeedsLevelTwoAndReadsTheEditedFile() throws IOException {
        start(BADGES);
        Files.writeString(CONFIG, BADGES.replace("gold", "red"));
        // At level 1 the requirement check fails, and the stub dispatcher throws before the
        // command runs.
        assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("badge reload", new class_2168(1)));
        PrintStream console = System.out;
        ByteArrayOutputStream feedback = new ByteArrayOutputStream();
        // The stub command source prints its feedback to standard output, so the output is
        // captured here and restored in the finally block.
        System.setOut(new PrintStream(feedback, true));
        try {
            dispatcher.execute("badge reload", new class_2168(2));
        } finally {
            System.setOut(console);
        }
        assertTrue(feedback.toString().contains("Badge configuration reloaded successfully!"), feedback.toString());
        assertEquals(new class_5251("red"), badgeStyle(chat("Alex", "hi")).color());
        // Unparseable JSON: the reload must throw and leave the last good config (red, with its
        // symbol) in use.
        Files.writeString(CONFIG, "{");
        assertThrows(RuntimeException.class, () -> dispatcher.execute("badge reload", new class_2168(2)));
        assertEquals("* Alex: hi", line(chat("Alex", "hi")));
    }
}
