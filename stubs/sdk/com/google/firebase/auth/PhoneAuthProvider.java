// Stand-in for Firebase Auth phone verification: "sends" a random 6-digit code by writing it to the log (tag FirebaseAuth), as an SMS would show it; not the real SDK.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Codes live in a static map for the life of the process and never expire. Timeout, activity and
 * token are ignored, so a resend gives a new id and code.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    // verificationId -> {phone number, code}
    private static final Map<String, String[]> sent = new HashMap<String, String[]>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    static String getVerifiedPhoneNumber(PhoneAuthCredential credential) {
        String[] sms = sent.get(credential.verificationId);
        return sms != null && sms[1].equals(credential.getSmsCode()) ? sms[0] : null;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("Invalid phone number " + phoneNumber));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        sent.put(verificationId, new String[]{phoneNumber, code});
        Log.i("FirebaseAuth", "SMS to " + phoneNumber + ": " + code + " is your verification code.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onVerificationCompleted is never called, unlike Firebase, which calls it on
                // instant verification or SMS auto-retrieval.
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
        private ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
