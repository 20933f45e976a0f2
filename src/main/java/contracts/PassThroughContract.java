/*
 * Launches exactly the Intent the caller supplies and hands back the raw result code and data
 * wrapped in an ActivityResult.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class PassThroughContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        // The untyped overload casts to Intent and delegates, so any other input type throws
        // ClassCastException.
        return createIntent(context, (Intent) input);
    }

    public Intent createIntent(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // No result code is filtered, and a null intent is passed through as is.
        return new ActivityResult(resultCode, intent);
    }
}
