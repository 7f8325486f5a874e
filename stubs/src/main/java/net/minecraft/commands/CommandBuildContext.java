// Stand-in for Minecraft's client (not served here): the registries commands are built with.
package net.minecraft.commands;

public class CommandBuildContext {
}
