/*
 * Starts the app under Robolectric the way a device would and prints the class name and title of
 * the screen shown after the splash, for running by hand.
 */
package com.minerel.emicalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.minerel.emicalculator.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device would, with Robolectric as the host: the manifest's providers, then
 * the launcher activity; lets the splash run out and prints the screen that then shows.
 * Run: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host.startProviders();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Ten seconds outlasts the splash timer, which StartTest shows moves on within nine, so a
        // next screen has been started by now.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next screen is built from the recorded intent, so any extras the splash set reach
        // it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        // A screen with an AppCompat action bar reports that bar's title; any other screen falls
        // back to the activity's own title.
        CharSequence title = screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? ((AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        System.out.println("Showing: " + screen.getClass().getSimpleName() + " - " + title);
    }
}
