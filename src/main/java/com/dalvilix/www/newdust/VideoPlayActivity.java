/*
 * Shows a live video stream from one device and channel, chosen by the launching intent, through
 * the LogicJni SDK. The activity registers itself for SDK callbacks and connects on a worker
 * thread. On success it queries the device, and the manufacturer string in the reply picks the
 * decode path: dahua data goes to IPlaySDK, hik data to the PlayM4 Player, and any other vendor's
 * decoded YUV frames go to a GL renderer. Blocking SDK calls run on plain threads and report back
 * through Handlers created on the main thread, which start the watchdog, hide the loading view or
 * finish the activity. Leaving by back key or back button always goes through clearVideo and then
 * stopPlay.
 */
package com.dalvilix.www.newdust;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.valbevan.mdklogic.LogicJni;
import com.valbevan.mdklogic.MDK_AFRAME_INFO;
import com.valbevan.mdklogic.MDK_AllTypeListener;
import com.valbevan.mdklogic.MDK_ChaStatus;
import com.valbevan.mdklogic.MDK_ChannelInfo;
import com.valbevan.mdklogic.MDK_ChannelInfoListener;
import com.valbevan.mdklogic.MDK_DevInfo;
import com.valbevan.mdklogic.MDK_DevInfoListener;
import com.valbevan.mdklogic.MDK_DevStatus;
import com.valbevan.mdklogic.MDK_FacePic;
import com.valbevan.mdklogic.MDK_PointValuePairInfo;
import com.valbevan.mdklogic.MDK_SensorStatus;
import com.valbevan.mdklogic.MDK_StatusListener;
import com.valbevan.mdklogic.MDK_StreamDataListener;
import com.valbevan.mdklogic.MDK_VFRAME_INFO;
import com.dalvilix.www.newdust.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

import melrinix.vss.com.vsstest.DeviceInfo;

public class VideoPlayActivity extends AppCompatActivity implements MDK_StatusListener,MDK_AllTypeListener, MDK_StreamDataListener, MDK_DevInfoListener, MDK_ChannelInfoListener {
    /**
     * Realplay session handles; a value above 0 counts as a live session in clearVideo, hik, dahua
     * and startPlayState, and onDecoderYUV accepts frames only from the session whose id equals
     * m_realPlayHandle.
     */
    private int m_realPlayHandle, m_realPlayHandleBack;
    private LogicJni m_jni;
    private static List<DeviceInfo> m_devInfoList = new ArrayList<>();
    private DeviceInfo m_deviceInfo;
    private SurfaceView m_sv1;
    Context m_context = null;
    /**
     * Set to 1 in onCreate and passed unchanged to every MDK_StartRealplay call.
     */
    private int m_streamType;
    private String deviceId;
    private RelativeLayout back, loading, errTip, titbar;
    private ImageView qiehuan;
    KProgressHUD progressHUD;
    /**
     * Zero-based channel index; onCreate turns the intent's "3" into 2, while "0" stays 0.
     * initVideo starts nothing when it is -1.
     */
    private int channelNum;
    GLSurfaceView glSurfaceView;
    private Player m_player;
    /**
     * Written only on the main thread, by initVideo (false) and streamStartedHandler (true);
     * watchdogHandler reads it to decide whether to show the error tip.
     */
    private Boolean isPlay = false;
    private byte[] data;
    /**
     * Static, so the hik player port is fetched only while it is still -1, and later instances
     * reuse that port.
     */
    static int viewNum = -1;
    private int ret = -1;
    /**
     * Makes onStreamData copy the 40-byte header and post startPlay only for the first non-empty
     * hik packet.
     */
    boolean init = false;
    /**
     * Holds the first 40 bytes of the first hik packet; hik() passes them to openStream as the
     * stream header.
     */
    private byte[] headdata = new byte[40];
    /**
     * Gates onStreamData: packets reach a player only after hik() or dahua() has set this from a
     * positive session handle.
     */
    private Boolean m_bPlay = false;
    private int m_port = 0;
    AudioTrack m_audioTrack = null;
    /**
     * Display size in pixels, read once in onCreate; onConfigurationChanged reuses these values
     * and swaps them for landscape.
     */
    private int width = 0;
    private int height = 0;
    private FrameLayout realplayer_mostplayview16;
    /**
     * Until onDevInfo replaces it, this value selects the GL path in every manufacturer check.
     */
    private String szManufactroy = "zn";
    /**
     * Lets onStreamData, which runs on an SDK thread, open the hik player on the main thread once
     * the header has been captured.
     */
    public Handler startPlay = new Handler() {
        public void handleMessage(Message msg) {
            hik();
        }
    };
    /**
     * Makes the channel-info callback call initVideo at most once.
     */
    boolean isloading = false;
    private  byte[] imgbyte;
    private Button takePhoto;
    ImageView jietu;
    /**
     * Receives the MDK_Connect result; only MDK_ERROR_SUCCESS leads on to the device query, and
     * any other code is dropped without a message.
     */
    private Handler initSDKhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == LogicJni.MDK_ERROR_SUCCESS) {
                m_jni.MDK_QueryDevInfo(deviceId, VideoPlayActivity.this);
            }

        }
    };
    /**
     * Sent only from clearVideo, which creates the progress HUD that is dismissed here. The player's
     * stream is closed here; the hik port stays taken for later instances. Finishing the activity
     * is the last step of every exit path.
     */
    public Handler stopPlay = new Handler() {
        public void handleMessage(Message msg) {
            // The track is stopped and released only while it is not already stopped; a track that
            // initview never created is skipped.
            if (m_audioTrack != null) {
                if (m_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    m_audioTrack.stop();
                    m_audioTrack.release();
                }
            }
            if (szManufactroy.equals("dahua")) {
                IPlaySDK.PLAYStop(m_port);
                IPlaySDK.PLAYCloseStream(m_port);
                IPlaySDK.PLAYReleasePort(m_port);
            } else if (m_player != null) {
                m_player.stop(viewNum);
                m_player.closeStream(viewNum);
            }
            progressHUD.dismiss();
            finish();
        }
    };


    /**
     * Receives a tick from Watchdog every 60 s. If no stream data has set isPlay by then, the
     * loading view is swapped for the error tip. Once isPlay is true, a tick changes nothing.
     */
    public Handler watchdogHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isPlay == false) {
                loading.setVisibility(View.GONE);
                errTip.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * msg.what carries the realplay handle. A positive handle starts the watchdog, and zero or a
     * negative code is shown in a toast.
     */
    public Handler startPlayState = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                new Thread(new Watchdog()).start();
            } else {
                Toast.makeText(getApplicationContext(), "请求播放失败 error ：" + msg.what, Toast.LENGTH_SHORT).show();

            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK instance, the callbacks and the connect call depend on MDK_Init having run
        // first.
        m_jni = LogicJni.instance();
        ret = m_jni.MDK_Init(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_play);
        realplayer_mostplayview16 = findViewById(R.id.realplayer_mostplayview16);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;  //获取宽
        height = dm.heightPixels;  //获取高度
        // The video frame fills the width and one third of the height; on a 1080x1920 display it
        // becomes 1080x640.
        realplayer_mostplayview16.getLayoutParams().width = width;
        realplayer_mostplayview16.getLayoutParams().height = height / 3;
        deviceId = getIntent().getStringExtra("deviceID");
        // A missing or non-numeric "channelNum" extra makes Integer.valueOf throw
        // NumberFormatException, and onCreate does not catch it.
        channelNum = Integer.valueOf(getIntent().getStringExtra("channelNum"));
        if (channelNum > 0) {
            channelNum = channelNum - 1;
        }
        m_context = this;
        // Registered before initview starts the connect thread, so device-info and stream
        // callbacks reach this activity.
        m_jni.MDK_SetCallback(this);
        m_jni.MDK_SetStreamCallback(this);
        m_streamType = 1;
        initview();
    }

    void initview() {
        titbar = findViewById(R.id.titbar);
        qiehuan = findViewById(R.id.qiehuan);
        loading = findViewById(R.id.loading);
        errTip = findViewById(R.id.errTip);

        TextView title = findViewById(R.id.customtitle);
        jietu = findViewById(R.id.jietu);
        title.setText(getIntent().getStringExtra("title"));
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearVideo();
            }
        });
        glSurfaceView = findViewById(R.id.realplayer_mostsurface);
        m_sv1 = findViewById(R.id.sv_demo_view);
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the requested orientation; onConfigurationChanged resizes the video frame
                // and sets the bars for each orientation.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        try {
            // Mono 16-bit PCM at 8000 Hz with the smallest buffer the platform allows;
            // onRealPlayAudio writes into this track.
            int bufsize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);
            // Playback starts at once so that written audio is heard. If the constructor throws,
            // m_audioTrack stays null, and onRealPlayAudio and stopPlay test for that.
            m_audioTrack.play();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Connects on a worker thread with a fixed endpoint and credentials; the result goes
            // to initSDKhandler on the main thread.
            new Thread() {
                public void run() {
                    super.run();
                    int result = m_jni.MDK_Connect("203.0.113.10", 9000, deviceId, "PASSWORD_PLACEHOLDER");
                    initSDKhandler.sendEmptyMessage(result);
                }
            }.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a realplay session for the manufacturer that onDevInfo stored. Both onDevInfo
     * overloads can call it; the handle reaches startPlayState.
     */
    private void initVideo() {
        Log.i("jhk", "链接id   i= " + deviceId + "__" + channelNum);
        if (deviceId != null) {
            isPlay = false;
            Toast.makeText(m_context, "正在连接 : " + szManufactroy + "_" + deviceId + "_" + channelNum, Toast.LENGTH_SHORT).show();
            if (channelNum != -1) {

                // dahua sets up its player before the session starts. hik opens its player later
                // from the stream header, and other vendors draw through onDecoderYUV.
                if (szManufactroy.equals("dahua")) {
                    dahua();
                } else if (szManufactroy.equals("hik")) {
                    Log.i("jhk", "m_realPlayHandle = " + m_realPlayHandle);
                    new Thread() {
                        public void run() {
                            super.run();
                            Log.i("jhk", "m_realPlayHandle = " + m_realPlayHandle);
                            m_realPlayHandle = m_jni.MDK_StartRealplay(deviceId, channelNum, m_streamType, false, 0);
                            Log.i("jhk", "m_realPlayHandle = " + m_realPlayHandle);
                            startPlayState.sendEmptyMessage(m_realPlayHandle);
                        }
                    }.start();
                } else {
                    new Thread() {
                        public void run() {
                            super.run();
                            Log.i("jhk", "m_realPlayHandle = " + m_realPlayHandle);
                            // This path passes true for the fourth argument, and the hik and dahua
                            // paths pass false.
                            m_realPlayHandle = m_jni.MDK_StartRealplay(deviceId, channelNum, m_streamType, true, 0);
                            startPlayState.sendEmptyMessage(m_realPlayHandle);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Picks the output view from the manufacturer. It must run before initVideo, because both
     * players render to m_sv1 and onDecoderYUV needs m_renderer.
     */
    private void initVideoView() {
        if (szManufactroy.equals("dahua") || szManufactroy.equals("hik")) {
            glSurfaceView.setVisibility(View.GONE);
            m_sv1.setVisibility(View.VISIBLE);
            m_sv1.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // For dahua the port is bound to the surface only once it exists, and it
                    // follows size changes; for hik the callbacks only log.
                    if (szManufactroy.equals("dahua")) {
                        IPlaySDK.InitSurface(m_port, m_sv1);
                    }
                    Log.i("jhk", "surface surfaceCreated");
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (szManufactroy.equals("dahua")) {
                        IPlaySDK.PLAYViewResolutionChanged(m_port, width, height, 0);
                    }
                    Log.i("jhk", " surface surfaceChanged m_port ：" + m_port + " width :" + width + " height :" + height);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.i("jhk", "surface surfaceDestroyed");
                }
            });
        } else {
            glSurfaceView.setVisibility(View.VISIBLE);
            m_sv1.setVisibility(View.GONE);
            // Only non-dahua, non-hik devices get a GL ES 2 renderer. In RENDERMODE_WHEN_DIRTY the
            // view redraws on requestRender, not continuously.
            m_renderer = new GLFrameRenderer(glSurfaceView);
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(m_renderer);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * Opens a dahua play port in stream mode with a 5 MiB buffer (5 * 1024 * 1024 = 5242880
     * bytes), starts it on m_sv1, and then starts the session on a worker thread.
     */
    private void dahua() {
        m_port = IPlaySDK.PLAYGetFreePort();
        Log.i("jhk", "获取端口 : " + m_port);
        IPlaySDK.PLAYSetStreamOpenMode(m_port, 0);
        int flag = IPlaySDK.PLAYOpenStream(m_port, null, 0, 1024 * 1024 * 5);
        Log.i("jhk", "打开流 : " + (flag));
        IPlaySDK.PLAYSetDecCBStream(m_port, 3);
        flag = IPlaySDK.PLAYPlay(m_port, m_sv1);
        Log.i("jhk", "开始播放 : " + flag);
        new Thread() {
            public void run() {
                super.run();
                // Stops any previous session first, so that two sessions are never open for this
                // activity.
                if (m_realPlayHandle > 0) {
                    m_jni.MDK_StopRealplay(m_realPlayHandle);
                    m_realPlayHandle = 0;
                }
                Log.i("jhk", "m_realPlayHandle = " + m_realPlayHandle);
                m_realPlayHandle = m_jni.MDK_StartRealplay(deviceId, channelNum, m_streamType, false, 0);
                // When m_realPlayHandleBack is -1, a session that has just started is stopped at
                // once and nothing is reported to startPlayState.
                if (m_realPlayHandleBack == -1) {
                    if (m_realPlayHandle > 0) {
                        Log.i("jhk", "已经退出,停止视频");
                        int result = m_jni.MDK_StopRealplay(m_realPlayHandle);
                        m_realPlayHandle = 0;
                        Log.i("jhk", "已经退出,停止视频 = " + result);
                        System.gc();
                        return;
                    }
                }
                startPlayState.sendEmptyMessage(m_realPlayHandle);
                // A positive handle lets onStreamData pass packets to PLAYInputData.
                if (m_realPlayHandle > 0) {
                    m_bPlay = true;
                } else {
                    m_bPlay = false;
                }
            }
        }.start();
    }

    /**
     * Opens the hik player from the captured 40-byte header with a 2 MiB buffer and 15 display
     * buffers, then plays on m_sv1. It runs through startPlay after the first hik packet, and
     * packets that arrive before it sets m_bPlay are not fed to the player.
     */
    private void hik() {
        m_player = Player.getInstance();
        if (-1 == viewNum) {
            viewNum = m_player.getPort();
            Log.i("jhk", "getPort : " + viewNum);
        }
        boolean result = m_player.setStreamOpenMode(viewNum, Player.STREAM_REALTIME);
        Log.i("jhk", "setStreamOpenMode = " + result);
        result = m_player.openStream(viewNum, headdata, 40, 2 * 1024 * 1024);
        Log.i("jhk", "openStream = " + result);
        result = m_player.setDisplayBuf(viewNum, 15);
        Log.i("jhk", "setDisplayBuf = " + result);
        result = m_player.play(viewNum, m_sv1.getHolder());
        Log.i("jhk", "play = " + result);
        if (m_realPlayHandle > 0) {
            m_bPlay = true;
        } else {
            m_bPlay = false;
        }
    }

    @Override
    public void onDevInfo(MDK_DevInfo info, int nStatus, int nTotal) {
        Log.i("jhk", JsonUtil.toJson(info));
        szManufactroy = info.szManufactroy;
        initVideoView();
        Log.i("jhk设备厂商：", info.szManufactroy);
        initVideo();
    }

    @Override
    public void onDevInfo(MDK_ChannelInfo info, int nStatus, int nTotal) {
        if (!isloading) {
            // For hik only the callback for the wanted channel starts playback; for other vendors
            // the first channel callback does.
            if (szManufactroy.equals("hik")) {
                if (info.nChlNum == channelNum) {
                    channelNum = info.nChlNum;
                    initVideo();
                    isloading = true;
                }

            } else {
                initVideo();
                isloading = true;
            }
        }
        Log.i("jhk", "详情:" + JsonUtil.toJson(info));

    }

    @Override
    public void onChannelStatus(MDK_ChaStatus status) {
        Log.i("jhk", "onChannelStatus 回调 -------- status = " + status.status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onDevStatus(MDK_DevStatus status) {
    }

    @Override
    public void onSensorStatus(MDK_SensorStatus status) {
    }

    @Override
    public void onStatus(int nType, int nStatus) {
        Log.i("dms", "face----dms在线" + nStatus);
    }

    /**
     * Shows a non-cancellable HUD, then on a worker thread stops the session if its handle is
     * positive and disconnects. stopPlay finishes the activity on the main thread.
     */
    private void clearVideo() {
        progressHUD = KProgressHUD.create(VideoPlayActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在断开连接")
                .setDetailsLabel("请稍等")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Log.e("jhk播放：", m_realPlayHandle + "");
        if (m_realPlayHandle > 0) {
            new Thread() {
                public void run() {
                    super.run();
                    int result = m_jni.MDK_StopRealplay(m_realPlayHandle);
                    m_jni.MDK_Discon();
                    stopPlay.sendEmptyMessage(result);

                }
            }.start();
        } else {
            // With no live session there is nothing to stop, so the thread only disconnects and
            // reports 1.
            new Thread() {
                public void run() {
                    m_jni.MDK_Discon();
                    stopPlay.sendEmptyMessage(1);

                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by clearVideo without calling super, so the default back handling is
        // bypassed; stopPlay finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearVideo();
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts a tick to watchdogHandler every 60 s until the activity is finishing. An interrupt is only
     * logged.
     */
    public class Watchdog implements Runnable {
        public void run() {
            // isFinishing is checked only after each sleep, so one more tick can be posted up to
            // 60 s after the activity starts finishing.
            while (!isFinishing()) {
                try {
                    Thread.sleep(60000);
                    Message m = new Message();
                    m.what = 1;
                    watchdogHandler.sendMessage(m);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ensures the first stream data hides the loading view only once. The UI change goes through
     * streamStartedHandler rather than happening here.
     */
    boolean isStream = false;
    @Override
    public void onStreamData(int nSsid, String szDeviceId, int nChl, int nDataType, MDK_VFRAME_INFO info, byte[] bytebuf, int len) {
        if (isStream == false&&loading.getVisibility()==View.VISIBLE) {
            Message  message = new Message();
            message.what = 1;
            streamStartedHandler.sendMessage(message);
            isStream = true;
        }
        try {
            if(szManufactroy.equals("hik")) {
                if (len > 0) {
                    if (!init) {
                        init = true;
                        // The first hik packet supplies the 40-byte header that hik() passes to
                        // openStream.
                        System.arraycopy(bytebuf, 0, headdata, 0, 40);
                        startPlay.sendEmptyMessage(1);
                    }
                    if (m_bPlay == true) {
                        // 去掉40字节的头后再送入播放器
                        data = new byte[len - 40];
                        System.arraycopy(bytebuf, 40, data, 0, len - 40);
                        m_player.inputData(viewNum, data, len - 40);
                    }
                } else { //流结束
                    // A length of 0 or less marks the end of the stream, which is passed to the
                    // player as null data with length -1.
                    m_player.inputData(viewNum, null, -1);
                }
            }else if(szManufactroy.equals("dahua")) {
                if (m_bPlay == true) {
                    // dahua packets go to the port whole, with no header stripped.
                    IPlaySDK.PLAYInputData(m_port, bytebuf, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("jhkerror"," error");
        }
    }

    /**
     * Created only by initVideoView for vendors other than dahua and hik; otherwise it stays null,
     * and onDecoderYUV then skips frames.
     */
    private GLFrameRenderer m_renderer;

    /**
     * Sets isPlay on the main thread, so the watchdog's next tick leaves the view alone, and hides
     * the loading view.
     */
    public Handler streamStartedHandler = new Handler() {
        public void handleMessage(Message msg) {
            isPlay = true;
            loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDecoderYUV(int nSsid, String szDeviceId, int nChl, int nDataType, MDK_VFRAME_INFO info, byte[] yuv, byte[] u, byte[] v) {
        Log.i("jhk","返回数据");
        if (m_realPlayHandle == nSsid) {
            if (m_renderer != null) {
                if (yuv != null) {
                    if (info.width != 0) {
                        m_renderer.update(info.width, info.height);
                        m_renderer.update(yuv, u, v);
                        if (isStream == false && loading.getVisibility() == View.VISIBLE) {
                            Message message = new Message();
                            message.what = 1;
                            streamStartedHandler.sendMessage(message);
                            isStream = true;
                        }
                    }
                }
            }
        } else {
            // A frame from any other session id stops that session, for example one still open
            // from an earlier start.
            m_jni.MDK_StopRealplay(nSsid);
        }
    }

    @Override
    public void onFacePic(MDK_FacePic pic) {

    }

    @Override
    public void onRealPlayAudio(int nSsid, String szDeviceId, int nChl, int nDataType, MDK_AFRAME_INFO info, byte[] data) {
        if (m_audioTrack != null) {
            m_audioTrack.write(data, 0, data.length);
        }
        Log.i("lee", "設備句柄" + nSsid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPromotionMessage(int deviceId, int promotionType) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            realplayer_mostplayview16.getLayoutParams().width = height;
            realplayer_mostplayview16.getLayoutParams().height = width;
            titbar.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            realplayer_mostplayview16.getLayoutParams().width = width;
            realplayer_mostplayview16.getLayoutParams().height = height / 3;
            titbar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
            }
        }
    }

    void showtip(String tip) {
        Toast.makeText(VideoPlayActivity.this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPointValuePairInfo(MDK_PointValuePairInfo info) {
    }
}
