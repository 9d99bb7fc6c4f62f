/*
 * Shows a team countdown, total and average scores and up to four per-seat status rows, plus a
 * toggle that shows or hides a bottom panel. onFinishInflate binds the child views and must run
 * before the other methods; apart from the timer helpers, none of them check those fields for
 * null. Both setTeam overloads pass the same eight fields to bindTeam. bindTeam skips the update
 * when either timestamp is 0; otherwise it writes the scores, starts the countdown and fills each
 * seat row from a comma-separated status and score string.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;

import listener.StopTimerListener;

public class GameTeamView extends LinearLayout {
    public TimeTextView timeView;
    
    public View team1Root;
    public RefreshView team1State;
    public RefreshView team1Score;
    
    public View team2Root;
    public RefreshView team2State;
    public RefreshView team2Score;
    
    public View team3Root;
    public RefreshView team3State;
    public RefreshView team3Score;
    
    public View team4Root;
    public RefreshView team4State;
    public RefreshView team4Score;
    
    public RefreshView totalScore;
    public RefreshView avgScore;
    public View awardToggle;
    public View bottomPanel;
    
    public GameTeamView(Context context) {
        super(context);
    }
    
    public GameTeamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GameTeamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * pauseTimer and resumeTimer do nothing before inflation, when timeView is still null.
     */
    public void pauseTimer() {
        if (timeView != null) {
            timeView.stopTimer();
        }
    }
    
    public void resumeTimer() {
        if (timeView != null) {
            timeView.startTimer();
        }
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TimeTextView) this.findViewById(R.id.team_time);
        awardToggle = this.findViewById(R.id.team_aw);
        bottomPanel = this.findViewById(R.id.team_bottom);
        team1Root = this.findViewById(R.id.team1p_root);
        team1State = (RefreshView) this.findViewById(R.id.team1p_state);
        team1Score = (RefreshView) this.findViewById(R.id.team1p_score);
        
        team2Root = this.findViewById(R.id.team2p_root);
        team2State = (RefreshView) this.findViewById(R.id.team2p_state);
        team2Score = (RefreshView) this.findViewById(R.id.team2p_score);
        
        team3Root = this.findViewById(R.id.team3p_root);
        team3State = (RefreshView) this.findViewById(R.id.team3p_state);
        team3Score = (RefreshView) this.findViewById(R.id.team3p_score);
        
        team4Root = this.findViewById(R.id.team4p_root);
        team4State = (RefreshView) this.findViewById(R.id.team4p_state);
        team4Score = (RefreshView) this.findViewById(R.id.team4p_score);
        
        totalScore = (RefreshView) this.findViewById(R.id.team_score_total);
        avgScore = (RefreshView) this.findViewById(R.id.team_score_avg);
        
        // Starts with the toggle selected and the bottom panel visible; each click then flips both
        // together through setTeamBottom.
        awardToggle.setSelected(true);
        this.setTeamBottom(true);
        this.awardToggle.setOnClickListener(this::onToggleClicked);
    }
    
    public void setTeam(ShMsgBean deviceBean) {
        bindTeam(
                deviceBean.sysTime,
                deviceBean.teamEndTime,
                deviceBean.teamTotalScore,
                deviceBean.avgScore,
                deviceBean.oneSeat,
                deviceBean.twoSeat,
                deviceBean.threeSeat,
                deviceBean.fourSeat
        );
    }
    
    public void setTeam(DeviceUserBaseBean deviceBean) {
        bindTeam(
                deviceBean.sysTime,
                deviceBean.teamEndTime,
                deviceBean.teamTotalScore,
                deviceBean.avgScore,
                deviceBean.oneSeat,
                deviceBean.twoSeat,
                deviceBean.threeSeat,
                deviceBean.fourSeat
        );
    }
    
    private void bindTeam(
            long sysTime, long teamEndTime, String total, String avg,
            String seatOne, String seatTwo, String seatThree, String seatFour
    ) {
        // A 0 timestamp leaves every view, including this layout's visibility, unchanged.
        if (sysTime == 0L || teamEndTime == 0L) {
            return;
        }
        // Null or empty score text is shown as "0".
        totalScore.setSafeText(TextUtils.isEmpty(total) ? "0" : total);
        avgScore.setSafeText(TextUtils.isEmpty(avg) ? "0" : avg);
        // Becomes visible only while the end time is later than sysTime; it is never hidden here,
        // so an expired team keeps whatever visibility it had.
        if (teamEndTime > sysTime) {
            setVisibility(VISIBLE);
        }
        // Arguments go end time first, then sysTime.
        timeView.setCountdown(teamEndTime, sysTime);
        bindTeamSlot(team1Root, team1State, team1Score, seatOne);
        bindTeamSlot(team2Root, team2State, team2Score, seatTwo);
        bindTeamSlot(team3Root, team3State, team3Score, seatThree);
        bindTeamSlot(team4Root, team4State, team4Score, seatFour);
    }
    
    // Seat value has the form "status,score"
    private void bindTeamSlot(
            View root,
            RefreshView state,
            RefreshView score,
            String value
    ) {
        // Without a comma the seat is treated as unused and its row is removed; the check also
        // guarantees that the split below yields at least two parts.
        if (TextUtils.isEmpty(value) || !value.contains(",")) {
            root.setVisibility(GONE);
            return;
        }
        root.setVisibility(VISIBLE);
        // Limit -1 keeps trailing empty parts, so "ready," gives status "ready" and score ""
        // rather than a one-element array; "A,120,7" gives status "A" and score "120" and ignores
        // the rest.
        String[] split = value.split(",", -1);
        String status = split[0];
        String scoreText = split[1];
        // Only an exact match of this status literal shows the state label and switches the score
        // to the color_99FCCF44 resource; any other status hides the label but keeps its space.
        if (TextUtils.equals("已离队", status)) {
            state.setVisibility(VISIBLE);
            score.setTextColor(getColor(R.color.color_99FCCF44));
        } else {
            state.setVisibility(INVISIBLE);
            score.setTextColor(getColor(R.color.color_FCCF44));
        }
        score.setSafeText(scoreText);
    }
    
    private void onToggleClicked(View view) {
        setTeamBottom(!awardToggle.isSelected());
    }
    
    private void setTeamBottom(boolean isSelect) {
        awardToggle.setSelected(isSelect);
        bottomPanel.setVisibility(isSelect ? VISIBLE : GONE);
    }
    
    /**
     * Requires onFinishInflate to have run, since timeView is used here without a null check.
     */
    public void setStopTimerListener(StopTimerListener listener) {
        this.timeView.setStopTimerListener(listener);
    }
    
    private int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
}
