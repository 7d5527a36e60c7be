/*
 * Callbacks that receive error text as a string and a notice when an ad closes.
 */
package module.talnerix.com.adsmanager.util;

public interface ListenerLogs {
    void logs(String errors);
    void isClosedAd();
}
