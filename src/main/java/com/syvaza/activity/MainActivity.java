/*
 * Runs a calculator screen with a history panel and a memory register. Each key press changes the
 * text in edtinput, and EvaluteExpression then swaps × and ÷ for * and /, evaluates the text with
 * Symbols and shows the rounded result in edtAnswer. Each result, or each bare value, goes to the
 * front of arHistoryList, which is saved as JSON to history.txt and shown in a swipe-to-delete
 * list inside a sliding popup; a second popup copies, mails or reloads one entry. Key handlers
 * share the flags isOperationSign, isOperationDot and isSubstarcation, which decide whether an
 * operator, dot or minus may be added, plus the fin-mode fields strbtn, sign and firsttolast, from
 * which the input is rebuilt. Setup runs only after storage permissions are granted, and init must
 * come before PopUpSliding, which in turn must come before ReadDataFromFile and SwipeToDelete.
 */
package com.syvaza.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvaza.Adapter.HistoryAdapter;
import com.syvaza.R;
import com.syvaza.Utility.Constant;
import com.syvaza.Utility.Utilis;
import com.syvaza.expression.Symbols;
import com.syvaza.expression.SyntaxException;
import com.syvaza.swipListview.SwipeMenu;
import com.syvaza.swipListview.SwipeMenuCreator;
import com.syvaza.swipListview.SwipeMenuItem;
import com.syvaza.swipListview.SwipeMenuListView;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mIsPremium and the updateUi override come from BaseActivity; here they decide whether the banner
 * and the shorter landscape history panel are used.
 */
public class MainActivity extends BaseActivity implements OnClickListener {

    /**
     * edtinput holds the expression as the user sees it, with × and ÷; edtAnswer holds the
     * formatted result of the last successful evaluation.
     */
    private EditText edtinput, edtAnswer;
    /**
     * Evaluates the operator-normalised strings built here; its eval calls are wrapped in try
     * blocks because they may throw SyntaxException.
     */
    private Symbols symbols;
    /**
     * linearspacelandscape and linearsettingLandscape are shown only by LandscapeScreen, and
     * linearheader only by PortraintScreen; liMainAdview wraps the banner containers.
     */
    private LinearLayout linearroot, linearheader, liMainAdview, linearbox,
            linearspacelandscape, linearsettingLandscape;
    /**
     * Every key routes through onClick; the layout methods resize all of them except btnEqual,
     * which keeps its layout-file size but still gets the computed text size.
     */
    private Button btnMC, btnMPlus, btnMMinus, btnMR, btnAc, btnFin,
            btnPercentage, btnDivide, btn7, btn8, btn9, btnMultiple, btn4,
            btn5, btn6, btnSubstraction, btn1, btn2, btn3, btnEqual, btnRemove,btn0,btndot;
    private ImageView imghistory, imgsetting, imgSettingLandscape;
    private static final double VIEW_ASPECT_RATIO = 2.5;
    /**
     * Popupwindow is the sliding history panel, rebuilt by PopUpSliding on rotation and in
     * updateUi; Popupwindowaction is the bottom sheet that acts on one history entry.
     */
    private PopupWindow Popupwindow, Popupwindowaction;
    private LinearLayout linearblackpopup;
    /**
     * Lives inside the history panel's view, so a new one replaces it each time PopUpSliding runs.
     */
    private SwipeMenuListView swipeListview;
    /**
     * Newest entry at index 0. Entries are either "expression=result" or a bare string such as an
     * operator-ended expression, a memory total or "MR" plus a value; onInputButtonClicked tells
     * them apart by the "=".
     */
    private ArrayList<String> arHistoryList;
    /**
     * Rebuilt by BindAdapter after every change to the list.
     */
    private HistoryAdapter Adapter;
    /**
     * txtM shows "M" or "MR" and txtmemory the memory total; txtfinance is visible only while fin
     * mode is on.
     */
    private TextView txttitle, txtM, txtfinance, txtmemory;
    private Button btnclear, btnmail;
    /**
     * isOperationSign is true when an operator may be appended, isSubstarcation lets a minus be
     * appended even when isOperationSign is false (as on empty input), and isOperationDot stays
     * true until the current number gets a dot.
     */
    private boolean isOperationSign = false, isSubstarcation = true,
            isOperationDot = true;
    /**
     * Index into arHistoryList of the entry the action sheet works on; set by
     * OnListviewItemClicked and read by the copy, email and input actions.
     */
    private int selectposition = 0;
    /**
     * Matched again in onRequestPermissionsResult to recognise the answer to the request made in
     * onCreate.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Two entries; onRequestPermissionsResult reads grantResults[0] and grantResults[1] in this
     * same order.
     */
    private String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The memory register: M+ adds and M− subtracts the rounded value of the current input, MR
     * reads it and MC sets it back to 0.
     */
    private double MOperationValues = 0;
    /**
     * True right after an operator key and false after a digit or dot; in fin mode
     * EvaluteExpression appends sign to finalfinstr only while it is true.
     */
    private boolean isstore = false;
    /**
     * sign is the last operator pressed ("" after AC); strbtn is the digits and dot typed since
     * that operator, from which fin mode rebuilds the operand.
     */
    private String finalfinstr = "", sign = "", strbtn = "";
    /**
     * While true, fin mode lets EvaluteExpression rewrite the input; onInputButtonClicked clears
     * it for one evaluation so a loaded value is not rewritten.
     */
    private boolean isfin = true;
    /**
     * The input text just before the last operator was appended; fin mode rebuilds the input as
     * firsttolast + sign + operand.
     */
    private String firsttolast = "";
    /**
     * Fin mode switch, toggled by the Fin key only while the input is empty.
     */
    private boolean isfinstart = false;
    /**
     * Set together with Removesubstring by the remove key, so the next fin-mode rewrite restores
     * the shortened text instead of rebuilding it from strbtn.
     */
    private boolean isremovestring = false;
    private String Removesubstring = "";
    /**
     * Set by M+ and M−; the next digit or dot then starts a fresh input through
     * OnMplusorMminusClicked.
     */
    private boolean isMplusMminusclick = false;
    /**
     * Built once in init; OnClearHistroyButtonClicked rewires its yes and no buttons each time it
     * is shown.
     */
    private Dialog dialogdelete;
    /**
     * One player for every key click; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * sharedprefence holds the "sound" switch read by PlaySound; sharedprefenceThemes holds the
     * "themes" index read by initAll.
     */
    private SharedPreferences sharedprefence, sharedprefenceThemes;

    /*
     * here we set the widget
     */
    private void init() {
        // Looks up and wires every view of activity_main, so it must run before any method that
        // touches these fields; initAll calls it first.
        symbols = new Symbols();

        // The click sound is found by its resource name in res/raw at run time, and the id is then
        // passed to MediaPlayer.create.
        int soundId = getResources().getIdentifier("sound", "raw", getPackageName());

        linearspacelandscape = (LinearLayout) findViewById(R.id.linear_landscapespace);

        liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);

        linearsettingLandscape = (LinearLayout) findViewById(R.id.linear_setting_landscape);

        mediaPlayer = MediaPlayer.create(this, soundId);

        dialogdelete = Utilis.DialogDelete(this);

        sharedprefence = Utilis.sharedPrefrencesound(MainActivity.this);

        sharedprefenceThemes = Utilis
                .sharedPrefrenceThemems(MainActivity.this);

        // Starts empty; ReadDataFromFile may replace it with the list stored in history.txt.
        arHistoryList = new ArrayList<>();

        txttitle = (TextView) findViewById(R.id.txt_title);

        imghistory = (ImageView) findViewById(R.id.img_history);

        imgsetting = (ImageView) findViewById(R.id.img_setting);

        imgSettingLandscape = (ImageView) findViewById(R.id.img_setting_landscape);

        linearbox = (LinearLayout) findViewById(R.id.linear_box);

        linearroot = (LinearLayout) findViewById(R.id.linear_root);

        // linearroot setVisible

        linearroot.setVisibility(View.VISIBLE);

        txtM = (TextView) findViewById(R.id.txt_M);

        linearheader = (LinearLayout) findViewById(R.id.header);

        txtfinance = (TextView) findViewById(R.id.txt_finance);

        txtmemory = (TextView) findViewById(R.id.txt_Memory);

        edtAnswer = (EditText) findViewById(R.id.edt_Answer);

        edtinput = (EditText) findViewById(R.id.edt_input);

        btnMC = (Button) findViewById(R.id.btn_Mc);

        btnMPlus = (Button) findViewById(R.id.btn_Mplus);

        btnMMinus = (Button) findViewById(R.id.btn_MMinus);

        btnMR = (Button) findViewById(R.id.btn_MR);

        btnAc = (Button) findViewById(R.id.btn_Ac);

        btnFin = (Button) findViewById(R.id.btn_Fin);

        btnPercentage = (Button) findViewById(R.id.btn_Percentage);

        btnDivide = (Button) findViewById(R.id.btn_divider);

        btn7 = (Button) findViewById(R.id.btn_7);

        btn8 = (Button) findViewById(R.id.btn_8);

        btn9 = (Button) findViewById(R.id.btn_9);

        btnMultiple = (Button) findViewById(R.id.btn_Multiple);

        btn4 = (Button) findViewById(R.id.btn_4);

        btn5 = (Button) findViewById(R.id.btn_5);

        btn6 = (Button) findViewById(R.id.btn_6);

        btnSubstraction = (Button) findViewById(R.id.btn_Substract);

        btn1 = (Button) findViewById(R.id.btn_1);

        btn2 = (Button) findViewById(R.id.btn_2);

        btn3 = (Button) findViewById(R.id.btn_3);

        btnEqual = (Button) findViewById(R.id.btn_plusequal);

        btnRemove = (Button) findViewById(R.id.btn_remove);

        btn0 = (Button) findViewById(R.id.btn_0);

        btndot = (Button) findViewById(R.id.btn_dot);
        /*
         * here we set the click listeners on the buttons
		 */

        imghistory.setOnClickListener(this);

        imgsetting.setOnClickListener(this);

        imgSettingLandscape.setOnClickListener(this);

        btnMC.setOnClickListener(this);

        btnMPlus.setOnClickListener(this);

        btnMMinus.setOnClickListener(this);

        btnMR.setOnClickListener(this);

        btnAc.setOnClickListener(this);

        btnFin.setOnClickListener(this);

        btnPercentage.setOnClickListener(this);

        btnDivide.setOnClickListener(this);

        btn7.setOnClickListener(this);

        btn8.setOnClickListener(this);

        btn9.setOnClickListener(this);

        btnMultiple.setOnClickListener(this);

        btn4.setOnClickListener(this);

        btn5.setOnClickListener(this);

        btn6.setOnClickListener(this);

        btnSubstraction.setOnClickListener(this);

        btn1.setOnClickListener(this);

        btn2.setOnClickListener(this);

        btn3.setOnClickListener(this);

        btnEqual.setOnClickListener(this);

        btnRemove.setOnClickListener(this);

        btn0.setOnClickListener(this);

        btndot.setOnClickListener(this);
    }

	/*
     * here we initiailize all value in our widget like listener and adapter
	 */

    private void initAll() {

        // The order matters: init sets the views, PopUpSliding creates swipeListview, and only
        // then can ReadDataFromFile bind the stored history and SwipeToDelete install its menu on
        // that list.
        init();
        PopUpSliding();
        PopUpAction();
        ReadDataFromFile();
        SwipeToDelete();

        // -------------Call APPUpdater --------------------------------------

        AppUpdater appUpdater = new AppUpdater(this);
        // Checks for a newer app version and reports it in a dialog; showAppUpdated(FALSE) keeps
        // it from telling the user when the app is already current.
        appUpdater.setDisplay(Display.DIALOG).showAppUpdated(Boolean.FALSE)
                .start();

        // The layout follows the shared Constant.isLandscape flag, which PortraintScreen and
        // LandscapeScreen set themselves, so startup keeps the orientation that was last laid out.
        if (!Constant.isLandscape) {
            TempAdvertisement();
            PortraintScreen();

        } else {
            TempAdvertisementLandScape();
            LandscapeScreen();
        }

        // Theme index from preferences, defaulting to 0; SelectThemes applies it after the layout
        // sizes are set.
        SelectThemes(sharedprefenceThemes.getInt("themes", 0));
    }

    /*
     * here we check what kind of sign used in our expression
     */
    private void CheckSign() {

        // Only ever clears isOperationSign, never sets it, and only when the input ends in ×, ÷ or
        // +; a trailing - or % is left alone. For "12×" the normalised text ends in "*", so the ×,
        // ÷, + or % handler that follows appends nothing.
        String strONline = edtinput.getText().toString();
        strONline = ReplaceMultiplyAndDivide(strONline);

        if (strONline.endsWith("*") || strONline.endsWith("/")
                || strONline.endsWith("+")) {

            isOperationSign = false;
        }

    }

	/*
     * here we handle the button all operations
	 */

    @Override
    public void onClick(View v) {

        // The digit cases share one path: leave memory-result mode, append the digit, mark isstore
        // false, extend strbtn, move the cursor to the end and evaluate. Some cases set
        // isOperationSign and some do not, but EvaluteExpression sets it again from the text.
        switch (v.getId()) {

            case R.id.btn_1:
                PlaySound();
                // Must run before the digit is appended, so after M+ or M− the digit starts a new
                // input instead of extending the old one.
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "1");
                isstore = false;
                strbtn = strbtn + "1";
                // setText leaves the cursor at the start of an EditText, so each key moves it back
                // to the end.
                edtinput.setSelection(edtinput.getText().length());
                isOperationSign = true;
                // Evaluating after every digit keeps the answer live, and each successful
                // evaluation also adds a history entry and rewrites history.txt.
                EvaluteExpression();
                break;

            case R.id.btn_2:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "2");
                isstore = false;
                strbtn = strbtn + "2";
                edtinput.setSelection(edtinput.getText().length());
                EvaluteExpression();
                break;

            case R.id.btn_3:
                PlaySound();
                OnMplusorMminusClicked();

                isstore = false;
                strbtn = strbtn + "3";
                edtinput.setText(edtinput.getText() + "3");
                edtinput.setSelection(edtinput.getText().length());
                isOperationSign = true;
                EvaluteExpression();
                break;

            case R.id.btn_4:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "4");
                isstore = false;
                strbtn = strbtn + "4";
                edtinput.setSelection(edtinput.getText().length());

                isOperationSign = true;
                EvaluteExpression();
                break;

            case R.id.btn_5:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "5");
                isstore = false;
                strbtn = strbtn + "5";
                edtinput.setSelection(edtinput.getText().length());
                isOperationSign = true;
                EvaluteExpression();
                break;

            case R.id.btn_6:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "6");
                isstore = false;
                strbtn = strbtn + "6";
                edtinput.setSelection(edtinput.getText().length());
                isOperationSign = true;
                EvaluteExpression();
                break;

            case R.id.btn_7:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "7");
                isstore = false;
                strbtn = strbtn + "7";
                edtinput.setSelection(edtinput.getText().length());
                EvaluteExpression();
                break;

            case R.id.btn_8:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "8");
                isstore = false;
                strbtn = strbtn + "8";
                edtinput.setSelection(edtinput.getText().length());

                EvaluteExpression();
                break;

            case R.id.btn_9:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "9");
                isstore = false;
                strbtn = strbtn + "9";
                edtinput.setSelection(edtinput.getText().length());
                EvaluteExpression();

                break;
            case R.id.btn_0:
                PlaySound();
                OnMplusorMminusClicked();
                edtinput.setText(edtinput.getText() + "0");
                isstore = false;
                strbtn = strbtn + "0";
                edtinput.setSelection(edtinput.getText().length());
                // Only the 0 key clears isSubstarcation, so after a 0 a minus is allowed only
                // through isOperationSign.
                isSubstarcation = false;
                EvaluteExpression();
                break;
            case R.id.btn_Ac:
                PlaySound();
                OnAcButtonClicked();
                break;
            case R.id.btn_Fin:
                PlaySound();
                // With empty input Fin toggles fin mode and its label; with text present it can
                // only switch the mode off. Pressing Fin twice on empty input leaves it off again.
                if (edtinput.getText().toString().length() == 0) {

                    if (!isfinstart) {
                        txtfinance.setVisibility(View.VISIBLE);
                        isfinstart = true;
                    } else {
                        isfinstart = false;
                        txtfinance.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (isfinstart) {
                        txtfinance.setVisibility(View.INVISIBLE);
                        isfinstart = false;
                    }
                }
                break;
            case R.id.btn_remove:
                PlaySound();
                OnRemoveButtonClicked();
                break;

            case R.id.btn_dot:
                PlaySound();
                OnMplusorMminusClicked();
                // The dot counts as operand input: isstore goes false like for a digit, and isfin
                // is set again so fin mode may rebuild the input.
                isfin = true;
                isstore = false;
                // The fin-mode operand takes a dot only when the input does.
                if (isOperationDot) {
                    strbtn = strbtn + ".";
                }
                OnDotButtonClicked();
                break;

            case R.id.btn_plusequal:
                PlaySound();
                isMplusMminusclick = false;
                // The + key also acts as equals: CheckSign runs first so a trailing ×, ÷ or +
                // blocks the append, then OnPlusButtonClicked adds "+" and evaluates everything
                // before it.
                sign = "+";
                isfin = true;
                isstore = true;
                isOperationDot = true;
                // Clearing strbtn starts a new operand for fin mode, and isOperationDot lets the
                // next number take its own dot.
                strbtn = "";
                CheckSign();
                OnPlusButtonClicked();
                break;

            case R.id.btn_MMinus:
                PlaySound();
                OnMMinusButtonClicked();

                break;
            case R.id.btn_Mplus:
                PlaySound();
                OnMPLusButtonClicked();
                break;

            case R.id.btn_MR:
                PlaySound();
                onMRButtonClicked();
                break;
            case R.id.btn_Substract:
                PlaySound();
                isMplusMminusclick = false;
                // Unlike the other operators, subtraction skips CheckSign; its handler's own test
                // of isOperationSign or isSubstarcation decides.
                sign = "-";
                isfin = true;
                isstore = true;
                isOperationDot = true;
                strbtn = "";
                OnSubstractionButtonClicked();
                break;
            case R.id.btn_Multiple:
                PlaySound();
                isMplusMminusclick = false;
                sign = "×";
                isstore = true;
                isOperationDot = true;
                // Multiply and divide set isSubstarcation so a minus may follow directly, as in
                // "5×-2".
                isSubstarcation = true;
                isfin = true;
                strbtn = "";
                CheckSign();
                OnMultiplyButtonClicked();
                break;
            case R.id.btn_Mc:
                PlaySound();
                OnMCButtonClicked();
                break;
            case R.id.btn_mail:
                // The mail and clear buttons of the history panel play no click sound.
                OnMailHistoryButtonClicked();

                break;
            case R.id.btn_clear:

                // The confirm dialog is only offered when there is something to delete.
                if (arHistoryList.size() > 0) {
                    OnClearHistroyButtonClicked();
                } else {
                    Utilis.showToast(this, "No History Found");
                }

                break;
            case R.id.btn_divider:
                PlaySound();
                isMplusMminusclick = false;
                sign = "÷";
                isstore = true;
                isOperationDot = true;
                isSubstarcation = true;
                isfin = true;
                strbtn = "";
                CheckSign();
                OnDivideButtonClicked();
                break;
            case R.id.btn_Percentage:
                isMplusMminusclick = false;
                PlaySound();
                isfin = true;
                sign = "%";
                isstore = true;
                isOperationDot = true;
                strbtn = "";
                CheckSign();
                OnPercentageButtonClicked();
                break;
            case R.id.img_history:
                OnImageButtonHistoryClicked();
                break;
            case R.id.img_setting:
                // History is saved before leaving, since this activity finishes and
                // SettingActivity replaces it; the portrait and landscape setting icons behave the
                // same.
                WriteDataInFile();
                startActivity(new Intent(MainActivity.this,
                        SettingActivity.class));
                finish();
                break;
            case R.id.img_setting_landscape:
                WriteDataInFile();
                startActivity(new Intent(MainActivity.this,
                        SettingActivity.class));
                finish();
                break;
        }
    }

    /*
     * here we handle the clear button on history
     */
    private void OnClearHistroyButtonClicked() {

        // CLEAR BUTTON CLICKED

        Button btnyes = (Button) dialogdelete.findViewById(R.id.btn_yes);
        // Listeners are set again on each call; setOnClickListener replaces the previous one, so
        // repeated opens do not stack handlers.
        Button btnno = (Button) dialogdelete.findViewById(R.id.btn_no);
        btnyes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // -------------Delete File

                dialogdelete.dismiss();
                // Clearing writes the empty list as "[]" to history.txt, which ReadDataFromFile
                // later reads back as an empty list.
                if (arHistoryList.size() > 0) {

                    arHistoryList.clear();

                    Gson gson = new Gson();
                    String str = gson.toJson(arHistoryList);

                    Utilis.writeToFile(MainActivity.this, "history.txt", str);

                    Adapter.notifyDataSetChanged();
                }
            }
        });

        btnno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogdelete.dismiss();

            }
        });

        dialogdelete.show();

    }

	/*
     * here we set Remove button events
	 */

    private void OnRemoveButtonClicked() {

        // Removes the last character of the input; empty input does nothing. Before the shortened
        // text is set, it recomputes the entry flags from the character removed and the one now at
        // the end.
        if (edtinput.getText().length() > 0) {

            String strremove = edtinput.getText().toString()
                    .substring(0, edtinput.getText().length() - 1);
            // The digits typed since the last operator, which fin mode rebuilds from, lose their
            // last one too.
            if (strbtn.length() > 0) {
                strbtn = strbtn.substring(0, strbtn.length() - 1);
            }

            if (strremove.length() > 0) {

                // c is the character being removed (the old last one); removing a dot lets the
                // current number take a dot again.
                char c = edtinput.getText().toString()
                        .charAt(strremove.length());

                if (c == '.') {

                    isOperationDot = true;

                }

                String PreviousSign = "";
                // The new last character decides the flags. For "12+3", removing "3" leaves "12+",
                // so isOperationSign becomes false and, as "+" is not "-", isSubstarcation becomes
                // true; for "12-5" it leaves "12-" and isSubstarcation becomes false.
                String Previousvalue = ""
                        + edtinput.getText().toString()
                        .charAt(strremove.length() - 1);

                // Maps × and ÷ to * and / so the comparison below also catches those signs.
                PreviousSign = ReplaceMultiplyAndDivide(Previousvalue);

                Log.e("Previous sign", PreviousSign);

                if (PreviousSign.equals("+") || PreviousSign.equals("-")
                        || PreviousSign.equals("*")
                        || PreviousSign.equals("/")
                        || PreviousSign.equals("%")) {

                    if (PreviousSign.equals("-")) {
                        isSubstarcation = false;
                    } else {
                        isSubstarcation = true;
                    }

                    isOperationSign = false;

                } else {
                    isOperationSign = true;
                }
                edtinput.setText(strremove);
                // EvaluteExpression runs next and, in fin mode with isfin set, restores this
                // shortened text and resets the flag; otherwise the flag stays set until AC clears
                // it.
                isremovestring = true;
                Removesubstring = strremove;
                edtinput.setSelection(strremove.length());

                EvaluteExpression();

            } else {

                // Deleting the last remaining character clears both fields and the three entry
                // flags. Unlike AC, it leaves sign, firsttolast and finalfinstr untouched.
                if (strremove.length() == 0) {

                    edtinput.setText("");
                    edtAnswer.setText("");
                    isOperationSign = false;
                    isSubstarcation = true;
                    isOperationDot = true;
                    edtinput.setSelection(0);

                }

            }

        }

    }

	/*
     * here we evaluate the current expression and add the result to history
	 */

    @SuppressLint("LongLogTag")
    private void EvaluteExpression() {
        // Starts from the current operand digits; fin mode may scale them and rebuild the input
        // before the evaluation below.
        String strres = strbtn;

        if (isfinstart) {

            if (isfin) {

                // After +, - or no operator the operand is divided by 100; after ×, ÷ or % it
                // stays as typed. With fin mode on and empty input, typing 2 then 5 first shows
                // "0.025", then strbtn "25" becomes 0.25 and the input is reset to "0.25".
                if (!sign.equals("×") && !sign.equals("÷") && !sign.equals("%")) {

                    if (strres.length() > 0) {
                        strres = (Double.valueOf(strres) / 100) + "";
                    } else {
                        strres = "";
                    }

                }

                if (isremovestring) {
                    edtinput.setText(Removesubstring);
                    isremovestring = false;

                } else {
                    // With firsttolast "10", sign "+" and strbtn "250" the input becomes "10+2.5".
                    edtinput.setText(firsttolast + sign + strres);
                }
            }

            if (isstore) {
                // finalfinstr gathers one sign for each evaluation run while isstore is true.
                finalfinstr = finalfinstr + sign;
            }

        }
        try {

            String strfield = edtinput.getText().toString();

            strfield = ReplaceMultiplyAndDivide(strfield);

            // find() succeeds when either of the last two characters is a digit, so "7+" sets
            // isOperationSign true while "+-" sets it false; a second ×, ÷ or + right after a
            // digit is therefore stopped by CheckSign, not by this test.
            if (strfield.length() >= 2) {
                String strlastvalue = strfield.substring(strfield.length() - 2);
                Pattern p = Pattern.compile("[0-9]*\\.?[0-9]+");
                Matcher m = p.matcher(strlastvalue);
                if (m.find()) {

                    isOperationSign = true;
                } else {
                    isOperationSign = false;
                }

            } else {
                // With fewer than two characters the flag is true unless the text is a lone minus;
                // "" and "5" give true, "-" gives false.
                if (!strfield.startsWith("-")) {
                    isOperationSign = true;
                } else {
                    isOperationSign = false;
                }
            }

            Log.e("Expression", strfield);

            // If eval throws, or the result is not finite so BigDecimal.valueOf throws, the catch
            // below only logs it, and the answer field and history stay as they were.
            String str = Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(symbols.eval(strfield)));

            edtAnswer.setText(str);

            // --------------Create File

            arHistoryList.add(0, edtinput.getText().toString() + "=" + str);

            // The whole list is written and the adapter rebuilt on each successful evaluation,
            // which means on each digit typed.
            WriteDataInFile();

            BindAdapter();

        } catch (Exception e) {
            Log.e("Error All Exception evalute", e.toString());
        }

    }

	/*
     * here we add the history in our model
	 */

    private void AddOnHistoryWhenClickonMopandArwithoutplusminus(String input) {
        // Records a bare entry with no "=", newest first, then saves and rebinds like
        // EvaluteExpression; operator keys and the memory keys use it.
        arHistoryList.add(0, input);
        WriteDataInFile();
        BindAdapter();
    }

    /*
     * here we replace the multiplication and division sign
     */
    private String ReplaceMultiplyAndDivide(String strfield) {
        // Turns the display symbols × and ÷ into the * and / operators that Symbols parses,
        // leaving any other text unchanged; both characters are plain literals to replaceAll's
        // regex.
        if (strfield.contains("×")) {
            strfield = strfield.replaceAll("×", "*");
        }
        if (strfield.contains("÷")) {
            strfield = strfield.replaceAll("÷", "/");
        }
        if (strfield.contains("-")) {
            strfield = strfield.replaceAll("-", "-");
        }
        return strfield;

    }

	/*
     * here we go to Portraint Display
	 */

    private void PortraintScreen() {

        // Records portrait in Constant.isLandscape, which initAll and updateUi read to choose the
        // layout and banner.
        Constant.isLandscape = false;

        linearspacelandscape.setVisibility(View.GONE);

        linearheader.setVisibility(View.VISIBLE);

        // Every size here scales with screen height, divided as whole numbers. On a 1920 px
        // screen the margin is 19, the icons are 73×68, the display box is 274 high and each key
        // is 213 high.
        int margin = Utilis.GetScreenHeight(this) / 100;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Utilis.GetScreenHeight(this) / 26,
                Utilis.GetScreenHeight(this) / 28);
        // Each icon gets an extra 5 px at top and bottom beyond the screen-height margin.
        params.setMargins(margin, margin + 5, margin, margin + 5);
        imghistory.setLayoutParams(params);
        imgsetting.setLayoutParams(params);
        imgSettingLandscape.setLayoutParams(params);
        imgSettingLandscape.setVisibility(View.GONE);
        LinearLayout.LayoutParams paramsBox = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utilis.GetScreenHeight(this) / 7);

        paramsBox.setMargins(margin, margin / 2, margin, 0);
        linearbox.setLayoutParams(paramsBox);

        linearsettingLandscape.setVisibility(View.GONE);

        // getDimension returns pixels and setTextSize(float) reads its argument as sp, so the
        // dimension's pixel value is used as the sp size.
        edtinput.setTextSize(getResources().getDimension(R.dimen.input_text));
        edtAnswer.setTextSize(getResources().getDimension(R.dimen.result_text));

        // Width 0 with weight 1 gives each key in a row an equal share of the row width.
        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(0,
                Utilis.GetScreenHeight(this) / 9, 1);

        btnMC.setLayoutParams(paramsBtn);
        btnMR.setLayoutParams(paramsBtn);
        btnMPlus.setLayoutParams(paramsBtn);
        btnMMinus.setLayoutParams(paramsBtn);
        btnAc.setLayoutParams(paramsBtn);
        btnFin.setLayoutParams(paramsBtn);
        btnPercentage.setLayoutParams(paramsBtn);
        btnDivide.setLayoutParams(paramsBtn);
        btn7.setLayoutParams(paramsBtn);
        btn8.setLayoutParams(paramsBtn);
        btn9.setLayoutParams(paramsBtn);
        btnMultiple.setLayoutParams(paramsBtn);
        btn4.setLayoutParams(paramsBtn);
        btn5.setLayoutParams(paramsBtn);
        btn6.setLayoutParams(paramsBtn);
        btnSubstraction.setLayoutParams(paramsBtn);
        btn1.setLayoutParams(paramsBtn);
        btn2.setLayoutParams(paramsBtn);
        btn3.setLayoutParams(paramsBtn);
        btnRemove.setLayoutParams(paramsBtn);
        btn0.setLayoutParams(paramsBtn);
        btndot.setLayoutParams(paramsBtn);

        // Posted so it runs after layout, when btndot's measured size is known; read earlier, the
        // sizes would still be 0.
        btndot.post(new Runnable() {

            @Override
            public void run() {
                int width = btndot.getMeasuredWidth();
                int hight = btndot.getMeasuredHeight();

                // The size is 24 times the width-to-height ratio. A key 240 wide and 213 high
                // gives about 27.
                float res = (float) width / hight * (24);
                btnMC.setTextSize(res);
                btnMR.setTextSize(res);
                btnMPlus.setTextSize(res);
                btnMMinus.setTextSize(res);
                btnAc.setTextSize(res);
                btnFin.setTextSize(res);
                btnPercentage.setTextSize(res);
                btn7.setTextSize(res);
                btn8.setTextSize(res);
                btn9.setTextSize(res);
                btn4.setTextSize(res);
                btn5.setTextSize(res);
                btn6.setTextSize(res);
                btn1.setTextSize(res);
                btn2.setTextSize(res);
                btn3.setTextSize(res);
                btn0.setTextSize(res);
                btnEqual.setTextSize(res);
                btnRemove.setTextSize(res);
                btndot.setTextSize(res);
                btnSubstraction.setTextSize(res);
                btnMultiple.setTextSize(res);
                btnDivide.setTextSize(res);

            }
        });

    }

	/*
     * here we set the landscape mode button setting
	 */

    private void LandscapeScreen() {

        // Lays out the landscape screen from screen width. On a screen 1920 wide the margin is 18,
        // the icons 64 high, the display box 213 high and each key 120 high.
        linearheader.setVisibility(View.GONE);

        Constant.isLandscape = true;

        linearspacelandscape.setVisibility(View.VISIBLE);

        linearsettingLandscape.setVisibility(View.VISIBLE);

        int margin = Utilis.GetScreenWidth(this) / 105;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, Utilis
                .GetScreenWidth(this) / 30);

        params.setMargins(margin, margin, margin, margin);

        imghistory.setLayoutParams(params);

        imgsetting.setLayoutParams(params);

        imgSettingLandscape.setLayoutParams(params);

        imgSettingLandscape.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams paramsBox = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utilis.GetScreenWidth(this) / 9);

        paramsBox.setMargins(margin, margin, margin, 0);
        linearbox.setLayoutParams(paramsBox);

        // The memory and fin labels get 5 times the display density as their sp size, so 15 at
        // density 3.
        txtM.setTextSize(5 * getResources().getDisplayMetrics().density);
        txtfinance.setTextSize(5 * this.getResources().getDisplayMetrics().density);
        txtmemory.setTextSize(5 * this.getResources().getDisplayMetrics().density);

        edtinput.setTextSize(getResources().getDimension(R.dimen.input_text));
        edtAnswer.setTextSize(getResources().getDimension(R.dimen.result_text));

        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(0,
                Utilis.GetScreenWidth(this) / 16, 1);

        btnMC.setLayoutParams(paramsBtn);
        btnMR.setLayoutParams(paramsBtn);
        btnMPlus.setLayoutParams(paramsBtn);
        btnMMinus.setLayoutParams(paramsBtn);
        btnAc.setLayoutParams(paramsBtn);
        btnFin.setLayoutParams(paramsBtn);
        btnPercentage.setLayoutParams(paramsBtn);
        btnDivide.setLayoutParams(paramsBtn);
        btn7.setLayoutParams(paramsBtn);
        btn8.setLayoutParams(paramsBtn);
        btn9.setLayoutParams(paramsBtn);
        btnMultiple.setLayoutParams(paramsBtn);
        btn4.setLayoutParams(paramsBtn);
        btn5.setLayoutParams(paramsBtn);
        btn6.setLayoutParams(paramsBtn);
        btnSubstraction.setLayoutParams(paramsBtn);
        btn1.setLayoutParams(paramsBtn);
        btn2.setLayoutParams(paramsBtn);
        btn3.setLayoutParams(paramsBtn);
        btnRemove.setLayoutParams(paramsBtn);
        btn0.setLayoutParams(paramsBtn);
        btndot.setLayoutParams(paramsBtn);

        btndot.post(new Runnable() {

            @Override
            public void run() {
                int width = btndot.getMeasuredWidth();
                int hight = btndot.getMeasuredHeight();

                // Half the portrait factor: a key 160 wide and 120 high gives 16.
                float res = (float) width / hight * (12);
                btnMC.setTextSize(res);
                btnMR.setTextSize(res);
                btnMPlus.setTextSize(res);
                btnMMinus.setTextSize(res);
                btnAc.setTextSize(res);
                btnFin.setTextSize(res);
                btnPercentage.setTextSize(res);
                btn7.setTextSize(res);
                btn8.setTextSize(res);
                btn9.setTextSize(res);
                btn4.setTextSize(res);
                btn5.setTextSize(res);
                btn6.setTextSize(res);
                btn1.setTextSize(res);
                btn2.setTextSize(res);
                btn3.setTextSize(res);
                btn0.setTextSize(res);
                btnEqual.setTextSize(res);
                btnRemove.setTextSize(res);
                btndot.setTextSize(res);
                btnSubstraction.setTextSize(res);
                btnMultiple.setTextSize(res);
                btnDivide.setTextSize(res);

            }
        });

        // Opens the history panel at the top left as a side panel; it is held back 100 ms so the
        // anchor view is attached to its window when the popup is shown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Popupwindow.showAtLocation(imghistory, Gravity.TOP | Gravity.LEFT,
                        0, 0);

            }
        }, 100);

    }

	/*
     * here we handle the mail button operation
	 */

    private void OnMailHistoryButtonClicked() {

        // Joins all entries, newest first, one per line, and hands the text to
        // Utilis.MailAllHistory; ["5+3=8", "2"] becomes "5+3=8\n2\n".
        if (arHistoryList.size() > 0 && arHistoryList != null) {

            String data = "";

            for (String arlist : arHistoryList) {

                data = data + arlist + "\n";
            }
            Utilis.MailAllHistory(this, data);

        } else {
            Utilis.showToast(this, "No History Found");

        }

    }

	/*
     * here we handle the divide button event
	 */

    private void OnDivideButtonClicked() {

        // Appends ÷ only when an operator is allowed, saving the text before it as firsttolast for
        // fin mode; the operator-ended text, such as "12÷", is recorded as a bare history entry
        // before the evaluation.
        if (isOperationSign) {

            firsttolast = edtinput.getText().toString();

            edtinput.setText(edtinput.getText() + "÷");

            AddOnHistoryWhenClickonMopandArwithoutplusminus(edtinput.getText()
                    .toString());

            edtinput.setSelection(edtinput.getText().length());
            // ------------------ Evaluate Expression

            EvaluteExpression();

        }

    }

	/*
     * here we handle the multiply button operation
	 */

    private void OnMultiplyButtonClicked() {

        // Same path as divide; the flag set false here is set again from the text by
        // EvaluteExpression.
        if (isOperationSign) {
            firsttolast = edtinput.getText().toString();
            edtinput.setText(edtinput.getText() + "×");
            AddOnHistoryWhenClickonMopandArwithoutplusminus(edtinput.getText()
                    .toString());
            edtinput.setSelection(edtinput.getText().length());
            isOperationSign = false;
            EvaluteExpression();

        }

    }

    /*
     * here we handle the substraction button operation
     */

    private void OnSubstractionButtonClicked() {

        // Allowed after a number, or while isSubstarcation is true, as on empty input after AC,
        // which gives a leading "-". It then clears isSubstarcation and evaluates the text before
        // the minus through OnMinsEqualButtonClicked.
        if (isOperationSign || isSubstarcation) {
            firsttolast = edtinput.getText().toString();
            edtinput.setText(edtinput.getText() + "-");
            edtinput.setSelection(edtinput.getText().length());
            isSubstarcation = false;
            OnMinsEqualButtonClicked();
        }

    }

	/*
     * here we handle the percentage button operation
	 */

    private void OnPercentageButtonClicked() {

        try {

            // Appends "%" after a number, records the result such as "50%" as a bare history
            // entry, then evaluates the whole text with the percent sign included.
            if (isOperationSign) {

                String strfield = edtinput.getText().toString();

                firsttolast = edtinput.getText().toString();

                edtinput.setSelection(edtinput.getText().length());
                edtinput.setText(strfield + "%");

                AddOnHistoryWhenClickonMopandArwithoutplusminus(edtinput
                        .getText().toString());

                // -------------File

                WriteDataInFile();

                EvaluteExpression();

            }

        } catch (Exception e) {

            Log.e("Error Percentage--->", e.toString());
        }

    }

	/*
     * here we handle the plus button events
	 */
    private void OnPlusButtonClicked() {
        // Appends "+" after a number and lets OnEqualButtonClicked evaluate everything in front of
        // it.
        if (isOperationSign) {
            firsttolast = edtinput.getText().toString();
            edtinput.setText(edtinput.getText() + "+");
            edtinput.setSelection(edtinput.getText().length());
            OnEqualButtonClicked();
        }

    }

	/*
     * here we handle the dot button events
	 */
    private void OnDotButtonClicked() {
        // One dot per number: isOperationDot is set again by an operator key, AC, removing a dot
        // or loading a history entry.
        if (isOperationDot) {
            edtinput.setText(edtinput.getText() + ".");
            edtinput.setSelection(edtinput.getText().length());
            isOperationDot = false;
        }

    }

	/*
     * here we handle the internal Equal event
	 */

    private void OnEqualButtonClicked() {

        // Evaluates the input that ends in the "+" just appended. The flag test repeats
        // EvaluteExpression's, except that short input always gives true.
        String strfield = edtinput.getText().toString();

        strfield = ReplaceMultiplyAndDivide(strfield);

        try {

            if (strfield.length() >= 2) {
                String strlastvalue = strfield.substring(strfield.length() - 2);
                Pattern p = Pattern.compile("[0-9]*\\.?[0-9]+");
                Matcher m = p.matcher(strlastvalue);
                if (m.find()) {

                    isOperationSign = true;
                } else {
                    isOperationSign = false;
                }

            } else {

                isOperationSign = true;

            }
            String str = "";
            // Any "%" anywhere in the text, not only in the last number, selects this branch.
            if (strfield.contains("%")) {

                // here we get the MutiPleValue Containt In Field to get the
                // position

                int index = 0;

                // The scan starts at the second-to-last character, skipping the trailing "+". For
                // "200+10%+" it stops at the "+" at index 3; with no operator found, index stays 0
                // and the part before is empty.
                for (int i = strfield.length() - 2; i >= 0; i--) {
                    Character c = strfield.charAt(i);
                    if (c == '*' || c == '/' || c == '-' || c == '+') {
                        index = i;
                        break;
                    }
                }
                // here we get the value before represent of sign

                String beforestr = strfield.substring(0, index);
                Log.e("Before expression", beforestr);
                String strbeforeansstr = Utilis.TwoDigitDecimal(symbols.eval(beforestr));

                Log.e("Before Answer", strbeforeansstr);

                // here we get the value after represent of sign

                String afterstr = strfield
                        .substring(0, strfield.length() - 1);
                double afteransstr = symbols.eval(afterstr);
                Log.e("after Answer", String.valueOf(afteransstr));

                str = Utilis
                        .TwoDigitBigDecimal(BigDecimal.valueOf(Double.valueOf(strbeforeansstr)
                                + afteransstr));

                edtAnswer.setText(str);

                arHistoryList.add(
                        0,
                        edtinput.getText()
                                .toString()
                                .substring(0, edtinput.getText().length() - 1)
                                + "=" + str);

            } else {

                // Without a percent, only the trailing "+" is removed: "12×3+" is evaluated as
                // "12*3", giving 36.
                if (strfield.endsWith("+")) {
                    strfield = strfield.substring(0, strfield.length() - 1);
                }

                str = Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(symbols.eval(strfield)));

                edtAnswer.setText(str);

                // The history entry drops the last displayed character, so the example is stored
                // as "12×3=" followed by the formatted 36.
                arHistoryList.add(
                        0,
                        edtinput.getText()
                                .toString()
                                .substring(0, edtinput.getText().length() - 1)
                                + "=" + str);
            }
            edtinput.setSelection(edtinput.getText().toString().length());

            WriteDataInFile();

            BindAdapter();

        } catch (SyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {

            Log.e("Error Equal Exception", e.toString());
        }

    }

	/*
     * here we handle the internal Equal event after a minus sign
	 */

    private void OnMinsEqualButtonClicked() {

        // Twin of OnEqualButtonClicked for a trailing minus: the percent branch subtracts the
        // later part from the earlier one instead of adding them, and the history keeps the
        // trailing "-".
        String strfield = edtinput.getText().toString();

        strfield = ReplaceMultiplyAndDivide(strfield);

        try {

            if (strfield.length() >= 2) {
                String strlastvalue = strfield.substring(strfield.length() - 2);
                Pattern p = Pattern.compile("[0-9]*\\.?[0-9]+");
                Matcher m = p.matcher(strlastvalue);
                if (m.find()) {

                    isOperationSign = true;
                } else {
                    isOperationSign = false;
                }

            } else {

                isOperationSign = true;

            }
            String str = "";
            if (strfield.contains("%")) {

                // here we get the position of the last sign before the end

                int index = 0;

                for (int i = strfield.length() - 2; i >= 0; i--) {
                    Character c = strfield.charAt(i);
                    if (c == '*' || c == '/' || c == '-' || c == '+') {
                        index = i;
                        break;
                    }
                }
                // here we get the value before represent of sign

                String beforestr = strfield.substring(0, index);
                Log.e("Before expression", beforestr);
                String strbeforeansstr = Utilis.TwoDigitDecimal(symbols.eval(beforestr));

                Log.e("Before Answer", strbeforeansstr);

                // here we get the value after represent of sign

                String afterstr = strfield
                        .substring(0, strfield.length() - 1);
                double afteransstr = symbols.eval(afterstr);
                Log.e("after Answer", String.valueOf(afteransstr));

                str = Utilis
                        .TwoDigitBigDecimal(BigDecimal.valueOf(Double.valueOf(strbeforeansstr)
                                - afteransstr));

                edtAnswer.setText(str);

                arHistoryList.add(0, edtinput.getText().toString() + "=" + str);

            } else {

                // For "9-" the text evaluated is "9", and the history entry is "9-=" followed by
                // the formatted 9.
                if (strfield.endsWith("-")) {
                    strfield = strfield.substring(0, strfield.length() - 1);
                }

                str = Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(symbols.eval(strfield)));

                edtAnswer.setText(str);

                arHistoryList.add(0, edtinput.getText().toString() + "=" + str);
            }
            edtinput.setSelection(edtinput.getText().toString().length());

            WriteDataInFile();

            BindAdapter();

        } catch (SyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {

            Log.e("Error Equal Exception", e.toString());
        }

    }

	/*
     * here we clear the input after an M+ or M- operation
	 */

    private void OnMplusorMminusClicked() {
        // Runs before a digit or dot; after M+ or M−, it clears the input and resets the entry
        // flags once, so the result of the memory key is not extended.
        if (isMplusMminusclick) {
            edtinput.setText("");
            isOperationSign = false;
            isOperationDot = true;
            isSubstarcation = true;
            isMplusMminusclick = false;
        }
    }

	/*
     * here we handle the MR button events
	 */

    private void onMRButtonClicked() {

        // MR either feeds the memory into an unfinished expression or replaces the input with it.
        // If the input is "3+" and memory holds 5, the formatted 5 is appended and the whole text
        // evaluated, giving 8.
        String strOnline = edtinput.getText().toString();

        strOnline = ReplaceMultiplyAndDivide(strOnline);

        txtM.setText("MR");
        // Any trailing operator, including - and %, counts as unfinished; the value is then
        // recorded in history with an "MR" prefix.
        if (strOnline.endsWith("*") || strOnline.endsWith("/")
                || strOnline.endsWith("+") || strOnline.endsWith("-") || strOnline.endsWith("%")) {

            try {

                txtmemory.setText("+" + Utilis.TwoDigitDecimal(MOperationValues));

                edtinput.setText(edtinput.getText().toString()
                        + Utilis.TwoDigitDecimal(MOperationValues));

                edtAnswer.setText(Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(symbols.eval(ReplaceMultiplyAndDivide(edtinput.getText().toString())))));
                AddOnHistoryWhenClickonMopandArwithoutplusminus("MR"
                        + Utilis.TwoDigitDecimal(MOperationValues));

            } catch (SyntaxException e) {

                Log.e("Error MR Button Clicked", e.toString());

            }

        } else {

            // Otherwise the memory value replaces both the input and the answer, and no history
            // entry is made.
            edtAnswer.setText(Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(MOperationValues)));
            edtinput.setText(Utilis.TwoDigitBigDecimal(BigDecimal.valueOf(MOperationValues)));
            txtmemory.setText(Utilis
                    .TwoDigitDecimal(MOperationValues));

        }

    }

	/*
     * here we handle the mplus button events
	 */

    private void OnMPLusButtonClicked() {
        try {

            // The input is evaluated and rounded by Utilis.TwoDigitDecimal, and that rounded text
            // is parsed back to a double, so the register only gains rounded values. With "2×3"
            // and an empty register it becomes 6.
            String str = Utilis.TwoDigitDecimal(symbols.eval(ReplaceMultiplyAndDivide(edtinput.getText().toString())));

            MOperationValues = MOperationValues + Double.valueOf(str);

            Log.e("+MOperationValues", MOperationValues + "");

            // A positive total shows a leading "+"; zero and negative totals show without one.
            if (MOperationValues > 0)
                txtmemory.setText("+" + Utilis.TwoDigitDecimal(MOperationValues));
            else
                txtmemory.setText(Utilis.TwoDigitDecimal(MOperationValues));

            AddOnHistoryWhenClickonMopandArwithoutplusminus(Utilis
                    .TwoDigitDecimal(MOperationValues));

            txtmemory.setVisibility(View.VISIBLE);

            txtM.setText("M");
            txtM.setVisibility(View.VISIBLE);

            // The next digit or dot will start a new input through OnMplusorMminusClicked.
            isMplusMminusclick = true;

        } catch (SyntaxException e) {
            Log.e("Error MPlusButton", e.toString());

        }

    }

	/*
     * here we handle the mMinus button events
	 */

    @SuppressLint("LongLogTag")
    private void OnMMinusButtonClicked() {
        try {

            // Same path as M+, subtracting the rounded value; with memory 6 and input "2", memory
            // becomes 4.
            String str = Utilis.TwoDigitDecimal(symbols.eval(ReplaceMultiplyAndDivide(edtinput.getText().toString())));

            MOperationValues = MOperationValues - Double.valueOf(str);

            if (MOperationValues > 0)
                txtmemory.setText("+" + Utilis.TwoDigitDecimal(MOperationValues));
            else
                txtmemory.setText(Utilis.TwoDigitDecimal(MOperationValues));

            AddOnHistoryWhenClickonMopandArwithoutplusminus(Utilis
                    .TwoDigitDecimal(MOperationValues));

            txtmemory.setVisibility(View.VISIBLE);

            txtM.setText("M");

            txtM.setVisibility(View.VISIBLE);

            isMplusMminusclick = true;

            Log.e("-MOperationValues", Utilis.TwoDigitDecimal(MOperationValues));

        } catch (SyntaxException e) {
            Log.e("Error OnMMinusButtonClicked", e.toString());

        }

    }

	/*
     * here we handle the mc button events
	 */

    private void OnMCButtonClicked() {

        // While the memory readout is INVISIBLE, as after an earlier MC, the key also clears the
        // input like AC; in every case it then zeroes the register and hides both memory labels.
        if (txtmemory.getVisibility() == View.INVISIBLE) {
            OnAcButtonClicked();
        }
        MOperationValues = 0.00;
        txtmemory.setVisibility(View.INVISIBLE);
        txtM.setVisibility(View.INVISIBLE);

    }

	/*
     * here we handle the AC button events
	 */

    private void OnAcButtonClicked() {

        // Resets the input, answer and every entry and fin field; memory, fin mode on or off, the
        // memory-result flag and the history stay as they are.
        edtAnswer.setText("");
        edtinput.setText("");
        isOperationSign = false;
        isOperationDot = true;
        isSubstarcation = true;
        isfin = true;
        sign = "";
        strbtn = "";
        finalfinstr = "";
        firsttolast = "";
        isremovestring = false;

    }

	/*
     * here we handle the image history
	 */

    private void OnImageButtonHistoryClicked() {

        // Opens the history panel built by PopUpSliding.
        Popupwindow.showAtLocation(imghistory, Gravity.LEFT, 0, 0);

    }

	/*
     * here we make the PopUp Sliding
	 */

    private void PopUpSliding() {

        // Creates a new panel and list on every call, so callers must dismiss an open panel first,
        // as onConfigurationChanged does, and must rebind the history afterwards.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popup_slidingmenu, null);

        Popupwindow = new PopupWindow(this);
        Popupwindow.setContentView(view);

        linearblackpopup = (LinearLayout) view
                .findViewById(R.id.linear_black_popup);

        btnmail = (Button) view.findViewById(R.id.btn_mail);

        btnclear = (Button) view.findViewById(R.id.btn_clear);

        swipeListview = (SwipeMenuListView) view
                .findViewById(R.id.listview_swipe);

        ImageView imgicon = (ImageView) view.findViewById(R.id.img_calc_icon);

        // In portrait the panel is full width, with a backdrop and an icon that close it on tap.
        // In the other orientation it is half width and stays open when touched outside.
        if (Utilis.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {

            linearblackpopup.setVisibility(View.VISIBLE);

            imgicon.setVisibility(View.VISIBLE);

            Popupwindow.setOutsideTouchable(true);

            Popupwindow.setWidth(Utilis.GetScreenWidth(this));

            Popupwindow.setHeight(android.app.ActionBar.LayoutParams.MATCH_PARENT);

        } else {
            linearblackpopup.setVisibility(View.GONE);

            imgicon.setVisibility(View.INVISIBLE);

            Popupwindow.setOutsideTouchable(false);

            Popupwindow.setWidth(Utilis.GetScreenWidth(this) / 2);

            // When the banner is shown (not premium and online) the panel is made 98 px shorter
            // than the screen.
            if (!mIsPremium && Utilis.isOnline(this)) {

                Popupwindow.setHeight(Utilis.GetScreenHeight(this) - 98);

            } else {

                Popupwindow
                        .setHeight(Utilis.GetScreenHeight(this));

            }

        }

        Popupwindow.setBackgroundDrawable(new BitmapDrawable());

        Popupwindow.setAnimationStyle(R.style.AnimationsSliding);
        // Mail and clear fall through to this activity's onClick, cases btn_mail and btn_clear.
        btnmail.setOnClickListener(MainActivity.this);
        btnclear.setOnClickListener(MainActivity.this);

        linearblackpopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Popupwindow.dismiss();
            }
        });

        imgicon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Popupwindow.dismiss();

            }
        });

    }

	/*
     * here we make the Popup Action for operation like Copy,Insert,Input
	 */

    private void PopUpAction() {

        // Builds the bottom sheet once per call, at the screen width divided by 1.1, so 981 px on
        // a 1080-wide screen; each option acts on the entry at selectposition.
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.popup_action, null);

        Popupwindowaction = new PopupWindow(this);
        Popupwindowaction.setContentView(view);
        Popupwindowaction.setAnimationStyle(R.style.AnimationsPopupBottom);
        Popupwindowaction.setWidth((int) (Utilis.GetScreenWidth(this) / 1.1));
        Popupwindowaction
                .setHeight(android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        Popupwindowaction.setBackgroundDrawable(new BitmapDrawable());
        Popupwindowaction.setOutsideTouchable(true);

        TextView txtcopy = (TextView) view
                .findViewById(R.id.txt_copy_popupaction);

        TextView txtinsert = (TextView) view
                .findViewById(R.id.txt_insert_popupaction);

        TextView txtinput = (TextView) view
                .findViewById(R.id.txt_input_popupaction);

        TextView txtemail = (TextView) view
                .findViewById(R.id.txt_email_popupaction);

        txtcopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                onCopyButtonClicked();

            }
        });

        // Insert only closes the sheet.
        txtinsert.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Popupwindowaction.isShowing()) {

                    Popupwindowaction.dismiss();
                }

            }

        });

        txtinput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputButtonClicked();

            }
        });
        txtemail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                onEmailButtonClicked();

            }

        });
        TextView txtcancel = (TextView) view
                .findViewById(R.id.txt_cancel_popupaction);
        txtcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Popupwindowaction.dismiss();

            }
        });

    }

    /**
     * Copies the whole entry, such as "12+3=15", to the clipboard: the older text clipboard below
     * API 11 and ClipData with an empty label from then on.
     */
    @SuppressLint("NewApi")
    private void onCopyButtonClicked() {


        if (Popupwindowaction.isShowing()) {

            Popupwindowaction.dismiss();
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipMan.setText(arHistoryList.get(selectposition));
        } else {
            android.content.ClipboardManager clipMan = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", arHistoryList.get(selectposition));
            clipMan.setPrimaryClip(clip);
        }

    }

    /**
     * Mails only the selected entry, unlike the panel's mail button, which sends the whole
     * history.
     */
    private void onEmailButtonClicked() {

        if (Popupwindowaction.isShowing()) {

            Popupwindowaction.dismiss();
        }

        Utilis.MailAllHistory(this, arHistoryList
                .get(selectposition));
    }

    /**
     * Loads a history entry back into the calculator, then resets the entry state as AC does,
     * except that an operator may follow at once.
     */
    private void onInputButtonClicked() {
        if (Popupwindowaction.isShowing()) {

            Popupwindowaction.dismiss();
        }
        String data = arHistoryList.get(selectposition);
        // "12+3=15" splits into "12+3" for the input and "15" for the answer, without evaluating
        // again.
        if (data.contains("=")) {

            String[] strresult = arHistoryList.get(selectposition)
                    .split("=");
            edtinput.setText(strresult[0]);
            edtAnswer.setText(strresult[1]);

        } else {

            // Bare entries lose every "M" and "R", so "MR" followed by a value leaves just the
            // value, which is then evaluated and added to history.
            if (data.contains("M")) {
                data = data.replaceAll("M", "");
            }

            if (data.contains("R")) {
                data = data.replaceAll("R", "");
            }
            edtinput.setText(data);
            // The loaded value is evaluated as it stands, not rebuilt from the fin-mode fields.
            isfin = false;
            EvaluteExpression();

        }
        // isOperationSign is true so an operator may follow the loaded text directly.
        isOperationSign = true;
        isOperationDot = true;
        isSubstarcation = true;
        isfin = true;
        sign = "";
        strbtn = "";
        finalfinstr = "";
        firsttolast = "";
        if (Popupwindowaction.isShowing()) {

            Popupwindowaction.dismiss();
        }
    }

    /*
     * here we set the swipe to delete in listview
     */

    private void SwipeToDelete() {

        // Adds one 50 dp red delete item to each row of the history list.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(MainActivity.this);

                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                openItem.setWidth(dp2px(50));
                // set a icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        // set creator
        swipeListview.setMenuCreator(creator);
        // listener item click event
        swipeListview
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {

                        // position is used directly as an index into arHistoryList; the entry is
                        // removed, the file rewritten and the list rebound.
                        arHistoryList.remove(position);
                        WriteDataInFile();
                        BindAdapter();

                        return true;
                    }
                });

    }

	/*
     * here we set the files to write the value in listview when any change in
	 * listview
	 */

    private void WriteDataInFile() {

        // Serialises the full list as a JSON array of strings and hands it to Utilis.writeToFile
        // on every call.
        Gson gson = new Gson();
        String str = gson.toJson(arHistoryList);

        Utilis.writeToFile(this, "history.txt", str);

    }

    /*
     * here we read the data from file ,if our listview is not empty in file
     */

    private void ReadDataFromFile() {

        // An empty read leaves the in-memory list as it is; otherwise the parsed list replaces it
        // and is bound when it has entries.
        String strresult = Utilis.readFromFile(this, "history.txt");

        if (strresult.length() > 0 && strresult != null) {

            Gson gson = new Gson();

            // define the datatype for a list/array

            Type type = new TypeToken<ArrayList<String>>() {

            }.getType();

            arHistoryList = gson.fromJson(strresult, type);

            if (arHistoryList.size() > 0 && arHistoryList != null) {

                BindAdapter();

            }

        }

    }

    /*
     * here we bind the listview to adapter
     */

    private void BindAdapter() {

        // Builds a fresh adapter over the current list on every change rather than notifying the
        // old one.
        Adapter = new HistoryAdapter(this, arHistoryList, this);
        swipeListview.setAdapter(Adapter);

    }

	/*
     * here we show the action popup for the clicked history item
	 */

    public void OnListviewItemClicked(int position) {
        // Remembers which entry the copy, email and input actions use, and opens the sheet at the
        // bottom, anchored on btn0, unless it is already open.
        selectposition = position;

        if (!Popupwindowaction.isShowing())
            Popupwindowaction.showAtLocation(btn0, Gravity.BOTTOM, 0, 0);

    }

    private int dp2px(int dp) {
        // 50 dp at density 2.0 becomes 100 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

	/*
     * here we play the sound in our button click
	 */

    private void PlaySound() {
        // Plays only when the "sound" preference equals "1", case ignored; the default "0" keeps
        // keys silent when the preference is unset.
        if (sharedprefence.getString("sound", "0").equalsIgnoreCase("1")) {
            mediaPlayer.start();
        }
    }

    /*
     * First we check the permission while running in marshmallow
     */

    @SuppressLint("NewApi")
    public boolean hasPermissions(String... permissions) {

        // Below API 23 it returns true without checking; otherwise it returns false at the first
        // permission not granted, and true for an empty list.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On API 23 and above with a permission missing, setup waits for onRequestPermissionsResult;
     * until then none of the views or listeners are wired.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(PERMISSIONS)) {

                requestPermissions(PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);

            } else {
                initAll();
            }
        } else {
            initAll();
        }

    }

    /*
     * here we set related to themes like background and colors
     */

    private void SelectThemes(int position) {

        // 0 only colours the title black and keeps the layout's look; 1 to 5 replace backgrounds
        // and text colours; any other index changes nothing. imgSettingLandscape keeps its layout
        // image in every theme.
        if (position == 0) {
            txttitle.setTextColor(Color.parseColor("#000000"));
        } else if (position == 1) {
            txttitle.setTextColor(Color.parseColor("#ffffff"));
            linearroot.setBackgroundResource(R.drawable.themes_background);
            linearbox.setBackgroundResource(R.drawable.themes_box);

            imghistory.setImageDrawable(null);
            imghistory.setBackgroundResource(R.drawable.white_history);

            imgsetting.setImageDrawable(null);
            imgsetting.setBackgroundResource(R.drawable.white_setting);

            btn0.setBackgroundResource(R.drawable.first_numbers);
            btn1.setBackgroundResource(R.drawable.first_numbers);
            btn2.setBackgroundResource(R.drawable.first_numbers);
            btn3.setBackgroundResource(R.drawable.first_numbers);
            btn4.setBackgroundResource(R.drawable.first_numbers);
            btn5.setBackgroundResource(R.drawable.first_numbers);
            btn6.setBackgroundResource(R.drawable.first_numbers);
            btn7.setBackgroundResource(R.drawable.first_numbers);
            btn8.setBackgroundResource(R.drawable.first_numbers);
            btn9.setBackgroundResource(R.drawable.first_numbers);
            btndot.setBackgroundResource(R.drawable.first_numbers);

            btnRemove.setBackgroundResource(R.drawable.first_remove);
            btnAc.setBackgroundResource(R.drawable.first_ac);
            btnFin.setBackgroundResource(R.drawable.first_fin);

            btnMC.setBackgroundResource(R.drawable.first_m);
            btnMR.setBackgroundResource(R.drawable.first_m);
            btnMPlus.setBackgroundResource(R.drawable.first_m);
            btnMMinus.setBackgroundResource(R.drawable.first_m);

            btnPercentage.setBackgroundResource(R.drawable.first_sign);
            btnDivide.setBackgroundResource(R.drawable.first_sign);
            btnMultiple.setBackgroundResource(R.drawable.first_sign);
            btnSubstraction.setBackgroundResource(R.drawable.first_sign);

            btnEqual.setBackgroundResource(R.drawable.first_pluseqaul);

            btn0.setTextColor(Color.parseColor("#ffffff"));

            btn1.setTextColor(Color.parseColor("#ffffff"));
            btn2.setTextColor(Color.parseColor("#ffffff"));
            btn3.setTextColor(Color.parseColor("#ffffff"));
            btn4.setTextColor(Color.parseColor("#ffffff"));
            btn5.setTextColor(Color.parseColor("#ffffff"));
            btn6.setTextColor(Color.parseColor("#ffffff"));
            btn7.setTextColor(Color.parseColor("#ffffff"));
            btn8.setTextColor(Color.parseColor("#ffffff"));
            btn9.setTextColor(Color.parseColor("#ffffff"));

            btnAc.setTextColor(Color.parseColor("#ffffff"));
            btnFin.setTextColor(Color.parseColor("#ffffff"));

            btnMC.setTextColor(Color.parseColor("#ffffff"));
            btnMR.setTextColor(Color.parseColor("#ffffff"));
            btnMPlus.setTextColor(Color.parseColor("#ffffff"));
            btnMMinus.setTextColor(Color.parseColor("#ffffff"));

            btnPercentage.setTextColor(Color.parseColor("#ffffff"));
            btnDivide.setTextColor(Color.parseColor("#ffffff"));
            btnMultiple.setTextColor(Color.parseColor("#ffffff"));
            btnSubstraction.setTextColor(Color.parseColor("#ffffff"));
            btndot.setTextColor(Color.parseColor("#ffffff"));

        } else if (position == 2) {
            txttitle.setTextColor(Color.parseColor("#ffffff"));
            linearroot.setBackgroundResource(R.drawable.themes_background);
            linearbox.setBackgroundResource(R.drawable.themes_box);

            imghistory.setImageDrawable(null);
            imghistory.setBackgroundResource(R.drawable.white_history);

            imgsetting.setImageDrawable(null);
            imgsetting.setBackgroundResource(R.drawable.white_setting);

            btn0.setBackgroundResource(R.drawable.second_number);
            btn1.setBackgroundResource(R.drawable.second_number);
            btn2.setBackgroundResource(R.drawable.second_number);
            btn3.setBackgroundResource(R.drawable.second_number);
            btn4.setBackgroundResource(R.drawable.second_number);
            btn5.setBackgroundResource(R.drawable.second_number);
            btn6.setBackgroundResource(R.drawable.second_number);
            btn7.setBackgroundResource(R.drawable.second_number);
            btn8.setBackgroundResource(R.drawable.second_number);
            btn9.setBackgroundResource(R.drawable.second_number);
            btndot.setBackgroundResource(R.drawable.second_number);

            btnRemove.setBackgroundResource(R.drawable.second_remove);

            btnAc.setBackgroundResource(R.drawable.second_ac);
            btnFin.setBackgroundResource(R.drawable.second_fin);

            btnMC.setBackgroundResource(R.drawable.second_m);
            btnMR.setBackgroundResource(R.drawable.second_m);
            btnMPlus.setBackgroundResource(R.drawable.second_m);
            btnMMinus.setBackgroundResource(R.drawable.second_m);

            btnPercentage.setBackgroundResource(R.drawable.second_sign);
            btnDivide.setBackgroundResource(R.drawable.second_sign);
            btnMultiple.setBackgroundResource(R.drawable.second_sign);
            btnSubstraction.setBackgroundResource(R.drawable.second_sign);

            btnEqual.setBackgroundResource(R.drawable.second_pluseqaul);

            btn0.setTextColor(Color.parseColor("#ffffff"));

            btn1.setTextColor(Color.parseColor("#ffffff"));
            btn2.setTextColor(Color.parseColor("#ffffff"));
            btn3.setTextColor(Color.parseColor("#ffffff"));
            btn4.setTextColor(Color.parseColor("#ffffff"));
            btn5.setTextColor(Color.parseColor("#ffffff"));
            btn6.setTextColor(Color.parseColor("#ffffff"));
            btn7.setTextColor(Color.parseColor("#ffffff"));
            btn8.setTextColor(Color.parseColor("#ffffff"));
            btn9.setTextColor(Color.parseColor("#ffffff"));

            btnAc.setTextColor(Color.parseColor("#ffffff"));
            btnFin.setTextColor(Color.parseColor("#ffffff"));

            btnMC.setTextColor(Color.parseColor("#ffffff"));
            btnMR.setTextColor(Color.parseColor("#ffffff"));
            btnMPlus.setTextColor(Color.parseColor("#ffffff"));
            btnMMinus.setTextColor(Color.parseColor("#ffffff"));

            btnPercentage.setTextColor(Color.parseColor("#ffffff"));
            btnDivide.setTextColor(Color.parseColor("#ffffff"));
            btnMultiple.setTextColor(Color.parseColor("#ffffff"));
            btnSubstraction.setTextColor(Color.parseColor("#ffffff"));
            btndot.setTextColor(Color.parseColor("#ffffff"));
            btnEqual.setTextColor(Color.parseColor("#ffffff"));
        } else if (position == 3) {
            txttitle.setTextColor(Color.parseColor("#ffffff"));
            // Themes 3 to 5 use a plain root colour instead of the themed background drawable.
            linearroot.setBackgroundColor(Color.parseColor("#000000"));
            linearbox.setBackgroundResource(R.drawable.themes_box);

            imghistory.setImageDrawable(null);
            imghistory.setBackgroundResource(R.drawable.white_history);

            imgsetting.setImageDrawable(null);
            imgsetting.setBackgroundResource(R.drawable.white_setting);

            btn0.setBackgroundResource(R.drawable.four_numbers);
            btn1.setBackgroundResource(R.drawable.four_numbers);
            btn2.setBackgroundResource(R.drawable.four_numbers);
            btn3.setBackgroundResource(R.drawable.four_numbers);
            btn4.setBackgroundResource(R.drawable.four_numbers);
            btn5.setBackgroundResource(R.drawable.four_numbers);
            btn6.setBackgroundResource(R.drawable.four_numbers);
            btn7.setBackgroundResource(R.drawable.four_numbers);
            btn8.setBackgroundResource(R.drawable.four_numbers);
            btn9.setBackgroundResource(R.drawable.four_numbers);
            btndot.setBackgroundResource(R.drawable.four_numbers);

            btnRemove.setBackgroundResource(R.drawable.four_remove);

            btnAc.setBackgroundResource(R.drawable.four_ac);
            btnFin.setBackgroundResource(R.drawable.four_fin);

            btnMC.setBackgroundResource(R.drawable.four_m);
            btnMR.setBackgroundResource(R.drawable.four_m);
            btnMPlus.setBackgroundResource(R.drawable.four_m);
            btnMMinus.setBackgroundResource(R.drawable.four_m);

            btnPercentage.setBackgroundResource(R.drawable.four_numbers);
            btnDivide.setBackgroundResource(R.drawable.four_numbers);
            btnMultiple.setBackgroundResource(R.drawable.four_numbers);
            btnSubstraction.setBackgroundResource(R.drawable.four_numbers);
            btnEqual.setBackgroundResource(R.drawable.four_pluseqaul);

            btn0.setTextColor(Color.parseColor("#ffffff"));

            btn1.setTextColor(Color.parseColor("#ffffff"));
            btn2.setTextColor(Color.parseColor("#ffffff"));
            btn3.setTextColor(Color.parseColor("#ffffff"));
            btn4.setTextColor(Color.parseColor("#ffffff"));
            btn5.setTextColor(Color.parseColor("#ffffff"));
            btn6.setTextColor(Color.parseColor("#ffffff"));
            btn7.setTextColor(Color.parseColor("#ffffff"));
            btn8.setTextColor(Color.parseColor("#ffffff"));
            btn9.setTextColor(Color.parseColor("#ffffff"));

            btnAc.setTextColor(Color.parseColor("#ffffff"));
            btnFin.setTextColor(Color.parseColor("#ffffff"));

            btnMC.setTextColor(Color.parseColor("#ffffff"));
            btnMR.setTextColor(Color.parseColor("#ffffff"));
            btnMPlus.setTextColor(Color.parseColor("#ffffff"));
            btnMMinus.setTextColor(Color.parseColor("#ffffff"));

            btnPercentage.setTextColor(Color.parseColor("#ffffff"));
            btnDivide.setTextColor(Color.parseColor("#ffffff"));
            btnMultiple.setTextColor(Color.parseColor("#ffffff"));
            btnSubstraction.setTextColor(Color.parseColor("#ffffff"));
            btndot.setTextColor(Color.parseColor("#ffffff"));
            btnEqual.setTextColor(Color.parseColor("#ffffff"));

        } else if (position == 4) {

            txttitle.setTextColor(Color.parseColor("#ffffff"));
            linearroot.setBackgroundColor(Color.parseColor("#412927"));
            linearbox.setBackgroundResource(R.drawable.themes_box);

            imghistory.setImageDrawable(null);
            imghistory.setBackgroundResource(R.drawable.white_history);

            imgsetting.setImageDrawable(null);
            imgsetting.setBackgroundResource(R.drawable.white_setting);

            btn0.setBackgroundResource(R.drawable.five_numbers);
            btn1.setBackgroundResource(R.drawable.five_numbers);
            btn2.setBackgroundResource(R.drawable.five_numbers);
            btn3.setBackgroundResource(R.drawable.five_numbers);
            btn4.setBackgroundResource(R.drawable.five_numbers);
            btn5.setBackgroundResource(R.drawable.five_numbers);
            btn6.setBackgroundResource(R.drawable.five_numbers);
            btn7.setBackgroundResource(R.drawable.five_numbers);
            btn8.setBackgroundResource(R.drawable.five_numbers);
            btn9.setBackgroundResource(R.drawable.five_numbers);
            btndot.setBackgroundResource(R.drawable.five_numbers);

            btnRemove.setBackgroundResource(R.drawable.five_remove);

            btnAc.setBackgroundResource(R.drawable.five_ac);
            btnFin.setBackgroundResource(R.drawable.five_fin);

            btnMC.setBackgroundResource(R.drawable.five_numbers);
            btnMR.setBackgroundResource(R.drawable.five_numbers);
            btnMPlus.setBackgroundResource(R.drawable.five_numbers);
            btnMMinus.setBackgroundResource(R.drawable.five_numbers);

            btnPercentage.setBackgroundResource(R.drawable.five_numbers);
            btnDivide.setBackgroundResource(R.drawable.five_numbers);
            btnMultiple.setBackgroundResource(R.drawable.five_numbers);
            btnSubstraction.setBackgroundResource(R.drawable.five_numbers);
            btnEqual.setBackgroundResource(R.drawable.five_pluseqaul);

            btn0.setTextColor(Color.parseColor("#000000"));

            btn1.setTextColor(Color.parseColor("#000000"));
            btn2.setTextColor(Color.parseColor("#000000"));
            btn3.setTextColor(Color.parseColor("#000000"));
            btn4.setTextColor(Color.parseColor("#000000"));
            btn5.setTextColor(Color.parseColor("#000000"));
            btn6.setTextColor(Color.parseColor("#000000"));
            btn7.setTextColor(Color.parseColor("#000000"));
            btn8.setTextColor(Color.parseColor("#000000"));
            btn9.setTextColor(Color.parseColor("#000000"));

            btnAc.setTextColor(Color.parseColor("#ffffff"));
            btnFin.setTextColor(Color.parseColor("#ffffff"));

            btnMC.setTextColor(Color.parseColor("#000000"));
            btnMR.setTextColor(Color.parseColor("#000000"));
            btnMPlus.setTextColor(Color.parseColor("#000000"));
            btnMMinus.setTextColor(Color.parseColor("#000000"));

            btnPercentage.setTextColor(Color.parseColor("#000000"));
            btnDivide.setTextColor(Color.parseColor("#000000"));
            btnMultiple.setTextColor(Color.parseColor("#000000"));
            btnSubstraction.setTextColor(Color.parseColor("#000000"));
            btndot.setTextColor(Color.parseColor("#000000"));
            btnEqual.setTextColor(Color.parseColor("#ffffff"));

        } else if (position == 5) {
            txttitle.setTextColor(Color.parseColor("#ffffff"));
            linearroot.setBackgroundColor(Color.parseColor("#1c2215"));
            linearbox.setBackgroundResource(R.drawable.themes_box);

            imghistory.setImageDrawable(null);
            imghistory.setBackgroundResource(R.drawable.white_history);

            imgsetting.setImageDrawable(null);
            imgsetting.setBackgroundResource(R.drawable.white_setting);

            btn0.setBackgroundResource(R.drawable.six_numbers);
            btn1.setBackgroundResource(R.drawable.six_numbers);
            btn2.setBackgroundResource(R.drawable.six_numbers);
            btn3.setBackgroundResource(R.drawable.six_numbers);
            btn4.setBackgroundResource(R.drawable.six_numbers);
            btn5.setBackgroundResource(R.drawable.six_numbers);
            btn6.setBackgroundResource(R.drawable.six_numbers);
            btn7.setBackgroundResource(R.drawable.six_numbers);
            btn8.setBackgroundResource(R.drawable.six_numbers);
            btn9.setBackgroundResource(R.drawable.six_numbers);
            btndot.setBackgroundResource(R.drawable.six_numbers);

            btnRemove.setBackgroundResource(R.drawable.six_remove);

            btnAc.setBackgroundResource(R.drawable.six_ac);
            btnFin.setBackgroundResource(R.drawable.six_fin);

            btnMC.setBackgroundResource(R.drawable.six_m);
            btnMR.setBackgroundResource(R.drawable.six_m);
            btnMPlus.setBackgroundResource(R.drawable.six_m);
            btnMMinus.setBackgroundResource(R.drawable.six_m);

            btnPercentage.setBackgroundResource(R.drawable.six_numbers);
            btnDivide.setBackgroundResource(R.drawable.six_numbers);
            btnMultiple.setBackgroundResource(R.drawable.six_numbers);
            btnSubstraction.setBackgroundResource(R.drawable.six_numbers);
            btnEqual.setBackgroundResource(R.drawable.six_plusequal);

            btn0.setTextColor(Color.parseColor("#ffffff"));

            btn1.setTextColor(Color.parseColor("#ffffff"));
            btn2.setTextColor(Color.parseColor("#ffffff"));
            btn3.setTextColor(Color.parseColor("#ffffff"));
            btn4.setTextColor(Color.parseColor("#ffffff"));
            btn5.setTextColor(Color.parseColor("#ffffff"));
            btn6.setTextColor(Color.parseColor("#ffffff"));
            btn7.setTextColor(Color.parseColor("#ffffff"));
            btn8.setTextColor(Color.parseColor("#ffffff"));
            btn9.setTextColor(Color.parseColor("#ffffff"));

            btnAc.setTextColor(Color.parseColor("#ffffff"));
            btnFin.setTextColor(Color.parseColor("#ffffff"));

            btnMC.setTextColor(Color.parseColor("#ffffff"));
            btnMR.setTextColor(Color.parseColor("#ffffff"));
            btnMPlus.setTextColor(Color.parseColor("#ffffff"));
            btnMMinus.setTextColor(Color.parseColor("#ffffff"));

            btnPercentage.setTextColor(Color.parseColor("#ffffff"));
            btnDivide.setTextColor(Color.parseColor("#ffffff"));
            btnMultiple.setTextColor(Color.parseColor("#ffffff"));
            btnSubstraction.setTextColor(Color.parseColor("#ffffff"));
            btndot.setTextColor(Color.parseColor("#ffffff"));
            btnEqual.setTextColor(Color.parseColor("#ffffff"));

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:

                // Both permissions must be granted, read in PERMISSIONS order; otherwise a toast
                // is shown and the activity closes. Other request codes are ignored.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initAll();

                } else {

                    Utilis.showToast(this, "Some Permission denied");

                    finish();

                }

                break;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the history and closes the panel before the activity finishes.
        WriteDataInFile();

        if (this.Popupwindow.isShowing()) {
            this.Popupwindow.dismiss();
        }
        this.finish();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init() creates the player only once the permissions are granted.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Rebuilds for the new orientation, read from Utilis.getScreenOrientation rather than
     * newConfig. The open panel is dismissed before PopUpSliding replaces the field, since
     * afterwards it can no longer be reached. PopUpAction is not rebuilt, so the action sheet
     * keeps the width it was first given.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Utilis.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {

            if (Popupwindow.isShowing() && Popupwindow != null) {
                Popupwindow.dismiss();
            }
            TempAdvertisement();
            PopUpSliding();
            ReadDataFromFile();
            SwipeToDelete();
            PortraintScreen();

        } else {

            if (Popupwindow.isShowing() && Popupwindow != null) {
                Popupwindow.dismiss();
            }

            TempAdvertisementLandScape();
            PopUpSliding();
            ReadDataFromFile();
            SwipeToDelete();
            LandscapeScreen();

        }
    }

    /**
     * Shows a portrait banner only when not premium and online, hiding the landscape container;
     * otherwise it hides the whole ad area.
     */
    private void TempAdvertisement() {
        Utilis.RemoveBanners(this);

        if (!mIsPremium && Utilis.isOnline(this)) {
            liMainAdview.setVisibility(View.VISIBLE);

            //here we add adview when online available in device

            // Add AdView here
            AdView adViewAdMob = new AdView(this);
            adViewAdMob.setAdSize(AdSize.SMART_BANNER);
            adViewAdMob.setAdUnitId(getResources().getString(
                    R.string.banner_id));
            AdRequest adRequestAdMob = new AdRequest.Builder().build();
            adViewAdMob.loadAd(adRequestAdMob);

            LinearLayout linearadview = (LinearLayout) findViewById(R.id.linear_adview_potrait);
            linearadview.setVisibility(View.VISIBLE);

            LinearLayout linearadviewlandscape = (LinearLayout) findViewById(R.id.linear_adview_landscape);
            linearadviewlandscape.setVisibility(View.GONE);
            // Every call adds a fresh AdView in place of the one RemoveBanners took out. Both
            // rotation and updateUi call this again.
            linearadview.addView(adViewAdMob, 0);

        } else {

            liMainAdview.setVisibility(View.GONE);
        }

    }

    /**
     * Mirror of TempAdvertisement: fills the landscape container and hides the portrait one.
     */
    private void TempAdvertisementLandScape() {
        Utilis.RemoveBanners(this);

        if (!mIsPremium && Utilis.isOnline(this)) {

            liMainAdview.setVisibility(View.VISIBLE);

            AdView adViewAdMob = new AdView(this);
            adViewAdMob.setAdSize(AdSize.SMART_BANNER);
            adViewAdMob.setAdUnitId(getResources().getString(
                    R.string.banner_id));
            AdRequest adRequestAdMob = new AdRequest.Builder().build();
            adViewAdMob.loadAd(adRequestAdMob);

            LinearLayout linearadview = (LinearLayout) findViewById(R.id.linear_adview_landscape);
            linearadview.setVisibility(View.VISIBLE);

            LinearLayout linearadviewportrait = (LinearLayout) findViewById(R.id.linear_adview_potrait);
            linearadviewportrait.setVisibility(View.GONE);
            linearadview.addView(adViewAdMob, 0);

        } else {

            liMainAdview.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateUi() {

        // Finds the ad container itself when init has not set it yet.
        if (liMainAdview == null) {
            liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);
        }

        // Rebuilds the panel, the action sheet, the history list and its swipe menu, then the
        // banner for the current layout; key sizes and theme are left alone.
        PopUpSliding();
        PopUpAction();
        ReadDataFromFile();
        SwipeToDelete();
        if (!Constant.isLandscape) {
            TempAdvertisement();
        } else {
            TempAdvertisementLandScape();
        }

    }

}
