package listener;

import com.selrivel.mwbox.bean.competition.BuffBean;

/**
 * Clicks on the buff panel (BuffConstraintLayout) that the player screen handles.
 */
public interface BuffClickListener {
    /** A buff slot with no value was tapped: open the welfare gift page. */
    void openWelfareGift(BuffBean buffBean);

    void showBuffDialog(BuffBean buffBean);
}
