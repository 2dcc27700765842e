/*
 * Asks the package manager which of the app's activities answer the launcher intent, expects
 * exactly Level1Activity and Level2Activity, then builds each one under Robolectric with that
 * intent and checks what its first screen shows. start turns a class name into a running activity,
 * and assertOperationsShown is shared with Level2Test to check that the four tagged operation
 * views are visible.
 */
package com.melmelor.kuldeep.ganit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 1: the manifest's two launcher entries start and show their menus. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Order matters: index i pairs with the operator symbol at the same index in Level1Test ("+",
     * "-", "X", "/").
     */
    static final String[] TAGS = {"addition", "subtraction", "multiplication", "division"};

    @Test
    public void launcherStartsLevel1AndLevel2() throws Exception {
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages cannot appear in the list.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        // Natural ordering puts Level1Activity before Level2Activity, since the names differ first
        // at "1" against "2", so index 0 and 1 below are known.
        names.sort(null);
        assertEquals(Arrays.asList(Level1Activity.class.getName(), Level2Activity.class.getName()), names);

        Activity level1 = start(main, names.get(0));
        // A freshly launched Level 1 menu shows its labels with no score or time after them.
        assertEquals("Score : ", Level1Test.text(level1, R.id.textViewScoreFinal));
        assertEquals("Time Taken : ", Level1Test.text(level1, R.id.textViewTimeTaken));
        assertOperationsShown(level1);

        Activity level2 = start(main, names.get(1));
        assertOperationsShown(level2);
        // Level 2 opens on its menu with the session area hidden.
        assertEquals(View.INVISIBLE, level2.findViewById(R.id.addLayout).getVisibility());
    }

    private static Activity start(Intent main, String name) throws Exception {
        Intent launch = new Intent(main).setClassName(main.getPackage(), name);
        // setup() takes the activity through create, start and resume, and asSubclass throws if
        // the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    static void assertOperationsShown(Activity activity) {
        for (String tag : TAGS) {
            // The tag is the failure message, so a hidden or wrong view names the operation; a
            // missing tag fails with a NullPointerException instead.
            assertEquals(tag, View.VISIBLE, activity.getWindow().getDecorView().findViewWithTag(tag).getVisibility());
        }
    }
}
