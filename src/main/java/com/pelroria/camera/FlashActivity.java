/*
 * Splash screen that plays the bundled raw splash video in a VideoView and, when playback
 * completes, closes itself and opens the home screen.
 */
package com.pelroria.camera;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import app.capture.BaseOrientationActivity;

import com.dy.capture.R;

public class FlashActivity extends BaseOrientationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(android.net.Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The isFinishing guard keeps a late completion callback from starting
                // HomeActivity after this screen is already closing.
                if (!isFinishing()) {
                    finish();
                    startActivity(new Intent(FlashActivity.this, HomeActivity.class));
                }
            }
        });
        videoView.start();
    }
}
