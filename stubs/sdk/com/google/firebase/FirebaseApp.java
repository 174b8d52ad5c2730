// Stand-in for Firebase: nothing to set up; not the real SDK.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
