/*
 * Stand-in for the analytics module (not available here): sends nothing, it logs each event as
 * "category | action | label" under the tag GAE.
 */
package module.themejunky.com.tj_gae;

import android.content.Context;
import android.util.Log;

public class Module_GoogleAnalyticsEvents {
    private final Context context;

    public Module_GoogleAnalyticsEvents(Context context) {
        this.context = context;
    }

    /** A screen's event: the action is the screen's class name. */
    public void getEvents(int category, Class screen, String label) {
        getEvents(category, screen.getSimpleName(), label);
    }

    public void getEvents(int category, String action, String label) {
        Log.d("GAE", context.getString(category) + " | " + action + " | " + label);
    }
}
