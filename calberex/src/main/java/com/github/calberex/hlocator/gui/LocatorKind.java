/*
 * Lists the locator categories and, for each, whether its style has an outline and a fill; CHEST
 * alone lacks an outline.
 */
package com.github.calberex.hlocator.gui;

public enum LocatorKind
{
    CHEST(false, true),
    SPAWNER(true, true),
    MOB(true, true);

    private final boolean outline;
    private final boolean fill;

    LocatorKind(boolean outline, boolean fill)
    {
        this.outline = outline;
        this.fill = fill;
    }

    public boolean hasOutline()
    {
        return outline;
    }

    public boolean hasFill()
    {
        return fill;
    }
}
