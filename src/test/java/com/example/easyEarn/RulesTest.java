/*
 * Covers the validation, branching and failure paths behind the features. These include empty and
 * malformed fields, a taken address, a send that cannot reach the server, wrong codes, the redeem
 * floor of 50, and when a reward is saved. Each test provokes one rule on a real screen. It then
 * checks the error text on the field or the toast, and that no next screen was started or no
 * stored record changed.
 */
package com.example.easyEarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.otpemailverification.activity.OtpGenerate;
import com.example.easyEarn.otpemailverification.activity.Otploginverification;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

// The checks, branches and error paths that the jobs rest on
public class RulesTest extends AppTest {

    /**
     * Screens put errors in different places: some on the TextInputLayout around a field, some on
     * the EditText itself. The helper reads whichever one the id names.
     */
    static CharSequence error(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextInputLayout ? ((TextInputLayout) view).getError() : ((TextView) view).getError();
    }

    @Test
    public void loginNeedsBothFieldsAndToastsAWrongPassword() {
        String mail = newAddress();
        signUp(mail, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both field errors appear from one press because login checks both fields before
        // combining the results.
        click(login, R.id.login_btn);
        assertEquals("Enter a Email id", error(login, R.id.emailtxt));
        assertEquals("Enter a Password", error(login, R.id.passtxt));
        type(login, R.id.email, mail);
        type(login, R.id.password, "secret2");
        click(login, R.id.login_btn);
        // A failed sign-in toasts the message of the Firebase exception and stays on the login
        // screen.
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void verifyingRefusesAnEmptyMalformedOrTakenAddress() {
        String mail = newAddress();
        signUp(mail, "secret1");
        OtpGenerate otpGenerate = Robolectric.buildActivity(OtpGenerate.class).setup().get();
        click(otpGenerate, R.id.btnverification);
        assertEquals("Enter Email", error(otpGenerate, R.id.edtemailid));
        // An address without an @ fails the format check before anything is mailed.
        type(otpGenerate, R.id.edtemailid, "asha.example.com");
        click(otpGenerate, R.id.btnverification);
        assertEquals("The email address is badly formatted.", error(otpGenerate, R.id.edtemailid));
        type(otpGenerate, R.id.edtemailid, mail);
        click(otpGenerate, R.id.btnverification);
        assertEquals("Email Already Existed", error(otpGenerate, R.id.edtemailid));
        // None of the three refusals reaches the mail server.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    public void verifyingStaysWhenTheCodeCannotBeMailed() throws Exception {
        // With the server stopped, the send throws inside Mailsend and returns false. The failure
        // toast follows, and Otpsend does not start the code screen.
        greenMail.stop();
        OtpGenerate otpGenerate = Robolectric.buildActivity(OtpGenerate.class).setup().get();
        type(otpGenerate, R.id.edtemailid, newAddress());
        click(otpGenerate, R.id.btnverification);
        // The toast arrives only after the background send gives up, so the test waits for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Mail Not Sent, Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otpGenerate).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheThirdSendsBackToTheEmail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otploginverification.class).putExtra("RID", 4321).putExtra("mail", "asha@example.com");
        Otploginverification otp = Robolectric.buildActivity(Otploginverification.class, intent).setup().get();
        click(otp, R.id.otp_submit_btn);
        assertEquals("Enter OTP", error(otp, R.id.edtotp));
        // 1234 does not match the expected 4321, and the first two wrong entries only set the
        // field error.
        type(otp, R.id.edtotp, "1234");
        click(otp, R.id.otp_submit_btn);
        click(otp, R.id.otp_submit_btn);
        assertEquals("Incorrect OTP", error(otp, R.id.edtotp));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // The third wrong entry sends the user back to the email screen and closes this one.
        click(otp, R.id.otp_submit_btn);
        next(otp, OtpGenerate.class);
        assertTrue(otp.isFinishing());
        assertEquals("Too Many Wrong Otp, Enter Email Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signupChecksEachFieldAndLinksToLogin() {
        // Every field is wrong at once: an empty name, a nine-digit contact, an address the email
        // check rejects, and a five-character password, one short of the minimum of 6.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class).putExtra("mail", "asha@example");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        type(signup, R.id.contact, "987654321");
        type(signup, R.id.password, "12345");
        click(signup, R.id.signup_btn);
        assertEquals("Enter a Name", error(signup, R.id.nametxt));
        assertEquals("enter 10 digits number", error(signup, R.id.contacttxt));
        assertEquals("Enter a Valid Emailid", error(signup, R.id.emailtxt));
        assertEquals("Minimum password length Should be 6", error(signup, R.id.passtxt));
        // All four errors show from a single press, and nothing is started.
        assertNull(shadowOf(signup).getNextStartedActivity());
        click(signup, R.id.logintxt);
        next(signup, LoginActivity.class);
    }

    @Test
    public void profileChecksNameAndContactBeforeSaving() {
        signUp(newAddress(), "secret1");
        User_profile profile = Robolectric.buildActivity(User_profile.class).setup().get();
        click(profile, R.id.update_info);
        // The name is cleared first, so the name error shows; once a name is restored, the
        // five-digit contact is refused next.
        type(profile, R.id.u_name, "");
        type(profile, R.id.u_contact, "98765");
        click(profile, R.id.update_btn);
        assertEquals("Enter a Name", error(profile, R.id.unametxt));
        type(profile, R.id.u_name, "Asha Rao");
        click(profile, R.id.update_btn);
        assertEquals("enter 10 digits number", error(profile, R.id.ucontacttxt));
        // After both refusals the stored name is still the sign-up value, and the save button is
        // still shown.
        assertEquals("Asha", stored("user/" + uid() + "/name").getValue(String.class));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.update_btn).getVisibility());
    }

    @Test
    public void redeemIsRefusedUnder50() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        // 49.99 is just under the floor of 50, so the button is disabled and relabelled, and the
        // note explains why.
        FirebaseDatabase.getInstance().getReference("user").child(uid()).child("balance").setValue("49.99");
        pick(main, R.id.nav_redeem);
        Redeem_Activity redeem = next(main, Redeem_Activity.class).get();
        Button submit = redeem.findViewById(R.id.num_submit_btn);
        assertFalse(submit.isEnabled());
        assertEquals("can't Redeem", submit.getText().toString());
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.redeem_note).getVisibility());
    }

    @Test
    public void aRewardAddsTenPaiseToTheStoredBalanceAndIsKeptOnlyAfterABanner() {
        ActivityController<MainActivity> controller = signUp(newAddress(), "secret1");
        MainActivity main = controller.get();
        FirebaseDatabase.getInstance().getReference("user").child(uid()).child("balance").setValue("49.95");
        // 49.95 plus one reward of 0.10 gives 50.05, which shows the reward is added to the
        // balance read from the database.
        click(main, R.id.btn_1);
        assertEquals("50.05", text(main, R.id.coins_text));
        // Cleared so the next assertion sees the toast of the second reward, not the first.
        ShadowToast.reset();
        click(main, R.id.btn_4);
        assertEquals("Thanks, You Are Rewarded", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming without opening a banner saves nothing: the note stays and the
        // database still holds 49.95.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.reward_note).getVisibility());
        assertEquals("49.95", stored("user/" + uid() + "/balance").getValue(String.class));
    }
}
