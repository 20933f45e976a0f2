/*
 * Requests several runtime permissions at once and returns a map from each permission name to
 * whether it was granted. createIntent puts the names into a REQUEST_PERMISSIONS intent.
 * createSynchronousResult skips the launch when every permission is already held. parseResult
 * rebuilds the map from the arrays in the returned intent. The Object overloads cast their input
 * to String[] and delegate to the typed methods. An empty map stands for an empty request, a
 * non-OK result or missing extras.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissionsContract extends ActivityResultContract {
    /**
     * This holds the static intent builder. The private constructor keeps this field the only
     * instance the shown code creates.
     */
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (String[]) input);
    }

    @Override
    public ContractResult createSynchronousResult(Context context, Object input) {
        return getSynchronousResult(context, (String[]) input);
    }

    /**
     * A non-null result means no launch is needed. An empty permission array answers at once with
     * an empty map.
     */
    public ContractResult getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        ContractResult contractResult = null;
        if (input.length == 0) {
            return new ContractResult(MapsKt.emptyMap());
        }
        boolean allGranted = true;
        int length = input.length;
        int index = 0;
        // Checking stops at the first permission that is not granted.
        while (true) {
            if (index >= length) {
                break;
            } else if (ContextCompat.checkSelfPermission(context, input[index]) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            } else {
                index++;
            }
        }
        // A ready result, with every permission mapped to TRUE, exists only when all checks
        // passed. Otherwise null is returned and the request must be launched.
        if (allGranted) {
            int size = input.length;
            // LinkedHashMap keeps entries in input order, and a repeated name collapses to one
            // entry. The capacity comes from the input count but is never below 16.
            Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(size), 16));
            for (String permission : input) {
                Pair pair = TuplesKt.to(permission, Boolean.TRUE);
                linkedHashMap.put(pair.getFirst(), pair.getSecond());
            }
            contractResult = new ContractResult(linkedHashMap);
        }
        return contractResult;
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // Any code other than Activity.RESULT_OK takes the same return as a missing intent.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Names and grant codes come back as two arrays. Each PERMISSION_GRANTED becomes true and any
        // other becomes false. If either array is absent, the fallback return is used.
        if (intArrayExtra != null && stringArrayExtra != null) {
            Collection grantResults = new ArrayList(intArrayExtra.length);
            for (int result : intArrayExtra) {
                grantResults.add(result == PackageManager.PERMISSION_GRANTED);
            }
            // zip pairs names and results by position. Example: names {A, B} with codes
            // {PERMISSION_GRANTED, PERMISSION_DENIED} give A→true and B→false. toMap keeps the
            // last value for a repeated name.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), grantResults));
        }
        return MapsKt.emptyMap();
    }

    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    public static final class Companion {
        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The extra key written here is the same one parseResult reads back from the returned
            // intent.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            // This throws if the built intent is null. The string is only the message reported in
            // that case.
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private Companion() {
        }
    }
}
