/*
 * Connects the activity to NFC push: it takes the default adapter and registers a callback that
 * builds the message when it is needed.
 */
package de.tordevo.ereaderengine.util.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;

import java.nio.charset.Charset;

@SuppressLint("NewApi")
public class NfcPusher {
    NfcAdapter adapter;
    Context context;
    BaseActivity content;
    
    public NfcPusher(Context context, BaseActivity content) {
        // When the package name is null nothing is set, so every field stays null and no callback
        // is registered.
        if (ReaderApplication.packageName != null) {
            this.context  = context;
            this.content = content;

            adapter = NfcAdapter.getDefaultAdapter(context);
            NdefMessageCallback callback = new NdefMessageCallback(this);
            if (adapter != null) {
                adapter.setNdefPushMessageCallback(callback, content, content);
            }                
        }
    }
    

    public NdefRecord createRecord(String type, byte[] data) {
        byte[] typeBytes = type.getBytes(Charset.forName("US-ASCII"));
        // TNF_MIME_MEDIA makes the type string a MIME type, which is encoded as ASCII as NDEF
        // requires. The record id is left empty.
        NdefRecord rec = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, typeBytes, new byte[0], data);
        return rec;
    }
}
