/*
 * Creates every content provider listed in the app's manifest, in descending initOrder, before any
 * activity is built. Tests call it in @Before so that Firebase and the FileProvider exist. It
 * first empties FileProvider's static path cache, so that paths resolved against an earlier test's
 * data folder are not reused.
 */
package com.minerel.emicalculator;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The part of the host that Robolectric leaves out: a device creates the manifest's content
 * providers (highest initOrder first) before the app's first activity starts.
 */
public final class Host {
    private Host() {
    }

    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has its own data folder; a new process would not hold FileProvider's paths
        // of an earlier one.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Negating initOrder sorts the highest first: providers with orders 100, 0 and −5 are
        // created in that order.
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo info) -> -info.initOrder));
        for (ProviderInfo info : providers) {
            // info.name must be the provider's full class name, and create(info) attaches the
            // provider using the ProviderInfo from the manifest.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }
}
