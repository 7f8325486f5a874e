// Stand-in for Minecraft's client (not served here): asks before a link is opened; no browser is started here.
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Has none of Minecraft's open, copy or cancel buttons; only closing it returns.
 */
public class ConfirmLinkScreen extends Screen {
    private final Screen lastScreen;

    private ConfirmLinkScreen(Screen lastScreen, URI uri) {
        super(Component.translatable("chat.link.confirm", uri.toString()));
        this.lastScreen = lastScreen;
    }

    public static void confirmLinkNow(Screen lastScreen, URI uri) {
        Minecraft.getInstance().setScreen(new ConfirmLinkScreen(lastScreen, uri));
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
