package contracts;

import android.content.Context;
import android.content.Intent;

import i8.l_2;
import i8.p_2;

import j8.a0_2;
import j8.e_2;
import j8.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import t8.g_2;

import w8.d_2;

/**
 * Requests several runtime permissions at once. The output maps each permission name to whether it
 * was granted.
 */
public final class RequestMultiplePermissionsContract extends ActivityResultContract {
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (String[]) input);
    }

    @Override
    public ContractResult createSynchronousResult(Context context, Object input) {
        return getSynchronousResult(context, (String[]) input);
    }

    public ContractResult getSynchronousResult(Context context, String[] input) {
        g_2.e(context, "context");
        g_2.e(input, "input");
        ContractResult contractResult = null;
        // Empty input returns a result at once, without checking any permission.
        if (input.length == 0) {
            return new ContractResult(a0_2.d());
        }
        int allGranted = 1;
        int length = input.length;
        int index = 0;
        // Checking stops at the first permission whose check does not return 0.
        while (true) {
            if (index >= length) {
                break;
            } else if (!(androidx.core.content.a_2.a(context, input[index]) == 0)) {
                allGranted = 0;
                break;
            } else {
                index++;
            }
        }
        // A ready result, with every permission mapped to TRUE, exists only when all checks
        // returned 0. Otherwise null is returned and the request must be launched.
        if (allGranted != 0) {
            int size = input.length;
            Map linkedHashMap = new LinkedHashMap(d_2.a(a0_2.a(size), 16));
            for (String permission : input) {
                l_2 pair = p_2.a(permission, Boolean.TRUE);
                linkedHashMap.put(pair.c(), pair.d());
            }
            contractResult = new ContractResult(linkedHashMap);
        }
        return contractResult;
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // Any code other than -1 (Activity.RESULT_OK) takes the same return as a missing intent.
        if (resultCode != -1) {
            return a0_2.d();
        }
        if (intent == null) {
            return a0_2.d();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Names and grant codes come back as two arrays. Each code equal to 0 becomes true and any
        // other becomes false. If either array is absent, the fallback return is used.
        if (intArrayExtra != null && stringArrayExtra != null) {
            Collection grantResults = new ArrayList(intArrayExtra.length);
            for (int result : intArrayExtra) {
                grantResults.add(result == 0);
            }
            return a0_2.g(k_2.n(e_2.f(stringArrayExtra), grantResults));
        }
        return a0_2.d();
    }

    public Intent createIntent(Context context, String[] input) {
        g_2.e(context, "context");
        g_2.e(input, "input");
        return Companion.createIntent(input);
    }

    public static final class Companion {
        public Companion(t8.e_2 marker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            g_2.e(input, "input");
            // The names travel in the PERMISSIONS extra, the same key parseResult reads back.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            g_2.d(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private Companion() {
        }
    }
}
