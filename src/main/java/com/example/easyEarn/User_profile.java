/*
 * Shows and edits the user's profile using values cached in the "User" shared preferences, not
 * values read from the database. getUserData loads the id, name, contact, email, password and
 * balance into fields and fills the three inputs. Tapping the edit icon unlocks name and contact
 * and shows the update button. When an update click passes checkName and checkContact, updateData
 * rewrites the whole "user/<id>" record with the new name and contact plus the other cached
 * values. It then writes the new name and contact back to preferences, so the next load shows
 * them.
 */
package com.example.easyEarn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class User_profile extends AppCompatActivity {

    ImageView userPic,editInfo;
    TextInputLayout nameTxt, contactTxt;
    EditText name, contact, email;
    Button updateBtn;
    /**
     * Cached values filled by getUserData; updateData passes the ones that cannot be edited back
     * unchanged so the full rewrite keeps them.
     */
    String uid, uname, uemail, upwd, ucontact, ubalance;
    String nName, nContact;

    SharedPreferences sharedPreferences;
    DatabaseReference databaseReference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        userPic = findViewById(R.id.userPic);
        editInfo = findViewById(R.id.update_info);
        name = findViewById(R.id.u_name);
        contact = findViewById(R.id.u_contact);
        email = findViewById(R.id.u_email);
        updateBtn = findViewById(R.id.update_btn);
        nameTxt = findViewById(R.id.unametxt);
        contactTxt = findViewById(R.id.ucontacttxt);

        // Must run after the findViewById calls, because it writes text into the name, contact and
        // email views.
        getUserData();

        editInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setEnabled(true);
                contact.setEnabled(true);
                updateBtn.setVisibility(View.VISIBLE);
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(checkName() && checkContact()){
                    // Stored as typed, without trimming, even though checkContact trims before
                    // counting the 10 characters.
                    nName = name.getText().toString();
                    nContact = contact.getText().toString();
                    updateData(uid,nName,uemail,nContact,upwd,ubalance);
                    // The toast appears as soon as setValue is issued; nothing waits for the
                    // database write to finish.
                    Toast.makeText(getApplicationContext(), "Data Updated" ,Toast.LENGTH_SHORT).show();
                    name.setEnabled(false);
                    contact.setEnabled(false);
                    updateBtn.setVisibility(View.GONE);
                }
            }
        });



    }

    private boolean updateData(String id, String name, String email, String contact, String password, String balance) {
        // setValue replaces the whole node, so every User field must be passed in, not just the
        // edited ones.
        databaseReference = FirebaseDatabase.getInstance().getReference("user").child(id);
        User user = new User(id, name,email,contact,password,balance);
        databaseReference.setValue(user);
        sharedPreferences = getSharedPreferences("User",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only name and contact are written back to preferences; the email, password and balance
        // entries are left as they were.
        editor.putString("name",name).putString("contact",contact).commit();
        return true;
    }

    private void getUserData() {
        sharedPreferences = getSharedPreferences("User",Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("id",null);
        uname = sharedPreferences.getString("name",null);
        ucontact = sharedPreferences.getString("contact",null);
        uemail = sharedPreferences.getString("email",null);
        upwd = sharedPreferences.getString("password",null);
        ubalance = sharedPreferences.getString("userBalance",null);
        name.setText(uname);
        contact.setText(ucontact);
        email.setText(uemail);
    }
    private boolean checkContact() {
        boolean result = false;
        if (TextUtils.isEmpty(contact.getText().toString()))
        {
            contactTxt.setError("Enter a Number");
        } else
            {
            // The same rule as signup: exactly 10 characters after trimming, so " 123456789 "
            // fails with 9.
            if (contact.getText().toString().trim().length() != 10)
            {
                contactTxt.setError("enter 10 digits number");
            }
                else
                {
                    contactTxt.setErrorEnabled(false);
                    result = true;
                }
            }
            return result;
        }

    private boolean checkName() {
        boolean result = false;
        if (TextUtils.isEmpty(name.getText().toString())) {
            nameTxt.setError("Enter a Name");
        } else {
            nameTxt.setErrorEnabled(false);
            result = true;
        }
        return result;
    }
    @Override
    protected void onStart() {
        super.onStart();

        setTitle("User Profile");
    }
}
