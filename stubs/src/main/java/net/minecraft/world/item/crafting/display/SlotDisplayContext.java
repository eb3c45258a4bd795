// Stand-in for Minecraft: the context in which slot displays are resolved.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

/** Display contexts. */
public final class SlotDisplayContext {
    /** The context of a level. */
    public static ContextMap fromLevel(Level aLevel) { return new ContextMap(aLevel); }
}
