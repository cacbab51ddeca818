/*
 * Extends Mailsend so that a successful send of the code to the user's address opens
 * Otploginverification, passing the code as "RID" and the address as "mail".
 */
package com.example.easyEarn.otpemailverification.webhost;

import android.content.Context;
import android.content.Intent;

import com.example.easyEarn.mail.webhost.Mailsend;
import com.example.easyEarn.otpemailverification.activity.Otploginverification;

// Mails the one-time code to the user, then opens the screen where it is entered
public class Otpsend extends Mailsend {
    int code;

    public Otpsend(Context context, String email, String subject, String message, int code) {
        super(context, email, subject, message);
        this.code = code;
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        super.onPostExecute(sent);
        // After a failed send only the parent's toast appears and nothing starts, leaving the user
        // on the email screen.
        if (sent) {
            Intent i = new Intent(context, Otploginverification.class);
            i.putExtra("RID", code);
            i.putExtra("mail", email);
            context.startActivity(i);
        }
    }
}
