// Stand-in for Minecraft's client (not served here): text colours.
package net.minecraft;

/**
 * Holds only YELLOW.
 */
public enum ChatFormatting {
    YELLOW
}
