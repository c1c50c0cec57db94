package de.tordevo.ereaderengine;

// Style resource ids of the dialogs, from the generated R.
public final class Styles {
    public static final int SpiegelDialog = R.style.SpiegelDialog;
    public static final int dialog_animation = R.style.dialog_animation;
}
