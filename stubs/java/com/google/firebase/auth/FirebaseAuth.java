// Stand-in for the Firebase Auth client: not the real sign-in service; the process starts signed
// in as one local user read from the system properties stubs.auth.uid (default "local-user"),
// stubs.auth.name (default "Local User") and stubs.auth.photo (a URL; default none). After
// signOut() there is no user for the rest of the process.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser = localUser();

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** For tests only: signs the local user in again, re-reading the stubs.auth.* properties. */
    public static void signInForTests() {
        instance.currentUser = localUser();
    }

    private static FirebaseUser localUser() {
        String photo = System.getProperty("stubs.auth.photo");
        return new FirebaseUser(System.getProperty("stubs.auth.uid", "local-user"),
                System.getProperty("stubs.auth.name", "Local User"),
                photo == null ? null : Uri.parse(photo));
    }
}
