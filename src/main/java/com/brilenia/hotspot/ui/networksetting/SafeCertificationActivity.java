/*
 * Runs a six-step network safety check on the current Wi-Fi link and shows each step as a green or
 * yellow hook in place of a spinner. A ticker on a low-priority HandlerThread sends an increasing
 * step number to mainHandler every 500 ms. handleMessage, on the main thread, turns each number
 * into a check or into starting the speed test. Step one comes from onTestNetworkSecurity, and the
 * ticker only moves on after it answers. When that step passed, the DNS and key-management steps
 * pass without looking.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.sso.UMSsoHandler;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.interfaces.TspeedComplete;
import com.brilenia.hotspot.ui.networksetting.Utils.NetWorkSpeedArc;
import com.brilenia.hotspot.ui.networksetting.Utils.TspeedUtil;
import com.brilenia.hotspot.utility.ShareHelper;
import com.brilenia.hotspot.utility.WifiUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements TspeedComplete so the speed test can report back, and OnClickListener for the back,
 * share and retest buttons.
 */
public class SafeCertificationActivity extends Activity implements TspeedComplete, View.OnClickListener {
    public static final String TAG = SafeCertificationActivity.class.getSimpleName();

    /**
     * These are filled by ButterKnife.bind in onCreate. They are package-private so the binder in
     * this package can assign them.
     */
    @Bind(R.id.tv_title)                            TextView mTitleTextView;
    @Bind(R.id.btn_back)                            ImageView backImageView;
    @Bind(R.id.speed_unit)                          TextView mSpeedUnitTextView;
    @Bind(R.id.arc_speed)                           TextView mArcSpeedTextView;
    @Bind(R.id.signal_summary)                      TextView mSingalSumTextView;
    @Bind(R.id.speed_arcView)                       NetWorkSpeedArc mSpeedArcView;
    @Bind(R.id.speed_result_textview)               TextView mSpeedResultTextView;
    @Bind(R.id.title_speed_id)                      TextView mSpeedTitleTextView;
    @Bind(R.id.signal_result_textview)              TextView mSignalResultTextView;
    @Bind(R.id.btn_share)                           Button mShareBtn;
    @Bind(R.id.btn_retest)                          Button mRetestBtn;

    @Bind(R.id.test_four_layout)                    View layout4;
    @Bind(R.id.test_five_layout)                    View layout5;

    @Bind(R.id.test_one_img)                        ImageView safeStateImg1;
    @Bind(R.id.test_two_img)                        ImageView safeStateImg2;
    @Bind(R.id.test_three_img)                      ImageView safeStateImg3;
    @Bind(R.id.test_four_img)                       ImageView safeStateImg4;
    @Bind(R.id.test_five_img)                       ImageView safeStateImg5;
    @Bind(R.id.test_six_img)                        ImageView safeStateImg6;
    @Bind(R.id.test_tips)                           TextView tips;
    @Bind(R.id.test_one_p)                          ProgressBar p1;
    @Bind(R.id.test_two_p)                          ProgressBar p2;
    @Bind(R.id.test_three_p)                        ProgressBar p3;
    @Bind(R.id.test_four_p)                         ProgressBar p4;
    @Bind(R.id.test_five_p)                         ProgressBar p5;
    @Bind(R.id.test_six_p)                          ProgressBar p6;

    /**
     * Bound to handlerThread's looper. The ticker runnable is posted here, so its run method
     * executes off the main thread.
     */
    public Handler safeHandler1;
    public String dns1;
    public String dns2;
    private HandlerThread handlerThread;
    private TspeedUtil tSpeedUtil;
    private TspeedComplete indexTspeedComplete;
    private Runnable mBackgroundRunnable;
    /**
     * Step number the ticker sends next. startSafeTest resets it to 0.
     */
    private int count = 0;
    /**
     * In the shown code this is only ever set to true, so tSpeedComplete always takes its
     * finishing branch.
     */
    private boolean isSpeedTag = true;

    /**
     * These are static and read once in onCreate. A retest reuses this connection and DHCP
     * snapshot instead of reading it again.
     */
    public static WifiManager mWifiManager;
    public static WifiInfo mWifiInfo;
    public static DhcpInfo mDhcpInfo;
    public static Handler mainHandler;
    /**
     * Step three passes only if each reported DNS server appears in this list.
     */
    public static List<String> mAvailableDNS = new ArrayList<>(Arrays.asList("202.101.172.35", "202.101.172.47"));
    /**
     * Set once step one has answered. The ticker will not advance count until then.
     */
    private boolean mHasCheckWasuTest;
    /**
     * When true, steps three and six skip their own checks and pass.
     */
    private boolean mHasPassedWasuTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_safe_certifition);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);

        mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
        mDhcpInfo = mWifiManager.getDhcpInfo();

        mHasCheckWasuTest = false;
        mHasPassedWasuTest = false;

        mTitleTextView.setText(getResources().getString(R.string.safe_test));
        backImageView.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mRetestBtn.setOnClickListener(this);

        mSpeedArcView.setView(mSingalSumTextView);

        tSpeedUtil = new TspeedUtil(this, this);
        tSpeedUtil.setShowText(mSpeedResultTextView, mArcSpeedTextView, mSpeedArcView, mSpeedUnitTextView, mSpeedTitleTextView, mSignalResultTextView);

        // The ticker's thread. It runs at minimum priority and lives until onDestroy quits it.
        handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        safeHandler1 = new Handler(handlerThread.getLooper());

        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);

        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread. That lets handleMessage change views even though the messages are sent from
        // handlerThread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){

                }else if (msg.what==2){
                    // Step two starts the speed test. Its end is reported through tSpeedComplete.
                    tSpeedUtil.startTest();
                }else if(msg.what==3){
                    boolean passed = true;

                    if (!mHasPassedWasuTest) {
                        dns1 = intToIp(mDhcpInfo.dns1);
                        // 0 means the connection has no second DNS server.
                        dns2 = mDhcpInfo.dns2 == 0 ? null : intToIp(mDhcpInfo.dns2);

                        // Any server outside mAvailableDNS fails the step. A missing second server
                        // is skipped.
                        if (dns1 != null && !mAvailableDNS.contains(dns1)) {
                            passed = false;
                        }

                        if (dns2 != null && !mAvailableDNS.contains(dns2)) {
                            passed = false;
                        }
                    } else {
                        passed = true;
                    }

                    if (passed) {
                        safeStateImg2.setBackgroundResource(R.drawable.green_hook);
                    } else {
                        safeStateImg2.setBackgroundResource(R.drawable.yellow_hook);
                    }
                    safeStateImg2.setVisibility(View.VISIBLE);
                    p2.setVisibility(View.GONE);
                }else if (msg.what==4){
                    // Passes only when the ARP table holds the gateway with the access point's MAC.
                    boolean passed = false;

                    // The access point's BSSID and the gateway address are compared with the ARP
                    // table below.
                    String mac = mWifiInfo.getBSSID();
                    String gateway = intToIp(mDhcpInfo.gateway);

                    Runtime runtime = Runtime.getRuntime();
                    try
                    {
                        // This reads the kernel ARP table. Any exception is swallowed, leaving
                        // passed at its initial value.
                        Process proc = runtime.exec("cat /proc/net/arp");
                        BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                        String line;
                        while (( line = br.readLine()) != null)
                        {
                            // In /proc/net/arp, column 0 is the IP address and column 3 the
                            // hardware address.
                            String[] tokens = line.split("\\s+");
                            if (tokens[0].equals(gateway) && tokens[3].equals(mac)) {
                                passed = true;
                                break;
                            }
                        }
                        br.close();
                        proc.destroy();
                    }
                    catch (Exception e)
                    {
                    }

                    if (passed) {
                        safeStateImg3.setBackgroundResource(R.drawable.green_hook);
                    } else {
                        safeStateImg3.setBackgroundResource(R.drawable.yellow_hook);
                    }
                    safeStateImg3.setVisibility(View.VISIBLE);
                    p3.setVisibility(View.GONE);
                }else if (msg.what==5){
                    boolean passed = true;
                    if (passed) {
                        safeStateImg4.setBackgroundResource(R.drawable.green_hook);
                    } else {
                        safeStateImg4.setBackgroundResource(R.drawable.yellow_hook);
                    }
                    safeStateImg4.setVisibility(View.VISIBLE);
                    p4.setVisibility(View.GONE);
                }else if (msg.what==6){
                    boolean passed = true;
                    if (passed) {
                        safeStateImg5.setBackgroundResource(R.drawable.green_hook);
                    } else {
                        safeStateImg5.setBackgroundResource(R.drawable.yellow_hook);
                    }
                    safeStateImg5.setVisibility(View.VISIBLE);
                    p5.setVisibility(View.GONE);
                }else if (msg.what==7){
                    boolean passed = true;
                    if (!mHasPassedWasuTest) {
                        List<WifiConfiguration> wifiConfigurations = mWifiManager.getConfiguredNetworks();
                        // getSSID can return the name in quotes while the saved configuration may
                        // differ, so quotes are stripped on both sides before comparing.
                        String ssid1 = mWifiInfo.getSSID().replace("\"", "");
                        for(WifiConfiguration wc : wifiConfigurations) {
                            String ssid2 = wc.SSID.replace("\"", "");
                            // The network id must also match, so a different saved network with
                            // the same name is not used.
                            if(ssid1.equals(ssid2) && mWifiInfo.getNetworkId() == wc.networkId) {
                                // 安全逻辑
                                if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) == true) {
                                    // KeyMgmt.NONE marks an open network. That shows the yellow
                                    // hook.
                                    passed = false;
                                }
                            }
                        }
                    } else {
                        passed = true;
                    }
                    if (passed) {
                        safeStateImg6.setBackgroundResource(R.drawable.green_hook);
                    } else {
                        safeStateImg6.setBackgroundResource(R.drawable.yellow_hook);
                    }
                    safeStateImg6.setVisibility(View.VISIBLE);
                    p6.setVisibility(View.GONE);
                }else if (msg.what>8){
                    safeHandler1.removeCallbacks(mBackgroundRunnable);
                    tips.setText(R.string.safe_ok);
                }
            }
        };

        // Builds mBackgroundRunnable. It must come before initBase, because startSafeTest posts
        // that runnable.
        safeThread1();

        initBase();
        setSignalResult();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ticker stops while the screen is hidden. Only startSafeTest posts it again.
        safeHandler1.removeCallbacks(mBackgroundRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ticker's thread with the screen.
        handlerThread.quit();
    }

    /**
     * Reads a fresh RSSI each call and scales it with calculateSignalLevel to levels 0 through 99,
     * shown with a percent sign.
     */
    private void setSignalResult() {
        WifiManager wif = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wif.getConnectionInfo();
        int signal = WifiManager.calculateSignalLevel(info.getRssi(), 100);
        mSignalResultTextView.setText(signal + "%");
    }

    /**
     * Resets the speed readouts to zero and then starts the safety check.
     */
    public void initBase() {
        mSpeedResultTextView.setText("0b/s");
        mSpeedTitleTextView.setText(this.getResources().getString(R.string.current_speed));
        mArcSpeedTextView.setText("0");

        startSafeTest();
    }

    /**
     * Flags are cleared before onTestNetworkSecurity because that call may set them at once on the
     * IP-prefix path. Clearing them afterwards would lose that result and stall the ticker at step
     * 0.
     */
    public void startSafeTest() {
        mHasCheckWasuTest = false;
        mHasPassedWasuTest = false;
        initBackView();
        onTestNetworkSecurity(null);
        // A ticker still running from the last test is taken off first, so only one runs.
        safeHandler1.removeCallbacks(mBackgroundRunnable);
        safeHandler1.post(mBackgroundRunnable);
        count = 0;
        // Shows the in-progress tip. The what>8 branch later replaces it with the done text.
        tips.setText(R.string.safe_zero);
    }

    /**
     * Puts every row back to its waiting state: icon hidden, spinner shown. Only icon one has its
     * background reset here, since the other steps always set theirs before showing the icon.
     */
    public void initBackView(){
        isSpeedTag=true;

        safeStateImg1.setBackgroundResource(R.drawable.yellow_hook);
        safeStateImg1.setVisibility(View.GONE);
        p1.setVisibility(View.VISIBLE);

        safeStateImg2.setVisibility(View.GONE);
        p2.setVisibility(View.VISIBLE);

        safeStateImg3.setVisibility(View.GONE);
        p3.setVisibility(View.VISIBLE);

        safeStateImg4.setVisibility(View.GONE);
        p4.setVisibility(View.VISIBLE);

        safeStateImg5.setVisibility(View.GONE);
        p5.setVisibility(View.VISIBLE);

        safeStateImg6.setVisibility(View.GONE);
        p6.setVisibility(View.VISIBLE);
    }


    /**
     * Called through TspeedComplete when the speed test ends. It stops the ticker and closes the
     * screen, so checks still pending at that moment never report.
     */
    @Override
    public void tSpeedComplete(String result,  int icon) {
        if(isSpeedTag==true){
            safeHandler1.removeCallbacks(mBackgroundRunnable);
            mFinish();
        }
        isSpeedTag = true;
    }

    /**
     * Closes the activity. It is called from tSpeedComplete.
     */
    public void mFinish() {
        finish();
    }


    public void safeThread1(){
        // Posts the current step to the UI handler every 500 ms; steps advance once the Wasu check has answered
        this.mBackgroundRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Message msg = mainHandler.obtainMessage();
                msg.what = count;
                Log.v(TAG, "what = " + count);

                mainHandler.sendMessage(msg);
                // Until step one answers, count stays put, so the same step number is resent every
                // tick.
                if (mHasCheckWasuTest)
                    count = count + 1;
                // Reschedules itself. Only removeCallbacks on safeHandler1 ends the loop.
                safeHandler1.postDelayed(mBackgroundRunnable, 500);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Share passes a link, the app name and a text to ShareHelper.
        // Retest clears the speed arc, runs the whole check again and rereads the signal level.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                String appUrl  = "http://203.0.113.10:8080/share/app.html";
                String appName = getResources().getString(R.string.app_name);
                String appContent = "爱浙里是一款生活助手软件，可以连接安全免费的无线WiFi，查看本地时事新闻。";

                ShareHelper.getInstance().share(this, appUrl, appName, appContent);
                break;
            case R.id.btn_retest:
                mSpeedArcView.reset();
                startSafeTest();
                setSignalResult();
                break;
            default:
                break;
        }
    }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Hands the result of a sign-in screen opened during sharing to the SSO handler that
       // ShareHelper's controller has for this request code. Other results are ignored.
       UMSsoHandler ssoHandler = ShareHelper.getInstance().getController().getConfig().getSsoHandler(requestCode);
       if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
       }
   }

    /**
     * Decides step one. If the local IP starts with either listed prefix, it passes at once
     * without a request. Otherwise WasuRequestHelpler.checkNetworkSecurity answers through
     * onSuccess or onFailure. Both paths set mHasCheckWasuTest, which lets the ticker advance, and
     * show icon one.
     */
    public void onTestNetworkSecurity(View view) {
        String mIP = WifiUtil.getIpAddress();
        Log.v(TAG, "ipAddress = " + mIP);
        // A null IP falls through to the remote check.
        if (mIP != null && (mIP.startsWith("30.") || mIP.startsWith("29."))) {
            mHasCheckWasuTest = true;
            mHasPassedWasuTest = true;
            safeStateImg1.setBackgroundResource(R.drawable.green_hook);
            safeStateImg1.setVisibility(View.VISIBLE);
            p1.setVisibility(View.GONE);
        } else {
            WasuRequestHelpler.checkNetworkSecurity(new UserRequestHelpler.OnRequestResultListener() {
                @Override
                public void onSuccess() {
                    mHasCheckWasuTest = true;
                    mHasPassedWasuTest = true;
                    safeStateImg1.setBackgroundResource(R.drawable.green_hook);
                    safeStateImg1.setVisibility(View.VISIBLE);
                    p1.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    mHasCheckWasuTest = true;
                    mHasPassedWasuTest = false;
                    safeStateImg1.setBackgroundResource(R.drawable.yellow_hook);
                    safeStateImg1.setVisibility(View.VISIBLE);
                    p1.setVisibility(View.GONE);
                }
            });
        }
    }

    private String hexIpToDecIp(String hexIp){
        String part1 = hexIp.substring(0,2);
        String part2 = hexIp.substring(2,4);
        String part3 = hexIp.substring(4,6);
        String part4 = hexIp.substring(6,8);

        Integer dec1 = Integer.parseInt(part1,16);
        Integer dec2 = Integer.parseInt(part2,16);
        Integer dec3 = Integer.parseInt(part3,16);
        Integer dec4 = Integer.parseInt(part4,16);

        return dec4 + "." + dec3 + "." + dec2 + "." + dec1;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }
}
