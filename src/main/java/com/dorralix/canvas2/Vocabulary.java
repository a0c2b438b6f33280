/*
 * Defines seven category constants, five of them also given action names, for subclasses to work
 * with. Subclasses supply lookup, which turns a code string into a Constants value. visitEntity is
 * a no-op hook they may override.
 */
package com.dorralix.canvas2;

public abstract class Vocabulary {

    /**
     * Each category is its own new instance, so categories are told apart by reference. A and E
     * get no alias below.
     */
    public static final Constants CATEGORY_A = new Constants();
    public static final Constants CATEGORY_B = new Constants();
    public static final Constants CATEGORY_C = new Constants();
    public static final Constants CATEGORY_D = new Constants();
    public static final Constants CATEGORY_E = new Constants();
    public static final Constants CATEGORY_F = new Constants();
    public static final Constants CATEGORY_G = new Constants();

    /** The categories under the names the buffer acts on. */
    public static final Constants WORD = CATEGORY_B;
    public static final Constants APPEND = CATEGORY_C;
    public static final Constants DELETE_LAST = CATEGORY_D;
    public static final Constants CHANGE_CASE = CATEGORY_F;
    public static final Constants UNDO_CROSS_OUT = CATEGORY_G;

    public abstract Constants lookup(String code);

    public void visitEntity(CandidateList e) {
        return;
    }

}
