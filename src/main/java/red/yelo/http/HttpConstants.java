/*
 * Gives the base addresses for the API, chat and ordering servers, each taken from a System
 * property with a built-in default.
 */
package red.yelo.http;

/**
 * Where the app's servers are: settings pointing at this machine, each overridable by a System
 * property.
 */
public class HttpConstants {

    /**
     * The property is read on each call, so a change made later to it applies from the next call.
     */
    public static String getApiBaseUrl() {
        return System.getProperty("yelo.api.url", "http://127.0.0.1:8088");
    }

    /**
     * The XMPP host, which is also the chat domain.
     */
    public static String getChatUrl() {
        return System.getProperty("yelo.chat.host", "localhost");
    }

    /**
     * The ordering API base handed to the ordering SDK.
     */
    public static String getOrderingUrl() {
        return System.getProperty("yelo.ordering.url", "http://127.0.0.1:8089/");
    }
}
