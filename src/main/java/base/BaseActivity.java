/*
 * Activity base class that applies the stored locale right after the framework's onCreate.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.minerel.emicalculator.Constants.PreferenceUtils;

/**
 * Applies the language saved by LanguagesActivity before a subclass sets its content view, so
 * each screen's layout and titles come out in that language.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation after a configuration change.
        PreferenceUtils.updateLocale(this);
    }
}
