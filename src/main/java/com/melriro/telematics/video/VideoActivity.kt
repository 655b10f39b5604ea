/*
 * Plays one video full screen from a URL passed in the launch intent. start() stores the URL as an
 * extra. onCreate inflates the layout, builds an ExoPlayer, attaches it to the player view and
 * starts playback. onDestroy stops and releases the player, so the player lives exactly as long as
 * the activity. When the user leaves the app, the screen switches into picture-in-picture at a
 * 16:9 aspect ratio.
 */
package com.melriro.telematics.video

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.databinding.ActivityVideoBinding

class VideoActivity : SafeTransactionActivity() {

    private lateinit var binding: ActivityVideoBinding
    private lateinit var exoplayer: SimpleExoPlayer

    /**
     * Reads the URL that start() put under VIDEO_URL and wraps it as the only media item the
     * player gets.
     */
    private fun createMediaItem(): MediaItem {
        val videoUrl = intent.getStringExtra(VIDEO_URL)
        return MediaItem.fromUri(Uri.parse(videoUrl))
    }

    private fun initPlayer() {
        // The player must be attached to the view before playback so frames have a surface, and
        // prepare() must precede play() for loading to begin.
        exoplayer = SimpleExoPlayer.Builder(this).build()
        binding.playerView.player = exoplayer
        exoplayer.addMediaItem(createMediaItem())
        exoplayer.prepare()
        exoplayer.play()
    }

    private fun releasePlayer() {
        exoplayer.stop()
        exoplayer.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initPlayer()
    }

    /**
     * Release runs after the superclass teardown; once released the player cannot be reused, so a
     * recreated activity builds a fresh one in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * Called when the user navigates away, for example with the home button, so the video keeps
     * playing in a small 16:9 window instead of stopping.
     */
    override fun onUserLeaveHint() {
        val aspectRatio = Rational(16, 9)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .build()
        enterPictureInPictureMode(params)
    }

    companion object {

        private const val VIDEO_URL = "VIDEO_URL"

        /**
         * Entry point for other screens; the URL travels in the intent so the activity can rebuild
         * its media item from the intent alone.
         */
        fun start(context: Context, url: String) {
            Intent(context, VideoActivity::class.java).also {
                it.putExtra(VIDEO_URL, url)
                context.startActivity(it)
            }
        }
    }
}
