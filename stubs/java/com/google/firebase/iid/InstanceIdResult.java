// Stand-in for com.google.firebase:firebase-iid (InstanceIdResult), left out of the build: see
// FirebaseInstanceId.
package com.google.firebase.iid;

/**
 * Unlike the library's interface, this one has no getId.
 */
public interface InstanceIdResult {

    String getToken();
}
