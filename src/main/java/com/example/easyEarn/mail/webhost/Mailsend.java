/*
 * Sends one plain-text mail per execute on a background thread and reports the result on the main
 * thread. doInBackground reads the host, port, sender and password from string resources, opens an
 * authenticated JavaMail session and sends. onPostExecute turns the boolean result into a toast.
 * The public constructor addresses the admin, while the protected one lets subclasses such as
 * Otpsend choose the recipient and add their own follow-up after the toast.
 */
package com.example.easyEarn.mail.webhost;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Mails a message over SMTP, with the server and the sender from the mail settings in strings.xml
public class Mailsend extends AsyncTask<Void, Void, Boolean> {
    /**
     * These fields are protected so subclasses can reuse the context and recipient in their own
     * onPostExecute.
     */
    protected Context context;
    protected String email;
    String subject, message;

    // to the admin
    public Mailsend(Context context, String subject, String message) {
        this(context, context.getString(R.string.mail_admin), subject, message);
    }

    protected Mailsend(Context context, String email, String subject, String message) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final String sender = context.getString(R.string.mail_sender);
        final String password = context.getString(R.string.mail_password);
        Properties properties = new Properties();
        properties.put("mail.smtp.host", context.getString(R.string.mail_host));
        properties.put("mail.smtp.port", context.getString(R.string.mail_port));
        properties.put("mail.smtp.auth", "true");
        // With mail.smtp.auth set to true the session logs in, and this authenticator supplies the
        // sender and password for that login.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(sender, password);
            }
        });
        try {
            MimeMessage mimeMessage = new MimeMessage(session);
            mimeMessage.setFrom(new InternetAddress(sender));
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mimeMessage.setSubject(subject);
            mimeMessage.setText(message);
            Transport.send(mimeMessage);
            return true;
        } catch (MessagingException e) {
            // Any send failure, including an unreachable server, ends here and becomes false, so
            // the caller gets the failure toast instead of a crash.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        Toast.makeText(context, sent ? "Mail Sent" : "Mail Not Sent, Try Again", Toast.LENGTH_SHORT).show();
    }
}
