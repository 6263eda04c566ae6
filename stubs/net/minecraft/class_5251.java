// Stand-in for the game's text colour: one of the sixteen chat colour names, or #RRGGBB.
package net.minecraft;

import com.mojang.serialization.DataResult;
import java.util.Optional;
import java.util.Set;

public record class_5251(String name) {
    private static final Set<String> NAMES = Set.of("black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");

    public static DataResult<class_5251> method_27719(String name) {
        boolean valid = NAMES.contains(name) || name.matches("#[0-9A-Fa-f]{6}");
        return new DataResult<>(valid ? Optional.of(new class_5251(name)) : Optional.empty());
    }
}
