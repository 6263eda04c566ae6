// Stand-in for the game's hover event: an action and the text it shows.
package net.minecraft;

public record class_2568(class_5247 action, class_2561 value) {
    public enum class_5247 {
        field_24342
    }
}
