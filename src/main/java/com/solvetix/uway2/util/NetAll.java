/*
 * Performs one HTTP POST when run() is called and then notifies the handler given to the
 * constructor. send() chooses the URL and form fields from requestType and dataP, and posts them
 * with the inherited sendHttpPost. run() then sends a Message whose what is the request type, but
 * only when the reply is non-empty.
 */
package com.solvetix.uway2.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvetix.uway2.data.Const;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetAll extends Manager {
    private final String tag = "NetAll";
    private String groupCode = "";
  
    HashMap<String, String> dataP = null;
    ArrayList<HashMap<String, String>> receiveData = null;
    Handler handler = new Handler();
    
    
    public NetAll(int req, HashMap<String, String> dataP, Handler handler) {
        super(handler);
        this.requestType = req;
        this.dataP = dataP;
    }

    public NetAll(int req, HashMap<String, String> dataP, ArrayList<HashMap<String, String>> receiveData, Handler handler) {
    	super(handler);
        this.requestType = req;
        this.dataP = dataP;
        this.receiveData = receiveData;
        // The caller's list is shared with this instance and emptied at construction.
        this.receiveData.clear();
    }

   
    public NetAll(int req, HashMap<String, String> dataP, ArrayList<HashMap<String, String>> receiveData, Handler handler, Context c) {
    	super(handler);
        this.requestType = req;
        this.dataP = dataP;
        this.receiveData = receiveData;
        this.receiveData.clear();
    }

   

    public void run() {

        String respones = send();
        Log.e("", "respones : " + respones);

        // A null result from a failed send, or an empty body, sends no message, so the handler
        // gets no message when a request fails.
        if (respones != null && !respones.equals("")) {
            Message msg = new Message();
            Bundle bun = new Bundle();

            parse(respones);

            msg.setData(bun);
            // Carrying the request type in what, such as Const.UPDATE_PUSH_IMG, lets one handler
            // tell replies apart; the bundle stays empty.
            msg.what = requestType; 
            try {
                mHandler.sendMessage(msg);
            } catch (Exception ignore) {
            }
        }

    }

    protected String send() {
        String url = "";
        HashMap<String, String> post = new HashMap<String, String>();
        String result = null;


        // Only this request type fills url and post; for any other type both stay empty.
        if (requestType == Const.UPDATE_PUSH_IMG) {
            url = "https://server.example/proc/admin/updateImgPush.php";
            // A key missing from dataP puts null into the post map.
            post.put("stKey", dataP.get("stKey"));
            post.put("bitmap", dataP.get("bitmap"));
        }
        try {
            Log.e("netAll", url );
            Log.e("post", post.toString() );
            // Any exception here leaves result null, which run() treats as no reply.
            result = sendHttpPost(url, post);
        } catch (Exception ignore) {
        }
        return result;
    }
 
    private String parse(String result) {
        String errString = "";

        try {
            new JSONObject(result);
        } catch (Exception ignore) {
        }

        try {
            new JSONArray(result);
        } catch (Exception ignore) {
        }
        
        return errString;
    }

}
