package de.tordevo.ereaderengine;

// Layout resource ids under a second name; the values are those of Layout2.
public final class LayoutRes {
    public static final int topthemen_button = Layout2.topthemen_button;
    public static final int topthemen_spjo_button = Layout2.topthemen_spjo_button;
}
