/*
 * Full-screen activity that loads one saved video file into a VideoView with standard playback
 * controls and starts playing it at once.
 */
package com.bradania.facedance;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.facedance.Utility.Utils;

/**
 * Plays the saved video chosen in MyWorkFragment, whose path is Utils.selectedVideoPath.
 */
public class VideoPlayer extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        videoView = findViewById(R.id.video_view);
        // The MediaController gives play, pause and seek controls over the video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(Utils.selectedVideoPath);
        videoView.start();
    }
}
