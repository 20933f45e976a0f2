/*
 * Callback interface that passes the clicked row's view and its adapter position.
 */
package listener;

import android.view.View;

/**
 * Told by LanguageAdapter which row was clicked, before the adapter moves its selection.
 */
public interface LanguageSelectListener {
    void onLanguageClick(View view, int position);
}
