/*
 * Shows a splash screen once four permissions are granted, then launches the game activity.
 * onCreate calls request. On Android M and later, request either opens the app settings screen,
 * shows an explanation dialog whose dismissal requests the permissions, or requests them directly.
 * Playback then starts from onRequestPermissionsResult. appendAnimation collects the splash
 * drawables into splashary, and start plays them one after another through a fade-in/fade-out
 * chain driven by the animation end callback and guarded by the animating flag. onSplashStop ends
 * the chain, starts the game activity and finishes this one.
 */
package com.caltero.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensatia.sdkadapter.ChannelSplashActivity;
import com.caltero.sdk.abcd.PermissionDialog;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏默认类
 */
public class BZSplashActivity extends ChannelSplashActivity {
    /**
     * This request code marks the return from the app settings screen, and onActivityResult checks
     * for it.
     */
    private static final int NOT_NOTICE = 2;
    /**
     * Counts calls to request in this instance; from the 8th call on, the settings screen is
     * opened instead of another permission request.
     */
    private int count=0;
    /**
     * Drawable IDs of splash_img_0, splash_img_1, … in play order, filled by appendAnimation.
     */
    private List<Integer> splashary = new ArrayList<>();
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    /**
     * True while one image's animation set runs; any start call made meanwhile is ignored until
     * onAnimationEnd clears it.
     */
    private boolean animating = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //这是闪屏界面不显示标题栏，一定要写在setContentView或super的前面！
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the splash images cover the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //super.onCreate必须在requestWindow后面
        super.onCreate(savedInstanceState);
        LogHelper.info("闪屏接入成功");
        //判断设备版本
        request();
    }

    @TargetApi(Build.VERSION_CODES.M)
    

    private void request(){
            // Below Android M permissions are granted at install time, so the splash plays at
            // once.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                count++;
                // If any one of the four permissions is missing, nothing is played here; playback
                // starts later from onRequestPermissionsResult.
                if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    //如果count>7，引导用户前往权限设置界面，手动授予所需权限
                    if (count>7){
                        // Opens this app's page in system settings; returning from it reaches
                        // onActivityResult with NOT_NOTICE, which runs request again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, NOT_NOTICE);
                                return;
                            }
                    // When BZSDK has no context yet, this activity is stored in UiUtils.appContext
                    // before the dialog is built.
                    if (BZSDK.getInstance().getContext()==null){
                        UiUtils.appContext = this;
                    }
                    SharedPreferences sp = getSharedPreferences("why",MODE_PRIVATE);
                    // The dialog is shown while this preference reads false; when it reads true
                    // the permissions are requested directly below.
                    boolean hasShowDialog = sp.getBoolean("hasShowPremissionDialog",false);
                    if(hasShowDialog==false){
                        PermissionDialog permissionDialog = new PermissionDialog(this);
                        permissionDialog.listener = new PermissionAgreeListener(this);
                        permissionDialog.show();
                        return;
                    }
                    // Request code 1 matches PermissionAgreeListener, so both paths end in
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.INTERNET},1);
                    return;
                }
            }
            appendAnimation();
        }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not checked, so playback starts whatever the user chose; the result is
        // then forwarded to BZSDK.
        appendAnimation();
        BZSDK.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    private void start(final int index) {
        // An index past the last image, e.g. index 2 with two images, ends the splash.
        if (index >= splashary.size()) {
            onSplashStop();
            return;
        }
        if (animating) {
            return;
        }
        animating = true;
        imageView.setImageResource(splashary.get(index));
        AlphaAnimation showAnimation = new AlphaAnimation(0f, 1.0f);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(500);

        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(500);
        // Each image fades in from 0 to 500 ms and stays fully visible until 1500 ms. It then
        // fades out from 1500 to 2000 ms, so two images take about 4 s.
        hideAnimation.setStartOffset(1500);

        // Passing false lets each child animation keep its own interpolator instead of sharing one
        // from the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(showAnimation);
        animationSet.addAnimation(hideAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayout.setVisibility(View.INVISIBLE);
                animating = false;
                // The next image starts only after this one finishes, so images never overlap.
                start(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        relativeLayout.startAnimation(animationSet);
        // The layout starts INVISIBLE and is shown together with the animation, so each image
        // begins at alpha 0.
        relativeLayout.setVisibility(View.VISIBLE);
    }
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void appendAnimation() {
        int current = 0;
        // Probes splash_img_0 first; getIdentifier returns 0 when no drawable has that name, and
        // current = -1 then skips the loop.
        int drawId = getResources().getIdentifier("splash_img_" + current, "drawable", getPackageName());
        if (drawId == 0) {
            current = -1;
        }

        while (current >= 0) {

            // Scans upward until the first missing name. With splash_img_0 and splash_img_1
            // present and splash_img_2 absent, the list becomes [id0, id1]. A gap stops the scan,
            // so higher numbers are never read.
            drawId = getResources().getIdentifier("splash_img_" + current, "drawable", getPackageName());
            current += 1;
            if (drawId == 0) {
                break;
            }
            splashary.add(drawId);
        }


        // With no splash images the game activity is launched immediately.
        if (splashary.size() ==  0) {
            onSplashStop();
            return;
        }

        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams relaLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        // FIT_XY stretches each image to fill the screen, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(imageView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(relativeLayout,relaLayoutParam);
        start(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from settings re-checks permissions; other request codes just reach
        // super.
        if(requestCode==NOT_NOTICE)
            request();
    }

    public void onSplashStop() {
        try {
            // The game activity is looked up by class name. If it is absent, the error is only
            // printed, and this activity still finishes without starting another.
            Class mMainClass = Class.forName("com.fensatia.channel.game.GameActivity");
            Intent intent = new Intent(BZSplashActivity.this, mMainClass);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        BZSplashActivity.this.finish();
    }

    /**
     * Requests the four permissions once the explanation dialog is dismissed.
     */
    public static class PermissionAgreeListener implements PermissionDialog.PermissionDialogListener {
        public final BZSplashActivity splashActivity;

        public PermissionAgreeListener(BZSplashActivity splashActivity) {
            this.splashActivity = splashActivity;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onDismiss(Dialog dialog) {
            // Uses request code 1 like the direct request, so the result takes the same path
            // through onRequestPermissionsResult.
            splashActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.INTERNET},1);
        }
    }
}
