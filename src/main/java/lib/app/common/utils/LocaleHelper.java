/*
 * Builds a context whose configuration uses the given language code, and also makes that language
 * the JVM's default locale.
 */
package lib.app.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /** A context whose resources are in the given language. */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the default for the whole process, not only for the returned context.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // The given context is left as it was; callers must use the returned one.
        return context.createConfigurationContext(config);
    }
}
