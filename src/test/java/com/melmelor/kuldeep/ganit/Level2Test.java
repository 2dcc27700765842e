/*
 * Exercises Level2Activity, whose menu and two-digit session share one screen: tapping an
 * operation tag shows addLayout and hides the menu, digit tags fill the answer places, and the
 * Submit and Main buttons are found by their text. Each operand is read back from its tens and
 * ones buttons, so top and bottom always reflect the question currently shown. Each test gets its
 * own fresh activity, and a session ends either through Main or when PRACTICE_DURATION runs out.
 */
package com.melmelor.kuldeep.ganit;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.melmelor.kuldeep.ganit.GanitConstants.PRACTICE_DURATION;
import static com.melmelor.kuldeep.ganit.Level1Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Jobs 5 to 8: two-digit sessions with digit entry, Main and time over. */
@RunWith(RobolectricTestRunner.class)
public class Level2Test {

    private final Level2Activity level2 = Robolectric.buildActivity(Level2Activity.class).setup().get();

    @Test
    public void operationStartsASession() {
        tap("subtraction");
        assertEquals(View.VISIBLE, level2.findViewById(R.id.addLayout).getVisibility());
        // While a session runs, the four operation buttons and the score and time buttons are all
        // hidden.
        for (int id : new int[] {R.id.buttonAdd, R.id.buttonSubtract, R.id.buttonMultiply, R.id.buttonDivide,
                R.id.buttonScore, R.id.buttonTimeTaken}) {
            assertEquals(View.INVISIBLE, level2.findViewById(id).getVisibility());
        }
        assertEquals("-", text(level2, R.id.buttonSign));
        assertEquals("0/0", text(level2, R.id.buttonCnt));
        // The top ones digit and the bottom tens digit are each a single digit here.
        assertTrue(text(level2, R.id.buttonX).matches("\\d"));
        assertTrue(text(level2, R.id.buttonY10).matches("\\d"));
        idleMainLooper(3, TimeUnit.SECONDS);
        // The countdown starts at 10:00, so after 3 seconds it reads 09:57.
        assertEquals("09:57", text(level2, R.id.buttonTimer));
    }

    @Test
    public void digitsFillTheAnswerAndSubmitGradesIt() {
        tap("addition");
        int right = top() + bottom();
        // enter taps the ones digit first, matching the order in which the answer places fill.
        enter(right);
        press("Submit");
        assertEquals(" Correct !! ", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", text(level2, R.id.buttonCnt));

        right = top() + bottom();
        enter(right + 1);
        press("Submit");
        assertEquals("Wrong, Correct answer is:" + right, ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(level2, R.id.buttonCnt));
        // After each submit, the answer places reset to "__".
        assertEquals("__", text(level2, R.id.buttonZ));
        assertEquals("__", text(level2, R.id.buttonZ100));

        // The first three taps fill the ones, tens and hundreds places in turn; the fourth must
        // change nothing, so the places stay 1, 2 and 3.
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            tap(digit);
        }
        assertEquals("3", text(level2, R.id.buttonZ100));
        assertEquals("2", text(level2, R.id.buttonZ10));
        assertEquals("1", text(level2, R.id.buttonZ));
    }

    @Test
    public void mainEndsTheSessionWithScoreAndTime() {
        tap("multiplication");
        enter(top() * bottom());
        press("Submit");
        enter(top() * bottom() + 1);
        press("Submit");
        idleMainLooper(65, TimeUnit.SECONDS);
        press("Main");
        // Main hides the session and brings the operation menu back.
        assertEquals(View.INVISIBLE, level2.findViewById(R.id.addLayout).getVisibility());
        LaunchTest.assertOperationsShown(level2);
        assertEquals("Score : 1/2", text(level2, R.id.buttonScore));
        assertEquals("Time Taken : 01:05", text(level2, R.id.buttonTimeTaken));

        // Five more seconds must leave the timer text unchanged, which proves Main stopped the
        // countdown.
        String timer = text(level2, R.id.buttonTimer);
        idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(timer, text(level2, R.id.buttonTimer));

        // A new session restarts the count, so one correct answer reads 1/1 and not 2/3.
        tap("division");
        enter(top() / bottom());
        press("Submit");
        assertEquals("1/1", text(level2, R.id.buttonCnt));
    }

    @Test
    public void timeOverEndsTheSession() {
        tap("addition");
        // Submitting with no digits entered is not graded in this test; only the time-over path is
        // checked.
        press("Submit");
        idleMainLooper(PRACTICE_DURATION, TimeUnit.MILLISECONDS);
        assertEquals(" Time Over !! ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, level2.findViewById(R.id.addLayout).getVisibility());
        LaunchTest.assertOperationsShown(level2);

        // A session can be started again after time over, with the count reset.
        tap("addition");
        enter(top() + bottom());
        press("Submit");
        assertEquals("1/1", text(level2, R.id.buttonCnt));
    }

    @Test
    public void questionsKeepTheirRules() {
        // Addition is not sampled here.
        for (String tag : new String[] {"subtraction", "multiplication", "division"}) {
            tap(tag);
            for (int i = 0; i < 200; i++) {
                int x = top();
                int y = bottom();
                if (tag.equals("subtraction")) {
                    assertTrue(x >= y);
                } else {
                    // For multiplication and division the bottom operand has a blank tens place,
                    // so it is a single digit.
                    assertEquals("", text(level2, R.id.buttonY10));
                    assertTrue(y >= 1 && y <= 9);
                }
                if (tag.equals("division")) {
                    assertEquals(0, x % y);
                }
                // Submitting without entering digits is enough to bring up the next question.
                press("Submit");
            }
            // Each session is ended before the next operation is tapped, since the operation
            // buttons are hidden while a session runs.
            press("Main");
        }
    }

    private void tap(String tag) {
        level2.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        level2.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Text matching is a case-insensitive substring search, so the first view whose text
        // contains the label is clicked.
        found.get(0).performClick();
    }

    /** Taps a number in ones first, as the answer places fill. */
    private void enter(int number) {
        // The do-while taps "0" once for zero; for 47 it taps "7" and then "4".
        do {
            tap(String.valueOf(number % 10));
            number /= 10;
        } while (number > 0);
    }

    private int top() {
        return operand(R.id.buttonX10, R.id.buttonX);
    }

    private int bottom() {
        return operand(R.id.buttonY10, R.id.buttonY);
    }

    /** Reads an operand from its tens and ones buttons; a blank tens place is 0. */
    private int operand(int tensId, int onesId) {
        String tens = text(level2, tensId);
        // Tens "4" and ones "7" give 47, while a blank tens place with ones "7" gives 7.
        return (tens.isEmpty() ? 0 : Integer.parseInt(tens)) * 10 + Integer.parseInt(text(level2, onesId));
    }
}
