/*
 * Plays one timed round of single-operator questions, using the operator symbol passed in by the
 * starting activity, and hands the score and time back when it ends. populateQuestion draws each
 * question and counts it in totalQ, and onSubmit checks the typed answer and draws the next. The
 * countdown calls finish, which packages corrAns, totalQ and millisSpent as the result.
 */
package com.melmelor.kuldeep.ganit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

import static com.melmelor.kuldeep.ganit.GanitConstants.MAX_LEVEL1_DIGIT;
import static com.melmelor.kuldeep.ganit.GanitConstants.PRACTICE_DURATION;

public class OpActivity extends AppCompatActivity {

    String operator="";
    TextView textViewQ = null;
    EditText editText = null;
    int numX=0;
    int numY=0;
    int numResult=0;
    Button buttonAnswer=null;
    TextView textViewMsg = null;
    int corrAns=0;
    int totalQ =0 ;
    TextView textViewScore = null;
    long millisSpent=0;
    TextView textViewTimer = null;
    CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op);

        // Expected to be one of "+", "-", "X" or "/"; populateQuestion compares against these
        // exact strings.
        operator = getIntent().getExtras().getString("operator");

        textViewQ = findViewById(R.id.textViewQ);
        textViewMsg = findViewById(R.id.textViewMsg);
        textViewScore = findViewById(R.id.textViewScore);

        editText = findViewById(R.id.editTextAns);
        textViewTimer = findViewById(R.id.textViewTimer);

        // Consume every editor action so the keyboard action key does nothing
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });


       populateQuestion();

        textViewMsg.setText("");

        textViewScore.setText("0/0");
        textViewQ.setText("  "+numX + "  " +operator+ "  " + numY + "  =  ?  ");

        timer();


    }

    public void onSubmit(View view){

        String s="";
        s = editText.getText().toString().trim();

        // Empty input leaves the question in place and does not change the score.
        if(s.length()==0){
            textViewMsg.setText("Please enter a valid number!!");

        }else{
            int entAns = Integer.parseInt(s);

            if(numResult==entAns){

                textViewMsg.setText("Correct!!   "+numX+operator+numY+"="+numResult);
                textViewMsg.setTextColor(Color.GRAY);

                corrAns++;

            }else{
                textViewMsg.setText("Wrong!! Correct answer is "+numX+operator+numY+"="+numResult);
                textViewMsg.setTextColor(Color.RED);

            }

            // totalQ was counted when this question was drawn. So after the first answer the score
            // reads 1/1 or 0/1, and only then does the next question raise totalQ to 2.
            textViewScore.setText(corrAns+"/"+totalQ);


            populateQuestion();

            textViewQ.setText("  "+numX + "  " +operator+ "  " + numY + "  =  ?  ");

        }



    }

    /**
     * Both operands are drawn from 1 to MAX_LEVEL1_DIGIT, and totalQ counts the question as soon
     * as it is drawn, not when it is answered.
     */
    private void populateQuestion(){

        editText.setText("");

        Random random = new Random();
        int temp;

        numX = random.nextInt(MAX_LEVEL1_DIGIT) + 1;
        numY = random.nextInt(MAX_LEVEL1_DIGIT) + 1;


        if(operator.equals("+")){

            numResult = numX + numY;

        } else if(operator.equals("-")){

            // Swaps the operands so the larger comes first and the answer is never negative.
            if(numY>numX){
                temp=numX;
                numX=numY;
                numY=temp;
            }

            numResult = numX-numY;

        } else if(operator.equals("X")){

            numResult = numX*numY;

        } else if(operator.equals("/")){

            // Draws the quotient first and makes numX its product with numY, so the division is
            // exact: quotient 4 and numY 6 give 24 / 6 = 4.
            numX = random.nextInt(MAX_LEVEL1_DIGIT) + 1;
            numX = numX*numY;
            numResult = numX/numY;

        }

        totalQ++;
    }

    private void timer(){

        // Each one-second tick shows the time left and updates millisSpent. When PRACTICE_DURATION
        // runs out, onFinish ends the activity through the overridden finish, which reports the
        // result.
        countDownTimer = new CountDownTimer(PRACTICE_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = millisUntilFinished/60000;
                long seconds = (millisUntilFinished-60000*minutes)/1000;
                millisSpent = PRACTICE_DURATION - millisUntilFinished;
                String timeRemaining = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                textViewTimer.setText(timeRemaining);

            }
            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    @Override
    public void finish(){

        // setResult returns this intent to the activity that started this one for a result.
        // millisSpent is shown as mm:ss, e.g. 61500 ms as 01:01.
        Intent intent = new Intent(this,Level1Activity.class);
        // The last question shown was never answered, so it is not counted
        intent.putExtra("score",corrAns+"/"+(totalQ-1));
        long minutes = millisSpent/60000;
        long seconds = (millisSpent-60000*minutes)/1000;
        intent.putExtra("timeTaken",String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
