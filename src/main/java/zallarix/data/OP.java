/*
 * Declares the OreDict prefixes as static fields. Each prefix's constructor enters it into
 * PREFIXES under its name, so the map is filled as this class initializes.
 */
package zallarix.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zallarix.oredict.OreDictPrefix;

/**
 * OreDict prefixes, each named as its field.
 */
public class OP {
    /** Every prefix by name; filled as the prefixes below are made. */
    public static final Map<String, OreDictPrefix> PREFIXES = new ConcurrentHashMap<>();

    /**
     * PREFIXES must stay declared above these fields, because each constructor puts into it during
     * static initialization. Some names start with others, and OreDictManager.registerOre takes
     * the longest match: for "oreDeepslateBlockium", both ore and oreDeepslate match, so
     * oreDeepslate wins and "Blockium" is left as the material name.
     */
    public static final OreDictPrefix
    ore = new OreDictPrefix("ore"), oreDeepslate = new OreDictPrefix("oreDeepslate"), oreNetherrack = new OreDictPrefix("oreNetherrack"),
    oreEndstone = new OreDictPrefix("oreEndstone"), oreBlackgranite = new OreDictPrefix("oreBlackgranite"), oreRedgranite = new OreDictPrefix("oreRedgranite"),
    oreMarble = new OreDictPrefix("oreMarble"), oreBasalt = new OreDictPrefix("oreBasalt"), oreRaw = new OreDictPrefix("oreRaw"),
    ingot = new OreDictPrefix("ingot"), gem = new OreDictPrefix("gem"), dust = new OreDictPrefix("dust"), dustSmall = new OreDictPrefix("dustSmall"),
    dustTiny = new OreDictPrefix("dustTiny"), crushed = new OreDictPrefix("crushed"), crushedPurified = new OreDictPrefix("crushedPurified"),
    crushedCentrifuged = new OreDictPrefix("crushedCentrifuged"), nugget = new OreDictPrefix("nugget"), rockGt = new OreDictPrefix("rockGt");
}
