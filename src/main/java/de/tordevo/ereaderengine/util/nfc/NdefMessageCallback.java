/*
 * Supplies the NDEF message that Android Beam pushes from the activity. The message is built from
 * the activity's NFC text when a message is requested, rather than once at setup.
 */
package de.tordevo.ereaderengine.util.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.DebugLog;

class NdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

    final NfcPusher pusher;

    NdefMessageCallback(NfcPusher pusher) {
        this.pusher = pusher;

    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        NdefMessage msg = null;
        if (pusher.adapter != null) {
            DebugLog.logSpiegel("create NDEF Message");

            if (pusher.adapter != null) {
                String text = pusher.content.getNfcText();
                DebugLog.logSpiegel("text in NDEF Message: " + text);
                // Holds one MIME record typed "application/" plus the package name. The text bytes
                // use the platform default charset.
                msg = new NdefMessage(new NdefRecord[] {
                    pusher.createRecord("application/" + ReaderApplication.packageName, text.getBytes())
                });
            }
        }
        // Returning null will cause the pushing to be silently skipped
        return msg;
    }

}
