/*
 * Holds the single blank final abc_vector_test, set to 2131230821 at initialization.
 */
package ui.drawable.test;

public final class TestDrawableIds {

    public static final int abc_vector_test;

    static {
        abc_vector_test = 2131230821;
    }

}
