// Stand-in for Minecraft's client (not served here): where a widget narrates to.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
