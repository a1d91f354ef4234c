/*
 * Fetches the current Firebase instance-ID token, stores it in the shared Const.pushKey and logs
 * it; IntroAct also calls onTokenRefresh directly at launch.
 */
package com.solvetix.uway2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvetix.uway2.data.Const;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMIDService extends FirebaseInstanceIdService {

    private static final String TAG = FCMIDService.class.getSimpleName();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Concatenating with an empty string turns a null token into the text "null" instead of
        // leaving pushKey null.
        Const.pushKey = token+"";
        Log.d(TAG, "token = "+Const.pushKey);
    }
}
