/*
 * Callbacks that a user account dialog raises for login, for register and for a clicked link,
 * whose address is passed as a string.
 */
package de.tordevo.ereaderengine.dialogs;

import java.util.EventListener;

public interface AccountEventListener extends EventListener {

    public void onLoginClicked();

    public void onRegisterClicked();

    public void onUrlClicked(String url);
}
