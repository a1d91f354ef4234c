// Stand-in for Firebase's instance-id service, which no registry serves any more: a plain
// Service that Firebase would call when this install's token changes. Called members only.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
