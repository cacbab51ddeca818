/*
 * Collects an email address and asks Firebase Auth which sign-in providers it already has. Only
 * when the address has none does it generate a numeric code and hand it to Otpsend, together with
 * the address, a subject and a message body containing the code. Because the provider lookup is
 * asynchronous, the code is generated only inside its completion callback. Lookup errors and
 * addresses that are already registered are reported as errors on the input field.
 */
package com.example.easyEarn.otpemailverification.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.otpemailverification.webhost.Otpsend;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.ProviderQueryResult;

import java.security.SecureRandom;

public class OtpGenerate extends AppCompatActivity implements View.OnClickListener{
    EditText edtEmail;
    Button btnEmailotp;
    String sEmail, userEmail;
    double random;
    int sRandom;
    Otpsend otpsend;
    FirebaseAuth mAuth;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verification);
        init();
    }
    private void init() {
        edtEmail = (EditText) findView(R.id.edtemailid);
        btnEmailotp = (Button) findView(R.id.btnverification);
        edtEmail.setText(userEmail);
        btnEmailotp.setOnClickListener(this);
        mAuth= FirebaseAuth.getInstance();
        sharedPreferences = getSharedPreferences("User",Context.MODE_PRIVATE);
    }
    private View findView(int id) {
        return findViewById(id);
    }

    // One-time code that is mailed to the user
    private int generateRandom() {
        // nextDouble gives a value in [0,1), so the code ranges from 0 to 999998. For example,
        // 0.123456789 × 999999 truncates to 123456. Small draws give fewer digits: 0.00005 ×
        // 999999 = 49.99995 truncates to 49.
        random = new SecureRandom().nextDouble();
        random = random*999999;
        sRandom = (int) random;
        return sRandom;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Email Verification");
    }

    @Override
    public void onClick(final View v) {
        if(TextUtils.isEmpty(edtEmail.getText().toString()))
        {
            edtEmail.setError("Enter Email");
            edtEmail.requestFocus();
        }
        else
        {
            // The lookup uses the trimmed text, while sEmail below takes the text as typed.
            mAuth.fetchProvidersForEmail(edtEmail.getText().toString().trim()).addOnCompleteListener(new OnCompleteListener<ProviderQueryResult>() {
                @Override
                public void onComplete(@NonNull Task<ProviderQueryResult> task) {
                    if(!task.isSuccessful())
                    {
                        edtEmail.setError(task.getException().getMessage());
                        edtEmail.requestFocus();
                        return;
                    }
                    // A non-empty provider list means an account already exists for this address,
                    // so no code is sent.
                    if(!task.getResult().getProviders().isEmpty())
                    {
                        edtEmail.setError("Email Already Existed");
                        edtEmail.requestFocus();
                    }
                    else
                    {
                        // v is final so the callback can read it; the listener is registered only
                        // on btnEmailotp, so the id is that button's.
                        switch (v.getId()) {
                            case R.id.btnverification:
                                generateRandom();
                                sEmail = edtEmail.getText().toString();
                                // generateRandom has just stored the code in sRandom; the same
                                // value goes into the message text and the last argument.
                                otpsend = new Otpsend(OtpGenerate.this, sEmail, "Attempt to Authenticate..", "Easy Earn :  cash For Ads : Otp Verification :" + sRandom, sRandom);
                                otpsend.execute();
                                break;

                        }

                    }
                }
            });
        }

    }
}
