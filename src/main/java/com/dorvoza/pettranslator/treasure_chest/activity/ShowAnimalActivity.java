/*
 * Shows one animal's picture and name, gathers overlay-video settings into an Intent for
 * VideoService, and starts or stops that service from the start button. onCreate builds the
 * progress HUD and inflates the layout, wires the controls in initView, then calls loadVideoFile,
 * which accepts a cached file of at least 80000 bytes, deletes a smaller one, or downloads a new
 * one into the cache directory. The flags videoReady, startPending and downloadFailed link the
 * download callback to toggleVideoService: a start request made before the download ends sets
 * startPending, and a successful download then starts the service itself. A receiver for
 * OFF_ACTION is registered in onCreate and unregistered in onDestroy, and it resets the start icon
 * and FeatureToggle.
 */
package com.dorvoza.pettranslator.treasure_chest.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.gl.FeatureToggle;
import app.network.HttpClient;
import app.urls.ApiUrls;

import kotlin.Unit;

import com.ralbenex.accountservices.logic.MemKt;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvoza.pettranslator.treasure_chest.R;
import com.dorvoza.pettranslator.treasure_chest.databinding.ActivityShowAnimalBinding;
import com.dorvoza.pettranslator.treasure_chest.video.VideoService;

import imaging.VipGate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShowAnimalActivity extends AppCompatActivity implements View.OnClickListener {
    public ActivityShowAnimalBinding binding;
    /**
     * Built in initView and then changed by the spinner, seek bar and radio-group listeners; each
     * extra holds the latest choice, and the intent is passed to startService as it stands at that
     * moment.
     */
    public Intent serviceIntent;
    public int position = 0;
    public String animalName;
    public KProgressHUD progressHud;
    public String fileName;
    /**
     * videoReady is set only once a usable file is in the cache. startPending records that a start
     * was requested, and downloadFailed makes the next start request call loadVideoFile again.
     */
    public boolean videoReady = false;
    public boolean startPending = false;
    public boolean downloadFailed = false;
    public static String OFF_ACTION = "com.dorvoza.pettranslator.off";
    public ActivityResultLauncher<Intent> permissionLauncher;
    public myReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        createProgressHud();
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarColor(this, Color.WHITE);
        this.binding = ActivityShowAnimalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered in onCreate because registerForActivityResult must be called before the
        // activity is started; its result callback is empty, so the overlay permission is checked
        // again only on the next tap.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                });
        // initView sets the fileName field that loadVideoFile uses to build the download URL, so
        // it must run first.
        initView();
        loadVideoFile();
        // 注册广播接收器
        receiver = new myReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OFF_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    @SuppressLint("ResourceType")
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If "resourceID" is absent, the image falls back to R.drawable.d1, and position
            // defaults to 0.
            binding.ivAnimalName.setText(intent.getStringExtra("name"));
            binding.ivAnimalImages.setImageResource(intent.getIntExtra("resourceID", R.drawable.d1));
            position = intent.getIntExtra("position", 0);
            animalName = intent.getStringExtra("name");
            fileName = intent.getStringExtra("fileName");
        }
        // The icon follows FeatureToggle; toggleVideoService, onDownloadReady and the receiver
        // each update the toggle so it stays in step with the icon.
        if (FeatureToggle.isEnabled()) {
            binding.ivStartVideo.setImageResource(R.drawable.ic_btn_video_start);
        } else {
            binding.ivStartVideo.setImageResource(R.drawable.ic_btn_video_shop);
        }

        binding.ivStartVideo.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        // Defaults are progress 90, location "down", voice true and time 10000 ms; that time
        // matches spinner index 1, selected below, which maps to 10 seconds in timeArrayApply.
        serviceIntent = new Intent(this, VideoService.class);
        serviceIntent.putExtra("name", animalName);
        serviceIntent.putExtra("fileName", fileName);
        serviceIntent.putExtra("progress", 90);
        serviceIntent.putExtra("location", "down");
        serviceIntent.putExtra("voice", true);
        serviceIntent.putExtra("time", 10 * 1000);

        String[] timeArraySource = getResources().getStringArray(R.array.timeList);
        binding.spinnerTime.setAdapter(new ArrayAdapter<>(this,
                R.layout.item_spinner,
                timeArraySource));
        binding.spinnerTime.setSelection(1);

        // Spinner index i maps to timeArrayApply[i] seconds, so R.array.timeList must have at most
        // seven entries. Example: choosing index 3 stores 30 * 1000 = 30000 in "time".
        int[] timeArrayApply = new int[]{5, 10, 20, 30, 60, 90, 120};
        binding.spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binding.spinnerTime.setPrompt(" " + parent.getItemAtPosition(position) + " ");
                serviceIntent.putExtra("time", timeArrayApply[position] * 1000);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The "progress" extra is updated only when the thumb is released, not while it is
            // dragged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                serviceIntent.putExtra("progress", seekBar.getProgress());
            }
        });

        binding.rgLocation.setOnCheckedChangeListener(this::onLocationChanged);
        binding.rgVoice.setOnCheckedChangeListener(this::onVoiceChanged);

    }

    /**
     * Only these two ids change "location"; any other checked id leaves the previous value in
     * place.
     */
    public final void onLocationChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_location_up) {
            serviceIntent.putExtra("location", "up");
        } else if (checkedId == R.id.rb_location_down) {
            serviceIntent.putExtra("location", "down");
        }
    }

    /**
     * Only these two ids change "voice"; any other id leaves the previous value in place.
     */
    public final void onVoiceChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_voice_no) {
            serviceIntent.putExtra("voice", false);
        } else if (checkedId == R.id.rb_voice_off) {
            serviceIntent.putExtra("voice", true);
        }
    }

    /**
     * Passed as the first callback to VipGate.runIfVip in onClick; it opens a page through
     * MemKt.startMemPageAfterLogin with a fixed tag string and returns null as its Unit.
     */
    public final Unit onPermissionGranted() {
        MemKt.startMemPageAfterLogin(this, "工具箱&动物视频&结构按钮&播放图标");
        return null;
    }

    /**
     * If the service is running, this stops it and restores the start icon and FeatureToggle.
     * Otherwise it sets startPending and starts the service at once if videoReady is set. If the
     * video is not ready, it shows the HUD and, after a failed download, calls loadVideoFile
     * again.
     */
    public final Unit toggleVideoService() {
        if (VideoService.isRunning) {
            binding.ivStartVideo.setImageResource(R.drawable.ic_btn_video_start);
            stopService(new Intent(ShowAnimalActivity.this, VideoService.class));
            FeatureToggle.updateEnabled(true);
        } else {
            startPending = true;
            if (videoReady) {
                binding.ivStartVideo.setImageResource(R.drawable.ic_btn_video_shop);
                startService(serviceIntent);
                FeatureToggle.updateEnabled(false);
            } else {
                dismissProgressHudIfShown();
                if (downloadFailed) {
                    loadVideoFile();
                }
            }
        }
        return null;
    }

    private void createProgressHud() {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.2f);
    }

    /**
     * Calls show on the HUD, skipping when the HUD is null or the activity is finishing;
     * hideProgressHud is the one that dismisses it.
     */
    private void dismissProgressHudIfShown() {
        if (progressHud != null && !isFinishing()) {
            progressHud.show();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_start_video) {
            // Overlay permission is checked on each tap; without it, a toast appears and the
            // system overlay-settings page for this package is launched.
            if (Settings.canDrawOverlays(this)) {
                VipGate.runIfVip(this, this::onPermissionGranted, this::toggleVideoService);
            } else {
                ToastUtils.showShort(R.string.permission_denied);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                permissionLauncher.launch(intent);
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public final void loadVideoFile() {
        // The cache file is named by the intent's "fileName" extra; a null extra makes this File
        // constructor throw NullPointerException.
        File saveFile = new File(getCacheDir(), getIntent().getStringExtra("fileName"));
        if (!saveFile.exists()) {
            try {
                // The empty file is created before the request because copyStreamToFile writes
                // only into a file that already exists and is readable.
                if (!saveFile.createNewFile()) {
                    ToastUtils.showShort(R.string.unknown_error);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Callback callback = new Callback() {

                // Runs on the UI thread only when a start was already requested; it hides the HUD,
                // starts the service with the current serviceIntent and sets FeatureToggle to
                // false.
                public final void onDownloadReady() {
                    hideProgressFor(ShowAnimalActivity.this);
                    startService(serviceIntent);
                    FeatureToggle.updateEnabled(false);
                }

                public final void onDownloadFailed() {
                    downloadFailed = true;
                    ToastUtils.showShort(R.string.bad_network);
                    hideProgressFor(ShowAnimalActivity.this);
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Deleting the file means the next loadVideoFile call takes the download
                    // branch again instead of the size check.
                    saveFile.delete();
                    runOnUiThread(this::onDownloadFailed);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The finally block closes the response whether the copy succeeds, fails or
                    // throws.
                    try {
                        if (response.isSuccessful() && copyStreamToFile(response.body().byteStream(),
                                saveFile)) {
                            // The flags are read and written on the UI thread, as in toggleVideoService.
                            runOnUiThread(() -> {
                                videoReady = true;
                                if (startPending) {
                                    onDownloadReady();
                                }
                            });
                        } else {
                            saveFile.delete();
                            runOnUiThread(this::onDownloadFailed);
                        }
                    } finally {
                        response.close();
                    }
                }
            };

            // The request is queued asynchronously, so loadVideoFile returns before any data
            // arrives, and the result reaches the UI only through the callback above.
            HttpClient.enqueueGet(ApiUrls.animalVideoUrl + fileName, callback);
        } else if (saveFile.length() < 80000) {
            saveFile.delete();
            downloadFailed = true;
            ToastUtils.showShort(R.string.please_try_again);
        } else {
            // Only marks the video ready; the service starts on the next start request through
            // toggleVideoService.
            videoReady = true;
        }
    }

    /**
     * Lets the anonymous callback reach hideProgressHud through an explicit activity reference.
     */
    public static void hideProgressFor(ShowAnimalActivity activity) {
        activity.hideProgressHud();
    }

    private void hideProgressHud() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    /**
     * Returns true only after copying the whole stream into an existing, readable regular file;
     * FileOutputStream without append replaces any earlier content. Each failed precondition logs
     * an error and returns false, and any exception is caught, logged and also yields false.
     */
    public static boolean copyStreamToFile(InputStream inputStream,
                                           File destFile) {
        try {
            if (destFile.exists()) {
                if (destFile.isFile()) {
                    if (destFile.canRead()) {

                        FileOutputStream outputStream = new FileOutputStream(destFile);
                        try {
                            byte[] buf = new byte[1024];
                            int c;
                            // read returns -1 at end of stream, and each write uses only the c
                            // bytes read. Example: a 2500-byte body is written as 1024, 1024 and
                            // 452 bytes.
                            while ((c = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, c);
                            }
                            inputStream.close();
                            outputStream.flush();
                        } finally {
                            // The output is closed even if a write throws; that exception then
                            // reaches the outer catch and the method returns false.
                            outputStream.close();
                        }
                        return true;

                    } else {
                        Log.e("--FileUtil--", "copyFile:  oldFile cannot read.");
                    }
                } else {
                    Log.e("--FileUtil--", "copyFile:  oldFile not file.");
                }
            } else {
                Log.e("--FileUtil--", "copyFile:  oldFile not exist.");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FileUtils", e.getMessage() + "");
        }
        return false;
    }

    // Restores the start icon when the off action is broadcast.
    public class myReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(OFF_ACTION)) {
                    // Only resets the toggle and icon; it does not stop VideoService itself.
                    FeatureToggle.updateEnabled(true);
                    binding.ivStartVideo.setImageResource(R.drawable.ic_btn_video_start);
                }
            }
        }
    }
}
