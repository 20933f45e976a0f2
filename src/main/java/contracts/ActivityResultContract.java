/*
 * Defines a contract that turns an Object input into a launch Intent and turns a result code plus
 * the returned Intent into an Object output. createSynchronousResult lets a subclass answer
 * without launching. ContractResult carries such a ready value.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(int resultCode, Intent intent);

    public static final class ContractResult {
        private final Object value;

        public final Object getValue() {
            return this.value;
        }

        public ContractResult(Object obj) {
            this.value = obj;
        }
    }

    /**
     * The base never has a ready answer: it rejects a null context and otherwise returns null,
     * meaning the launch must happen.
     */
    public ContractResult createSynchronousResult(Context context, Object obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
