/*
 * Signs a user in with email and password through Firebase Authentication and moves to the home
 * screen on success. The login button runs login, which validates both fields with checkField
 * before calling signInWithEmailAndPassword. The result arrives asynchronously in the completion
 * listener, which either starts MainActivity and finishes this screen or toasts the error message.
 * The sign-up link leads to the email verification screen, where new accounts begin.
 */
package com.example.easyEarn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.otpemailverification.activity.OtpGenerate;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity {

    EditText email, password;
    TextInputLayout emailTxt, passwordTxt;
    Button loginBtn;
    TextView signupTxt;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        emailTxt = findViewById(R.id.emailtxt);
        passwordTxt = findViewById(R.id.passtxt);
        loginBtn = findViewById(R.id.login_btn);
        signupTxt = findViewById(R.id.signuptxt);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        signupTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, OtpGenerate.class));
            }
        });
    }

    /**
     * Returns false and shows the error on the surrounding TextInputLayout when the trimmed text
     * is empty. Otherwise it turns error display off, so a field the user has since filled loses
     * its old message on the next press.
     */
    private boolean checkField(EditText field, TextInputLayout fieldTxt, String error) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            fieldTxt.setError(error);
            return false;
        }
        fieldTxt.setErrorEnabled(false);
        return true;
    }

    private void login() {
        // Both checks run before their results are combined, so an empty email and an empty
        // password are flagged together in one press; joining the two calls with && would skip the
        // second check whenever the first fails.
        boolean mailOk = checkField(email, emailTxt, "Enter a Email id");
        boolean passOk = checkField(password, passwordTxt, "Enter a Password");
        if (mailOk && passOk) {
            mAuth.signInWithEmailAndPassword(email.getText().toString().trim(), password.getText().toString().trim())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                // Finishing after starting home takes the login screen off the
                                // back stack, so Back from home does not return here.
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("LOGIN");
    }
}
