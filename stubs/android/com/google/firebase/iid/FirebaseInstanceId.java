/* Stand-in for Firebase's instance id service, which can't be had here: it issues a new random device token
   through a completed Task, as the push-token service would answer. */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = UUID.randomUUID().toString();
        return Tasks.forResult((InstanceIdResult) () -> token);
    }
}
