/*
 * Base activity that joins a shared message controller: onCreate registers a ServiceHandler with
 * CommMsgController.getInstance() and sends one message carrying the subclass's device type, and
 * onDestroy unregisters the handler. Each message the handler receives is passed unchanged to the
 * subclass's handleMessageFromService. It also holds a version number set from outside, plus a
 * helper that clears fragments restored into frame_fragment.
 */
package com.telrizo.controlmoduel.model.btr3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;

import java.util.List;

public abstract class ServiceActivity extends AppCompatActivity {
    public ServiceHandler mHandler;
    private CommMsgController msgController;
    private static final String TAG = "ServiceActivity";
    /**
     * Stays 0 until setVersion is called; BTR3NewActivity compares it against 1.2 before opening
     * its EQ tab.
     */
    private float version;

    /*** 处理来自服务端的消息 */
    protected abstract void handleMessageFromService(Message msg);
    /**
     * Called from init during super.onCreate, before the subclass's own onCreate body runs, so an
     * implementation must not rely on fields set there.
     */
    protected abstract int getDeviceType();

    public class ServiceHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the creating thread's Looper; it is built
         * in onCreate, so messages are handled on the main thread.
         */
        ServiceHandler() {}

        @Override
        public void handleMessage(Message msg) {
            handleMessageFromService(msg);
        }
    }
    private void init(){
        mHandler = new ServiceHandler();
        msgController = CommMsgController.getInstance();
        msgController.addHandler(mHandler);
        msgController.sendMessage(327682,getDeviceType());
    }

    public CommMsgController getController() {
        return msgController;
    }

    public float getVersion() {
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        msgController.removeHandler(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Removes the pages that the fragment manager restored into frame_fragment after recreation, so
     * only the pages a subclass creates next live in the container.
     */
    protected void removeRestoredFragments() {
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null && !restoredFragments.isEmpty()) {
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : restoredFragments) {
                // Only fragments in frame_fragment are removed; fragments in other containers
                // stay.
                if (restored != null && restored.getId() == R.id.frame_fragment) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commit();
        }
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
