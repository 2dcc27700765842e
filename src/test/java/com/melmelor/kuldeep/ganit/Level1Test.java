/*
 * Drives Level1Activity's operator menu and the OpActivity practice screen it starts. practice
 * clicks a tagged menu button, keeps the intent the menu recorded in started, and builds
 * OpActivity from it; returnResult later hands that practice's result code and intent back to the
 * menu, because Robolectric does not deliver results on its own. answer types into the answer
 * field and clicks the answer button, question splits the shown question into tokens, and result
 * works out the expected answer from those tokens. Time passes only when idleMainLooper advances
 * the main looper's clock.
 */
package com.melmelor.kuldeep.ganit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static com.melmelor.kuldeep.ganit.GanitConstants.PRACTICE_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Jobs 2 to 4: the operator menu, single-digit practice and the result back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class Level1Test {

    /**
     * JUnit makes a new instance for each test method, so every test starts from its own fresh
     * menu.
     */
    private final Level1Activity menu = Robolectric.buildActivity(Level1Activity.class).setup().get();
    /**
     * Set by practice(), so returnResult must only run after practice() has been called in the
     * same test.
     */
    private Intent started;

    @Test
    public void operatorButtonsStartPracticeWithTheirOperator() {
        String[] operators = {"+", "-", "X", "/"};
        for (int i = 0; i < operators.length; i++) {
            OpActivity practice = practice(LaunchTest.TAGS[i]);
            ShadowActivity.IntentForResult request = shadowOf(menu).peekNextStartedActivityForResult();
            // Every operator button must use request code 11 when it starts the practice screen.
            assertEquals(11, request.requestCode);
            assertEquals(OpActivity.class.getName(), started.getComponent().getClassName());
            // Token 1 of the question is the operator, e.g. "+" for the "addition" button.
            assertEquals(operators[i], question(practice)[1]);
        }
    }

    @Test
    public void practiceGradesAnswersAndRejectsABlankOne() {
        OpActivity practice = practice("multiplication");
        assertEquals("0/0", text(practice, R.id.textViewScore));
        // Either value is accepted because the countdown may already have ticked once by the time
        // the text is read.
        assertTrue(text(practice, R.id.textViewTimer).matches("10:00|09:59"));
        String question = text(practice, R.id.textViewQ);

        // A blank answer must only show the message: the score and the question stay as they were.
        answer(practice, "");
        assertEquals("Please enter a valid number!!", text(practice, R.id.textViewMsg));
        assertEquals("0/0", text(practice, R.id.textViewScore));
        assertEquals(question, text(practice, R.id.textViewQ));

        answer(practice, String.valueOf(result(practice)));
        assertTrue(text(practice, R.id.textViewMsg).startsWith("Correct!!   "));
        assertEquals(Color.GRAY, ((TextView) practice.findViewById(R.id.textViewMsg)).getCurrentTextColor());
        assertEquals("1/1", text(practice, R.id.textViewScore));

        int right = result(practice);
        // right + 1 can never equal right, so this answer is always graded wrong, and the message
        // must end with the correct value.
        answer(practice, String.valueOf(right + 1));
        assertTrue(text(practice, R.id.textViewMsg).startsWith("Wrong!! Correct answer is "));
        assertTrue(text(practice, R.id.textViewMsg).endsWith("=" + right));
        assertEquals(Color.RED, ((TextView) practice.findViewById(R.id.textViewMsg)).getCurrentTextColor());
        assertEquals("1/2", text(practice, R.id.textViewScore));
    }

    @Test
    public void leavingPracticeSendsScoreAndTimeToTheMenu() {
        OpActivity practice = practice("addition");
        answer(practice, String.valueOf(result(practice)));
        answer(practice, String.valueOf(result(practice) + 1));
        // 65 seconds on the clock must be reported as "01:05" in minutes and seconds.
        idleMainLooper(65, TimeUnit.SECONDS);
        practice.finish(); // what Back ends in on Android
        // Without this hand-off the menu's result handler never runs and its labels stay blank.
        returnResult(practice);
        assertEquals("Score : 1/2", text(menu, R.id.textViewScoreFinal));
        assertEquals("Time Taken : 01:05", text(menu, R.id.textViewTimeTaken));
    }

    @Test
    public void countdownReachingZeroEndsPractice() {
        OpActivity practice = practice("division");
        answer(practice, String.valueOf(result(practice)));
        // Running the clock for the full PRACTICE_DURATION lets the countdown reach zero, and the
        // practice screen must then be finishing without any Back press.
        idleMainLooper(PRACTICE_DURATION, TimeUnit.MILLISECONDS);
        assertTrue(practice.isFinishing());
        returnResult(practice);
        assertEquals("Score : 1/1", text(menu, R.id.textViewScoreFinal));
        // Any seconds digit from 09:50 to 09:59 passes.
        assertTrue(text(menu, R.id.textViewTimeTaken).matches("Time Taken : 09:5\\d"));
    }

    @Test
    public void questionsAreSingleDigitWholeAndNeverNegative() {
        for (String tag : LaunchTest.TAGS) {
            OpActivity practice = practice(tag);
            // 200 questions per operation sample the random ranges widely enough to catch an
            // out-of-range operand.
            for (int i = 0; i < 200; i++) {
                String[] q = question(practice);
                int x = Integer.parseInt(q[0]);
                int y = Integer.parseInt(q[2]);
                assertTrue(y >= 1 && y <= 9);
                if (tag.equals("division")) {
                    // Division must divide exactly with a quotient from 1 to 9, e.g. 72 / 8 = 9
                    // passes while 70 / 8 fails here.
                    assertEquals(0, x % y);
                    assertTrue(x / y >= 1 && x / y <= 9);
                } else {
                    assertTrue(x >= 1 && x <= 9);
                }
                if (tag.equals("subtraction")) {
                    assertTrue(x >= y);
                }
                // The grade is not checked here; submitting just moves the loop on to the next
                // question.
                answer(practice, "0");
            }
        }
    }

    private OpActivity practice(String tag) {
        menu.getWindow().getDecorView().findViewWithTag(tag).performClick();
        started = shadowOf(menu).peekNextStartedActivity();
        return Robolectric.buildActivity(OpActivity.class, started).setup().get();
    }

    private void returnResult(OpActivity practice) {
        // Delivers the practice's result to the menu's result handler with the intent that started
        // it.
        shadowOf(menu).receiveResult(started, shadowOf(practice).getResultCode(), shadowOf(practice).getResultIntent());
    }

    private static void answer(OpActivity practice, String typed) {
        ((EditText) practice.findViewById(R.id.editTextAns)).setText(typed);
        practice.findViewById(R.id.buttonAnswer).performClick();
    }

    /** The shown question's parts: operand, operator, operand, "=", "?". */
    private static String[] question(OpActivity practice) {
        // trim and split on any run of whitespace, so " 7 X 3 = ? " becomes [7, X, 3, =, ?]
        // whatever the spacing.
        return text(practice, R.id.textViewQ).trim().split("\\s+");
    }

    /** Works the shown question out as a person would. */
    private static int result(OpActivity practice) {
        String[] q = question(practice);
        int x = Integer.parseInt(q[0]);
        int y = Integer.parseInt(q[2]);
        switch (q[1]) {
            case "+": return x + y;
            case "-": return x - y;
            case "X": return x * y;
            // Covers "/", where integer division is exact because questions only use divisible
            // pairs.
            default: return x / y;
        }
    }

    static String text(Activity activity, int id) {
        // getText returns a CharSequence, so toString is needed for string comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
