/*
 * Measures a string's width with one shared TextPaint and caches that width until the dirty flag d
 * is set again. h applies a new TextAppearance to the paint, marks the width dirty and notifies
 * the delegate. The anonymous font callback b does the same when a font arrives asynchronously or
 * fails to load. The delegate is held only through a WeakReference, so every use first checks
 * get() for null.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class o_2 {
    private TextAppearance f;
    private final TextPaint a = new TextPaint(1);
    /**
     * h passes this callback to both TextAppearance updates. A synchronous result needs nothing
     * here because h sets d itself after the updates, so only an asynchronous font marks the width
     * dirty and reaches the delegate.
     */
    private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            if (!fontResolvedSynchronously) {
                o_2.this.d = true;
                b_2 callback = (b_2) o_2.this.e.get();
                if (callback != null) {
                    callback.a();
                }
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            // A failure marks the width dirty and notifies the delegate whether it happened
            // synchronously or not.
            o_2.this.d = true;
            b_2 callback = (b_2) o_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }
    };
    /**
     * This is the width from the last measurement, and f returns it only while d is false.
     */
    private float c;
    /**
     * d starts true, so the first call to f always measures.
     */
    private boolean d = true;
    private WeakReference<b_2> e = new WeakReference<>(null);

    public o_2(b_2 delegate) {
        g(delegate);
    }

    private float c(CharSequence text) {
        // Null text measures as 0 instead of throwing.
        return text == null ? 0.0f : a.measureText(text, 0, text.length());
    }

    public TextAppearance d() {
        return f;
    }

    public TextPaint e() {
        return a;
    }

    public float f(String text) {
        // On a cache hit the text argument is ignored. For example, f("abc") measures and stores a
        // width, and a later f("abcdef") returns that same width until i(true) or a new appearance
        // sets d.
        if (!d) {
            return c;
        }
        float measureTextWidth = c(text);
        c = measureTextWidth;
        d = false;
        return measureTextWidth;
    }

    public void g(b_2 delegate) {
        e = new WeakReference(delegate);
    }

    public void h(TextAppearance textAppearance, Context context) {
        // Passing the same instance again does nothing. Passing null clears f and leaves the paint
        // as it is, but the delegate is still notified.
        if (f != textAppearance) {
            f = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, a, b);
                b_2 callback = (b_2) e.get();
                if (callback != null) {
                    // The delegate's state is copied into the paint before updateDrawState, so the
                    // draw update sees the current state set.
                    a.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, a, b);
                d = true;
            }
            b_2 callback2 = (b_2) e.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void i(boolean textWidthDirty) {
        this.d = textWidthDirty;
    }

    public void j(Context context) {
        // This requires h to have stored a non-null appearance first, or f is null here.
        f.updateDrawState(context, a, b);
    }

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] stateSet);
    }
}
