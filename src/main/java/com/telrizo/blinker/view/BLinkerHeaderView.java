/*
 * Shows the now-playing header for the blinker screen: song and artist text, previous, play/pause
 * and next buttons, and a seek bar with current and total time. Button taps go straight to the
 * application's media player service. Playback callbacks come back through the PlaybackListener
 * methods once setVisibility has registered this view with the blinker requester. A
 * BLinkerSeekBarListener shares isSeeking and tv_curTime with the view, so a drag is not
 * overwritten by progress updates and ends in a seek broadcast.
 */
package com.telrizo.blinker.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.view.AlwaysMarqueeTextView;

public class BLinkerHeaderView extends RelativeLayout implements View.OnClickListener, PlaybackListener {

    /**
     * Package-visible so the seek bar listener logs under the same tag.
     */
    static final String TAG = "BLinkerHeaderView";
    private Context mContext;
    private View mView;

    private AlwaysMarqueeTextView tv_songName;
    private TextView tv_artistName;
    private Button btn_prev;
    private Button btn_pause_play;
    private Button btn_next;
    private SeekBar sb_seekbar;
    /**
     * Package-private because the seek bar listener writes the current time here on every progress
     * change.
     */
    TextView tv_curTime;
    private TextView tv_totalTime;
    /**
     * True from the start of a touch on the seek bar until its release; while set,
     * onPlayProgressUpdate leaves the thumb alone.
     */
    boolean isSeeking = false;
    /**
     * Last max given to the seek bar, starting at 100, so a first reported duration of 100 does
     * not call setMax.
     */
    private int currentDuration = 100;

    public BLinkerHeaderView(Context context) {
        this(context, null);
    }

    public BLinkerHeaderView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLinkerHeaderView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // With attachToRoot true the layout's children are added to this RelativeLayout and
        // inflate returns this view, so mView is the header itself.
        mView = LayoutInflater.from(context).inflate(R.layout.listmain_blinker_header, this, true);
        // Must come after inflation, since findViewById only finds the children added above.
        initViews();
    }

    /**
     * Asks for a seek by broadcast rather than a direct service call; the extras carry flag 8 and
     * the target position taken from the seek bar's progress.
     */
    final void blockedSeekTo(int value) {
        Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
        intent.putExtra("flag", 8);
        intent.putExtra("seekToMsec", value);
        getContext().sendBroadcast(intent);
    }

    private void initViews() {
        tv_songName = mView.findViewById(R.id.tv_songName);
        tv_artistName = mView.findViewById(R.id.tv_artistName);
        btn_prev = mView.findViewById(R.id.btn_prev);
        btn_pause_play = mView.findViewById(R.id.btn_pause_play);
        btn_next = mView.findViewById(R.id.btn_next);
        sb_seekbar = mView.findViewById(R.id.sb_seekbar);
        tv_curTime = mView.findViewById(R.id.tv_curTime);
        tv_totalTime = mView.findViewById(R.id.tv_totalTime);

        // Both lines show the default_music placeholder until the first onPlayNewSong.
        tv_songName.setText(getContext().getString(R.string.default_music));
        tv_artistName.setText(getContext().getString(R.string.default_music));
        btn_prev.setOnClickListener(this);
        btn_pause_play.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        setUpSeekBar();
    }

    private void setUpSeekBar() {
        sb_seekbar.setOnSeekBarChangeListener(new BLinkerSeekBarListener(this));
    }

    /**
     * State 0 shows the pause graphic; every other value, including 1, 2 and unknown ones, shows
     * the play graphic. For example, onMusicPaused passes 1, giving the play drawable and "click
     * to play".
     */
    private void updatePlayPause(int state) {
        // 0 = playing, 1 = paused, 2 = stopped
        if (state == 0) {
            btn_pause_play.setBackground(getContext().getDrawable(R.drawable.btn_playview_pause));
            btn_pause_play.setContentDescription("click to pause");
        } else if (state == 1 || state == 2) {
            btn_pause_play.setBackground(getContext().getDrawable(R.drawable.btn_playview_play));
            btn_pause_play.setContentDescription("click to play");
        } else {
            btn_pause_play.setBackground(getContext().getDrawable(R.drawable.btn_playview_play));
            btn_pause_play.setContentDescription("click to play");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons registered this listener in initViews, so any other id falls to
        // the default case.
        switch (view.getId()) {
            case R.id.btn_prev:
                FiiOApplication.getMediaPlayerService().previous(getContext());
                break;
            case R.id.btn_pause_play:
                FiiOApplication.getMediaPlayerService().playOrPause();
                break;
            case R.id.btn_next:
                FiiOApplication.getMediaPlayerService().next(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMusicPlayed() {
        updatePlayPause(0);
    }

    @Override
    public void onMusicPaused() {
        updatePlayPause(1);
    }

    public void onMusicStopped() {}

    @Override
    public void onPlayNewSong(Song song) {
        // A null song puts the placeholder back in both name lines but leaves the total time text
        // as it was.
        if (song != null) {
            tv_songName.setText(song.getSong_name());
            tv_artistName.setText(song.getSong_artist_name());
            tv_totalTime.setText(CommonUtil.formatSecondTime(song.getSong_duration_time().intValue()));
        } else {
            tv_songName.setText(getContext().getString(R.string.default_music));
            tv_artistName.setText(getContext().getString(R.string.default_music));
        }
    }

    @Override
    public void onPlayProgressUpdate(int position) {
        // Skipped while dragging so the thumb stays under the finger.
        if (!isSeeking) {
            sb_seekbar.setProgress(position);
        }
    }

    @Override
    public void onSongDurationUpdate(int duration) {
        // Example: a duration of 240000 after the initial 100 calls setMax(240000) and stores it;
        // a repeat of 240000 changes nothing.
        if (currentDuration != duration) {
            sb_seekbar.setMax(duration);
            currentDuration = duration;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {}

    @Override
    public void setVisibility(int visibility) {
        // The view's own visibility changes first, whether or not registration below succeeds.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Registers for playback callbacks only while the controller reports that it is
            // requesting.
            if (BLinkerControlImpl.getInstant().isRequesting()) BLinkerControlImpl.getInstant().getbLinkerRequester().addPlayBackStateChangeListener(this);
        } else {
            // Any value other than VISIBLE unregisters whenever a requester exists, even if this
            // view was never added.
            if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null) BLinkerControlImpl.getInstant().getbLinkerRequester().removePlayBackStateChangeListener(this);
        }
    }
}
