/*
 * Screen that reads a device ID and a channel count from its intent and runs a chain of calls on
 * that device. A worker thread connects to a fixed server using that ID and posts the result code
 * to initSDKhandler on the main thread. Only success starts a device info query. The device info
 * callback then starts a channel query, and each channel that comes back is added to a list.
 * MDK_Init runs in onCreate before initview starts the connect. Pressing back shows a blocking
 * dialog, disconnects and cleans up on a worker thread, and finishes through stopPlay.
 */
package com.dalvilix.www.newdust;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.valbevan.mdklogic.LogicJni;
import com.valbevan.mdklogic.MDK_ChannelInfo;
import com.valbevan.mdklogic.MDK_ChannelInfoListener;
import com.valbevan.mdklogic.MDK_DevInfo;
import com.valbevan.mdklogic.MDK_DevInfoListener;
import com.valbevan.mdklogic.MDK_StatusListener;
import com.dalvilix.www.newdust.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects using the intent's deviceID, then queries device info and, from that callback, channel
 * info, collecting channels into m_channelInfoList.
 */
public class VideoListActivity extends AppCompatActivity implements MDK_StatusListener, MDK_DevInfoListener, MDK_ChannelInfoListener {


    private LogicJni m_jni;

    private int m_streamType;


    RecyclerView receive_RecyclerView;

    Context m_context = null;
    /**
     * 是否在播
     */
    private Boolean isPlay = false;


    private RelativeLayout back;
    private RelativeLayout loading;

    /**
     * Gets one entry per channel callback and is not cleared anywhere in this class.
     */
    private List<MDK_ChannelInfo> m_channelInfoList = new ArrayList<MDK_ChannelInfo>();

    private String szManufactroy;
    private String deviceId;
    private int channelNum;

    KProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_jni = LogicJni.instance();
        m_jni.MDK_Init(this);
        setContentView(R.layout.activity_videolist);

        // Null if the intent has no deviceID extra; the connect call uses this value later.
        deviceId = getIntent().getStringExtra("deviceID");
        Log.i("jhk", "deviceId:" + deviceId);
        // Defaults to -1 when the intent carries no channelNum extra.
        channelNum = getIntent().getIntExtra("channelNum", -1);
        m_context = this;
        initview();
    }


    void initview() {
        receive_RecyclerView = findViewById(R.id.receive_RecyclerView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // deviceId fills the third argument, the slot where the entry screen passes a
                // fixed account name.
                int result = m_jni.MDK_Connect("203.0.113.10", 9000, deviceId, "<password>");
                initSDKhandler.sendEmptyMessage(result);
            }
        }.start();
    }


    private Handler initSDKhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LogicJni.MDK_ERROR_SUCCESS: {
                    // Passes this activity as the device info listener, and only a successful
                    // connect reaches this call.
                    int status = m_jni.MDK_QueryDevInfo(deviceId, VideoListActivity.this);
                    Log.i("jhk", "MDK_QueryDevInfo 回调 -------- status = " + status);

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


    public Handler stopPlay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // progressHUD is assigned in clearVideo, the only sender of this message in this class.
            progressHUD.dismiss();
            finish();
        }
    };


    /**
     * Channel overload: each call adds one entry and logs the new list size.
     */
    @Override
    public void onDevInfo(MDK_ChannelInfo channelInfo, int nStatus, int nTotal) {
        m_channelInfoList.add(channelInfo);
        Log.i("jhk", "m_channelInfoList:" + m_channelInfoList.size());
    }

    @Override
    public void onDevInfo(MDK_DevInfo devInfo, int nStatus, int nTotal) {
        Log.i("jhk", JsonUtil.toJson(devInfo));
        szManufactroy = devInfo.szManufactroy;
        // Uses the ID and channel count reported by the device, not the intent values, with this
        // activity as the channel listener.
        m_jni.MDK_QueryDevChannelInfo(devInfo.szDeviceId, this, devInfo.nChannelNum);
    }

    @Override
    public void onStatus(int nType, int nStatus) {
        Log.i("dms", "face----dms在线" + nStatus);
    }

    private void clearVideo() {
        // Not cancellable, so the user cannot dismiss it while the worker thread is still
        // disconnecting.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在断开连接")
                .setDetailsLabel("请稍等")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Disconnect comes before cleanup, and stopPlay is sent only after both return, so
                // finish waits for them.
                m_jni.MDK_Discon();
                m_jni.MDK_CleanUp();
                stopPlay.sendEmptyMessage(1);
            }
        }.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // disconnect in the background, then finish once done
            clearVideo();
            // Returning false without calling super stops the default back action from finishing
            // right away; stopPlay finishes the activity later.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Shows a short toast, so it has to be called on the main thread.
     */
    void showtip(String from) {
        Toast.makeText(this, from, Toast.LENGTH_SHORT).show();
    }


}
