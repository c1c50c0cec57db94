/*
 * Holds int constants beginning 0x7f0f. capture, encode, history and the two inline _v2 fields are
 * compile-time constants; the four blank finals get their values in the static block.
 */
package de.tordevo.ereaderengine;

public final class Menu2 {
    public static final int capture=0x7f0f0000;
    public static final int encode=0x7f0f0001;
    public static final int history=0x7f0f0003;
    public static final int home_menu_v2;
    public static final int reader_menu_v2;
    public static final int settings_menu;
    public static final int reader_menu_inverse_v2=0x7f0f0005;
    public static final int toc_home_menu_v2=0x7f0f0008;
    public static final int gallery_menu;

    static {
        gallery_menu=0x7f0f0002;
        home_menu_v2=0x7f0f0004;
        reader_menu_v2=0x7f0f0006;
        settings_menu=0x7f0f0007;
    }
}
