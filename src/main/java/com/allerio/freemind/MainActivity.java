/*
 * Runs a quiz that shows a random six-digit number and asks for its repeated digit sum, offered as
 * four single-digit choices. create_task picks the number, stores the answer in Ergebnis and
 * labels the four answer buttons. A shared click listener reads the tapped label, compares it with
 * Ergebnis, shows a coloured toast and, through the shared Handler, starts the next task 2.5
 * seconds later. The options menu opens a help dialog or closes the activity.
 */
package com.allerio.freemind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;

public class MainActivity extends ActionBarActivity {
	/**
	 * Correct answer of the current task, always 1 to 9, rewritten by each create_task call.
	 */
	public Integer Ergebnis;
	public Button btn1;
    public Button btn2;
    public Button btn3;
    public Button btn4;
    /**
     * Value of the tapped button; labels only ever come from create_task, so they always parse as
     * integers.
     */
    int Auswahl;
    /**
     * Shared by the answer listener, which posts the delayed next task, and create_task, which
     * clears every pending post.
     */
    final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btn1 = (Button) this.findViewById(R.id.button1);
		btn2 = (Button) this.findViewById(R.id.button2);
		btn3 = (Button) this.findViewById(R.id.button3);
		btn4 = (Button) this.findViewById(R.id.button4);

		// Must run after the four buttons are looked up, because create_task writes their labels.
		create_task();

		View.OnClickListener answerListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:

                        Auswahl = Integer.parseInt(btn1.getText().toString());
                        break;
                    case R.id.button2:
                        Auswahl = Integer.parseInt(btn2.getText().toString());
                        break;
                    case R.id.button3:
                        Auswahl = Integer.parseInt(btn3.getText().toString());
                        break;
                    case R.id.button4:
                        Auswahl = Integer.parseInt(btn4.getText().toString());
                        break;
                }
                Toast toast;
                // Ergebnis is unboxed here, so the int values are compared rather than object
                // identity.
                if (Auswahl == Ergebnis) {

                    toast = Toast.makeText(getApplicationContext(), getString(R.string.str_richtig), Toast.LENGTH_SHORT);
                    TextView tv_message = (TextView) toast.getView().findViewById(android.R.id.message);
                    tv_message.setTextColor(Color.GREEN);
                    tv_message.setTextSize(25);
                    tv_message.setGravity(Gravity.CENTER);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                } else {
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.str_falsch) + "\n(" + getString(R.string.str_richtig2) + ": " + Ergebnis + ")", Toast.LENGTH_SHORT);
                    TextView tv_message = (TextView) toast.getView().findViewById(android.R.id.message);
                    tv_message.setTextColor(Color.rgb(249, 130, 121));

                    tv_message.setTextSize(25);
                    tv_message.setGravity(Gravity.CENTER);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
                Log.v("myLog:", String.valueOf(0));
                // Tapping twice quickly posts two runnables, but the first one to run calls
                // create_task, which removes the second, so only one new task appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        create_task();
                    }
                }, 2500); //2.5 Sek delay
            }
        };

        btn1.setOnClickListener(answerListener);
        btn2.setOnClickListener(answerListener);
        btn3.setOnClickListener(answerListener);
        btn4.setOnClickListener(answerListener);


		// Skips to a fresh task at once; create_task also cancels any delayed task still waiting
		// from an answer.
		final Button btnNew = (Button) findViewById(R.id.buttonNEW);
		btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				create_task();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		int id = item.getItemId();

		// Two separate menu ids open the same help dialog.
		if (id == R.id.Hilfe || id == R.id.HilfeI) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.str_hilfe));
			// Back and outside taps are ignored, so the dialog closes only through OK.
			alert.setCancelable(false);

			alert.setMessage(getString(R.string.str_hilfe_text));
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});

			alert.show();
			handled = true;
		} else if (id == R.id.Beenden) {
			handled = true;
			finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}


		return handled;
	}

	public void create_task() {
		// Drops a next task still pending from an earlier answer, so it can't replace this one.
		handler.removeCallbacksAndMessages(null);

		Random r = new Random();
		// nextInt(900000) yields 0 to 899999, so Zahl is always 100000 to 999999 and the loop
		// below runs at least once.
		int Zahl = r.nextInt(900000) + 100000;

		TextView tv_zahl = (TextView) this.findViewById(R.id.tv_zahl);
		tv_zahl.setText(String.valueOf(Zahl));

		int Zufall1, Zufall2, Zufall3;
		//Quersumme ermitteln
		int quersumme = 0;
		// Sums digits until one digit remains, e.g. 987654 gives 39, then 12, then 3, so Ergebnis
		// becomes 3.
		while (Zahl > 9) {
			quersumme = 0;
			do {
				quersumme += Zahl % 10;
				Zahl /= 10;
			} while (Zahl > 0);
			Zahl = quersumme;
		}

		Ergebnis = quersumme;
		// sucht Zufallszahlen, die nicht dem Ergebnis und einander nicht entsprechen
		do {
			// Wrong answers are drawn from 1 to 9. Each loop rejects the answer and earlier picks,
			// and at least six values stay free, so every loop ends.
			Zufall1 = r.nextInt(9) + 1;
		} while (Zufall1 == Ergebnis);
		do {
			Zufall2 = r.nextInt(9) + 1;
		} while (Zufall2 == Ergebnis || Zufall2 == Zufall1);
		do {
			Zufall3 = r.nextInt(9) + 1;
		} while (Zufall3 == Ergebnis || Zufall3 == Zufall1 || Zufall3 == Zufall2);

		int array[] = {Ergebnis, Zufall1, Zufall2, Zufall3};
		// Sorting puts the labels in ascending order, so the answer's button position depends on
		// its value.
		Arrays.sort(array);
		btn1.setText(String.valueOf(array[0]));
		btn2.setText(String.valueOf(array[1]));
		btn3.setText(String.valueOf(array[2]));
		btn4.setText(String.valueOf(array[3]));
	}

}
