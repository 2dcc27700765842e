/*
 * Runs timed two-digit practice on one screen. The operation buttons start a round, the answer is
 * entered one digit at a time, and onMain or the timer ending returns to the operation buttons.
 * onClick picks the operation, clears the answer, draws a question and starts the countdown.
 * onDigit builds calcZ, and onSubmit scores it against numZAns and draws the next question. The
 * digit flags, calcZ, the operands and the counters are shared fields, so reset runs before each
 * new question and the counters are zeroed when a round ends.
 */
package com.melmelor.kuldeep.ganit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Random;

import static com.melmelor.kuldeep.ganit.GanitConstants.PRACTICE_DURATION;

public class Level2Activity extends AppCompatActivity {


    /**
     * Which answer places are filled; onDigit fills them in the order ones, tens, hundreds.
     */
    boolean setZ = false;
    boolean setZ10 = false;
    boolean setZ100 = false;

    Button buttonX10;
    Button buttonX;

    Button buttonY10;
    Button buttonY;

    Button buttonZ100;
    Button buttonZ10;
    Button buttonZ;

    ConstraintLayout addLayout;

    Button buttonAdd;
    Button buttonSub;
    Button buttonMult;
    Button buttonDiv;

    Button buttonCnt;
    Button buttonTimer;
    Button buttonSign;

    Button buttonScore;
    Button buttonTimeTaken;

    CountDownTimer countDownTimer;

    /**
     * numX and numY are the operands of the current question, numZAns its answer and calcZ the
     * number entered so far.
     */
    int numX = 0;
    int numY = 0;
    int numZAns = 0;
    int calcZ = 0;

    int totalQ=0;
    int correctQ=0;

    String operation = "";

    /**
     * Set by each timer tick and read by onMain to show how long the round ran.
     */
    long millisSpent=0;



    /**
     * Builds the answer from the least significant digit up, using the tapped key's tag as the
     * digit. Tapping 3 then 4 gives calcZ = 3, then 4*10 + 3 = 43, shown with 4 in the tens place
     * and 3 in the ones place. Once all three places are set, further taps are ignored until
     * reset.
     */
    public void onDigit(View view) {


        if (!setZ) {

            buttonZ.setText(view.getTag().toString());
            calcZ = Integer.parseInt(view.getTag().toString());
            setZ = true;

        } else if (!setZ10) {

            buttonZ10.setText(view.getTag().toString());
            calcZ = Integer.parseInt(view.getTag().toString()) * 10 + calcZ;
            setZ10 = true;

        } else if (!setZ100) {
            buttonZ100.setText(view.getTag().toString());
            calcZ = Integer.parseInt(view.getTag().toString()) * 100 + calcZ;
            setZ100 = true;
        }

    }

    public void reset() {

        buttonZ100.setText("__");
        buttonZ10.setText("__");
        buttonZ.setText("__");

        setZ = false;
        setZ10 = false;
        setZ100 = false;

        calcZ = 0;
    }

    /**
     * Counts every submission, even one with no digits entered, which compares calcZ = 0 with the
     * answer.
     */
    public void onSubmit(View view){

        totalQ++;

        if(calcZ==numZAns){
            correctQ++;
            Toast.makeText(getApplicationContext()," Correct !! " , Toast.LENGTH_LONG).show();

        }else{
            Toast.makeText(getApplicationContext(),"Wrong, Correct answer is:"+numZAns, Toast.LENGTH_LONG).show();
        }

        buttonCnt.setText(correctQ+"/"+totalQ);

        reset();

        populateQuestion();

    }

    /**
     * Draws each operand as two random digits, ones first then tens, so numX and numY range over 0
     * to 99 and each digit has its own button. The answer needs at most three places: 99 + 99 =
     * 198 and 99 * 9 = 891.
     */
    public void populateQuestion() {

        Random random = new Random();

        int num1 = random.nextInt(10);
        int num2 = random.nextInt(10);
        numX = num2 * 10 + num1;

        int num3 = random.nextInt(10);
        int num4 = random.nextInt(10);
        numY = num4 * 10 + num3;

        if (operation.equals("addition")) {

            numZAns = numX + numY;

            buttonX10.setText(Integer.toString(num2));
            buttonX.setText(Integer.toString(num1));

            buttonY10.setText(Integer.toString(num4));
            buttonY.setText(Integer.toString(num3));

        } else if (operation.equals("subtraction")) {

            // Keeps the result non-negative by showing the larger number on top. For 23 and 58 the
            // display reads 58 - 23 and the answer is 35; equal numbers fall to the else branch
            // and give 0.
            if (numX > numY) {

                numZAns = numX - numY;

                buttonX10.setText(Integer.toString(num2));
                buttonX.setText(Integer.toString(num1));

                buttonY10.setText(Integer.toString(num4));
                buttonY.setText(Integer.toString(num3));


            } else {

                numZAns = numY - numX;

                buttonX10.setText(Integer.toString(num4));
                buttonX.setText(Integer.toString(num3));

                buttonY10.setText(Integer.toString(num2));
                buttonY.setText(Integer.toString(num1));

            }

        } else if (operation.equals("multiplication")) {

            // The multiplier is a single digit from 1 to 9, so numY is replaced by num3 and its
            // tens button is left blank.
            while (num3 == 0) {
                num3 = random.nextInt(10);
            }

            numY = num3;

            if (num2 == 0) {
                buttonX10.setText("");
            } else {
                buttonX10.setText(Integer.toString(num2));
            }
            buttonX.setText(Integer.toString(num1));

            buttonY10.setText("");
            buttonY.setText(Integer.toString(num3));

            numZAns = numX * numY;

        } else if (operation.equals("division")) {

            // Builds the question from divisor and quotient so the division is exact. Divisor num3
            // and quotient num1 are both 1 to 9, and numX is their product, at most 81.
            while (num3 == 0) {
                num3 = random.nextInt(10);
            }

            numY = num3;

            while (num1 == 0) {
                num1 = random.nextInt(10);
            }

            numX = numY*num1;

            // Splits the product back into digits for display: 7 * 8 = 56 gives num2 = 5 and num1
            // = 6.
            num2 = numX / 10;
            num1 = numX - 10*num2;

            if (num2 == 0) {
                buttonX10.setText("");
            } else {
                buttonX10.setText(Integer.toString(num2));
            }

            buttonX.setText(Integer.toString(num1));

            buttonY10.setText("");
            buttonY.setText(Integer.toString(num3));

            numZAns = numX / numY;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level2);


        buttonX10 = findViewById(R.id.buttonX10);
        buttonX = findViewById(R.id.buttonX);

        buttonY10 = findViewById(R.id.buttonY10);
        buttonY = findViewById(R.id.buttonY);

        buttonZ100 = findViewById(R.id.buttonZ100);
        buttonZ10 = findViewById(R.id.buttonZ10);
        buttonZ = findViewById(R.id.buttonZ);

        addLayout = findViewById(R.id.addLayout);
        addLayout.setVisibility(View.INVISIBLE);

        buttonAdd = findViewById(R.id.buttonAdd);
        buttonSub = findViewById(R.id.buttonSubtract);
        buttonMult = findViewById(R.id.buttonMultiply);
        buttonDiv = findViewById(R.id.buttonDivide);

        buttonCnt = findViewById(R.id.buttonCnt);
        buttonTimer = findViewById(R.id.buttonTimer);

        buttonScore = findViewById(R.id.buttonScore);

        buttonTimeTaken = findViewById(R.id.buttonTimeTaken);


        correctQ=0;
        totalQ=0;



    }

    /**
     * Ends the round early. It shows the operation buttons with the score and time of the round
     * just played, stops the countdown and zeroes the counters for the next round.
     */
    public void onMain(View view){


        addLayout.setVisibility(View.INVISIBLE);

        buttonAdd.setVisibility(View.VISIBLE);
        buttonSub.setVisibility(View.VISIBLE);
        buttonMult.setVisibility(View.VISIBLE);
        buttonDiv.setVisibility(View.VISIBLE);

        buttonScore.setVisibility(View.VISIBLE);
        buttonTimeTaken.setVisibility(View.VISIBLE);

        buttonScore.setText("Score : "+correctQ+"/"+totalQ);

        // Elapsed milliseconds as mm:ss, e.g. 125000 shows as 02:05.
        long minutes = millisSpent/60000;
        long seconds = (millisSpent-60000*minutes)/1000;

        buttonTimeTaken.setText("Time Taken : "+String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

        countDownTimer.cancel();

        correctQ=0;
        totalQ=0;


    }


    public void onClick(View view) {

        buttonSign = findViewById(R.id.buttonSign);

        addLayout.setVisibility(View.VISIBLE);

        buttonAdd.setVisibility(View.INVISIBLE);
        buttonSub.setVisibility(View.INVISIBLE);
        buttonMult.setVisibility(View.INVISIBLE);
        buttonDiv.setVisibility(View.INVISIBLE);

        buttonScore.setVisibility(View.INVISIBLE);

        buttonTimeTaken.setVisibility(View.INVISIBLE);

        // The tag selects both the sign shown and the operation string that populateQuestion
        // branches on.
        if (view.getTag().toString().equals("addition")) {

            buttonSign.setText("+");
            operation = "addition";

        } else if (view.getTag().toString().equals("subtraction")) {

            buttonSign.setText("-");
            operation = "subtraction";

        } else if (view.getTag().toString().equals("multiplication")) {

            buttonSign.setText("x");
            operation = "multiplication";

        } else if (view.getTag().toString().equals("division")) {

            buttonSign.setText("/");
            operation = "division";

        }

        // Only the display is set here; correctQ and totalQ themselves are zeroed by onCreate,
        // onMain and onFinish.
        buttonCnt.setText("0/0");

        reset();

        populateQuestion();


        timer();

    }

    public void timer(){

        // Ticks once a second for PRACTICE_DURATION milliseconds. Each tick shows the time left as
        // mm:ss and records the time spent so far in millisSpent; e.g. 95000 ms left is 1 minute
        // with 35000 ms over, shown as 01:35.
        countDownTimer = new CountDownTimer(PRACTICE_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = millisUntilFinished/60000;
                long seconds = (millisUntilFinished-60000*minutes)/1000;
                String timeRemaining = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                millisSpent = PRACTICE_DURATION - millisUntilFinished;
                buttonTimer.setText(timeRemaining);

            }

            @Override
            public void onFinish() {
                // Unlike onMain, this leaves the score and time buttons hidden.
                Toast.makeText(getApplicationContext()," Time Over !! " , Toast.LENGTH_LONG).show();
                addLayout.setVisibility(View.INVISIBLE);

                buttonAdd.setVisibility(View.VISIBLE);
                buttonSub.setVisibility(View.VISIBLE);
                buttonMult.setVisibility(View.VISIBLE);
                buttonDiv.setVisibility(View.VISIBLE);

                correctQ=0;
                totalQ=0;

            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No countdown runs until a session starts.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }




}
