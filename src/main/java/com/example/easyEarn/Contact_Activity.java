/*
 * Collects a free-text message on the contact screen and mails it to the admin through Mailsend.
 * The message is prefixed with the id, name and email kept in the "User" preferences. The click
 * handler refuses a blank message; otherwise it starts the background send and closes the screen
 * at once, without waiting for the result.
 */
package com.example.easyEarn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.mail.webhost.Mailsend;

public class Contact_Activity extends AppCompatActivity {
    EditText message;
    Button send;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_);
        message = findViewById(R.id.message);
        send = findViewById(R.id.send_btn);
        sharedPreferences = getSharedPreferences("User", MODE_PRIVATE);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = message.getText().toString().trim();
                // The text is trimmed first, so a message of only spaces counts as empty and gets
                // the field error instead of a mail.
                if (TextUtils.isEmpty(text)) {
                    message.setError("Enter a Message");
                    message.requestFocus();
                } else {
                    String msg = "User Id : " + sharedPreferences.getString("id", "") + "\nUser Name :" + sharedPreferences.getString("name", "")
                            + "\nUser Email : " + sharedPreferences.getString("email", "") + "\nMessage : " + text;
                    new Mailsend(Contact_Activity.this, " User Feedback  ", msg).execute();
                    // The screen closes while the send is still running; the sent or failed toast
                    // comes later from Mailsend's onPostExecute.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Contact Us");
    }
}
