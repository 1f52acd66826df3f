/*
 * Entry screen that passes itself to MDK_Init on each start, then uses a worker thread to
 * disconnect and reconnect to a fixed server. The connect result code is posted to initSDKhandler,
 * which shows it in a toast on the main thread. On destroy, MDK_CleanUp runs on another worker
 * thread. m_jni is set in onStart, and both the worker thread and onDestroy use it.
 */
package com.dalvilix.www.newdust;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valbevan.mdklogic.LogicJni;
import com.valbevan.mdklogic.MDK_StatusListener;

import io.dcloud.PandoraEntry;

public class PandoraEntryCustom extends PandoraEntry implements MDK_StatusListener {
    private LogicJni m_jni;

    @Override
    protected void onStart() {
        super.onStart();
        m_jni = LogicJni.instance();
        m_jni.MDK_Init(this);
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // Disconnecting first drops any connection from an earlier start before this
                    // one connects again.
                    m_jni.MDK_Discon();
                    int result = m_jni.MDK_Connect("203.0.113.10", 9000, "admin", "<password>");
                    // The connect result becomes msg.what, and the handler switches on it.
                    initSDKhandler.sendEmptyMessage(result);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on the main thread with no looper argument, so handleMessage runs there, where the
     * Toast can be shown.
     */
    private Handler initSDKhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(PandoraEntryCustom.this, "what:" + msg.what, Toast.LENGTH_LONG).show();
            switch (msg.what) {
                case LogicJni.MDK_ERROR_SUCCESS: {
                }
                break;
                case LogicJni.MDK_ERROR_ERROR: {
                }
                break;
                default: {
                }
                break;
            }
        }
    };

    @Override
    public void onStatus(int nType, int nStatus) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new Thread() {
            @Override
            public void run() {
                m_jni.MDK_CleanUp();
            }
        }.start();
    }
}
