package com.zenlalix.trackmythought;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the start-up, from the launcher to the screen the server's answers lead to. */
public class StartTest extends AppTest {

    private ActivitySplash startGranted() {
        ActivitySplash splash = launch(ActivitySplash.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1, asked, new int[asked.length]);
        return splash;
    }

    @Test
    public void newDeviceGoesToReferenceWithServerRange() {
        startGranted();
        Intent next = nextStarted();
        assertEquals(ActivityReference.class.getName(), next.getComponent().getClassName());
        ActivityReference reference = launch(ActivityReference.class, next);
        assertTrue(((TextView) reference.findViewById(R.id.txtReferencesBetween)).getText().toString().endsWith("1001 - 1001"));
    }

    @Test
    public void signedInUserGoesToMain() {
        signedInUser("919876543210", "Ravi");
        startGranted();
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
    }
}
