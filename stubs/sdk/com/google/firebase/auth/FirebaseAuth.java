// Stand-in for Firebase Auth: phone sign-in that succeeds only with the code PhoneAuthProvider "sent"; not the real SDK.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Sign-in lives in memory only, unlike Firebase, which persists it; the uid derives from the
 * number.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.getVerifiedPhoneNumber(credential);
        if (phoneNumber == null) {
            return new Task<AuthResult>(null, new FirebaseAuthInvalidCredentialsException("Invalid verification code"));
        }
        currentUser = new FirebaseUser(UUID.nameUUIDFromBytes(phoneNumber.getBytes()).toString(), phoneNumber);
        return new Task<AuthResult>(new AuthResult(currentUser), null);
    }

    public void signOut() {
        currentUser = null;
    }
}
