/*
 * Runs a settings screen that toggles a sound preference, opens store listings and web pages,
 * shares the app, starts a purchase to remove ads and sends user feedback. init links each row to
 * this activity's onClick, restores the sound checkbox from shared preferences and places a banner
 * in the portrait or landscape ad container according to Constant.isLandscape, which
 * onConfigurationChanged updates and updateUi reads. Feedback goes from openFeedbackDialog, whose
 * Send button copies the form into instance fields, to SendFeedbackAsyncTask, which calls
 * SendFeedbackProcess to post them with Retrofit and show the server's message. The back arrow and
 * the back key both start MainActivity and finish this activity.
 */
package com.syvaza.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaza.R;
import com.syvaza.Utility.ApiUrl;
import com.syvaza.Utility.Constant;
import com.syvaza.Utility.RetroService;
import com.syvaza.Utility.Utilis;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first openFeedbackDialog call and replaced on each later call; onPause and
     * onDestroy cancel it while it is showing.
     */
    Dialog feedbackDialog;
    /**
     * Filled from the feedback form when Send is tapped and read later by SendFeedbackProcess;
     * each send overwrites all five.
     */
    String detail, firstName, lastName, email, feedbackType;
    /**
     * Preferences from Utilis.sharedPrefrencesound, where the "sound" key holds the string "1" for
     * on and "0" for off.
     */
    private SharedPreferences sharedprefence;
    private LinearLayout liMainAdview;
    private ImageView imgback;
    private CheckBox chkbox;
    LinearLayout writeReviewLayout;
    LinearLayout shareLayout;
    LinearLayout feedbackLayout;
    LinearLayout profileAppLayout;
    LinearLayout calculatorLayout;
    LinearLayout openHouseLayout;
    LinearLayout liteLayout;
    LinearLayout proLayout;
    LinearLayout companyLayout;
    LinearLayout agentLayout;
    LinearLayout stlLayout;
    LinearLayout rehabLayout;
    LinearLayout removeAdLayout;
    LinearLayout termsLayout;
    LinearLayout privacyLayout;

    private LinearLayout linearselectthemes;

    /**
     * Places the banner in the portrait container. Utilis.RemoveBanners runs first, before the new
     * banner is added. Premium users and devices that are offline get the whole ad area hidden
     * instead.
     */
    private void Advertisement() {
        Utilis.RemoveBanners(this);
        if (mIsPremium) {

            liMainAdview.setVisibility(View.GONE);
        } else {

            if (Utilis.isOnline(SettingActivity.this)) {

                liMainAdview.setVisibility(View.VISIBLE);

                // Every call builds and loads a new banner in place of the earlier one, including
                // calls from onConfigurationChanged and updateUi.
                AdView mAdView = new AdView(SettingActivity.this);

                mAdView.setAdSize(AdSize.SMART_BANNER);

                // The ad unit id comes from a string resource, so changing it needs no code
                // change.
                mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
                mAdView.loadAd(new AdRequest.Builder().build());

                LinearLayout linearadview = (LinearLayout) findViewById(R.id.linear_adview_potrait);
                linearadview.setVisibility(View.VISIBLE);
                LinearLayout linearadviewlandscape = (LinearLayout) findViewById(R.id.linear_adview_landscape);
                linearadviewlandscape.setVisibility(View.GONE);

                // Index 0 puts the banner ahead of any views the container already holds.
                linearadview.addView(mAdView, 0);

            } else {
                liMainAdview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of Advertisement that shows the landscape container, hides the portrait one and adds
     * the banner to the landscape side.
     */
    private void AdvertisementLandScape() {
        Utilis.RemoveBanners(this);
        if (mIsPremium) {

            liMainAdview.setVisibility(View.GONE);
        } else {
            if (Utilis.isOnline(this)) {

                liMainAdview.setVisibility(View.VISIBLE);

                AdView mAdView = new AdView(this);

                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
                mAdView.loadAd(new AdRequest.Builder().build());

                LinearLayout linearadviewlandscape = (LinearLayout) findViewById(R.id.linear_adview_landscape);
                linearadviewlandscape.setVisibility(View.VISIBLE);
                LinearLayout linearadview = (LinearLayout) findViewById(R.id.linear_adview_potrait);
                linearadview.setVisibility(View.GONE);

                linearadviewlandscape.addView(mAdView, 0);

            } else {
                liMainAdview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Finishing here means the back key in ThemesActivity does not return to this screen.
     */
    private void OnSelectSkinButtonClicked() {
        startActivity(new Intent(this, ThemesActivity.class));
        finish();
    }

    /**
     * If no installed app handles ACTION_VIEW for the link, startActivity throws; the exception is
     * logged and the tap shows nothing.
     */
    private void OpenWeBrower(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Error Open Web Browser", e.toString());
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, with ApiUrl.USER_FEEDBACK_URL
     * as the base, and posts six plain-text parts taken from the feedback fields and two fixed
     * values.
     */
    private void SendFeedbackProcess() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and reply.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        // No converter factory is added, so the call is typed to ResponseBody and the JSON reply
        // is parsed by hand in onResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrl.USER_FEEDBACK_URL)
                .client(client)
                .build();
        RetroService service = retrofit.create(RetroService.class);
        RequestBody fdetail = RequestBody.create(MediaType.parse("text/plain"), detail);
        // First and last name are joined by one space into one part, so "Ann" and "Lee" are sent
        // as "Ann Lee".
        RequestBody ffname = RequestBody.create(MediaType.parse("text/plain"), firstName + " " + lastName);
        RequestBody femail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody ftype = RequestBody.create(MediaType.parse("text/plain"), feedbackType);
        // These two parts are fixed and the same on every request, whatever the user typed.
        RequestBody fcompany = RequestBody.create(MediaType.parse("text/plain"), "contact@company.example");
        RequestBody fcompanyname = RequestBody.create(MediaType.parse("text/plain"), "Example Company");
        // The parts are passed by position, so their order must follow the parameter order of
        // userFeedback.
        Call<ResponseBody> call = service.userFeedback(fdetail, ffname, femail, ftype, fcompany, fcompanyname);
        // enqueue returns at once and runs the request on another thread; Retrofit on Android
        // delivers both callbacks on the main thread, which lets them show alert dialogs.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                try {
                    // An error status brings its reply in errorBody. If reading it fails,
                    // responseString stays empty and the parse below fails.
                    responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Both branches show the server's "Message". A reply without "Status" or
                    // "Message" throws JSONException, which is caught and tells that the feedback
                    // was not sent.
                    if (jsonObject.getString("Status").equals("Success")) {
                        String message = jsonObject.getString("Message");
                        Utilis.dialogAlert(SettingActivity.this, message, false);
                    } else {
                        String message = jsonObject.getString("Message");
                        Utilis.dialogAlert(SettingActivity.this, message, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilis.dialogAlert(SettingActivity.this, "Feedback Not Sent !!", false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP reply arrives at all, for example with no network; the user
                // gets the same generic alert as for an unreadable reply.
                t.printStackTrace();
                Utilis.dialogAlert(SettingActivity.this, "Feedback Not Sent !!", false);
            }
        });
    }

    /**
     * The body is always empty; message appears only in the chooser title, so "Feedback" gives
     * "Send Feedback using...". A failure to start the chooser is logged and ignored.
     */
    private void SendMail(String email, String subject, String message) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("vnd.android.cursor.item/email");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send " + message + " using..."));
        } catch (Exception e) {
            Log.e("Error OnContact", e.toString());
        }
    }

    /**
     * Changes the checkbox only when the "sound" key exists; otherwise it keeps its layout state.
     * Any stored value other than "1", compared without case, unchecks it.
     */
    private void SetPrefrenceData() {
        if (sharedprefence.contains("sound"))
            if (sharedprefence.getString("sound", "0").equalsIgnoreCase("1")) {
                chkbox.setChecked(true);
            } else {
                chkbox.setChecked(false);
            }
    }

    /**
     * Must run after setContentView, since every lookup searches the activity layout. liMainAdview
     * and chkbox are found before the ad methods and SetPrefrenceData, which use them.
     */
    private void init() {
        writeReviewLayout = (LinearLayout) findViewById(R.id.linear_writereview);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        feedbackLayout = (LinearLayout) findViewById(R.id.linear_feedback);
        profileAppLayout = (LinearLayout) findViewById(R.id.linearJKhatri);
        calculatorLayout = (LinearLayout) findViewById(R.id.linear_calculator);
        openHouseLayout = (LinearLayout) findViewById(R.id.linear_openhouse);
        liteLayout = (LinearLayout) findViewById(R.id.linearLite);
        proLayout = (LinearLayout) findViewById(R.id.linear_pro);
        companyLayout = (LinearLayout) findViewById(R.id.linear_company);
        agentLayout = (LinearLayout) findViewById(R.id.linear_agent);
        stlLayout = (LinearLayout) findViewById(R.id.linearStl);
        rehabLayout = (LinearLayout) findViewById(R.id.linearRehab);
        removeAdLayout = (LinearLayout) findViewById(R.id.llRemoveAd);
        termsLayout = (LinearLayout) findViewById(R.id.llTermsOfuse);
        privacyLayout = (LinearLayout) findViewById(R.id.llPrivacy);

        // All fifteen rows share this activity's onClick, which picks the action by view id.
        writeReviewLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        profileAppLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        openHouseLayout.setOnClickListener(this);
        liteLayout.setOnClickListener(this);
        proLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        agentLayout.setOnClickListener(this);
        stlLayout.setOnClickListener(this);
        rehabLayout.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
//---------Select New Theme-------------------
        linearselectthemes = (LinearLayout) findViewById(R.id.linear_selectthemes);
//---------Advertisement----------------
        liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);
//---------Shared Prefrence Sound--------------
        sharedprefence = Utilis.sharedPrefrencesound(SettingActivity.this);
//---------Back----------------
        imgback = (ImageView) findViewById(R.id.img_back);
//---------CheckBox----------------
        chkbox = (CheckBox) findViewById(R.id.check_btn);
//---------onDisplay-------------------------
        if (Constant.isLandscape) {
            AdvertisementLandScape();
        } else {
            Advertisement();
        }
        // Runs before the change listener is attached, so restoring the saved state does not write
        // the preference back.
        SetPrefrenceData();
//---------On Check button checked change Sound Setting-------------------------
        chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Saves "1" or "0" to match the new state; setChecked with the state the box already
            // has changes nothing.
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferences.Editor ed = sharedprefence.edit();
                if (chkbox.isChecked()) {
                    ed.putString("sound", "1");
                    chkbox.setChecked(true);
                } else {
                    ed.putString("sound", "0");
                    chkbox.setChecked(false);
                }
                // commit writes at once on this thread and returns whether it succeeded; that
                // result is not checked.
                ed.commit();
            }
        });
//---------img_back On Back button Click-------------------------
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
//---------linearselectthemes On Click Button Click-------------------------
        linearselectthemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSelectSkinButtonClicked();
            }
        });
    }

    /**
     * Makes a new dialog on every call. The type picker can be opened three ways: the Done key on
     * the email keyboard, a tap on the type row or a tap on the type field.
     */
    private void openFeedbackDialog() {
        feedbackDialog = new Dialog(SettingActivity.this);
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedbackDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_bg_drawable));
        feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
        final EditText detailText = (EditText) feedbackDialog.findViewById(R.id.et_detail);
        final EditText firstNameText = (EditText) feedbackDialog.findViewById(R.id.et_fname);
        final EditText lastNameText = (EditText) feedbackDialog.findViewById(R.id.et_lname);
        final EditText emailText = (EditText) feedbackDialog.findViewById(R.id.et_email);
        LinearLayout feedbackTypeLayout = (LinearLayout) feedbackDialog.findViewById(R.id.ll_select_feedback);
        final EditText feedbackText = (EditText) feedbackDialog.findViewById(R.id.et_feedback);
        Button sendFeedbackButton = (Button) feedbackDialog.findViewById(R.id.btn_send_feedback);
        feedbackDialog.show();
        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action opens the picker; other actions return false so the
                // keyboard's default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    openFeedbackPicker(feedbackDialog, "Select Feedback", 3);
                    return true;
                }
                return false;
            }
        });
        feedbackTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedbackPicker(feedbackDialog, "Select Feedback", 3);
            }
        });
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedbackPicker(feedbackDialog, "Select Feedback", 3);
            }
        });
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at tap time into the activity fields that SendFeedbackProcess
                // later reads.
                detail = detailText.getText().toString();
                firstName = firstNameText.getText().toString();
                lastName = lastNameText.getText().toString();
                email = emailText.getText().toString();
                feedbackType = feedbackText.getText().toString();
                // All five fields must be non-empty. isEmpty does not trim, so a field holding
                // only a space passes.
                if (!detail.isEmpty() && !firstName.isEmpty() && !lastName.isEmpty() && !email.isEmpty() && !feedbackType.isEmpty()) {
                    if (email.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        Toast.makeText(SettingActivity.this, "Enter Valid Email !!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The form is closed before the task starts; its values stay in the fields
                        // set above.
                        if (!(feedbackDialog == null) && feedbackDialog.isShowing()) {
                            feedbackDialog.dismiss();
                        }
                        new SendFeedbackAsyncTask().execute();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "Enter All Fields !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shares a plain-text link to this app's own store page, built from getPackageName, with the
     * app name as subject.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Purchase results go to mHelper first, and only those it does not handle reach super; the
     * remove-ad flow uses request code 10001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does not return to the previous screen on the back stack; it starts MainActivity and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped row.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.linear_writereview:
                OpenWeBrower("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.linear_share:
                shareIt();
                break;
            case R.id.linear_feedback:
                openFeedbackDialog();
                break;
            case R.id.linearJKhatri:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.agentprofile");
                break;
            case R.id.linear_calculator:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.tipcalc");
                break;
            case R.id.linear_openhouse:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.openhouse");
                break;
            case R.id.linearLite:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.mortgagelite");
                break;
            case R.id.linear_pro:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.mortgagepro");
                break;
            case R.id.linear_company:
                break;
            case R.id.linear_agent:
                break;
            case R.id.linearStl:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.shorttermloan");
                break;
            case R.id.linearRehab:
                OpenWeBrower("https://play.google.com/store/apps/details?id=com.example.rehabloan");
                break;
            // Starts the purchase of the "removead" item with request code 10001 and an empty
            // payload; an exception here is caught and nothing is shown.
            case R.id.llRemoveAd:
                try {
                    String payload = "";
                    mHelper.launchPurchaseFlow(this, "removead", 10001, l, payload);
                } catch (Exception e) {
                }
                break;
            // Terms and privacy pages open in a browser; if none can handle the link, the
            // exception is caught and nothing happens.
            case R.id.llTermsOfuse:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.mortgage-app.example/terms-of-use/"));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.llPrivacy:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.mortgage-app.example/privacy-policy/"));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = Utilis.getScreenOrientation(this);
        // Every orientation other than portrait, undefined included, sets landscape. The shared
        // flag is updated before the ad area is rebuilt.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constant.isLandscape = false;
            // Syncs the checkbox with the stored sound value again after the change.
            SetPrefrenceData();
            Advertisement();

        } else {
            Constant.isLandscape = true;
            SetPrefrenceData();
            AdvertisementLandScape();
        }
    }

    /**
     * One layout serves both orientations; which ad container shows is chosen in init from
     * Constant.isLandscape.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinglandscape);
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the feedback dialog if it is still open when the activity goes away.
        if (!(feedbackDialog == null) && feedbackDialog.isShowing()) {
            feedbackDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels an open feedback dialog, so anything typed in it is lost.
        if (!(feedbackDialog == null) && feedbackDialog.isShowing()) {
            feedbackDialog.cancel();
        }
    }

    /**
     * Feedback Picker Dialog
     */

    public void openFeedbackPicker(final Dialog dialog, String title, int maxValue) {
        // maxValue is the last index, so callers pass 3 for these four options, giving values 0 to
        // 3.
        final String[] feedbackOptions = {"Question", "Suggestion", "Request Feature", "Report Bugs"};
        final NumberPicker np = new NumberPicker(this);
        np.setMinValue(0);
        np.setMaxValue(maxValue);
        np.setDisplayedValues(feedbackOptions);
        // Blocking descendants keeps the picker's inner text field from taking focus and raising
        // the keyboard.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the wheel stops at the first and last options.
        np.setWrapSelectorWheel(false);
        // The listener does nothing; the choice is read only when Ok is tapped.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);
        alertDialog.setTitle(title);
        alertDialog.setView(np);
        // Not cancelable, so only Ok or Cancel closes it. Ok maps the picker value to its option:
        // value 2 gives "Request Feature". The dialog argument is the feedback dialog, which holds
        // et_feedback.
        alertDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                // Write the chosen option into the feedback dialog's field
                TextView textView = (TextView) dialog.findViewById(R.id.et_feedback);
                textView.setText(feedbackOptions[np.getValue()]);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                // Cancel leaves the feedback type field as it was.
                dialogInterface.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();

        // The window is sized after show(). Width is the screen width divided by 1.4, truncated to
        // an int, and height is half the screen: a 1080 by 1920 screen gives 771 by 960.
        int alertWidth = (int) (Utilis.GetScreenWidth(SettingActivity.this) / 1.4);
        int screenHeight = Utilis.GetScreenHeight(SettingActivity.this) / 2;
        alert.getWindow().setLayout(alertWidth, screenHeight);

    }

    /**
     * Raw AsyncTask: onPreExecute shows a progress dialog on the main thread, doInBackground calls
     * sendFeedbackInBackground and onPostExecute dismisses the dialog.
     */
    class SendFeedbackAsyncTask extends AsyncTask {

        /**
         * Created in onPreExecute, which runs before onPostExecute, so it is set by the time
         * onPostExecute reads it.
         */
        private ProgressDialog pd = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            // Always returns null, the value sendFeedbackInBackground gives.
            return sendFeedbackInBackground();
        }

        @Override
        protected void onPostExecute(Object o) {
            // This is the overload the framework calls after doInBackground.
            super.onPostExecute(o);
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SettingActivity.this);
            pd.setMessage("Please Wait...!");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * SendFeedbackProcess only queues the request and returns, so this ends as soon as the
         * call is enqueued. The server's reply is shown later by the Retrofit callback, apart from
         * this task.
         */
        private String sendFeedbackInBackground() {
            SendFeedbackProcess();
            return null;
        }

        private void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.dismiss();
            }

        }
    }

    /**
     * Refreshes the ad area from Constant.isLandscape. liMainAdview is looked up here if it is
     * still null, because both ad methods use it.
     */
    @Override
    public void updateUi() {
        if (liMainAdview == null) {
            liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);
        }

        if (Constant.isLandscape) {
            AdvertisementLandScape();
        } else {
            Advertisement();
        }
    }
}
