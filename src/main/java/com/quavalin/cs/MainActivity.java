/*
 * Hosts an Egret native game and the update step that comes before it. onCreate configures the
 * engine, shows a loading screen, and starts the SDK manager and the resource preloader. Update
 * progress, preload results and network changes reach the game through public callbacks and an
 * InnerHandler on the main looper, which forward them with callExternalInterface.
 * setExternalInterfaces registers the other direction: named calls from the game script that reach
 * the SDK manager, preloader, device helpers or video helper. runGame attaches the engine once the
 * update is done, and adaptScreen letterboxes the game area on wide screens with mirrored edge
 * images.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.video.EgretVideoHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = "MainActivity";
    /**
     * Static, so it is shared by all instances and survives until the process dies; onCreate sets
     * it on every launch.
     */
    public static String assetsRoot = "";
    /**
     * Fetched on a background thread by the getRemoteResVersion interface to read the remote
     * resource version.
     */
    public static String initUrl = "";
    /**
     * Used as the index into every BuildConfig text array read here, except the restart dialog of
     * message 9; this class never assigns it, so it stays 0 unless other code sets it.
     */
    public static int multiLangIdx;

    private SDKManager sdkMgr = null;
    private Preloader preloader;
    private NetworkManager netMgr;
    private EgretNativeAndroid nativeAndroid = null;
    private Boolean isEgretReady = false;
    public ProgressBar progressBar;
    public TextView progressText;
    private EgretVideoHelper videoHelper;
    /**
     * Set only by handler message 8; runGame returns early until it is true.
     */
    private boolean isUpdateComplete = false;
    private boolean isSDKInit = false;

    private FrameLayout gameLayout = null;
    private FrameLayout rootLayout = null;
    /**
     * Picked in 1..6 by showLoadingView and reported to the game through getLoadingBgIdx, so the
     * script can match the native loading image.
     */
    private int loadingBgIdx = 1;
    private ImageView repairButton = null;
    /**
     * Set at the end of a successful runGame; finish, onTrimMemory and adaptScreen touch the
     * engine only when it is true.
     */
    private boolean isRunGame =false;

    /**
     * The four letterbox images are created lazily by createBg the first time a screen needs them,
     * then reused and resized by setBg on later calls.
     */
    private ImageView bgLeft=null;
    private ImageView bgRight=null;
    private ImageView bgTop=null;
    private ImageView bgBottom=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUrl = "https://config.example/api/getjsconf";
        assetsRoot = "game/";

        // The engine object is built first because both the GL check and the config object below
        // live on it.
        nativeAndroid = new EgretNativeAndroid(this);
        // Returning here happens before the layout, preloader and SDKManager are created, so the
        // activity finishes at once and only onDestroy follows.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // super.finish is used because the overridden finish dereferences sdkMgr, which does
            // not exist yet on this path.
            super.finish();
            return;
        }


        // All engine settings are written here, before runGame calls initialize; runGame adds only
        // preloadPath just before that call.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        // The same flag is reported to the game as useCutout in getInitJSData and as isUseCutOut
        // in hasNotchInScreen.
        nativeAndroid.config.useCutout = false;

        netMgr = new NetworkManager(this);
        // The handler runs on the main looper, so preloader messages can touch views safely from
        // the UI thread, and it holds the activity only weakly.
        InnerHandler handler = new InnerHandler(getMainLooper(), this);
        preloader = new Preloader(this, handler);

        // Registered in onCreate, before runGame initializes the engine, so every name the script
        // calls already has a handler.
        setExternalInterfaces(this);
        // The layout and the gameContent id are resolved by name at runtime through getIdentifier,
        // not through the generated R class.
        setContentView(getResources().getIdentifier("activity_update", "layout", getPackageName()));
        gameLayout = findViewById(getResources().getIdentifier("gameContent", "id", getPackageName()));
        // The window's content frame; createBg adds the letterbox images here, outside gameLayout,
        // so they stay put when gameLayout is moved.
        rootLayout=findViewById(android.R.id.content);
        
        // Must run after the preloader exists, because it falls back to preloader.getAssetPath
        // when no downloaded loading image is found.
        showLoadingView();

        //启动sdk
        sdkMgr = new SDKManager(this, nativeAndroid, savedInstanceState, sdkEventListener);
        sdkMgr.onCreate();

        // Starts the update; when it finishes the preloader posts message 8, which marks the
        // update complete and calls runGame.
        preloader.update();
        // On this first call isConfigChange is false and isRunGame is false, so only gameLayout is
        // resized, and a screen inside the 9:16 to 6:13 band is left as is.
        adaptScreen(false);
    }

    private void addRepairButton() {
        repairButton = new ImageView(this);
        Matrix matrix = new Matrix();
        float imgW = 0f;
        float imgH = 0f;
        // A 1x scale leaves the copied bitmap the same size as the asset.
        matrix.postScale(1f, 1f);
        try {
            String path = preloader.getAssetPath("ui2/login/login_repair.png");
            InputStream assetStream=getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            repairButton.setImageBitmap(scaledBitmap);
            imgW = scaledBitmap.getWidth();
            imgH = scaledBitmap.getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the asset cannot be opened, imgW and imgH stay 0 and the button is added with zero
        // size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)imgW, (int)imgH);
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 20;
        repairButton.setLayoutParams(layoutParams);
        gameLayout.addView(repairButton);
        repairButton.bringToFront();
        repairButton.invalidate();
        // Tapping opens the repair confirmation; runGame removes the button once the game starts.
        repairButton.setOnClickListener(v -> onClickRepair());
    }

    private void onClickRepair() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm wipes the preloader's data and restarts the app through cleanUp; cancel only
        // closes the dialog.
        builder.setTitle(BuildConfig.REPAIR_TIPS[multiLangIdx])
                .setPositiveButton(BuildConfig.CONFIRM[multiLangIdx], (dialog, id) -> cleanUp())
                .setNegativeButton(BuildConfig.CANCEL[multiLangIdx], (dialog, id) -> {
                }).show();
    }

    private void cleanUp() {
        preloader.cleanup();
        restartApp();
    }

    private void restartApp() {
        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent for this package, nothing restarts and the process keeps
        // running.
        if (restartIntent == null) {
            return;
        }
        // The clear flags drop the current task, so the launcher activity starts as a fresh root.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartIntent);
        // Killing the process resets static state such as multiLangIdx and assetsRoot, so the
        // relaunched activity builds the engine from scratch.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void onUpdateProgress(long current, long total) {
        // Multiplying before dividing keeps the long arithmetic exact, for example current 512000
        // and total 2048000 give 25.
        int progress = (int) (100 * current / total);
        // A lower value than the bar already shows is dropped, so the bar never moves backwards.
        if (progress< progressBar.getProgress()) return;
        progressBar.setProgress(progress);
        //计算单位
        float currentInUnit,totalInUnit;
        String unit="KB";
        // Totals above 1 MiB are shown in MB: with 512000 of 2048000 bytes the text shows 0.49 of
        // 1.95 MB, and smaller totals are shown in KB.
        if(total>1024*1024){
            unit="MB";
            currentInUnit = (float)current/(1024*1024);
            totalInUnit = (float)total/(1024*1024);
        }else{
            currentInUnit = current/1024f;
            totalInUnit = total/1024f;
        }
        // With the numbers above, the bracket part is formatted as "[0.49MB/1.95MB]    25%"; %5d
        // pads the percent to five characters.
        String progressStr = String.format(BuildConfig.PROGRESS_TIPS[multiLangIdx]+"...[%1.2f%2s/%3.2f%4s] %5d%%",
                                            currentInUnit, unit, totalInUnit, unit, progress);
        progressText.setText(progressStr);
    }

    public void onPreloadProgress(long current, long total) {
        // Sent as "current:total", for example 3 and 10 give "3:10"; %2d pads a one-digit total,
        // so 3 of 5 gives "3: 5".
        String progress = String.format("%1d:%2d", current, total);
        nativeAndroid.callExternalInterface("preloadProgress", progress);
    }

    public void onPreloadComplete(String list) {
        if (list == null) {
            // A null list becomes an empty string, so the game always receives a string.
            list = "";
        }
        nativeAndroid.callExternalInterface("preloadComplete", list);
    }

    public void onNetworkStatusChanged(boolean connected, boolean wifi) {
        if (isEgretReady) {
            // Sent as two booleans, for example "true,false" for connected without wifi.
            String status = String.format("%s,%s", connected, wifi);
            nativeAndroid.callExternalInterface("onNetworkChanged", status);
        }

        if (preloader != null) {
            // The preloader is paused or resumed whether or not the engine is ready, so downloads
            // stop while offline.
            if (!connected) {
                preloader.pauseUpdate();
            } else {
                preloader.resumeUpdate();
            }
        }
    }

    public EgretVideoHelper getVideoHelper() { return videoHelper;}

    
    private void runGame() {
        // Runs once, and only after the update is complete.
        if (isRunGame || !isUpdateComplete) return;
        Log.i("game:","启动游戏");
        // preload directory
        setPreloadEntryPath(preloader.getLocalPath(""));
        nativeAndroid.config.preloadPath = preloader.getPreloadPath();
        // preload entry
        String entry = preloader.getAppVars().getEntry();

        // On failure the method returns with isRunGame still false, so the loading views stay and
        // a later call may try again.
        if (!nativeAndroid.initialize(entry)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // Index 0 puts the engine view below the loading background, which stays on top until the
        // game calls hideLoading.
        gameLayout.addView(nativeAndroid.getRootFrameLayout(), 0);
        // The video helper exists only from here on, and the video interfaces and SDK logout
        // events depend on it.
        videoHelper = new EgretVideoHelper(this, nativeAndroid.getRootFrameLayout());

        DeviceInfo.init(this); // 设备信息
        // The repair button, progress bar and progress text belong to the update screen and are
        // removed once the game runs; clearing the fields tells later code they are gone.
        if (repairButton != null) {
            gameLayout.removeView(repairButton);
            repairButton = null;
        }
        if (progressBar != null) {
            gameLayout.removeView(progressBar);
            progressBar = null;
        }

        if (progressText != null) {
            gameLayout.removeView(progressText);
            progressText = null;
        }
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must be set before adaptScreen so the engine's root layout is resized too.
        isRunGame=true;
        adaptScreen(false);
    }

    public void onPlayVideoComplete(boolean isFinish) {
        String finish = isFinish ? "1" : "0";
        nativeAndroid.callExternalInterface("onPlayVideoComplete", finish);
    }

    private String getPreloadEntryPath() {
        SharedPreferences sharedPref = getSharedPreferences("path", Context.MODE_PRIVATE);
        // Returns an empty string until runGame has stored a root at least once.
        return sharedPref.getString("saveRoot", "");
    }

    private void setPreloadEntryPath(String pathName) {
        SharedPreferences sharedPref = getSharedPreferences("path", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("saveRoot", pathName);
        // apply writes asynchronously, so the value is visible in memory at once but may reach
        // disk later.
        editor.apply();
    }

    private void showLoadingView() {
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        // The progress bar and text come from the layout; handler message 4 makes them visible,
        // and runGame removes them.
        progressText.setText(BuildConfig.WAIT_TIPS[multiLangIdx]);

        ImageView imageView = findViewById(R.id.loadingBg);
        // Math.random()*6 lies in [0,6), so the cast gives 0..5 and the index is 1..6, for example
        // 0.73*6 = 4.38 becomes 4 and then 5.
        loadingBgIdx=(int)(Math.random()*6)+1;
        String loadingPath = "ui2/loading/loading_bg"+loadingBgIdx+".jpg";

        try{
            File file = new File(getPreloadEntryPath() + loadingPath);
            InputStream loadingIs;
            // A downloaded copy under the saved root is preferred over the image bundled in the
            // APK.
            if(file.exists()){
               loadingIs = new FileInputStream(file);
            } else{
               loadingIs = getAssets().open(preloader.getAssetPath(loadingPath));
            }
            Bitmap bitmap = BitmapFactory.decodeStream(loadingIs);
            // The stream is closed before the bitmap is set; an IOException leaves the background
            // empty and is only logged.
            loadingIs.close();
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hideLoadingView() {
        ImageView imageView = findViewById(R.id.loadingBg);
        // Dropping the bitmap before removing the view lets its memory be released.
        imageView.setImageBitmap(null);
        gameLayout.removeView(imageView);
    }


    /**
     * 适配
     *
     */
    private void adaptScreen(boolean isConfigChange){
        // Screens that DeviceInfo does not report as wide keep the default full-screen layout on
        // every call.
        if( !DeviceInfo.isWideScreen(this) ){
            return;
        }
        // Uses the size of the default display, so the ratio follows the current orientation on a
        // configuration change.
        int screen_w=getWindowManager().getDefaultDisplay().getWidth();
        int screen_h=getWindowManager().getDefaultDisplay().getHeight();
        Log.i("onConfig0-",screen_w+" | "+screen_h);
        // Width over height, for example 1080x1920 gives 0.5625, exactly 9:16 and inside the band.
        float ratio=(float)screen_w/screen_h;

        // The ratio is width over height, so the band runs from 6/13 (0.46153846) to 9/16
        // (0.5625). On the first call, a screen inside the band keeps the full-screen layout
        // untouched. A configuration change (isConfigChange) always recomputes.
        if(!isConfigChange && ratio<=0.5625F && ratio>=0.46153846F){
            return;
        }

        int left=0, top=0, right=screen_w, bottom=screen_h;

        // Too wide: the game keeps a 9:16 column. For 1200x1920 the width is 1920*0.5625 = 1080
        // and the left offset is (1200-1080)/2 = 60; right holds a width, not an edge.
        if (ratio>0.5625F) {
            right=(int)(screen_h*0.5625F);
            left=(int)((screen_w-right)*0.5);
            if(bgLeft==null){
                bgLeft=createBg("game_bg_lr.png");
            }
            if(bgRight==null){
                bgRight=createBg("game_bg_lr.png");
            }
        }else if(ratio<0.46153846F){
            bottom=(int)(screen_w/0.46153846F);
            top=(int)((screen_h-bottom)*0.5);
            if(bgTop==null){
                bgTop=createBg("game_bg_tb.png");
            }
            if(bgBottom==null){
                bgBottom=createBg("game_bg_tb.png");
            }
        }
        // If a configuration change lands inside the band, neither branch runs, left and top stay
        // 0, and any existing edge images get zero width or height.
        setBg(left,top,right,bottom,screen_w,screen_h);

        final ViewGroup.LayoutParams layoutParams = gameLayout.getLayoutParams();
        Log.i("onConfig1-", layoutParams.width+" | "+layoutParams.height+" | "+gameLayout.getX()+" | "+gameLayout.getY());
        // right and bottom become the game area's size, and left and top its offset from the
        // screen corner.
        layoutParams.width=right;
        layoutParams.height=bottom;
        gameLayout.setLayoutParams(layoutParams);
        gameLayout.setX(left);
        gameLayout.setY(top);
        Log.i("onConfig2-",""+left+" | "+top+" | "+right+" | "+bottom);

        //创建适配
        if(isRunGame){
            // The engine's own root layout is sized to match, since it was added to gameLayout
            // with its own layout params in runGame.
            FrameLayout frameLayout=nativeAndroid.getRootFrameLayout();
            ViewGroup.LayoutParams flLayoutParams = frameLayout.getLayoutParams();
            flLayoutParams.width=right;
            flLayoutParams.height=bottom;
            frameLayout.setLayoutParams(flLayoutParams);
        }
    }


    /**
     * 设置背景
     */
    private void setBg(int left,int top,int right,int bottom,int screen_w,int screen_h){
        //左右背景宽度
        if(bgLeft!=null && bgRight!=null){
            FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) bgLeft.getLayoutParams();
            // Each side strip is as wide as the offset: in the 1200-wide example the left strip
            // covers 0..60 and the right strip starts at 1080+60 = 1140.
            leftParams.width=left;
            leftParams.height=screen_h;
            leftParams.leftMargin=0;
            leftParams.topMargin=0;
            bgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            bgLeft.setLayoutParams(leftParams);

            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) bgRight.getLayoutParams();
            rightParams.width=left;
            rightParams.height=screen_h;
            rightParams.leftMargin=(right+left);//right为右边游戏左侧，但是是从屏幕左边计算，需要+left转为屏幕右边
            rightParams.topMargin=0;
            bgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            bgRight.setLayoutParams(rightParams);
            // The right strip reuses the left image mirrored horizontally.
            bgRight.setScaleX(-1);
        }

        //上下背景高度
        if(bgTop!=null && bgBottom!=null){
            FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) bgTop.getLayoutParams();
            topParams.width=screen_w;
            // Each strip is as tall as the offset: in the 2520-high example the top strip covers
            // 0..90 and the bottom strip starts at 90+2340 = 2430.
            topParams.height=top;
            topParams.leftMargin=0;
            topParams.topMargin=0;
            bgTop.setScaleType(ImageView.ScaleType.FIT_XY);
            bgTop.setLayoutParams(topParams);

            FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bgBottom.getLayoutParams();
            bottomParams.width=screen_w;
            bottomParams.height=top;
            bottomParams.leftMargin=0;
            bottomParams.topMargin=(top+bottom);
            bgBottom.setScaleType(ImageView.ScaleType.FIT_XY);
            bgBottom.setLayoutParams(bottomParams);
            bgBottom.setScaleY(-1);//底部旋转
            Log.i("onConfig2-",bottom+"|"+top);
        }
    }

    private ImageView createBg(String bgFile){
        // The same image file is loaded for both strips of a pair; setBg mirrors the second one.
        ImageView bg=new ImageView(this);
        Matrix matrix = new Matrix();
        try {
            String path = preloader.getAssetPath(bgFile);
            InputStream assetStream=getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
            assetStream.close();
            // The identity matrix only makes a copy at the original size.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bg.setImageBitmap(scaledBitmap);
            // The initial size is the bitmap's own size; setBg replaces it before the image is
            // laid out for the game.
            bg.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Added to the window's content frame, so the images sit beside the moved gameLayout
        // rather than inside it.
        rootLayout.addView(bg);
        bg.invalidate();
        return bg;
    }

    @Override
    public void finish() {
        // The SDK is told first; the engine gets onSdkQuit and is shut down only if runGame has
        // attached it.
        sdkMgr.finish();
        if(isRunGame){
            nativeAndroid.callExternalInterface("onSdkQuit", "");
            nativeAndroid.exitGame();
           
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Back is always consumed and handed to the SDK, so the default back handling never
            // runs.
            sdkMgr.onBackPressed();
            return  true;
        }
        return super.onKeyDown(keyCode, event);  
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkMgr.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkMgr.onConfigurationChanged(newConfig);
        // true forces a recompute, so a rotation into the 9:16 to 6:13 band resets gameLayout to
        // full screen.
        adaptScreen(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkMgr.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkMgr.onRestoreInstanceState(savedInstanceState);
    }

    public Boolean getIsRunGame() {
        return isRunGame;
    }

    @Override
    protected void onStart() {
        sdkMgr.onStart();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        sdkMgr.onResume();
        nativeAndroid.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        sdkMgr.onPause();
        nativeAndroid.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdkMgr.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        sdkMgr.onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // sdkMgr is null when onCreate returned early after the OpenGL ES check failed.
        if (sdkMgr != null) sdkMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdkMgr.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, when sdkMgr has not been created yet, so the
        // null check is required.
        if(sdkMgr!=null){
            sdkMgr.attachBaseContext(newBase);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(isRunGame){
            // The trim level is appended to a prefix, for example level 15 is sent as "android15".
            nativeAndroid.callExternalInterface("onMemoryWarnning", "android" + level);
        }
    }


    /**
     * Static with a weak reference, so queued preloader messages do not keep a destroyed activity
     * in memory.
     */
    private static class InnerHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        public InnerHandler(Looper looper, MainActivity activity) {
            super(looper);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Codes 1, 2, 3, 5 and 7 show localized error toasts; 4 reveals the progress views; 6
            // forwards an error string; 8 ends the update; 9 shows a restart dialog.
            switch (msg.what) {
                case 1:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP1[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP2[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP3[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.progressText.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // msg.obj is appended to the localized text of the toast.
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP4[multiLangIdx] + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    String error = (String) msg.obj;
                    // Errors are dropped until the engine has reported that it is rendering.
                    if (activity.isEgretReady) {
                        activity.nativeAndroid.callExternalInterface("onError", error);
                    }
                    break;
                case 7:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP5[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    activity.isUpdateComplete = true;
                    // SDK event 6 in sdkEventListener also calls runGame, which starts the game once.
                    activity.runGame();
                    break;
                case 9:
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage( (String) msg.obj)
                            .setPositiveButton(BuildConfig.CONFIRM[0], (dialog, id) -> activity.restartApp()).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The SDK reports events by number: 6 finishes initialization, 0 is login, 2 is user info, 3
     * and 4 are logout or account switch, and 5 is a completed share.
     */
    private BasePlatformSDK.OnSdkEventListener sdkEventListener = new BasePlatformSDK.OnSdkEventListener() {
        @Override
        public void onSdkEvent(int event, JSONObject content) {
            switch (event){
                case 6: //初始化
                    isSDKInit = true;
                    // runGame ignores this call until the update is complete, so the order of this
                    // event and message 8 does not matter.
                    runGame();
                    break;
                case 0: //登录成功后
                    // The SDK's JSON payload is passed to the game as its string form.
                    nativeAndroid.callExternalInterface("onSdkLoginBack",content.toString());
                    break;
                case 2: //游戏上报用户信息
                    nativeAndroid.callExternalInterface("noticeSubUserInfo",content.toString());
                    break;
                case 3:
                case 4:      //退出\切换账号时
                    // Any playing video is removed before the game hears about the logout.
                    videoHelper.removeVideo();
                    nativeAndroid.callExternalInterface("onSdkLogout","");
                    break;
                case 5:       //分享成功后
                    nativeAndroid.callExternalInterface("onSdkShare","");
                    break;
            }
        }
    };


    /**
     * 挂接事件或者设置接口
     */
    private void setExternalInterfaces(MainActivity mainActivity) {

        //清除游戏数据and重新加载基础资源
        nativeAndroid.setExternalInterface("cleanup", message -> cleanUp());

        //打开网站url
        nativeAndroid.setExternalInterface("openURL", url -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //QQ群
        nativeAndroid.setExternalInterface("joinQQGroup", groupKey -> {
            Intent intent = new Intent();
            // The group key from the script is appended as the last query value of a fixed
            // deep-link URI; if no app handles it, the exception is only logged.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + groupKey));

            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        //MD5计算
        nativeAndroid.setExternalInterface("getFileMD5", path -> {
            String localPath = preloader.getLocalPath(path);
            File file = new File(localPath);
            // A missing file is answered with the literal text "null", not an empty reply.
            String fileMd5 = (file.exists()) ? Utils.getFileMD5(file) : "null";
            nativeAndroid.callExternalInterface("onFileMD5", fileMd5);
        });

        //取得初始化数据
        nativeAndroid.setExternalInterface("getInitJSData", message -> {

            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            //刘海高度
            HashMap<String, Object> notchParams = DeviceInfo.hasNotchInScreen(mainActivity);
            // Only an explicit TRUE counts, so a missing or null entry means no notch and a height
            // of 0.
            boolean hasNotch = Boolean.TRUE.equals(notchParams.get("hasNotchInScreen"));
            int notchHeight = 0;
            if (hasNotch) {
                Object notchHeightValue = notchParams.get("notchHeight");
                if (notchHeightValue != null) {
                    notchHeight = (int) notchHeightValue;
                }
            }

            int isCutout = nativeAndroid.config.useCutout ? 1 : 0;
            int[] size = {outMetrics.widthPixels, outMetrics.heightPixels};
            // The notch height is reported as the top inset; left, right and bottom are always 0.
            int[] inset = {0, notchHeight, 0, 0};

            String language = DeviceInfo.getLanguage(mainActivity);
            // regionNo, multiLang and loadBgDir are sent as fixed values.
            int regionNo = 0;
            int multiLang = 0;
            String loadBgDir = "";

            HashMap<String, Object> jsData = new HashMap<>();
            jsData.put("useCutout", isCutout);
            jsData.put("screenSize", size);
            jsData.put("safeArea", inset);
            jsData.put("langCode", language);
            jsData.put("regionNo", regionNo);
            jsData.put("multiLang", multiLang);
            jsData.put("loadBgDir", loadBgDir);


            String result_json = preloader.getInitJSData();
            // The reply is the preloader's data, then "|||", then the device JSON, so the script
            // has to split on that separator.
            result_json += "|||";
            result_json += JSON.toJSONString(jsData);
            nativeAndroid.callExternalInterface("onInitJSData", result_json);
        });

        //检测是否是模拟器
        nativeAndroid.setExternalInterface("getVMInfo", message -> {
            // Detection runs only while no result is stored, so later calls reuse the singleton's
            // cached values.
            if (EmulatorDetect.getInstance().getVM().length() <= 0) {
                EmulatorDetect.getInstance().detectVM(MainActivity.this);
            }
            HashMap<String, Object> vmData = new HashMap<>();
            vmData.put("isVM", EmulatorDetect.getInstance().getVM());
            vmData.put("vmName", EmulatorDetect.getInstance().getVMName());
            vmData.put("vmTag", EmulatorDetect.getInstance().getVMTag());
            nativeAndroid.callExternalInterface("onGetVMInfo", JSON.toJSONString(vmData));
        });

        nativeAndroid.setExternalInterface("adjustEvent", param -> {
            sdkMgr.adjustEvent(param);
        });

        //用户界面展示
        nativeAndroid.setExternalInterface("showUserCenter", message -> {
            sdkMgr.showUserCenter();
        });

        //客服中心
        nativeAndroid.setExternalInterface("showCustomerService", message -> {
            sdkMgr.showCustomerService();
        });

        //退出游戏
        nativeAndroid.setExternalInterface("exitGame", mode -> {
            // "restart" relaunches the process; any other value, including null, finishes the
            // activity.
            if (mode != null && mode.equals("restart")) {
                restartApp();
            } else {
                mainActivity.finish();
            }
        });

        //复制文字到粘贴板
        nativeAndroid.setExternalInterface("copyText", text -> DeviceInfo.copyText(mainActivity, text));

        //拉取远程版本号
        nativeAndroid.setExternalInterface("getRemoteResVersion", message -> {
            // The network request runs on a new thread to keep it off the UI thread.
            new Thread(() -> {
                String result = Utils.requestURL(initUrl);
                AppVars appVars = JSON.parseObject(result, AppVars.class);
                // If the response cannot be parsed into AppVars, the reply is "0".
                int version = (appVars != null) ? appVars.getVersion() : 0;
                nativeAndroid.callExternalInterface("onGetRemoteResVersion", "" + version);
            }).start();
        });

        //取得版本号
        nativeAndroid.setExternalInterface("getVersionName", message -> {
            try {
                PackageManager pm = getApplicationContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                String versionName = packageInfo.versionName;
                nativeAndroid.callExternalInterface("onGetVersionName", versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        //设置Base版本号
        nativeAndroid.setExternalInterface("setBaseVersion", version -> preloader.setCacheBaseVersion(Integer.parseInt(version)));

        //loading背景切换
        nativeAndroid.setExternalInterface("getLoadingBgIdx", message -> nativeAndroid.callExternalInterface("onLoadingBgIdx", "" + loadingBgIdx));

        //隐藏loading
        nativeAndroid.setExternalInterface("hideLoading", message -> hideLoadingView());

        //网络准备
        nativeAndroid.setExternalInterface("getNetwork", message -> {
            // The current state is sent through onNetworkStatusChanged, so the reply is sent only
            // once the engine is rendering, and the preloader is paused or resumed as a side
            // effect.
            boolean netStatus = netMgr.isAvailable();
            boolean wifiStatus = netMgr.isWifi();
            onNetworkStatusChanged(netStatus, wifiStatus);
        });

        //开始预加载
        nativeAndroid.setExternalInterface("preload", param -> {
            // A parameter starting with "[" is treated as a list and given to load; otherwise "on"
            // starts the preloader with true and any other text with false.
            if (param.indexOf("[") == 0) {
                preloader.load(param);
            } else {
                preloader.start(param.equals("on"));
            }
        });

        nativeAndroid.setExternalInterface("getImei", message -> {
            // The reply under onGetImei carries the OAID from DeviceInfo.
            String deviceId = DeviceInfo.getOaid(mainActivity);
            nativeAndroid.callExternalInterface("onGetImei", deviceId);
        });

        //取得语言
        nativeAndroid.setExternalInterface("getLanguage", message -> {
            String language = DeviceInfo.getLanguage(mainActivity);
            nativeAndroid.callExternalInterface("onGetLanguage", language);
        });

        //切换语言
        nativeAndroid.setExternalInterface("switchLanguage", language -> {
            DeviceInfo.setLanguage(language, mainActivity);
            // The app restarts so the new language takes effect from launch.
            restartApp();
        });

        //实名认证/经信息查询
        nativeAndroid.setExternalInterface("getRealNameInfo", param -> {
            Log.e("实名认证：","native调用getRealNameInfo0");
            sdkMgr.getRealNameInfo(param);
        });

        nativeAndroid.setExternalInterface("authorizeAgain", param -> {
            sdkMgr.authorizeAgain(param);
        });

        //是否有刘海
        nativeAndroid.setExternalInterface("hasNotchInScreen", message -> {

            HashMap<String, Object> result = DeviceInfo.hasNotchInScreen(mainActivity);
            //获取根部信息
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(outMetrics);

            // Extends DeviceInfo's notch map with the cutout flag and the real screen size, which
            // includes system bars.
            result.put("isUseCutOut", nativeAndroid.config.useCutout ? 1 : 0);
            result.put("screenWidth", outMetrics.widthPixels);
            result.put("screenHeight", outMetrics.heightPixels);
            nativeAndroid.callExternalInterface("onHasNotchInScreen", JSON.toJSONString(result));
        });

        //游戏状态监听
        nativeAndroid.setExternalInterface("@onState", message -> {
            try {
                // The message is JSON with a "state" field; only "running" changes behaviour, by
                // setting isEgretReady.
                JSONObject jsonObject = new JSONObject(message);
                String state = jsonObject.getString("state");

                switch (state){
                    case "starting": //egret引擎启动
                        Log.e(TAG, "Engine starting");
                        break;
                    case "running":  //渲染开
                        isEgretReady = true;
                        Log.e(TAG, "Engine is rendering");
                        break;
                }

            } catch (JSONException e) {
                Log.e(TAG, " onState message failed to analyze");
            }
            Log.e(TAG, "Native get onState message: " + message);
        });

        //游戏异常
        nativeAndroid.setExternalInterface("@onError", error -> {
            Log.e(TAG, "Get @onError: " + error);
            // Engine errors are relayed back to the script as onError.
            nativeAndroid.callExternalInterface("onError", error);
        });

        //分享
        nativeAndroid.setExternalInterface("sdkShare", message -> {
            sdkMgr.sdkShare();
        });

        //用户js事件
        nativeAndroid.setExternalInterface("@onJSError", error -> {
            nativeAndroid.callExternalInterface("onJSError", error);
        });

        //登录
        nativeAndroid.setExternalInterface("sdkLogin", message -> {
            sdkMgr.sdkLogin();
        });

        //登出
        nativeAndroid.setExternalInterface("sdkLogout", message -> {
            sdkMgr.sdkLogout();
        });

        //支付
        nativeAndroid.setExternalInterface("sdkPay", param -> {
            sdkMgr.sdkPay(param);
        });

        //提交礼物码获取奖励
        nativeAndroid.setExternalInterface("submitGiftCode", giftCode -> {
            sdkMgr.submitGiftCode(giftCode);
        });

        //上报
        nativeAndroid.setExternalInterface("sunUserInfo", roleJson -> {
            sdkMgr.subUserInfo(roleJson);
        });

        //提交用户在线时长
        nativeAndroid.setExternalInterface("submitUserOnlineTime", json -> {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Both integer keys are required; bad JSON or a missing key drops the report with
                // no reply.
                int userOnlineTime = jsonObject.getInt("userOnlineTime");
                int totalOnlineTime = jsonObject.getInt("totalOnlineTime");
                sdkMgr.submitUserOnlineTime(userOnlineTime,totalOnlineTime);
            } catch (JSONException e) {
            }

        });

        //退出
        nativeAndroid.setExternalInterface("sdkQuit", message -> {
           sdkMgr.onBackPressed();
        });

        //create video
        nativeAndroid.setExternalInterface("createVideo", (String withSkip) -> {
            videoHelper._createVideoView(0);
            // Only the exact text "1" adds the skip button.
            if(withSkip.equals("1")){
                videoHelper.addSkipButtion();
            }
        });
        nativeAndroid.setExternalInterface("setFullScreen", (String message) -> {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(outMetrics);
            int width=outMetrics.widthPixels;
            int height=outMetrics.heightPixels;

            // The video is sized to the real display metrics, which include system bars.
            videoHelper._setFullScreenEnabled(0, true, width, height);
        });
        nativeAndroid.setExternalInterface("setFileUrl", (String path) -> {
            int fileStatus = 0;
            String localPath = preloader.getLocalPath(path);
            File file = new File(localPath);
            // A downloaded file is reported as status 1 with its local path; otherwise the bundled
            // asset path is used with status 0.
            if (file.exists()) {
                fileStatus = 1; //download
            } else {
                localPath = preloader.getAssetPath(path);
                try {
                    // openFd only probes for the asset, and the descriptor is closed again. It also
                    // throws for assets stored compressed, which then count as missing and get the "0" reply.
                    getAssets().openFd(localPath).close();
                    fileStatus = 0; //asset
                } catch (IOException e) {
                    // When the file is neither downloaded nor openable as an asset, the game gets
                    // "0" and the video URL is not changed.
                    nativeAndroid.callExternalInterface("onSetVieoUrl", "0");
                    return;
                }
            }
            videoHelper._setVideoURL(0, fileStatus, localPath);
            // "1" is sent only after the URL has been passed to the video helper.
            nativeAndroid.callExternalInterface("onSetVieoUrl", "1");
        });
        nativeAndroid.setExternalInterface("play", (String message) -> {
            videoHelper._startVideo(0);
        });

        //打开七鱼客服系统界面
        nativeAndroid.setExternalInterface("openQYService",(String message) ->{
            sdkMgr.showQiYuDialog();
        });

        //翻译
        nativeAndroid.setExternalInterface("translateText", (String json) -> {
            Log.e("translateText", "0");
            sdkMgr.translateText(json);
        });

    }

    private void requestUrl(String url) {
        // The request runs on its own thread; the reply is JSON with the url and the downloaded
        // data.
        new Thread(() -> {
            String data = Utils.requestURL(url);
            HashMap<String, Object> resObj = new HashMap<>();

            // A failed download is only logged, and the game gets no reply.
            if (data == null) {
                Log.e("RequestURL", "Downloading " + url + " FAILED.");
                return;
            }
            resObj.put("url", url);
            resObj.put("data", data);
            nativeAndroid.callExternalInterface("onRequestURL", JSON.toJSONString(resObj));
        }).start();
    }
}
