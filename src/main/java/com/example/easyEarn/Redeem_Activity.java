/*
 * Lets the user ask for a payout: it shows the cached balance and contact from the "User"
 * preferences that MainActivity writes, and blocks submitting below 50. Submitting sends a mail
 * with the user's id, name, contact and balance via Mailsend, sets a static flag that MainActivity
 * reads in onStart to show a confirmation, and closes the screen after five seconds.
 */
package com.example.easyEarn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.mail.webhost.Mailsend;

public class Redeem_Activity extends AppCompatActivity {
    EditText contact;
    SharedPreferences sharedPreferences;
    Button submit;
    String uid,uname,balance;
    TextView redeemMoney,redeemNote;
    /**
     * Shared with MainActivity.onStart, which shows a toast when this is 1 and resets it to 0.
     */
    public static int redeem=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_);
        contact=findViewById(R.id.contactEdt);
        submit=findViewById(R.id.num_submit_btn);
        redeemMoney=findViewById(R.id.redeem_money);
        redeemNote=findViewById(R.id.redeem_note);

        sharedPreferences=getSharedPreferences("User",MODE_PRIVATE);
        String ucontact=sharedPreferences.getString("contact",null);
        contact.setText(ucontact);
         // Empty defaults mean a missing key shows blank text instead of null.
         uid=sharedPreferences.getString("id","");
        uname = sharedPreferences.getString("name","");
        balance = sharedPreferences.getString("userBalance","");
        redeemMoney.setText(balance);
        // Disables redeeming below 50; for example a balance of "49.90" shows "can't Redeem" and
        // the note.
        if(Double.parseDouble(balance)<50){
            submit.setEnabled(false);
            submit.setText("can't Redeem");
            redeemNote.setVisibility(View.VISIBLE);
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the contact as currently edited, not the cached value, so a corrected
                // number goes into the mail.
                String ucontact=contact.getText().toString();
                String msg= "User Id : "+uid+"\n"+"User Name :"+uname+"\nUser Contact Number : "+ucontact+"\nUser Balance : "+balance+" Rs.";
                String msg2=" User Redeems Money  ";
                Mailsend mail=new Mailsend(Redeem_Activity.this,msg2,msg);
                mail.execute();
                // Set as soon as the mail task is started, without waiting for it to succeed.
                redeem=1;
                // Waits five seconds off the UI thread before finishing, so the click handler
                // returns at once.
                Thread th=new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(5000);
                            finish();

                        } catch (InterruptedException e) {
                         e.printStackTrace();
                        }

                    }
                };
                th.start();


            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Redeem");
    }
}
