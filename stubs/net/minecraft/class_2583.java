// Stand-in for the game's text style: a colour and a hover event.
package net.minecraft;

public record class_2583(class_5251 color, class_2568 hoverEvent) {
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, hoverEvent);
    }
}
