/*
 * Plays the first-run tutorial through on a landscape 800×480 dp table. Each step is checked by
 * its shown text and by TutorialManager's current step before the highlighted control is pressed.
 * Presses the current step does not expect come first and must leave the step and the bets as they
 * were. TableSteps drives the activity with taps, presses and runs of frames, and the steps must
 * be taken in the tutorial's order. The run ends when the table finishes, marks the tutorial done
 * and opens the lobby.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mw.rouletteroyale.utils.TutorialManager;
import com.mw.rouletteroyale.utils.TutorialManager.TUTORIAL_STEP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 2: the first run's tutorial on the table, step by step, and then the lobby. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TutorialTest {

    /**
     * Set by the test before step() is first called; step() reads its views.
     */
    private RRGameActivity table;

    /** The step the tutorial is at, after checking the text it shows for it. */
    private TUTORIAL_STEP step(int text) {
        // Fails unless the prompt shows exactly the text for the step, so a wrong step fails here
        // before its enum value is compared.
        assertEquals(table.getString(text), ((TextView) table.findViewById(R.id.tut_text)).getText().toString());
        assertTrue(table.findViewById(R.id.tut_text).isShown());
        return TutorialManager.getInstance().mCurrentStep;
    }

    @Test
    public void stepsFromChipToStatsThenLobby() throws Exception {
        table = (RRGameActivity) TableSteps.launch();
        assertEquals(TUTORIAL_STEP.CHOOSE_BET_COIN, step(R.string.tut_text_choose_bet_coin));
        // Outside the BET step the board takes no bets, and only the highlighted button moves it on.
        TableSteps.tap(table, 465, 132);
        TableSteps.press(table, table.readyBut);
        // Neither the tap on cell 16 nor the ready press added a bet.
        assertEquals(0, table.playerBets[0].size());
        assertEquals(TUTORIAL_STEP.CHOOSE_BET_COIN, TutorialManager.getInstance().mCurrentStep);

        TableSteps.press(table, table.betBut);
        TableSteps.frames(table, 1000);
        assertEquals(TUTORIAL_STEP.SELECT_BET_COIN, step(R.string.tut_text_select_bet_coin));
        // Only the 25 chip is taken.
        TableSteps.press(table, table.coinButs[4]);
        assertEquals(TUTORIAL_STEP.SELECT_BET_COIN, TutorialManager.getInstance().mCurrentStep);
        TableSteps.press(table, table.coinButs[3]);
        assertEquals(TUTORIAL_STEP.BET, step(R.string.tut_text_bet));

        // The highlighted cell is number 16.
        TableSteps.tap(table, 465, 132);
        assertEquals(TUTORIAL_STEP.SPIN, step(R.string.tut_text_spin));
        // 25,000 less the single 25 chip leaves 24975.
        assertEquals(24975, TableSteps.chips());
        // num[0] of the first bet is its cell, so the same tap that was ignored earlier now lands
        // on 16.
        assertEquals(16, table.playerBets[0].get(0).num[0]);

        TableSteps.press(table, table.readyBut);
        assertEquals(TUTORIAL_STEP.SPINNING, TutorialManager.getInstance().mCurrentStep);
        // The prompt box hides while the wheel spins.
        assertEquals(View.INVISIBLE, table.findViewById(R.id.tut_container).getVisibility());
        // Waits at most 40 runs of 500 frames for the spin to end and stops as soon as
        // PLAYER_STATS is reached; step() then fails if it never was.
        for (int i = 0; i < 40 && TutorialManager.getInstance().mCurrentStep != TUTORIAL_STEP.PLAYER_STATS; i++) {
            TableSteps.frames(table, 500);
        }
        assertEquals(TUTORIAL_STEP.PLAYER_STATS, step(R.string.tut_text_playerstats));
        // One spin, so one number is recorded in lastNum.
        assertEquals(1, ((RRApplication) table.getApplication()).lastNum.size());

        TableSteps.press(table, table.bot1But);
        TableSteps.frames(table, 2200);
        assertEquals(TUTORIAL_STEP.BACK_FROM_PLAYER_STATS, step(R.string.tut_text_back_from_playerstats));
        assertEquals(1, table.gView.currGridY);

        // The tap on the board goes back to the table and on to the game statistics step.
        TableSteps.tap(table, 554 + 50, 518 + 28);
        TableSteps.frames(table, 1200);
        assertEquals(TUTORIAL_STEP.GAME_STATS, step(R.string.tut_text_gamestats));

        // The closing message a second later, then the lobby two seconds after it.
        TableSteps.press(table, table.statsBut);
        TextView finish = table.findViewById(R.id.tut_text_finish);
        // Polls in runs of 100 frames, at most 40 times, until the activity finishes; the finish
        // text is read after the loop.
        for (int i = 0; i < 40 && !table.isFinishing(); i++) {
            TableSteps.frames(table, 100);
        }
        assertEquals(table.getString(R.string.tut_text_tutcomplete), finish.getText().toString());
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertTrue(table.isFinishing());
        assertTrue(RRGlobalData.isTutorialDone());
        // TableSteps.next gives the activity the table started, which must be the lobby.
        assertTrue(TableSteps.next(table) instanceof RRRefreshActivity);
    }
}
