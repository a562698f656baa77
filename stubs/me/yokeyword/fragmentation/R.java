// Stand-in for the R class of Fragmentation(x) (me.yokeyword:fragmentationx), not served by the
// registry. All R packages share one resource table; these are the app's entries of the same names.
package me.yokeyword.fragmentation;

public final class R {
    public static final class string {
        public static final int fragmentation_stack_view = com.dorvoza.pettranslator.R.string.fragmentation_stack_view;
        public static final int fragmentation_stack_help = com.dorvoza.pettranslator.R.string.fragmentation_stack_help;
    }

    public static final class drawable {
        public static final int fragmentation_help = com.dorvoza.pettranslator.R.drawable.fragmentation_help;
        public static final int fragmentation_ic_expandable = com.dorvoza.pettranslator.R.drawable.fragmentation_ic_expandable;
        public static final int fragmentation_ic_right = com.dorvoza.pettranslator.R.drawable.fragmentation_ic_right;
    }

    public static final class id {
        public static final int hierarchy = com.dorvoza.pettranslator.R.id.hierarchy;
        public static final int isexpand = com.dorvoza.pettranslator.R.id.isexpand;
    }
}
