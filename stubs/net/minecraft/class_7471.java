// Stand-in for the game's signed chat message: its content.
package net.minecraft;

public record class_7471(class_2561 method_46291) {
}
