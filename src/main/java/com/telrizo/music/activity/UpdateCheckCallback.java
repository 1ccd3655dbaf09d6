/*
 * Handles the update-check HTTP reply for the navigation activity: a usable response is handed to
 * DownloadService through an intent extra, and neither path shows anything to the user.
 */
package com.telrizo.music.activity;

import android.content.Intent;
import android.util.Log;

import com.telrizo.music.entity.CheckForUpdate;
import com.telrizo.networkmodule.onlineupdate.DownloadService;

import okhttp3.Call;
import app.net.http.HttpClient;

class UpdateCheckCallback extends HttpClient.ResponseCallback<CheckForUpdate> {
    final NavigationActivity activity;

    UpdateCheckCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    /**
     * Starts DownloadService only for a non-null response with code 0, passing it as the extra
     * "com.telrizo.checkforupdate". Failures are only logged.
     */
    @Override
    public void onSuccess(Call call, CheckForUpdate response) {
        Log.i("NavigationActivity", "onResponse: " + response);
        if (response == null) {
            return;
        }
        if (response.getCode() != 0) {
            return;
        }
        Intent intent = new Intent(activity, DownloadService.class);
        // The response object itself travels in the intent, so CheckForUpdate must be Serializable
        // or Parcelable for this putExtra call to compile.
        intent.putExtra("com.telrizo.checkforupdate", response);
        activity.startService(intent);

    }
}
