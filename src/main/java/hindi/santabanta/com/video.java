/*
 * Plays the URI in the "value" extra full-screen in a VideoView with a MediaController attached;
 * playback starts as soon as the activity is created.
 */
package hindi.santabanta.com;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video file given as "value" ("video_type" names its kind) with the platform's player.
 */
public class video extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window being created.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("value")));
        videoView.requestFocus();
        videoView.start();
    }
}
