/*
 * Returns a ContextWrapper whose resources use a requested language code. The original context is
 * kept when the code is empty or already matches the current primary language.
 */
package com.minerel.emicalculator.Constants;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public abstract class LocaleUtils {

    public static String language = "";

    public static ContextWrapper wrapWithLanguage(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;

        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale. Older versions expose one locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }

        // A switch also changes the process-wide default Locale, not just this context.
        if (!language.equals("") && !locale.getLanguage().equals(language)) {
            locale = new Locale(language);
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            // createConfigurationContext returns a new context carrying the changed configuration.
            // The wrapper is built around that context.
            context = context.createConfigurationContext(configuration);
        }


        return new ContextWrapper(context);
    }


}
