package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies the saved language ("lang" in kopru_native, Turkish by default) to the app's texts. */
public final class LocaleUpdater {
    public static void apply(Context context) {
        Locale locale = Locale.forLanguageTag(context.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).getString("lang", "tr"));
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
