/*
 * Drives the app's main earning screen: it loads the signed-in user's record from the Firebase
 * "user" node, caches it in the "User" preferences, and shows the balance and name. A five-minute
 * timer shows an interstitial ad; closing it reloads it and shows a rewarded video if one is
 * ready, and a completed video adds 0.10 to the shown balance. That pending amount is saved to
 * preferences and Firebase only in onResume, after a banner ad was opened. The drawer leads to
 * profile, redeem, contact, share and rate screens, and the options menu signs out.
 */
package com.example.easyEarn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apphere.easyearn.myapp.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for rewarded video events and drawer menu selections, so both are wired
 * with "this" in onCreate.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener, NavigationView.OnNavigationItemSelectedListener {
    Button btn1, btn2, btn3, btn4;
    TextView coins;
    /**
     * Balance parsed from the cached "userBalance" string when a reward arrives; it is the base
     * the 0.10 reward is added to.
     */
    Double userMoney;
    Double sum;
    /**
     * Two-decimal formatted balance after a reward; it is what checkBannerClick writes to
     * preferences and what updateBalance stores online.
     */
    String usermoney;
    ImageView profilePic;
    TextView user_header_name, dailynote, reward_note;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String uid,uname,umail,upwd,ucontact;
    FirebaseUser firebaseUser;
    DatabaseReference databaseUser;
    View navheader;
    /**
     * Pair that detects a banner open: a banner listener sets newcounter to oldcounter + 1, and
     * checkBannerClick raises oldcounter to match once it has handled it.
     */
    int oldcounter = 0, newcounter = 0;
    /**
     * Device ANDROID_ID string, passed to every AdRequest as a test device id.
     */
    String id;

    //admob
    InterstitialAd interstitialAd;
    /**
     * One rewarded video instance for the activity, paused, resumed and destroyed with the
     * activity lifecycle.
     */
    RewardedVideoAd rewardedVideoAd;
    /**
     * Single background thread that fires the periodic interstitial attempt; it is shut down in
     * onDestroy.
     */
    ScheduledExecutorService scheduler;
    AdView adView1, adView2, adView3, adView4,adView5,adView6,adView7,adView8,adView9,adView10,adView11,adView12,adView13,adView14,adView15;
    String appname="Easy Earn : cash by ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         // Assumes a user is already signed in; the uid read next keys every database read and
         // write in this class.
         firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
         uid=firebaseUser.getUid();
         // Points at the whole "user" node; getUserData listens here, and updateBalance later
         // repoints this field at the user's own child.
         databaseUser= FirebaseDatabase.getInstance().getReference("user");
         // The "User" preferences file is also read by Redeem_Activity for id, name, contact and
         // balance, so the key names must stay in step.
         sharedPreferences=getSharedPreferences("User",MODE_PRIVATE);
         editor=sharedPreferences.edit();
         //working navigation drawer
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navView);
        // Raises the drawer above the content so its items receive touches.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated here, so the profile picture and name views must be looked up on
        // navheader, not on the activity.
        navheader = navigationView.inflateHeaderView(R.layout.nav_header_main);

        //get device Id for adds
        id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        //getting initialisation
        profilePic = navheader.findViewById(R.id.profile_pic);
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navHeaderClick();
            }
        });
        user_header_name = navheader.findViewById(R.id.header_name);
        coins = findViewById(R.id.coins_text);
        reward_note = findViewById(R.id.reward_note);
        dailynote=findViewById(R.id.limit_note);
        //get user data online
         getUserData();

        //admob banner ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(id).build();
        adView1 = findViewById(R.id.adView1);
        adView2 = findViewById(R.id.adView2);
        adView3 = findViewById(R.id.adView3);
        adView4 = findViewById(R.id.adView4);
        adView5 = findViewById(R.id.adView5);
        adView6 = findViewById(R.id.adView6);
        adView7 = findViewById(R.id.adView7);
        adView8 = findViewById(R.id.adView8);
        adView9 = findViewById(R.id.adView9);
        adView10 = findViewById(R.id.adView10);
        adView11 = findViewById(R.id.adView11);
        adView12 = findViewById(R.id.adView12);
        adView13 = findViewById(R.id.adView13);
        adView14 = findViewById(R.id.adView14);
        adView15 = findViewById(R.id.adView15);


  //      button ref
        btn1 = findViewById(R.id.btn_1);
        btn2 = findViewById(R.id.btn_2);
        btn3 = findViewById(R.id.btn_3);
        btn4 = findViewById(R.id.btn_4);

        //adrequest with test id

        adView1.loadAd(adRequest);
        adView2.loadAd(adRequest);
        adView3.loadAd(adRequest);
        adView4.loadAd(adRequest);
        adView5.loadAd(adRequest);
        adView6.loadAd(adRequest);
        adView7.loadAd(adRequest);
        adView8.loadAd(adRequest);
        adView9.loadAd(adRequest);
        adView10.loadAd(adRequest);
        adView11.loadAd(adRequest);
        adView12.loadAd(adRequest);
        adView13.loadAd(adRequest);
        adView14.loadAd(adRequest);
        adView15.loadAd(adRequest);

//click listner for banner ads
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 1");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 2");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);


            }
        });
        adView3.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

                Log.d("bannwe", "adview 3");

            }
        });
        adView4.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 4");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView5.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 5");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);
            }
        });
        adView6.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 6");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);
            }
        });
        adView7.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;

                Log.d("bannwe", "adview 7");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView8.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;

                Log.d("bannwe", "adview 8");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView9.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 9");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);


            }
        });
        adView10.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 10");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView11.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 11");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView12.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 12");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView13.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 13");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView14.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 14");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });
        adView15.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                newcounter = oldcounter + 1;
                Log.d("bannwe", "adview 15");
                Log.d("bannwe", "old" + oldcounter);
                Log.d("bannwe", "new" + newcounter);

            }
        });


        //admob ads ---- interstitial --pop up ---- image video
        prepareInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next interstitial at once so the timer finds one loaded, then
                // chains into the rewarded video if that is ready.
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(id).build());
                onReward();


            }
        });

        //shceduler for ads

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // First attempt after five minutes, then every five minutes; the work is posted to the UI
        // thread because the scheduler's own thread is not the UI thread. If no ad is loaded at
        // that moment, the tick only requests one and waits for the next tick.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd.isLoaded())
                            interstitialAd.show();

                        else
                            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(id).build());

                    }
                });
            }
        }, 5, 5, TimeUnit.MINUTES);


        // The rewarded ad is fetched now so onReward, triggered when an interstitial closes, can
        // show it without waiting.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

    }
//click on nav header
    private void navHeaderClick() {
        closeDrawer();
        startActivity(new Intent(this, User_profile.class));
    }

    /**
     * Replaces any previous interstitial object, so the listener set in onCreate applies only to
     * the object created right before it.
     */
    public void prepareInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(id).build());
    }

    //working menu -- logout

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the logout item is handled; every item still returns true, marking the selection as
        // consumed.
        switch (item.getItemId()){

            case R.id.logout:
                // Signs out before finishing and opening the login screen, so that screen starts
                // with no current user.
                FirebaseAuth.getInstance().signOut();
                finish();
                startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                break;
        }


        return true;
    }

    //working admob ads

    public void onClick(View view) {
        // Does nothing when no interstitial is loaded yet; the click is not queued.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }


    }

    /**
     * Shows the video only if it is already loaded; otherwise this interstitial close gives no
     * reward.
     */
    public void onReward() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    private void loadRewardedVideoAd() {
        // Skips the request when a video is already loaded, so repeated calls do not start
        // duplicate loads.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder()
                    .build());
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // A closed video cannot be shown again, so the next one is requested here for the
        // following interstitial close.
        loadRewardedVideoAd();


    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(getApplicationContext(), "Thanks, You Are Rewarded", Toast.LENGTH_LONG).show();
         // convert string to double
        userMoney = Double.parseDouble(sharedPreferences.getString("userBalance",null));
        reward_note.setVisibility(View.VISIBLE);

        // Example: a cached "12.34" gives sum 12.44, shown as "12.44" by the "0.00" pattern; the
        // amount is only on screen and in usermoney until checkBannerClick saves it.
        Double reward = 0.10;
        sum = reward + userMoney;
        DecimalFormat precision = new DecimalFormat("0.00");

        usermoney = precision.format(sum);

        coins.setText("" + usermoney);

    }

    void checkBannerClick() {


        // A banner was opened since the last check; the reward is saved only when reward_note
        // shows that onRewarded produced one.
        if (oldcounter != newcounter) {
            if (reward_note.getVisibility() == View.VISIBLE) {
                reward_note.setVisibility(View.GONE);
                // Commits the new balance locally first so onRewarded and Redeem_Activity read it
                // even before the database write finishes.
                editor.putString("userBalance",usermoney).commit();
                // call function to updateBalance online
                updateBalance();

            }

            // Brings oldcounter back equal to newcounter so the same banner open is handled once;
            // e.g. 0 and 1 become 1 and 1.
            oldcounter++;
        }



    }

    private void updateBalance() {

        // Overwrites the user's entire record with a new User built from the cached name, mail,
        // contact and password fields plus the new balance string, so those fields must already be
        // filled by getUserData.
        databaseUser=FirebaseDatabase.getInstance().getReference("user").child(uid);
        User user=new User(uid,uname,umail,ucontact,upwd,usermoney);
        databaseUser.setValue(user);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the load straight away on any error code, with no delay or limit on attempts.
        loadRewardedVideoAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redeem_Activity sets this static flag on submit; showing the toast once and clearing it
        // keeps it from repeating on later starts.
        if(Redeem_Activity.redeem==1){
            Toast.makeText(this,"You Will Get Money Soon",Toast.LENGTH_LONG).show();
            Redeem_Activity.redeem=0;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded ad and stops the timer so no interstitial attempt runs after the
        // activity is gone.
        rewardedVideoAd.destroy(this);
        scheduler.shutdown();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        rewardedVideoAd.resume(this);
        super.onResume();
        setTitle("Easy Earn");
        // Runs on every return to this screen, including coming back from a banner ad's landing
        // page, which is when a pending reward gets saved.
        checkBannerClick();

    }

    //    set daily limit  money
    public void dailyLimit() {
        // Compares only the day of the month, so the same date in a different month counts as the
        // same day; the default 0 never matches, so a first call takes the reset branch.
        int currentday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int lastday = sharedPreferences.getInt("day", 0);
        if (lastday != currentday) {
            // Storing today's day marks that the buttons were reset today, so later calls the same
            // day take the else branch.
            editor.putInt("day", currentday).commit();
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);

            dailynote.setVisibility(View.GONE);

        } else {

            Double money=userMoney+5;
            if(userMoney==money){
                btn1.setEnabled(false);
                btn2.setEnabled(false);
                btn3.setEnabled(false);
                btn4.setEnabled(false);

                dailynote.setVisibility(View.VISIBLE);

            }
        }


    }
//close nav bar finction
    public void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it; otherwise the default back behaviour runs,
        // which finishes this activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {

      closeDrawer();

    }

    private void getUserData(){

        // Fires once with current data and again on any change anywhere under "user", reading only
        // this uid's child each time.
        databaseUser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                uname=dataSnapshot.child(uid).child("name").getValue(String.class);
                ucontact=dataSnapshot.child(uid).child("contact").getValue(String.class);
                umail=dataSnapshot.child(uid).child("email").getValue(String.class);
                upwd=dataSnapshot.child(uid).child("password").getValue(String.class);
                String ubalance=dataSnapshot.child(uid).child("balance").getValue(String.class);

                // Caches profile fields for other screens but removes the password key, so the
                // password stays only in memory for updateBalance.
                editor.putString("id",uid)
                        .putString("name",uname)
                        .putString("contact",ucontact)
                        .putString("email",umail)
                        .remove("password")
                        .putString("userBalance",ubalance).commit();
                user_header_name.setText(uname);

                coins.setText(ubalance);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
//click on navigation item -- redeem feed back share rate
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // This local id shadows the device id field inside this method.
        int id = item.getItemId();
        if (id == R.id.nav_redeem) {
            Intent i=new Intent(this, Redeem_Activity.class);
            startActivity(i);

        } else if (id == R.id.nav_contact) {
            Intent i=new Intent(this, Contact_Activity.class);
            startActivity(i);


        } else if (id == R.id.nav_share) {
            try {
                // Builds a plain-text share message and lets the user pick the target app; any
                // failure while starting the chooser is silently ignored.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, appname);
                String sAux = "\nUse this application to earn money\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=apphere.example.easyEarn \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception e) {
            }

        } else if (id == R.id.nav_rateus) {
            final String appPackageName = getPackageName();
            // Opens this package's store page through the market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
         // Every item closes the drawer after handling, including ones that start another
         // activity.
         DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
