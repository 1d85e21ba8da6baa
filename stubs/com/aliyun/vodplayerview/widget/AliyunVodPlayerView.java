/*
 * Stand-in for Aliyun's AliyunVodPlayerView (a video player view, not served by a registry). It
 * takes the source as a play auth and draws nothing. A source with a video id and an auth string
 * is prepared, and plays when auto-play is on or start() is called; there is nothing to decode, so
 * a playback lasts PLAY_MILLIS and then the completion listener hears it on the main thread. onStop
 * pauses a playback (onResume plays it again for that time) and a new source cancels it. A source
 * without id or auth fails. After a completion or a failure a click on the view (its replay tip)
 * asks the replay listener for a new start.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public class AliyunVodPlayerView extends FrameLayout {

    /** How long a playback lasts (a short video). */
    private static final long PLAY_MILLIS = 3000;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnRePlayListener {
        void onRePlay();
    }

    private enum State { IDLE, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::complete;
    private State state = State.IDLE;
    private boolean autoPlay;
    private OnCompletionListener completionListener;
    private OnRePlayListener rePlayListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            if ((state == State.COMPLETED || state == State.ERROR) && rePlayListener != null) {
                rePlayListener.onRePlay();
            }
        });
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        if (state == State.RELEASED) {
            return;
        }
        handler.removeCallbacks(complete);
        if (auth == null || isEmpty(auth.getVid()) || isEmpty(auth.getPlayAuth())) {
            state = State.ERROR;
            return;
        }
        state = State.PREPARED;
        if (autoPlay) {
            play();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Plays a prepared, paused or finished source; with no source yet there is nothing to start. */
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            play();
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnRePlayListener(OnRePlayListener listener) {
        rePlayListener = listener;
    }

    /** The page sizes the player's place itself; a view that draws nothing has nothing to change. */
    public void changeScreenMode(AliyunScreenMode mode) {
    }

    public void onResume() {
        if (state == State.PAUSED) {
            play();
        }
    }

    public void onStop() {
        if (state == State.PLAYING) {
            handler.removeCallbacks(complete);
            state = State.PAUSED;
        }
    }

    /** The stand-in writes no native log. */
    public void disableNativeLog() {
    }

    public void onDestroy() {
        handler.removeCallbacks(complete);
        state = State.RELEASED;
    }

    private void play() {
        state = State.PLAYING;
        handler.postDelayed(complete, PLAY_MILLIS);
    }

    private void complete() {
        if (state == State.PLAYING) {
            state = State.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
