package com.selrivel.mwbox.ui.team.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.team.award.TeamAwardActivity;
import com.selrivel.mwbox.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team screen as the lobby's "create team" entry opens it: create a team, then the award list. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    @Test
    public void createsATeamAndOpensTheAwards() {
        SocialServer.signIn("13800000007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class)
                .putExtra("type", 0).putExtra("gameType", "5");
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        View create = team.findViewById(R.id.coc_create);
        SocialServer.await(() -> true);
        AppUtils.setTime(0);
        create.performClick();
        View open = team.findViewById(R.id.coo_root);
        SocialServer.await(open::isShown);

        AppUtils.setTime(0);
        team.findViewById(R.id.tv_right).performClick();
        Intent award = shadowOf(team).getNextStartedActivity();
        assertEquals(TeamAwardActivity.class.getName(), award.getComponent().getClassName());
        TeamAwardActivity awards = Robolectric.buildActivity(TeamAwardActivity.class, award).setup().get();
        SocialServer.await(() -> true);
        assertTrue(awards.findViewById(R.id.rv) != null);
    }
}
