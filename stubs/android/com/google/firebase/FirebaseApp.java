/* Stand-in for Firebase's app entry point, which can't be had here: there is nothing to set up. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
