/*
 * Shared base for the app's Robolectric tests: each test gets a fresh GreenMail SMTP server, and
 * static helpers drive the screens as a user would. The helpers type into views and click them,
 * then drain the main looper. They follow the intent an activity started into a fully set-up
 * activity, wait for background work that posts back to the main thread, and read the single
 * received mail. They also reach Firebase for the current user and stored records. signUp chains
 * these steps to produce the logged-in home screen that most tests start from.
 */
package com.example.easyEarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import apphere.easyearn.myapp.R;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;
import java.util.concurrent.Callable;

// Runs the app in Robolectric with GreenMail as the SMTP server of the mail settings (localhost:3025)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    GreenMail greenMail;

    @Before
    public void startMailServer() {
        greenMail = new GreenMail(ServerSetupTest.SMTP);
        // Adds an account with this login and password before the server starts.
        greenMail.setUser("easyearn@localhost", "easyearn@localhost", "easyearn");
        greenMail.start();
    }

    @After
    public void stopMailServer() {
        greenMail.stop();
    }

    static String newAddress() {
        return "user" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Idling the main looper after the click runs whatever the click posted, so the next
        // assertion sees its effects.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the activity that `from` started, started as the host starts it
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the started intent, so the new screen reads its
        // extras as it would on a device.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    // lets the main thread run what the background threads post to it until the condition holds
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of a 50 ms sleep plus a looper drain give the condition about ten
        // seconds before the final assertion fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    // the body of the one mail that the server got, sent to address
    String mailTo(String address) throws Exception {
        // Waits up to ten seconds for at least one mail. It then takes the first received mail and
        // asserts that its recipient list equals the address.
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertEquals(address, GreenMailUtil.getAddressList(message.getAllRecipients()));
        return GreenMailUtil.getBody(message);
    }

    // a new user signs up (the e-mail already verified) and lands at home
    static ActivityController<MainActivity> signUp(String mail, String password) {
        // The "mail" extra carries the verified address the way the code screen passes it on, so
        // signup starts without the OTP steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class).putExtra("mail", mail);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        type(signup, R.id.name, "Asha");
        type(signup, R.id.contact, "9876543210");
        type(signup, R.id.password, password);
        click(signup, R.id.signup_btn);
        return next(signup, MainActivity.class);
    }

    static void openDrawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    // the user opens the drawer and picks an item
    static void pick(MainActivity main, int item) {
        openDrawer(main);
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(item, 0);
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DataSnapshot stored(String path) {
        // A one-element array lets the anonymous listener write into the method's local. The
        // method returns whatever the listener has stored by the time registration returns.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return snapshot[0];
    }
}
