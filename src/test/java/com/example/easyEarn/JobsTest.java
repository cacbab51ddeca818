/*
 * Walks through each user-facing feature end to end on top of AppTest's helpers, mostly starting
 * from a fresh account and home screen made by signUp. Each test drives the real screens and then
 * checks the visible result, the next started intent, toasts, mail captured by GreenMail, and
 * records read back from Firebase under user/<uid> or from the "User" preferences. Tests that send
 * mail wait with mailTo and waitUntil, because the send finishes off the main thread.
 */
package com.example.easyEarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import apphere.easyearn.myapp.R;

import com.example.easyEarn.otpemailverification.activity.OtpGenerate;
import com.example.easyEarn.otpemailverification.activity.Otploginverification;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

// One test for each thing that a user does in the app, from the screen where the user meets it
public class JobsTest extends AppTest {

    @Test
    public void startOpensTheLoginScreen() {
        // Resolving the package's launch intent shows that the manifest opens LoginActivity first,
        // not just that the class exists.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("apphere.easyearn.myapp");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void logInOpensHome() {
        String mail = newAddress();
        signUp(mail, "secret1");
        // A fresh login screen, built after signUp has created the account that the typed
        // credentials belong to.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, mail);
        type(login, R.id.password, "secret1");
        click(login, R.id.login_btn);
        next(login, MainActivity.class);
        // The login screen finishes itself after starting home, so it drops off the back stack.
        assertTrue(login.isFinishing());
    }

    @Test
    public void verifyingAnEmailMailsTheCodeAndOpensTheOtpScreen() throws Exception {
        final OtpGenerate otpGenerate = Robolectric.buildActivity(OtpGenerate.class).setup().get();
        String mail = newAddress();
        type(otpGenerate, R.id.edtemailid, mail);
        click(otpGenerate, R.id.btnverification);
        String body = mailTo(mail);
        // The code is the text after the last colon of the body. For a body ending in ": 4821" the
        // substring is " 4821", which is trimmed and parsed to 4821.
        int code = Integer.parseInt(body.substring(body.lastIndexOf(':') + 1).trim());
        // The verify screen opens only from Otpsend's onPostExecute, which runs on the main thread
        // after the send, so the test drains the looper until that start appears.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(otpGenerate).peekNextStartedActivity() != null;
            }
        });
        Intent otp = next(otpGenerate, Otploginverification.class).getIntent();
        // The code in the intent must equal the mailed one, or a correct entry on the next screen
        // would be refused.
        assertEquals(code, otp.getIntExtra("RID", -1));
        assertEquals(mail, otp.getStringExtra("mail"));
    }

    @Test
    public void theMailedCodeOpensSignupWithTheAddress() {
        // The screen is started directly with a known code, skipping the mail, so the test can
        // type the matching value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otploginverification.class).putExtra("RID", 4321).putExtra("mail", "asha@example.com");
        Otploginverification otp = Robolectric.buildActivity(Otploginverification.class, intent).setup().get();
        type(otp, R.id.edtotp, "4321");
        click(otp, R.id.otp_submit_btn);
        SignupActivity signup = next(otp, SignupActivity.class).get();
        assertEquals("asha@example.com", text(signup, R.id.email));
        // The address arrives already verified, so signup shows it and locks it against editing.
        assertFalse(signup.findViewById(R.id.email).isEnabled());
    }

    @Test
    public void signUpStoresTheUserAndOpensHome() {
        String mail = newAddress();
        MainActivity main = signUp(mail, "secret1").get();
        // The user's record sits at user/<uid>. It holds the profile fields and a starting balance
        // of "0", but no password.
        DataSnapshot user = stored("user/" + uid());
        assertEquals(uid(), user.child("id").getValue(String.class));
        assertEquals("Asha", user.child("name").getValue(String.class));
        assertEquals(mail, user.child("email").getValue(String.class));
        assertEquals("9876543210", user.child("contact").getValue(String.class));
        assertNull(user.child("password").getValue(String.class));
        assertEquals("0", user.child("balance").getValue(String.class));
        // a record that an earlier version wrote with the password
        FirebaseDatabase.getInstance().getReference("user").child(uid()).child("password").setValue("secret1");
        // The preferences under "User" must stay without a password even when the stored record
        // carries one.
        assertNull(main.getSharedPreferences("User", 0).getString("password", null));
    }

    @Test
    public void homeShowsNameBalanceAndBanners() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        assertEquals("Asha", text(main, R.id.header_name));
        assertEquals("0", text(main, R.id.coins_text));
        // The fifteen banners are looked up by their resource names, adView1 to adView15.
        for (int i = 1; i <= 15; i++) {
            AdView banner = main.findViewById(main.getResources().getIdentifier("adView" + i, "id", main.getPackageName()));
            assertTrue(banner.length() > 0);
        }
    }

    @Test
    public void anAdRewardsAndAnOpenedBannerSavesTheReward() {
        ActivityController<MainActivity> controller = signUp(newAddress(), "secret1");
        MainActivity main = controller.get();
        // One reward adds 0.10 to a zero balance, giving "0.10", and shows the note that the
        // reward is not yet kept.
        click(main, R.id.btn_2);
        assertEquals("Thanks, You Are Rewarded", ShadowToast.getTextOfLatestToast());
        assertEquals("0.10", text(main, R.id.coins_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.reward_note).getVisibility());
        // Opening a banner and then pausing and resuming the screen is what saves the reward: the
        // note hides, and "0.10" reaches both the preferences and the database.
        click(main, R.id.adView7);
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.reward_note).getVisibility());
        assertEquals("0.10", main.getSharedPreferences("User", 0).getString("userBalance", null));
        assertEquals("0.10", stored("user/" + uid() + "/balance").getValue(String.class));
    }

    @Test
    public void redeemMailsTheAdminAndHomeSaysSo() throws Exception {
        ActivityController<MainActivity> controller = signUp(newAddress(), "secret1");
        MainActivity main = controller.get();
        // Writing 50.20 straight to the database puts the balance above the redeem floor of 50
        // that RulesTest checks.
        FirebaseDatabase.getInstance().getReference("user").child(uid()).child("balance").setValue("50.20");
        pick(main, R.id.nav_redeem);
        final Redeem_Activity redeem = next(main, Redeem_Activity.class).get();
        assertEquals("50.20", text(redeem, R.id.redeem_money));
        click(redeem, R.id.num_submit_btn);
        String body = mailTo("admin@localhost");
        // The redeem mail must carry the uid, the name, the contact and the amount shown on the
        // screen.
        assertTrue(body.contains(uid()) && body.contains("Asha") && body.contains("9876543210") && body.contains("50.20"));
        // The redeem screen closes on its own only after the send, so the test waits for that
        // before returning home.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return redeem.isFinishing();
            }
        });
        // Cycling home through stop, restart and resume is what makes it show the redeem notice
        // toast.
        controller.pause().stop().restart().resume();
        assertEquals("You Will Get Money Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsMailsTheMessageToTheAdmin() throws Exception {
        MainActivity main = signUp(newAddress(), "secret1").get();
        pick(main, R.id.nav_contact);
        Contact_Activity contact = next(main, Contact_Activity.class).get();
        type(contact, R.id.message, "Where is my money?");
        click(contact, R.id.send_btn);
        // This is checked before the mail arrives, because the contact screen closes as soon as
        // the send starts.
        assertTrue(contact.isFinishing());
        String body = mailTo("admin@localhost");
        // The uid in the body comes from the "id" kept in the "User" preferences at sign-up.
        assertTrue(body.contains("Where is my money?") && body.contains(uid()));
    }

    @Test
    public void shareOffersTheAppLink() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        pick(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share action wraps a plain-text send intent in a chooser, which carries it in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Easy Earn : cash by ads", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        pick(main, R.id.nav_rateus);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the store's details page for this package through a market URI.
        assertEquals("market://details?id=apphere.easyearn.myapp", rate.getDataString());
    }

    @Test
    public void profileShowsAndUpdatesTheUser() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        openDrawer(main);
        click(main, R.id.profile_pic);
        assertFalse(main.isFinishing());
        User_profile profile = next(main, User_profile.class).get();
        assertEquals("Asha", text(profile, R.id.u_name));
        assertEquals("9876543210", text(profile, R.id.u_contact));
        // The profile fields start read-only, and update_info unlocks them for editing.
        click(profile, R.id.update_info);
        assertTrue(profile.findViewById(R.id.u_name).isEnabled());
        type(profile, R.id.u_name, "Asha Rao");
        type(profile, R.id.u_contact, "9123456789");
        click(profile, R.id.update_btn);
        assertEquals("Data Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Rao", stored("user/" + uid() + "/name").getValue(String.class));
        assertEquals("9123456789", stored("user/" + uid() + "/contact").getValue(String.class));
        assertEquals("Asha Rao", profile.getSharedPreferences("User", 0).getString("name", null));
        // A saved change reaches the database, the preferences and the home drawer header in one
        // step.
        assertEquals("Asha Rao", text(main, R.id.header_name));
    }

    @Test
    public void logOutSignsOutAndOpensLogin() {
        ActivityController<MainActivity> controller = signUp(newAddress(), "secret1");
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        controller.destroy();
        // Destroying home must also shut down its scheduler, so no scheduled work outlives the
        // screen.
        assertTrue(main.scheduler.isShutdown());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = signUp(newAddress(), "secret1").get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        openDrawer(main);
        main.onBackPressed();
        // The drawer closes with an animation. Advancing the clock by a second and running
        // computeScroll lets it settle before the check.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
