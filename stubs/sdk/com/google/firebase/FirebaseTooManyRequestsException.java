// Stand-in for Firebase: quota error (never raised by the stand-ins); not the real SDK.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
