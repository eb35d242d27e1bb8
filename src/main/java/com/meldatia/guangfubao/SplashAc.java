/*
 * Decides, after a splash screen, whether to open the welcome page or the main page. A first
 * launch must pass a privacy dialog and, on API 23 and up, a runtime permission request.
 * checkFirstLaunch reads the first-launch flag and posts a delayed message to splashHandler, 34
 * for welcome or 17 for main, and the permission callback posts the same choice with no delay.
 * handleMessage first checks permissionsGranted, which any denial clears, and sends the user to
 * the app's system settings instead of continuing; each outcome finishes this activity.
 */
package com.meldatia.guangfubao;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.PrivacyDialog;
import com.meldatia.tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * splash页
 */
public class SplashAc extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    //为true则进欢迎页
    private boolean isFirstLaunch = false;

    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 保存被拒绝的权限
     */
    private List<String> deniedPermissions=new ArrayList<>();
    /**
     * 是否授权了所有权限
     */
    private boolean permissionsGranted=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        checkFirstLaunch();
    }

    private void checkFirstLaunch() {
        // Defaults to true when the preference is absent, so a fresh install takes the
        // privacy-dialog route.
        isFirstLaunch = PreferenceUtil.getBoolean2(SplashAc.this,"isFirstIn",true);
        if(isFirstLaunch){
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.show();
            dialog.setListener(new PrivacyDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    // Below API 23 permissions are granted at install time, so no runtime check is
                    // made; isFirstLaunch is always true inside this listener, so the message is
                    // 34.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        //判断是否第一次启动
                        splashHandler.sendEmptyMessageDelayed(isFirstLaunch ? 34 : 17, 3000);
                    }else{
                        // Rebuilt from scratch on each call, so only permissions that are still
                        // denied right now get requested.
                        deniedPermissions.clear();
                        for (int i=0;i<permissions.length;i++){
                            if (ContextCompat.checkSelfPermission(SplashAc.this,permissions[i])!=PackageManager.PERMISSION_GRANTED){
                                deniedPermissions.add(permissions[i]);
                            }
                        }

                        if (!deniedPermissions.isEmpty()){
                            String[] permis=deniedPermissions.toArray(new String[deniedPermissions.size()]);
                            // Example: if only the camera is denied, permis holds that single
                            // entry and the answer arrives in onRequestPermissionsResult with code
                            // 547.
                            ActivityCompat.requestPermissions(SplashAc.this,permis,547);
                        }else{
                            //判断是否第一次启动
                            splashHandler.sendEmptyMessageDelayed(isFirstLaunch ? 34 : 17, 3000);
                        }
                    }
                }
            });
        } else {
            // Returning users skip both the dialog and the permission check and go straight to the
            // main page.
            splashHandler.sendEmptyMessageDelayed(17, 3000);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode==547){
            // Any single non-granted result clears permissionsGranted, and nothing in this class
            // sets it back to true.
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                    permissionsGranted=false;
                }
            }

            // Posted with no delay, so the decision runs as soon as the permission result returns.
            splashHandler.sendEmptyMessageDelayed(!isFirstLaunch ? 17 : 34,0);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //Splash完成handler回调
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!permissionsGranted){
                showToast("请打开应用权限");
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",getPackageName(),null));
                startActivity(intent);
                finish();
                return;
            }

            switch (msg.what){
                case 34:
                    openWelcome();//打开欢迎页
                    break;
                case 17:
                    openMain();  //打开主页
                    break;
            }
            super.handleMessage(msg);

        }
    };

    //打开欢迎页面
    private void openWelcome() {
        openActivity(WelcomeAc.class);
        finish();
    }

    //打开主页面
    private void openMain() {
        openActivity(MainAc.class);
        finish();
    }


}
