/*
 * Builds a daily schedule screen. It reads the current weekday and two ids from DBConnection, then
 * inflates one coloured card per cls_rev row into the content_day container. Each card can show
 * its first unread course, and the user can mark that course or open List_cours. onCreate clears
 * notification 1, starts an asynchronous ad-consent check that later loads a banner, and fills the
 * screen. Initialiser_data has to run before aff_Entet and Aff_all_content because both read the
 * ids and j_j fields it sets. Both the image button and the back key start MainActivity.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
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
import java.util.Calendar;
import java.util.Random;

public class day extends Activity
{
    /**
     * Set once in Initialiser_data from get_id_sp(). Used as the key for the header name and for
     * the get_all_rev query.
     */
    int ids;
    /**
     * Calendar.DAY_OF_WEEK value, from 1 for Sunday to 7 for Saturday (a Wednesday gives 4). It
     * filters which rows get_all_rev returns.
     */
    int j_j;
    /**
     * Filled in Initialiser_data, but Aff_all_content asks get_id_planning_courant again on every
     * rebuild rather than reading this field.
     */
    int pl;
    /**
     * Assigned in requestConsent and shown from showForm once the consent form reports it has
     * loaded.
     */
    private ConsentForm form;
    /**
     * Looked up again by whichever show*Ads method runs. Its listener then switches the banner's
     * visibility to match the load result.
     */
    private AdView mAdView;
    private static final String TAG = day.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);

        // Kept in its own try so that a failure to cancel the notification does not stop the
        // screen from being built.
        try
        {
            deleteNotification();
        }
        catch (Exception ex)
        {


        }

        // The consent request finishes later in listener callbacks, so onCreate goes on without
        // waiting. Only exceptions thrown while starting the request reach this catch.
        try
        {
            checkForConsent();
        }
        catch (Exception ex)
        {
            Toast.makeText(this,""+ex.getMessage(),Toast.LENGTH_SHORT).show();
        }


        // Must come before aff_Entet and Aff_all_content, which depend on ids and j_j having been
        // set here.
        Initialiser_data();

        // Opens MainActivity without calling finish, so this activity stays on the back stack
        // underneath it.
        ImageButton btn=(ImageButton) findViewById(R.id.imageButton12);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(day.this,MainActivity.class);
                startActivity(intent);
            }
        });

        aff_Entet();

        Aff_all_content();

    }

    public void deleteNotification()
    {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification this app posted with id 1 and no tag. Other notifications
        // are left alone.
        mNotificationManager.cancel(1);
    }
    public void Initialiser_data()
    {

        // Uses the device's default time zone, so the weekday and the header date follow the local
        // clock.
        Calendar calendar = Calendar.getInstance();
        j_j = calendar.get(Calendar.DAY_OF_WEEK);


        DBConnection db=new DBConnection(this);
        ids=db.get_id_sp();
        pl=db.get_id_planning_courant();



    }
    /**
     * Fills the header with the name returned by get_s_name for ids, plus today's date.
     */
    public void aff_Entet()
    {
        TextView nom_sp=(TextView) findViewById(R.id.textView32);
        TextView date=(TextView) findViewById(R.id.textView34);

        DBConnection db=new DBConnection(this);
        nom_sp.setText(db.get_s_name(ids));


        Calendar calendar= Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, hence the +1, so January shows as 1. No zero padding is
        // added, so the 7th of a month shows as 7, not 07.
        date.setText(year+"/"+(month+1)+"/"+day);
    }
    /**
     * Rebuilds every card from the database. It runs from onCreate and again after a course is
     * marked in the confirmation dialog, so the cards reflect the new state.
     */
    public void Aff_all_content()
    {
        DBConnection db=new DBConnection(this);

        int idp=db.get_id_planning_courant();
        final ArrayList<cls_rev> all_rev=db.get_all_rev(ids, j_j, idp);
        LinearLayout lst_revs=(LinearLayout) findViewById(R.id.content_day);
        // Clearing first keeps a rebuild from adding a second copy of every card. An empty result
        // leaves the container empty.
        lst_revs.removeAllViews();

        for(int i=0;i<all_rev.size();i++)
        {

            // The position i is passed on because add_view picks each card's colour from it.
            add_view(all_rev.get(i),i);
        }

    }

    /**
     * Inflates one card for rev, fills its title, time and unread-course block, attaches handlers
     * and a colour chosen by i, then appends it to content_day.
     */
    public void add_view(final cls_rev rev,int i)
    {
        LinearLayout lst_revs=(LinearLayout) findViewById(R.id.content_day);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the card's own root layout params from the XML are not applied. The
        // card takes the container's default params when it is added.
        View v = inflater.inflate(R.layout.item_day, null);

        // Stores rev.idr on the card view as its tag.
        v.setTag(rev.idr);

        final TextView nom_m=(TextView)v.findViewById(R.id.textView28);
        TextView empty=(TextView)v.findViewById(R.id.textView29);
        TextView time=(TextView)v.findViewById(R.id.textView23);
        LinearLayout detaills=(LinearLayout) v.findViewById(R.id.detaills);
        LinearLayout content=(LinearLayout) v.findViewById(R.id.content);


        final DBConnection db=new DBConnection(this);

        // Queried for every idm before the branch below, including the 200 and 201 rows.
        final ArrayList<cls_cours> all_cours_not_read=db.get_all_cours_not_read(rev.idm);
        // Below 98, the title comes from get_m_name. 200 and 201 get fixed string resources and
        // hide the empty text. Any other value (98–199, or above 201) leaves both the layout's
        // default title and the empty text as they are.
        if(rev.idm<98)
        {
            nom_m.setText(db.get_m_name(rev.idm));

        }
        else if(rev.idm==200)
        {
            nom_m.setText(getString(R.string.raha));
            empty.setVisibility(View.GONE);
        }
        else if(rev.idm==201)
        {
            nom_m.setText(getString(R.string.rd));
            empty.setVisibility(View.GONE);
        }

        // Shows t1 above t2 on two lines inside the time view.
        time.setText(rev.t1+"\n"+rev.t2);

        // Only the first unread course is shown. When the list is empty, the whole detaills block
        // is hidden and no click handlers are attached.
        if(all_cours_not_read.size()>0)
        {
            final TextView nm_wiha=(TextView) v.findViewById(R.id.textView24);
            final TextView nm_cour=(TextView) v.findViewById(R.id.textView26);
            final LinearLayout btn_ok=(LinearLayout) v.findViewById(R.id.btn_ok);

            final LinearLayout list=(LinearLayout) v.findViewById(R.id.list_cours);

            nm_wiha.setText(all_cours_not_read.get(0).getWihda());
            nm_cour.setText(all_cours_not_read.get(0).getName_c());

            detaills.setVisibility(View.VISIBLE);

            btn_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Asks for confirmation before the course at index 0 is changed.
                    AlertDialog.Builder builder=new AlertDialog.Builder(day.this);
                    builder.setMessage(getString(R.string.oui_f));
                    builder.setTitle(getString(R.string.st_cour));
                    builder.setIcon(R.drawable.ic_st);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Calls cours_read with the first unread course's id and the value 2.
                            // Aff_all_content then rebuilds all cards, so the next unread course,
                            // if there is one, takes its place.
                            new DBConnection(day.this).cours_read(all_cours_not_read.get(0).getId_c(),2);
                            Aff_all_content();
                        }
                    });
                    // Does nothing, so the dialog simply closes and no data changes.
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {

                        }
                    });
                    builder.show();


                }
            });
            // Opens List_cours for this row's idm. The extra "from" with the value "day" goes
            // along with it.
            list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(day.this, List_cours.class);
                    intent.putExtra("id", rev.idm);
                    intent.putExtra("from", "day");
                    startActivity(intent);
                }
            });

        }
        else
        {
            detaills.setVisibility(View.GONE);

        }


        // first nine items get fixed colours, later ones a random one
        if(i==0)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac1));
            time.setBackground(getResources().getDrawable(R.drawable.circle1));

        }
        else if(i==1)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac2));
            time.setBackground(getResources().getDrawable(R.drawable.circle2));
        }
        else if(i==2)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac3));
            time.setBackground(getResources().getDrawable(R.drawable.circle3));
        }
        else if(i==3)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac4));
            time.setBackground(getResources().getDrawable(R.drawable.circle4));
        }
        else if(i==4)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac5));
            time.setBackground(getResources().getDrawable(R.drawable.circle5));
        }
        else if(i==5)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac6));
            time.setBackground(getResources().getDrawable(R.drawable.circle6));
        }
        else if(i==6)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac7));
            time.setBackground(getResources().getDrawable(R.drawable.circle7));
        }
        else if(i==7)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac8));
            time.setBackground(getResources().getDrawable(R.drawable.circle8));
        }
        else if(i==8)
        {
            content.setBackground(getResources().getDrawable(R.drawable.bac9));
            time.setBackground(getResources().getDrawable(R.drawable.circle9));
        }
        else if(i>8)
        {
            // A new Random is made for each card past the ninth, so colours can differ between
            // rebuilds.
            Random r=new Random();
            // nextInt(8) returns 0 to 7, so colour falls between 1 and 8, and cards after the ninth
            // reuse one of the first eight styles at random.
            int colour=r.nextInt(8)+1;
            if(colour==1)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac1));
                time.setBackground(getResources().getDrawable(R.drawable.circle1));
            }
            else if(colour==2)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac2));
                time.setBackground(getResources().getDrawable(R.drawable.circle2));
            }
            else if(colour==3)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac3));
                time.setBackground(getResources().getDrawable(R.drawable.circle3));
            }
            else if(colour==4)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac4));
                time.setBackground(getResources().getDrawable(R.drawable.circle4));
            }
            else if(colour==5)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac5));
                time.setBackground(getResources().getDrawable(R.drawable.circle5));
            }
            else if(colour==6)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac6));
                time.setBackground(getResources().getDrawable(R.drawable.circle6));
            }
            else if(colour==7)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac7));
                time.setBackground(getResources().getDrawable(R.drawable.circle7));
            }
            else if(colour==8)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac8));
                time.setBackground(getResources().getDrawable(R.drawable.circle8));
            }
            else if(colour==9)
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac9));
                time.setBackground(getResources().getDrawable(R.drawable.circle9));
            }
            else
            {
                content.setBackground(getResources().getDrawable(R.drawable.bac9));
                time.setBackground(getResources().getDrawable(R.drawable.circle9));
            }
        }


        // Inserting at getChildCount appends the card at the end, which keeps the order in which
        // get_all_rev returned the rows.
        lst_revs.addView(v, lst_revs.getChildCount());
    }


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
    public void onStart()
    {
        super.onStart();
    }


    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED, and false
     * otherwise.
     */
    public boolean iscon()
    {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
        {
            return true;
        }

        return false;
    }

    /**
     * Skips super.onBackPressed and starts MainActivity instead, so back never finishes this
     * activity directly.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the consent SDK for the stored status of the given publisher id. The callback either
     * loads a banner or starts the consent form.
     */
    private void checkForConsent()
    {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                // A known status goes straight to the matching banner type. Only UNKNOWN leads to
                // the form, and only for requests located in the EEA or whose location cannot be
                // determined.
                switch (consentStatus)
                {
                    case PERSONALIZED:
                        // user prefers to see personalized ads
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        // user prefers to see non-personalized ads
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        // user has not made a decision yet
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
                        {
                            // if the user is in EEA, or if the location is unknown, request for consent
                            requestConsent();
                        }
                        else
                        {
                            // if the user is outside the EEA, prefer to show personalized ads
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            // On failure nothing is requested, so no ad loads and the adView keeps whatever
            // visibility the layout gave it.
            @Override
            public void onFailedToUpdateConsentInfo(String s)
            {

            }
        });
    }
    private void requestConsent()
    {
        // If the URL cannot be built, privacyUrl stays null and is still handed to the form
        // builder.
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL("https://privacy.example/policy");
        }
        catch (MalformedURLException e)
        {
        }

        // Builds a form offering personalized, non-personalized and ad-free choices. load() only
        // fetches it, and onConsentFormLoaded then shows it through showForm.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened()
                    {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {
                        // Choosing ad-free loads no banner at all. Otherwise the returned status
                        // picks the banner type, and a status still UNKNOWN after the form closes
                        // is treated as non-personalized.
                        if(!userPrefersAdFree)
                        {
                            switch (consentStatus)
                            {
                                case PERSONALIZED:
                                    // show personalized ads
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    // show non-personalized ads
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    // A form error is ignored, so no banner is requested on this path.
                    @Override
                    public void onConsentFormError(String errorDescription)
                    {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        form.load();
    }
    /**
     * Requests a standard banner with no extras, then attaches a listener that shows the view on
     * load and hides it on failure.
     */
    private void showPersonalizedAds()
    {
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                // The banner becomes visible only once an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                // A failed load hides the view, so it takes up no space on the screen.
                mAdView.setVisibility(View.GONE);
            }
        });

    }
    private void showNonPersonalizedAds()
    {
        Bundle extras = new Bundle();
        // Passing "npa" set to "1" in the AdMobAdapter network extras asks AdMob for
        // non-personalized ads. Apart from this bundle, the request matches the one in
        // showPersonalizedAds.
        extras.putString("npa", "1");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                mAdView.setVisibility(View.GONE);
            }
        });

    }
    /**
     * The null check covers calls made before requestConsent has assigned form.
     */
    private void showForm()
    {
        if (form != null)
        {
            form.show();
        }
    }

}
