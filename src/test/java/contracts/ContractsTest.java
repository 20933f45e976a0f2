/*
 * Exercises, under Robolectric, two activity result contracts: the permission contract's
 * synchronous shortcut and its parsing of grant results, and a pass-through contract that should
 * hand back its input intent and the raw result untouched. The first test grants permissions
 * through the application's shadow between calls, so the order of its grants matters.
 */
package contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    private static final String[] NAMES = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();
    private final RequestMultiplePermissionsContract contract = new RequestMultiplePermissionsContract();

    @Test
    public void readyResultOnlyWhenEveryPermissionIsGranted() {
        // An empty request is expected to give a ready result holding an empty map, not null.
        assertTrue(((Map) contract.createSynchronousResult(app, new String[0]).getValue()).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With one of the two permissions still missing, null is expected, so the request would
        // have to go to the system.
        assertNull(contract.createSynchronousResult(app, NAMES));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map granted = (Map) contract.createSynchronousResult(app, NAMES).getValue();
        assertEquals(2, granted.size());
        assertEquals(Boolean.TRUE, granted.get(Manifest.permission.CAMERA));
        assertEquals(Boolean.TRUE, granted.get(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void parseResultMapsEachGrantCodeAndOnlyAnOkResult() {
        // The codes 0 and -1 pair by position with NAMES, so CAMERA should map to TRUE and
        // RECORD_AUDIO to FALSE.
        Intent result = contract.createIntent(app, NAMES)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});

        Map parsed = contract.parseResult(Activity.RESULT_OK, result);
        assertEquals(2, parsed.size());
        assertEquals(Boolean.TRUE, parsed.get(Manifest.permission.CAMERA));
        assertEquals(Boolean.FALSE, parsed.get(Manifest.permission.RECORD_AUDIO));
        // A canceled result or a null intent is expected to give an empty map rather than null.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, result).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, null).isEmpty());
    }

    @Test
    public void passThroughHandsOnTheIntentAndTheRawResult() {
        PassThroughContract passThrough = new PassThroughContract();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The very same intent object is expected back.
        assertSame(intent, passThrough.createIntent(app, (Object) intent));

        ActivityResult result = passThrough.parseResult(Activity.RESULT_CANCELED, intent);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(intent, result.getData());
    }
}
