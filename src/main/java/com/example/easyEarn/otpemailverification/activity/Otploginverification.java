/*
 * Checks a typed code against the integer passed in the "RID" extra. On a match it forwards the
 * same extras, including "mail", to SignupActivity. Wrong entries are counted on this activity
 * instance, and the third miss sends the user back to OtpGenerate to request a new code. The
 * comparison is an exact string match against String.valueOf(sRno), so a code of 4821 must be
 * typed "4821", and no leading zeros are accepted.
 */
package com.example.easyEarn.otpemailverification.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.SignupActivity;

public class Otploginverification extends AppCompatActivity implements View.OnClickListener{

        EditText edtOtp;
        Button btnLogin;
        Bundle bundle;
        String sOtp;
        /**
         * wrongAttempts lives only in this instance; it is not saved in instance state, so it
         * starts again at 0 whenever the activity is recreated.
         */
        int sRno,wrongAttempts=0;
        SharedPreferences sharedPreferences;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_otploginverification);
            init();
        }
        private void init() {
            btnLogin = (Button) findView(R.id.otp_submit_btn);
            edtOtp = (EditText) findView(R.id.edtotp);
            btnLogin.setOnClickListener(this);
            bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 when "RID" is absent, so a missing extra makes "0" the only
            // accepted code.
            sRno = bundle.getInt("RID");
            sharedPreferences = getSharedPreferences("User",Context.MODE_PRIVATE);
        }
        private View findView(int id) {
            return findViewById(id);
        }

        @Override
        protected void onStart() {
            super.onStart();
            setTitle("OTP Verification");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.otp_submit_btn:
                    // The empty test does not trim, so a single space counts as an entry and then
                    // fails the comparison as a wrong attempt.
                    if (!edtOtp.getText().toString().equalsIgnoreCase("")) {
                        sOtp = edtOtp.getText().toString();
                        if(sOtp.equals(String.valueOf(sRno))){
                            bundle.putString("mail",bundle.getString("mail"));
                            Intent i = new Intent(this, SignupActivity.class);
                            i.putExtras(bundle);
                            // finish is called first, so Back from the signup screen does not
                            // return to code entry.
                            finish();
                            startActivity(i);
                        }
                        else {
                            wrongAttempts++;
                            // The test is == 3, so only the third wrong entry restarts OtpGenerate
                            // and finishes this screen.
                            if(wrongAttempts == 3)
                            {
                                startActivity(new Intent(getApplicationContext(), OtpGenerate.class));
                                finish();
                                showToast("Too Many Wrong Otp, Enter Email Again");
                            }
                            edtOtp.setError("Incorrect OTP");
                            edtOtp.requestFocus();
                        }


                    } else {
                        edtOtp.setError("Enter OTP");
                        edtOtp.requestFocus();
                    }


                    break;

            }
        }
        private void showToast(String msg) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

}
