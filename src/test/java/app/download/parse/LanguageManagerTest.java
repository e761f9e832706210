/*
 * Checks that LanguageManager.applyLanguage with index 5 returns the in-ID locale, puts it into
 * the context's configuration, and stores the index in the cached preferences.
 */
package app.download.parse;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language chosen by index is applied to the resources and stored for the next start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Test
    public void appliesAndStoresTheChosenLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        Locale locale = LanguageManager.applyLanguage(context, 5);
        assertEquals(new Locale("in", "ID"), locale);
        assertEquals(locale, context.getResources().getConfiguration().locale);
        // The default of 0 differs from 5, so a missing key fails the check.
        assertEquals(5, PreferenceCache.getPreferences(context).getInt("langage_index", 0));
    }
}
