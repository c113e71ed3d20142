/*
 * Shows one planning as seven day sections and lets the user add, edit or delete its timed
 * entries. onCreate reads the planning id from the launching intent, starts an asynchronous
 * ad-consent check, then calls Aff_All_planning, which loads the filter id and builds each day
 * section from DBConnection.get_rev_by_j. Each row's buttons either open update_rev or confirm a
 * deletion. A deletion cancels the entry's alarm when this planning is the current one, removes
 * the entry, and relaunches this screen. Each day's add button opens add_rev, back always opens
 * my_planning, and ads load only once a consent callback picks a personalized or non-personalized
 * request.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class add_planning extends Activity {

    /**
     * Stays null until showPersonalizedAds or showNonPersonalizedAds runs from a consent callback;
     * each of those looks the view up again and reassigns it.
     */
    private AdView mAdView;
    /**
     * Built in requestConsent and read by showForm, which checks it for null because the form is
     * only created when consent status is UNKNOWN inside the EEA or an unknown location.
     */
    private ConsentForm form;

    /**
     * Set from the "id" extra and left at 0 when the activity starts without extras. Every intent
     * this screen launches carries it, and deletion compares it with the current planning.
     */
    int planning_id;
    private static final String TAG = add_planning.class.getSimpleName();
    /**
     * Filled by Aff_All_planning from get_id_sp. It must be assigned before any day section is
     * built, because add_view_week_j and add_view_week_w pass it to get_rev_by_j, and click
     * handlers read it when they build their intents.
     */
    int ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_planning);

        //check for ads
        try {
            // The consent request finishes later through callbacks. An exception thrown while
            // starting it only shows a toast, so the planning below is still built.
            checkForConsent();
        }
        catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }




        ImageButton back = (ImageButton) findViewById(R.id.imageButton4);
        TextView name = (TextView) findViewById(R.id.textView90);


        // Without extras the id stays 0, and Aff_All_planning then queries entries for planning 0.
        int id=0;
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            id = extras.getInt("id");
            planning_id = id;
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });





            // The screen is built only here. The empty onRestart and onResume do not rebuild it,
            // so changes made in other screens appear only when a new instance of this activity is
            // started.
            Aff_All_planning(id);







    }


    /**
     * Builds the whole planning in fixed order. It first fixes ids, then appends days 1 to 7 to
     * the planning container, so sections appear Monday-first in call order.
     */
    public void Aff_All_planning(int id)
    {
        DBConnection db = new DBConnection(add_planning.this);
        // The value must be stored in the field before the loops run, because each day builder
        // reads ids for its query.
        ids = db.get_id_sp();



        // Days 1-5 use the weekday layout, days 6-7 the weekend layout
        for(int i=1; i<6; i++)
        {

            add_view_week_j(i,id);
        }

        for(int j=6; j<8; j++)
        {
            add_view_week_w(j,id);
        }



    }



    /**
     * This builds one row for a weekday entry. The tag and the edit and delete actions all use
     * idr. The time text shows ti first, then tii, for example "08:00 - 10:00" when ti is "08:00"
     * and tii is "10:00".
     */
    public View add_view_j(final int idr,String nm ,String ti , String tii)
    {


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = layoutInflater.inflate(R.layout.item_add_j, null);
        item.setTag(idr);

        TextView namex = (TextView) item.findViewById(R.id.name_rev);
        TextView timex = (TextView) item.findViewById(R.id.time_rev);

        final LinearLayout layout=(LinearLayout)item.findViewById(R.id.ln_hide);
        final LinearLayout sc_hide=(LinearLayout)item.findViewById(R.id.edit_section);
        final ImageButton btn_hide=(ImageButton)item.findViewById(R.id.imageButton27);

        final ImageButton delete = (ImageButton)item.findViewById(R.id.imageButton5);
        final ImageButton edit = (ImageButton)item.findViewById(R.id.imageButton6);

        // The arrow button and the row header share the same toggle. A hidden edit section is
        // shown with the up icon, and a shown one is hidden with the down icon, so both controls
        // always agree with the section's state.
        btn_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sc_hide.getVisibility()==View.VISIBLE) {
                    sc_hide.setVisibility(View.GONE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_down));
                }else{
                    sc_hide.setVisibility(View.VISIBLE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_up));
                }
            }
        } );

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sc_hide.getVisibility()==View.VISIBLE) {
                    sc_hide.setVisibility(View.GONE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_down));
                }else{
                    sc_hide.setVisibility(View.VISIBLE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_up));
                }
            }
        } );


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sends the entry id together with the planning and filter ids. planning_id and
                // ids are read from the fields when the button is clicked, not when the row is
                // built.
                Intent myIntent = new Intent(add_planning.this, update_rev.class);
                myIntent.putExtra("idr",idr);
                myIntent.putExtra("id",planning_id);
                myIntent.putExtra("ids",ids);
                add_planning.this.startActivity(myIntent);


            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(add_planning.this);
                    alertDialogBuilder.setMessage(getString(R.string.sup_time));
                    alertDialogBuilder.setTitle(getString(R.string.delete));
                    alertDialogBuilder.setIcon(R.drawable.ic_delete);
                    alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            DBConnection db = new DBConnection(add_planning.this);
                            // The alarm is cancelled only when the database's current planning is
                            // this one. It is checked before delete_rev so the entry id is still
                            // known to refer to an existing entry.
                            if(db.get_id_planning_courant() == planning_id)
                            {
                                delete_alarm(idr);
                            }
                            db.delete_rev(idr);

                            // The list is rebuilt by starting a fresh instance with the same
                            // planning id, because this instance never rebuilds its views. This
                            // instance is not finished here.
                            Intent myIntent = new Intent(add_planning.this, add_planning.class);
                            myIntent.putExtra("id",planning_id);
                            add_planning.this.startActivity(myIntent);







                        }});
                    // Declining only closes the dialog; nothing is deleted.
                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    alertDialogBuilder.show();

                }
                catch (Exception e)
                {
                    // Any exception while building or showing the dialog is reported as a long
                    // toast with its message.
                    Toast.makeText(add_planning.this, "Err : "+e.getMessage(), Toast.LENGTH_LONG).show();

                }








            }
        });





        namex.setText(nm);
        timex.setText(ti+" - "+tii);




        return  item;



    }

    /**
     * Same as add_view_j but inflates the weekend row layout with its own arrow, delete and edit
     * button ids. The time text uses the same "start - end" format, and the tag and actions use
     * idr.
     */
    public View add_view_w(final int idr,String nm ,String ti , String tii)
    {


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = layoutInflater.inflate(R.layout.item_add_w, null);
        item.setTag(idr);

        TextView namex = (TextView) item.findViewById(R.id.name_rev);
        TextView timex = (TextView) item.findViewById(R.id.time_rev);


        final LinearLayout layout=(LinearLayout)item.findViewById(R.id.ln_hide);
        final LinearLayout sc_hide=(LinearLayout)item.findViewById(R.id.edit_section);
        final ImageButton btn_hide=(ImageButton)item.findViewById(R.id.imageButton28);

        final ImageButton delete = (ImageButton)item.findViewById(R.id.imageButton24);
        final ImageButton edit = (ImageButton)item.findViewById(R.id.imageButton25);

        btn_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sc_hide.getVisibility()==View.VISIBLE) {
                    sc_hide.setVisibility(View.GONE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_down));
                }else{
                    sc_hide.setVisibility(View.VISIBLE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_up));
                }
            }
        } );

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sc_hide.getVisibility()==View.VISIBLE) {
                    sc_hide.setVisibility(View.GONE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_down));
                }else{
                    sc_hide.setVisibility(View.VISIBLE);
                    btn_hide.setBackground(getResources().getDrawable(R.drawable.ic_up));
                }
            }
        } );


        // Opens update_rev with the same three extras as the weekday row.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent myIntent = new Intent(add_planning.this, update_rev.class);
                myIntent.putExtra("idr",idr);
                myIntent.putExtra("id",planning_id);
                myIntent.putExtra("ids",ids);
                add_planning.this.startActivity(myIntent);


            }
        });


        // Same confirm, cancel-alarm, delete and relaunch sequence as the weekday row.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(add_planning.this);
                    alertDialogBuilder.setMessage(getString(R.string.sup_time));
                    alertDialogBuilder.setTitle(getString(R.string.delete));
                    alertDialogBuilder.setIcon(R.drawable.ic_delete);
                    alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            DBConnection db = new DBConnection(add_planning.this);
                            if(db.get_id_planning_courant() == planning_id)
                            {
                                delete_alarm(idr);
                            }
                            db.delete_rev(idr);

                            Intent myIntent = new Intent(add_planning.this, add_planning.class);
                            myIntent.putExtra("id",planning_id);
                            add_planning.this.startActivity(myIntent);


                        }});
                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                        }
                    });
                    alertDialogBuilder.show();
                }
                catch (Exception e)
                {
                    Toast.makeText(add_planning.this, "Err : "+e.getMessage(), Toast.LENGTH_LONG).show();


                }


            }
        });




        namex.setText(nm);
        timex.setText(ti+" - "+tii);




        return  item;



    }


    /**
     * Builds the section for weekday i and appends it to the planning container. i is final so the
     * add button's listener can capture it and pass it as the "j" day number.
     */
    public void add_view_week_j(final int i,int id)
    {



        LinearLayout planning  = (LinearLayout) findViewById(R.id.planning);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = layoutInflater.inflate(R.layout.item_week_add_j, null);
        item.setTag(i);
        LinearLayout all_rev  = (LinearLayout) item.findViewById(R.id.All_rev);

        TextView dname = (TextView) item.findViewById(R.id.textView39);

        ImageButton add = (ImageButton)item.findViewById(R.id.add_time);



        // The day number is fixed per section, while planning_id and ids are read from the fields
        // at click time.
        add.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(add_planning.this, add_rev.class);
                myIntent.putExtra("id", planning_id);
                myIntent.putExtra("j",i);
                myIntent.putExtra("ids",ids);
                startActivity(myIntent);
            }
        });


        DBConnection dv = new DBConnection(this);
        // The query is filtered by day i, ids and the planning id. An empty result leaves a
        // section with only its day name and add button.
        ArrayList<cls_rev> dv_ar = dv.get_rev_by_j(i,ids,id);


        // The heading text comes from the database by day number rather than from resources.
        dname.setText(dv.get_d_name(i));




        for (int j =0; j<dv_ar.size(); j++)
        {

            // Each entry becomes one row, and its name is looked up from idm. Appending at the
            // current child count keeps the order get_rev_by_j returns.
            all_rev.addView(add_view_j(dv_ar.get(j).idr,dv.get_m_name(dv_ar.get(j).idm),dv_ar.get(j).t1,dv_ar.get(j).t2),all_rev.getChildCount());



        }

        // Appending at the end means sections appear in the order Aff_All_planning calls the
        // builders.
        planning.addView(item,planning.getChildCount());

    }


    /**
     * Weekend counterpart of add_view_week_j. It uses the weekend section layout, the add_timew
     * button and add_view_w rows, and its query and intents are otherwise the same.
     */
    public void add_view_week_w(final int i,int id)
    {



        LinearLayout planning  = (LinearLayout) findViewById(R.id.planning);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = layoutInflater.inflate(R.layout.item_week_add_w, null);
        item.setTag(i);
        LinearLayout all_rev  = (LinearLayout) item.findViewById(R.id.All_rev);

        TextView dname = (TextView) item.findViewById(R.id.textView39);
        ImageButton add = (ImageButton)item.findViewById(R.id.add_timew);

        add.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(add_planning.this, add_rev.class);
                myIntent.putExtra("id", planning_id);
                myIntent.putExtra("j",i);
                myIntent.putExtra("ids",ids);
                startActivity(myIntent);
            }
        });


        DBConnection dv = new DBConnection(this);
        ArrayList<cls_rev> dv_ar = dv.get_rev_by_j(i,ids,id);



        dname.setText(dv.get_d_name(i));




        for (int j =0; j<dv_ar.size(); j++)
        {

            all_rev.addView(add_view_w(dv_ar.get(j).idr,dv.get_m_name(dv_ar.get(j).idm),dv_ar.get(j).t1,dv_ar.get(j).t2),all_rev.getChildCount());



        }

        planning.addView(item,planning.getChildCount());

    }

    /**
     * These lifecycle overrides only call super. Nothing is refreshed when the user returns, so
     * the content stays as onCreate built it.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();


    }
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. A missing
     * NetworkInfo for a type counts as not connected, so a device with neither returns false.
     */
    public boolean iscon() {
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED))
        {
            return true;
        }
        else return  false;
    }

    /**
     * super is not called, so this activity is not finished; my_planning is started on top of it.
     */
    @Override
    public void onBackPressed() {
        // Go back to the planning list instead of the default back behaviour
        Intent myIntent = new Intent(add_planning.this, my_planning.class);
        add_planning.this.startActivity(myIntent);
    }


    /**
     * AlarmManager.cancel only removes an alarm whose PendingIntent matches this one. That means
     * it must use the same request code id and an intent to AlarmReceiver that is equal under
     * Intent.filterEquals; otherwise nothing is cancelled.
     */
    public void delete_alarm(int id)
    {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        PendingIntent pending_intent = PendingIntent.getBroadcast(getApplicationContext(), id, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pending_intent);

    }


    /**
     * Asks the consent SDK for the user's status and picks the ad request type from it. Callbacks
     * run later, so ads appear after onCreate has already built the planning.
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
                        // With unknown consent, a user in the EEA or an unknown location is shown
                        // the consent form; anyone else gets personalized ads straight away.
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            // When the update fails, no ad is requested and mAdView stays null.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.

            }
        });
    }

    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
        }
        // The form offers personalized, non-personalized and ad-free choices. Its listener shows
        // the form once loading completes and loads ads once it closes.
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
                            // Ads are requested only when the user did not choose ad-free, and an
                            // UNKNOWN result after the form falls back to non-personalized ads.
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
        // Loading is asynchronous, and onConsentFormLoaded calls showForm when it is ready.
        form.load();

    }

    /**
     * Requests a standard ad. The listener shows the view when an ad loads and sets it to GONE on
     * failure, so a failed ad takes no layout space.
     */
    private void showPersonalizedAds() {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();




                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                mAdView.setVisibility(View.GONE);

            }
        });


    }

    private void showNonPersonalizedAds() {

        Bundle extras = new Bundle();
        // The "npa" extra set to "1" and attached to the AdMob adapter marks this request as
        // non-personalized; visibility then follows the same load and fail rule as the
        // personalized request.
        extras.putString("npa", "1");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();




                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                mAdView.setVisibility(View.GONE);

            }
        });

    }

    private void showForm() {
        // The null check guards against showForm being called before requestConsent has built the
        // form.
        if (form != null) {
            form.show();
        }
    }

}
