/* Stand-in for Firebase Auth's FirebaseUser (sign-in service, not served here): an anonymous user with a uid. */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
