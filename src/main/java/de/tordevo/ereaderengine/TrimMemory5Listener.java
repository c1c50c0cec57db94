/*
 * On click, calls the activity's onTrimMemory with TRIM_MEMORY_RUNNING_MODERATE.
 */
package de.tordevo.ereaderengine;

import android.content.ComponentCallbacks2;
import android.os.Build;
import android.view.View;

class TrimMemory5Listener implements View.OnClickListener {

    final SpiegelHomeActivity activity;

    TrimMemory5Listener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
	    // Runs only on Jelly Bean or newer; on older versions the click does nothing.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
	    	activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
    }
}
