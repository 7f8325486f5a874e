// Stand-in for Minecraft's client (not served here): how primitives are drawn: lines or quads, depth-tested or see-through.
package net.minecraft.client.renderer;

public record RenderType(String name, int verticesPerPrimitive) {
    private static final RenderType LINES = new RenderType("lines", 2);
    private static final RenderType LINES_SEE_THROUGH = new RenderType("lines_see_through", 2);
    private static final RenderType QUADS = new RenderType("quads", 4);
    private static final RenderType QUADS_SEE_THROUGH = new RenderType("quads_see_through", 4);

    public static RenderType lines(boolean seeThrough) {
        return seeThrough ? LINES_SEE_THROUGH : LINES;
    }

    public static RenderType quads(boolean seeThrough) {
        return seeThrough ? QUADS_SEE_THROUGH : QUADS;
    }
}
