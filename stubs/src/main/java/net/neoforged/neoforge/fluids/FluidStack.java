// Stand-in for NeoForge: a stack of fluid; the mod only hands empty arrays of them on.
package net.neoforged.neoforge.fluids;

/** A fluid stack. */
public class FluidStack {}
