/*
 * Callbacks for an ad loading, an ad failing to load, and an ad closing with an action string.
 */
package module.talnerix.com.adsmanager.util;

public interface ListenerAds {

    void loadedAds();

    void loadeFailed();

    void afterAdIsClosed(String action);
}
