/*
 * Completes account creation for an email address passed in through the launching intent's "mail"
 * extra, which is shown in a locked field. Register is a click handler that takes the clicked View
 * and runs the four field checks. Each check sets or clears the error on its TextInputLayout and
 * returns whether the field passed. When all pass, Register creates a Firebase Auth account,
 * writes a User record under "user/<uid>", saves the email in the "User" preferences and opens
 * MainActivity. On failure it toasts the Firebase error message. The login link closes this screen
 * and opens LoginActivity.
 */
package com.example.easyEarn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SignupActivity extends AppCompatActivity {

    EditText name,contact,email,password;
    TextView loginTxt;
    /**
     * Holds the result of the last pattern match in checkEmailid and stays null until that method
     * sees a non-empty address.
     */
    Boolean mail;
    TextInputLayout nameTxt,contactTxt,emailTxt,passwordTxt;
    Bundle bundle;
    SharedPreferences sharedPreferences;
    ProgressBar pb;
    /**
     * Static, so every instance shares it, and each onCreate reassigns it to the "user" node of
     * the database.
     */
    static DatabaseReference databaseUser;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);



        databaseUser = FirebaseDatabase.getInstance().getReference("user");
        name = findViewById(R.id.name);
        contact = findViewById(R.id.contact);
        email = findViewById(R.id.email);
        pb = findViewById(R.id.pb);
        mAuth= FirebaseAuth.getInstance();
        password = findViewById(R.id.password);
        nameTxt = findViewById(R.id.nametxt);
        contactTxt = findViewById(R.id.contacttxt);
        emailTxt = findViewById(R.id.emailtxt);
        passwordTxt = findViewById(R.id.passtxt);
        // The launching intent must carry extras; without them bundle is null and the next line
        // throws.
        bundle = getIntent().getExtras();
        loginTxt = findViewById(R.id.logintxt);
        email.setText( bundle.getString("mail"));
        // Locked because the address arrives from Otploginverification after its code matched, and
        // signup must use that same address.
        email.setEnabled(false);

        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before startActivity, so this screen is removed from the back stack
                // and Back from login does not return here.
                finish();
                Intent i = new Intent(SignupActivity.this,LoginActivity.class);
                startActivity(i);
            }
        });
    }

    private boolean checkName(){
        boolean result = false;
        if(TextUtils.isEmpty(name.getText().toString()))
        {
            nameTxt.setError("Enter a Name");
        }
        else
        {
            nameTxt.setErrorEnabled(false);
            result = true;
        }
        return result;

    }

    private boolean checkEmailid(){
        boolean result = false;
        if(TextUtils.isEmpty(email.getText().toString()))
        {
            emailTxt.setError("Enter a Email id");
        }
        else
        {
            mail = Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
            if(mail== true) {
                emailTxt.setErrorEnabled(false);
                result = true;
            }
            else{
                emailTxt.setError("Enter a Valid Emailid");
            }
        }


        return result;

    }

    private boolean checkContact(){
        boolean result = false;
        if(TextUtils.isEmpty(contact.getText().toString()))
        {
            contactTxt.setError("Enter a Number");
        }
        else
        {
            // The empty test above uses untrimmed text but this length test trims, so "   " gets
            // past the first test and then fails here with length 0.
            if (contact.getText().toString().trim().length() != 10) {
                contactTxt.setError("enter 10 digits number");
            }
            else {
                contactTxt.setErrorEnabled(false);
                result = true;
            }
        }
        return result;

    }

    private boolean checkPass(){
        boolean result = false;
        if( password.getText().toString().trim().isEmpty())
        {
            passwordTxt.setError("Enter a Password");
        }
        else
        {
            // Length counts after trimming, so "  abc  " has length 3 and fails the minimum of 6;
            // Register also sends the trimmed value as the password.
            if(password.getText().toString().trim().length() < 6){
                passwordTxt.setError("Minimum password length Should be 6");
            }
            else
            {
                passwordTxt.setErrorEnabled(false);
                result = true;
            }

        }
        return result;

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("SIGNUP");
    }

    public void Register(View v) {

        // The && chain stops at the first failing check, so only that field's error would show
        // without the else branch below.
        if (checkName() && checkContact() && checkEmailid() && checkPass()) {


            pb.setVisibility(View.VISIBLE);
            final String mail, pwd, uname, ucontact;
            mail = email.getText().toString().trim();
            pwd = password.getText().toString().trim();
            uname = name.getText().toString().trim();
            ucontact = contact.getText().toString().trim();

            mAuth.createUserWithEmailAndPassword(mail,pwd).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // The progress bar is hidden before branching, so it disappears on both
                    // success and failure.
                    pb.setVisibility(View.GONE);
                    if(task.isSuccessful()){
                        // A new record always starts with balance "0", and the Auth uid serves as
                        // both the User id and the database key.
                        String balance= "0";
                        String id = mAuth.getCurrentUser().getUid();
                        User user = new User(id,uname, mail,ucontact,null,balance);
                        databaseUser.child(id).setValue(user);

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // MainActivity in the task instead of stacking another copy on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        // Stores the email under "email" in the "User" preferences, the same file
                        // and key that User_profile reads back.
                        sharedPreferences = getSharedPreferences("User",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("email",mail).commit();
                        Toast.makeText(getApplicationContext(),"Registration complete",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The leading "" turns a null message into the text "null" rather than
                        // passing null to makeText.
                        Toast.makeText(getApplicationContext(), "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            });


        }
        else
        {
            // Reruns every check so that all invalid fields show their errors at once, not only
            // the first one the && chain reached.
            checkName();
            checkEmailid();
            checkContact();
            checkPass();
        }

    }
}
