/*
 * Static settings for the whole app: the API base URL, read once when the class loads, and the
 * currency symbol put before every price. It also holds display texts and policy texts written as
 * HTML fragments.
 */
package lib.app.common.config;

/**
 * App-wide settings and texts. BASE_URL is the shop API's address: the system property shop.url,
 * else the shop's own.
 */
public class AppConstants {

    /**
     * The property is read once, at class load. Retrofit requires a base URL that ends in a slash.
     */
    public static final String BASE_URL = System.getProperty("shop.url", "http://shop.example/");
    public static final String CURRENCY = "$";
    public static final String APP_NAME = "ZStar";
    public static final String countryCode = "+1";
    // Empty until a screen picks one; SignUpComplete then takes "en".
    public static String language = "";

    public static final String privacyPolicy = "<p>We keep your name, phone and address only to deliver your orders.</p>";
    public static final String refundPolicy = "<p>Return an item within 14 days for a full refund.</p>";
    public static final String serviceTerms = "<p>Orders are confirmed once placed and paid on delivery.</p>";
}
