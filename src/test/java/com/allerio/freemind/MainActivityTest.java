/*
 * Robolectric tests for MainActivity's digit-sum quiz: each test reads the six-digit number and
 * the four answer buttons, then checks the feedback toasts, the delayed switch to a new task, the
 * menu's help dialog and its quit item. assertSoundTask validates whatever task is on screen and
 * finds the right button, which the answer tests then click; idle advances the main looper so
 * delayed work runs at a chosen moment.
 */
package com.allerio.freemind;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per test method, so every test starts with a freshly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Button[] buttons = {activity.btn1, activity.btn2, activity.btn3, activity.btn4};

    private String zahl() {
        return ((TextView) activity.findViewById(R.id.tv_zahl)).getText().toString();
    }

    /** Checks the task on screen; returns the index of the button with its repeated digit sum. */
    private int assertSoundTask() {
        String zahl = zahl(), antworten = "";
        // Six digits with no leading zero.
        assertTrue(zahl, zahl.matches("[1-9]\\d{5}"));
        for (Button b : buttons) antworten += b.getText();
        // four distinct answers from 1 to 9, ascending
        assertTrue(antworten, antworten.matches("1?2?3?4?5?6?7?8?9?") && antworten.length() == 4);
        // Repeated digit sum via (n - 1) % 9 + 1, e.g. 123456: 123455 % 9 = 2, plus 1 gives 3,
        // matching 1+2+3+4+5+6 = 21 and then 2+1 = 3.
        int i = antworten.indexOf("" + ((Integer.parseInt(zahl) - 1) % 9 + 1));
        assertTrue(i >= 0);
        return i;
    }

    private void assertToast(String text, int color) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        TextView t = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(color, t.getCurrentTextColor());
    }

    private void idle(long millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launch() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertSoundTask();
    }

    @Test
    public void rightAnswerThenNewTaskAfterDelay() {
        String zahl = zahl();
        buttons[assertSoundTask()].performClick();
        assertToast("Richtig!", Color.GREEN);
        // The next task must appear exactly 2500 ms after the click: not at 2499 ms, but one
        // millisecond later.
        idle(2499);
        assertEquals(zahl, zahl());
        idle(1);
        assertNotEquals(zahl, zahl());
        assertSoundTask();
    }

    @Test
    public void wrongAnswerNamesRightOne() {
        int i = assertSoundTask();
        buttons[(i + 1) % 4].performClick();
        assertToast("Falsch!\n(Richtig wäre: " + buttons[i].getText() + ")", Color.rgb(249, 130, 121));
    }

    @Test
    public void newTaskButton() {
        String zahl = zahl();
        buttons[0].performClick();
        activity.findViewById(R.id.buttonNEW).performClick();
        assertNotEquals(zahl, zahl());
        zahl = zahl();
        idle(2500); // the answer's pending task must not replace the new one
        assertEquals(zahl, zahl());
        assertSoundTask();
    }

    private boolean select(int id) {
        // Inflates the activity's own options menu so that item ids resolve to real items.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void bothHelpItemsOpenDialogThatOnlyOkCloses() {
        for (int id : new int[] {R.id.HilfeI, R.id.Hilfe}) {
            assertTrue(select(id));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Hilfe", shadowOf(dialog).getTitle());
            assertEquals(activity.getString(R.string.str_hilfe_text), shadowOf(dialog).getMessage());
            // Back must not close the dialog; only the positive button may, and idle(0) runs the
            // dismissal posted to the looper.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void quit() {
        assertTrue(select(R.id.Beenden));
        assertTrue(activity.isFinishing());
    }
}
