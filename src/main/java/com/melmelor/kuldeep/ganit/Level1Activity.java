/*
 * Lets the player pick an arithmetic operation, starts OpActivity for a timed round with the
 * matching operator symbol, and shows the score and time that round returns. onClick launches the
 * round under request code 11, and onActivityResult fills the two labels only when that code comes
 * back with RESULT_OK.
 */
package com.melmelor.kuldeep.ganit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Level1Activity extends AppCompatActivity {

    TextView textViewScoreFinal = null;
    TextView textViewTimeTaken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level1);

        textViewScoreFinal = findViewById(R.id.textViewScoreFinal);
        textViewTimeTaken = findViewById(R.id.textViewTimeTaken);

        textViewScoreFinal.setText("Score : ");
        textViewTimeTaken.setText("Time Taken : ");
    }

    /**
     * Maps the tapped view's tag to the symbol OpActivity prints and checks against, e.g. tag
     * "multiplication" sends "X".
     */
    public void onClick(View view) {

        Intent intent=new Intent(getApplicationContext(),OpActivity.class);

        if (view.getTag().toString().equals("addition")) {

            intent.putExtra("operator", "+");


        } else if (view.getTag().toString().equals("subtraction")) {

            intent.putExtra("operator", "-");


        } else if (view.getTag().toString().equals("multiplication")) {

            intent.putExtra("operator", "X");

        } else if (view.getTag().toString().equals("division")) {

            intent.putExtra("operator", "/");

        }

        startActivityForResult(intent,11);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if(requestCode==11){

            if(resultCode==RESULT_OK){

                // Both values arrive as preformatted strings, such as "7/9" and "01:30", so they
                // are appended unchanged after the label.
                if(data.hasExtra("score")) {
                    textViewScoreFinal.setText("Score : " + data.getExtras().getString("score"));
                }

                if(data.hasExtra("timeTaken")) {
                    textViewTimeTaken.setText("Time Taken : " + data.getExtras().getString("timeTaken"));
                }

            }

        }

        super.onActivityResult(requestCode, resultCode, data);


    }
}
