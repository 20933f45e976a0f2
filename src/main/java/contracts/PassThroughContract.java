package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import t8.e_2;
import t8.g_2;

/**
 * The input Intent is launched unchanged. The raw result code and data Intent come back wrapped in
 * an ActivityResult, without interpretation.
 */
public final class PassThroughContract extends ActivityResultContract {
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (Intent) input);
    }

    public Intent createIntent(Context context, Intent intent) {
        g_2.e(context, "context");
        g_2.e(intent, "input");
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion(e_2 marker) {
            this();
        }

        private Companion() {
        }
    }
}
