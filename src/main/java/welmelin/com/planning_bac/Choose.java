/*
 * Lets the user pick one of six specialties and, when the pick differs from the saved one, resets
 * that specialty's courses and moves its weekly reminder alarms over. The OK handler saves the
 * choice through DBConnection. Then ini_data clears the old alarms using courant, the specialty
 * read at start, before start_all_alarm schedules new ones from the specialty now saved, so
 * set_spec must run first. Each alarm is a repeating AlarmManager broadcast to AlarmReceiver keyed
 * by the revision's idr, which delete_alarm matches to cancel it. onBackPressed routes to the
 * screen named by the "from" extra, and the screen also asks for ad consent and loads a banner to
 * match.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class Choose extends Activity {

    /**
     * Specialty saved when the screen opened; it keeps the old value after OK so ini_data can
     * clean up the previous specialty's courses and alarms.
     */
    int courant ;
    /**
     * Name of the screen to return to, read from the "from" extra; onBackPressed switches on it.
     */
    String from;
    /**
     * Set only after OK saves a choice; until then onBackPressed always goes to the main screen.
     */
    boolean chose = false;
    private ConsentForm form;
    private AdView mAdView;
    private static final String TAG = Choose.class.getSimpleName();

    //Create menu
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        // The consent check runs first; any exception is shown as a toast and the screen still
        // loads.
        try{
            checkForConsent();
        }
        catch (Exception e){
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // get extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
        }
        final ImageButton back = (ImageButton) findViewById(R.id.imageButton19);
        final ImageButton ok = (ImageButton) findViewById(R.id.imageButton21);
        final ImageButton cancel = (ImageButton) findViewById(R.id.imageButton20);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_groupe);
        final RadioButton r1 = (RadioButton) findViewById(R.id.r1);
        final RadioButton r2 = (RadioButton) findViewById(R.id.r2);
        final RadioButton r3 = (RadioButton) findViewById(R.id.r3);
        final RadioButton r4 = (RadioButton) findViewById(R.id.r4);
        final RadioButton r5 = (RadioButton) findViewById(R.id.r5);
        final RadioButton r6 = (RadioButton) findViewById(R.id.r6);
        //check for initial spec
        DBConnection db = new DBConnection(this);
        // Values 1 to 6 preselect the matching radio button; any other value leaves the group
        // unchecked, so OK demands a choice.
        courant = db.get_id_sp();
        if(courant == 1) radioGroup.check(r1.getId());
        else if(courant == 2) radioGroup.check(r2.getId());
        else if(courant == 3) radioGroup.check(r3.getId());
        else if(courant == 4) radioGroup.check(r4.getId());
        else if(courant == 5) radioGroup.check(r5.getId());
        else if(courant == 6) radioGroup.check(r6.getId());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the return target is forced to main; onBackPressed applies
                // the same rule itself.
                if (radioGroup.getCheckedRadioButtonId()==-1) {
                    from = "main";
                    onBackPressed();
                }
                else
                    onBackPressed();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBConnection db = new DBConnection(Choose.this);
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // -1 is RadioGroup's value for no selection.
                if (selectedId == -1) {
                    Toast.makeText(Choose.this,getString(R.string.choos),Toast.LENGTH_SHORT).show();
                }
                else{
                    // Each branch saves the specialty before ini_data, so start_all_alarm reads
                    // the new one while courant still holds the old one for cleanup. Example:
                    // courant 2 and the user picks r4, so set_spec(4) runs, then ini_data resets
                    // specialty 2's courses, cancels its alarms and schedules those of specialty
                    // 4. Picking the current specialty only saves it and leaves.
                    if (selectedId == R.id.r1) {
                        db.set_spec(1);
                        chose = true;
                        if(courant != 1) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    } else if (selectedId == R.id.r2) {
                        db.set_spec(2);
                        chose = true;
                        if(courant != 2) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    } else if (selectedId == R.id.r3) {
                        db.set_spec(3);
                        chose = true;
                        if(courant != 3) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    }
                    else if (selectedId == R.id.r4) {
                        db.set_spec(4);
                        chose = true;
                        if(courant != 4) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    }
                    else if (selectedId == R.id.r5) {
                        db.set_spec(5);
                        chose = true;
                        if(courant != 5) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    }
                    else if (selectedId == R.id.r6) {
                        db.set_spec(6);
                        chose = true;
                        if(courant != 6) {ini_data();db.set_planning(1);}
                        onBackPressed();
                    }

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the back button.
                if (radioGroup.getCheckedRadioButtonId()==-1) {
                    from = "main";
                    onBackPressed();
                }
                else
                onBackPressed();
            }
        });
    }

    /**
     * Order matters: the courses are reset, the old alarms are cancelled using the old "courant"
     * and the planning current until now, planning 1 is made current, then the new ones are
     * scheduled from the specialty just saved.
     */
    public void ini_data(){
        // ini_cours also works from courant, the old specialty.
        ini_cours();
        // With courant 10 or more, no cancel is attempted.
        if(courant < 10) delete_all_alarm();
        new DBConnection(this).set_planning(1);
        start_all_alarm();
    }

    /**
     * A Choose bound to another screen's context, so that screen can use the alarm methods below
     * without opening Choose; courant is the saved specialty, whose alarms delete_all_alarm cancels.
     */
    static Choose alarms(Context context) {
        Choose alarms = new Choose();
        alarms.attachBaseContext(context);
        alarms.courant = new DBConnection(context).get_id_sp();
        return alarms;
    }
    /**
     * Cancels the alarm of every revision of specialty courant in the current planning whose idm
     * is below 199; start_all_alarm uses the same filter, so the two cover the same set.
     */
    public void delete_all_alarm(){
        DBConnection db = new DBConnection(this);
        int idp = db.get_id_planning_courant();
        ArrayList<cls_rev> rvlist = db.get_all_rev_sp(courant,idp);
        int i ;
        if(!rvlist.isEmpty())
            for(i=0; i<rvlist.size();i++){
                if(rvlist.get(i).idm < 199)
                    delete_alarm(rvlist.get(i).idr);
            }
    }
    public void delete_alarm(int idr){
        Intent myIntent = new Intent(this,  AlarmReceiver.class);
        // This matches the PendingIntent made in start_alarm because both use request code idr and
        // an Intent for AlarmReceiver. Extras are not part of PendingIntent matching, so they need
        // not be repeated to cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), idr, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager)(this.getSystemService( Context.ALARM_SERVICE ));
        alarmManager.cancel(pendingIntent);
    }
    /**
     * Schedules one weekly alarm per revision of the saved specialty in the current planning,
     * skipping idm of 199 and above, the same set delete_all_alarm cancels.
     */
    public void start_all_alarm(){
        DBConnection db = new DBConnection(this);
        int idsp,idp ;
        idsp = db.get_id_sp();
        idp = db.get_id_planning_courant();
        ArrayList<cls_rev> rvlist = db.get_all_rev_sp(idsp,idp);
        int i ;
        if(!rvlist.isEmpty())
            for(i=0; i<rvlist.size();i++){
                if(rvlist.get(i).idm < 199) start_alarm(rvlist.get(i));

            }
    }
    /**
     * Looks up the subject name for the notification text and computes the delay to the next
     * occurrence of the revision's weekday and start time.
     */
    public void start_alarm(cls_rev rv) {

        DBConnection db = new DBConnection(this);
        String msg = db.get_m_name(rv.idm);

        long trep = get_time_mile_s(rv.j,rv.t1);

        Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // These extras are what AlarmReceiver reads to build its message.
        myIntent.putExtra("id", rv.idr);
        myIntent.putExtra("nm", msg);
        // Request code idr gives one pending alarm per revision; scheduling the same idr again
        // makes AlarmManager replace that revision's alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), rv.idr, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time of the slot. Interval: seven days,
        // which is one week.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + trep,
                AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }
    /**
     * Returns milliseconds from now until weekday j, on the Calendar.DAY_OF_WEEK scale (Sunday 1
     * to Saturday 7), next reaches the "HH:mm" time t. Example: on Friday (6) with j 2, the target
     * is 7-6+2 = 3 days ahead. On Tuesday (3) with j 5, it is 2 days ahead. On the same day, a
     * time already passed by the hour or minute moves a week later.
     */
    public long get_time_mile_s(int j , String t){
        int h = 0;
        int m = 0;
        String [] tmp ;
        // t must hold integer hour and minute separated by a colon, or parsing throws.
        tmp = t.split(":");
        h= Integer.parseInt(tmp[0]);
        m = Integer.parseInt(tmp[1]);
        Calendar today = Calendar.getInstance();
        Calendar modifiedDate = Calendar.getInstance();
        int todayDay = today.get(Calendar.DAY_OF_WEEK);
        int h_now  = today.get(Calendar.HOUR_OF_DAY);
        int mn_now  = today.get(Calendar.MINUTE);

        // Seconds are zeroed here as in modifiedDate, so the two calendars compare at whole
        // minutes.
        today.set(Calendar.YEAR, today.get(Calendar.YEAR));
        today.set(Calendar.MONTH, today.get(Calendar.MONTH));
        today.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, today.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, 0);



        modifiedDate.set(Calendar.YEAR, today.get(Calendar.YEAR));
        modifiedDate.set(Calendar.MONTH, today.get(Calendar.MONTH));
        // modifiedDate keeps today's date; only the time of day is replaced before the weekday
        // shift.
        modifiedDate.set(Calendar.HOUR_OF_DAY, h);
        modifiedDate.set(Calendar.MINUTE, m);
        modifiedDate.set(Calendar.SECOND, 0);

        // If the target equals the current minute it stays today, giving a delay near zero.
        if( todayDay == j ){
            if(h_now > h ) modifiedDate.add(Calendar.DAY_OF_YEAR, 7);
            else if(h_now == h){
                if(mn_now > m) modifiedDate.add(Calendar.DAY_OF_YEAR, 7);
            }
        }
        else if (todayDay > j ){
            int newdate = 7-todayDay+j ;
            modifiedDate.add(Calendar.DAY_OF_YEAR, newdate);
        }
        else if (todayDay < j ){
            int newdate = j - todayDay ;
            modifiedDate.add(Calendar.DAY_OF_YEAR, newdate);
        }
        return modifiedDate.getTimeInMillis() - today.getTimeInMillis();
    }

    /**
     * Calls ini_m for each entry of get_all_mawade for the old specialty courant; an empty list
     * does nothing.
     */
    public void ini_cours() {
        DBConnection db = new DBConnection(this);
        ArrayList<cls_mawade> mlist = db.get_all_mawade(courant);
        int i ;
        if(!mlist.isEmpty())
            for(i=0; i<mlist.size();i++){
                db.ini_m(mlist.get(i).id_m);
            }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //Check for connection
    public boolean iscon() {
        ConnectivityManager cm;
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so instead of finishing, this starts the screen
        // chosen below.
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_groupe);
        if (radioGroup.getCheckedRadioButtonId()==-1) from = "main";
        // Without a confirmed OK the target is main whatever the extra said; with a choice saved,
        // the caller's "from" decides. A value not listed starts nothing.
        if (!chose){
            from = "main";
        }
        //Choose which activity to start
        if (from.equals("day")) {
            startActivity(new Intent(this, day.class));
        } else if (from.equals("week")) {
            startActivity(new Intent(this, week.class));
        } else if (from.equals("about")) {
            startActivity(new Intent(this, about.class));
        } else if (from.equals("main")) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (from.equals("progress")) {
            startActivity(new Intent(this, Progress.class));
        } else if (from.equals("mdl")) {
            startActivity(new Intent(this, Mdl.class));
        }
    }
    /**
     * Asks the consent SDK for the user's status and loads personalized or non-personalized ads.
     * An unknown status inside or possibly inside the EEA opens the consent form instead. If the
     * update fails, no ad is requested.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }
    private void requestConsent() {
        // If the URL is malformed, the form is built with a null privacy URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/accueil");
        } catch (MalformedURLException e) {
        }
        // The form offers personalized, non-personalized and ad-free options and shows itself once
        // loaded.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; showForm runs from onConsentFormLoaded.
        form.load();
    }

    /**
     * Requests a standard ad into adView; the listener hides the view when loading fails and shows
     * it when an ad arrives.
     */
    private void showPersonalizedAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // The npa extra set to 1 asks AdMob for non-personalized ads.
        extras.putString("npa", "1");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showForm() {
        // form is null until requestConsent has built it.
        if (form != null) {
            form.show();
        }
    }

}
