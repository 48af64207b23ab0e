/*
 * Runs the start sequence: a white screen with the orientation's logo drawable, then the
 * orientation's logo video from assets played on a SurfaceView. onLogoDone ends the logo phase
 * from every path, be it completion, player error, failed setup or a missing asset, and isLogoDone
 * makes it run once. It then asks for ungranted dangerous permissions when
 * GDIsPermissionSharedPreferences allows, and startPluginCheck follows either directly or from
 * onRequestPermissionsResult. When the plugin check calls back, GDController creates the ad
 * handler, the start listener hears onSuccess and the page closes without animation. The player is
 * released in surfaceDestroyed, onLogoDone and onDestroy; the asset descriptor is closed only in
 * onDestroy.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;
import com.gd.sdk.sp.GDIsPermissionSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页（GDSDK.gamedreamerStart 打开）：设置服务器类型和 logo，显示 logo 并播放 assets 里的 logo 视频
 * （没有视频或播放出错时直接继续），需要时先申请 manifest 里的危险权限，然后做插件检查，
 * 创建广告 handler，通知开始监听 onSuccess 并关闭。
 */
public class GdMediaPlayerActivity extends Activity {
    private static final String TAG = "GdMediaPlayerActivity";
    /**
     * Matched in onRequestPermissionsResult so only this request continues the start.
     */
    private static final int REQUEST_PERMISSION = GDConstants.GD_PERMISSION_CHECK_VERSION_REQUEST_CODE_FIRST_OPEN;

    /**
     * Created in playVideo once a surface exists and set back to null on release, so null means no
     * player is alive.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Stays open for the page's whole life so a re-created surface can play again from it; closed
     * in onDestroy.
     */
    private AssetFileDescriptor mVideoFd;
    // The logo phase ends only once, whether by completion, error or a missing video.
    private boolean isLogoDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUrlType stores the type that setLogo reads, so it runs first.
        GDUtil.setUrlType(this);
        GDUtil.setLogo(this);

        // Its true result selects the landscape logo and video, false the portrait ones.
        boolean isLandscape = GDUtil.isScreenChange(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        int logoId = ResLoader.getDrawable(this, isLandscape ? GDConstants.GD_LOGO_LANDSCAPE : GDConstants.GD_LOGO_PORTRAIT);
        // With id 0 no logo view is added and the screen stays plain white.
        if (logoId != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(logoId);
            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            root.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        setContentView(root);

        String mediaName = isLandscape ? GDConstants.GD_MEDIA_NAME_H : GDConstants.GD_MEDIA_NAME_P;
        try {
            // openFd also fails for an asset stored compressed in the APK, which takes the same
            // no-video path.
            mVideoFd = getAssets().openFd(mediaName);
        } catch (Exception e) {
            // 没有 logo 视频：直接继续
            Log.i(TAG, "no logo video " + mediaName);
        }
        if (mVideoFd == null) {
            onLogoDone();
            return;
        }
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Playback waits for surfaceCreated because setDisplay needs a live surface holder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                playVideo(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // When the surface goes away the player is released; a new surfaceCreated then
                // starts the video again from the beginning, unless the logo phase has ended.
                releasePlayer();
            }
        });
    }

    private void playVideo(SurfaceHolder holder) {
        // Skips when the logo phase has ended or a player already exists, so a repeated
        // surfaceCreated never starts a second player.
        if (isLogoDone || mMediaPlayer != null) {
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            // The descriptor points into the APK file, so the asset's start offset and length are
            // needed to read only the video.
            mMediaPlayer.setDataSource(mVideoFd.getFileDescriptor(), mVideoFd.getStartOffset(), mVideoFd.getLength());
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onLogoDone();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "logo video error " + what + "/" + extra);
                    onLogoDone();
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // onCompletion and onLogoDone is not reached twice through it.
                    return true;
                }
            });
            // Preparation runs off the main thread; onPrepared starts playback when it finishes.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "logo video cannot play", e);
            onLogoDone();
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void onLogoDone() {
        if (isLogoDone) {
            return;
        }
        isLogoDone = true;
        // The player is released before the permission dialog or plugin check appears.
        releasePlayer();
        // When the stored flag is false, no permission is asked for and the plugin check starts at
        // once.
        if (new GDIsPermissionSharedPreferences(this).getIsPermission()) {
            List<String> lack = getLackDangerousPermissions();
            if (!lack.isEmpty()) {
                // The check goes on in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, lack.toArray(new String[0]), REQUEST_PERMISSION);
                return;
            }
        }
        startPluginCheck();
    }

    /**
     * Dangerous permissions the manifest requests that are not granted yet.
     */
    private List<String> getLackDangerousPermissions() {
        List<String> lack = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            // GET_PERMISSIONS is what fills requestedPermissions with the manifest's
            // uses-permission entries.
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return lack;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                    // Masking with PROTECTION_MASK_BASE drops the extra flag bits, so a dangerous
                    // permission that also carries flags still compares equal to
                    // PROTECTION_DANGEROUS.
                    int protection = permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
                    if (protection == PermissionInfo.PROTECTION_DANGEROUS
                            && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        lack.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Unknown to this system: nothing to ask for.
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info", e);
        }
        return lack;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The start goes on whatever the user answered; the game decides what a denial means.
        if (requestCode == REQUEST_PERMISSION) {
            startPluginCheck();
        }
    }

    private void startPluginCheck() {
        // Only when GDPluginCheck calls onSDKCheck is the ad handler created, the game told of
        // success and this page closed.
        new GDPluginCheck(this, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDController.getInstance().initAD(GdMediaPlayerActivity.this);
                GDController.getInstance().getGamedreamerStartListener().onSuccess();
                finish();
                // Called right after finish, so the page closes with no transition animation.
                overridePendingTransition(0, 0);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the descriptor it reads from is closed.
        releasePlayer();
        if (mVideoFd != null) {
            try {
                mVideoFd.close();
            } catch (Exception e) {
                Log.e(TAG, "close video", e);
            }
            mVideoFd = null;
        }
        super.onDestroy();
    }
}
