/*
 * Resolves the app's launcher intent, drives MainActivity through its full start-up, then walks
 * the content view tree depth-first and prints the text of each visible TextView in child order.
 */
package com.dortetix.fakecall.prank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric through its launcher intent and prints the words its home screen
 * shows. README's start command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // This returns null when no launcher activity is declared for this application id, and
        // reading its component below would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dortetix.fakecallprank");
        // setup() runs create, start and resume and makes the activity visible, so its views are
        // attached and isShown can return true.
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName() + ", which shows:");
        print(home.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so text inside a hidden or gone parent is skipped;
        // Buttons and other TextView subclasses print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
