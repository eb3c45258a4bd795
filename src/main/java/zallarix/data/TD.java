package zallarix.data;

import zallarix.code.TagData;

/**
 * Tags.
 */
public class TD {
    /** Processing tags. */
    public static class Processing {
        /** Materials with furnace processing. */
        public static final TagData FURNACE = new TagData("Processing.FURNACE");
    }
}
