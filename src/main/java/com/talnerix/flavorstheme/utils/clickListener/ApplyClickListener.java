/*
 * Turns an apply request into the hand-off that fits the package named by motherType, with each
 * flow started from the constructor on the activity's UI thread. For the three keyboard packages
 * it checks whether the app is installed and already the default input method. If so, apply()
 * launches it with theme extras; otherwise a dialog opens the input method picker and
 * applyThemeAfterPopup polls until isDefaultKeyboard passes, or a dialog links to the store. For
 * the icon manager package it starts the mother activity or shows a download pop-up. The intent
 * field carries the launch intent from the lookup into apply().
 */
package com.talnerix.flavorstheme.utils.clickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.R;
import com.talnerix.flavorstheme.threadPool.callables.Main.CallGoogleRedirect;
import com.talnerix.flavorstheme.utils.Connectivity;

import java.lang.ref.WeakReference;

import module.themejunky.com.tj_gae.Module_GoogleAnalyticsEvents;

public class ApplyClickListener {


    /**
     * Analytics module held by a weak reference; each event call dereferences it with get() at the
     * moment of the event.
     */
    private final WeakReference<Module_GoogleAnalyticsEvents> mGAE;
    private InputMethodManager inputMethodManager;
    /**
     * Shared between steps: the package lookup stores the launch intent here for apply() and the
     * poll to reuse, and the store buttons overwrite it with a market intent.
     */
    private Intent intent;
    /**
     * Set false when an install dialog is built and true once its store page has been started.
     */
    private boolean kPlusIsNotIstalled;
    /**
     * Stops applyThemeAfterPopup from rescheduling; cleared when Activate is tapped and set right
     * after the poll calls apply().
     */
    private boolean themeApplyed;
    private final Activity activity;
    /**
     * Package name that picks the flow in the constructor.
     */
    private final String motherType;


    /**
     * The fields are assigned before the switch because the posted runnables read activity and
     * mGAE.
     */
    public ApplyClickListener(final Activity context, String motherType, WeakReference<Module_GoogleAnalyticsEvents> mGAE) {
        this.activity = context;
        this.motherType=motherType;
        this.mGAE = mGAE;

    // Exact string match on the package name. Each case posts its flow through runOnUiThread,
    // which runs it at once when already on the UI thread, because dialogs and new Handler() need
    // that thread. Any other value does nothing.
    switch (motherType){
        case "com.talnerix.keyboardplus":
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("dsasd","kplus");
                    applyThemeKPlus();

                }
            });
            break;
        case "com.talnerix.iconmanager.android":
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("dsasd","kplus");
                    redirectToMotherLand(activity);

                }
            });
            break;
        case "com.jb.gokeyboard.theme.BestThemes.electriccolor":
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("dsasd","icon");
                    applyThemeElectric();

                }
            });
            break;
        case "com.fast.keyboard.app":
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("dsasd","icon");
                    applyThemeFast();

                }
            });
            break;

        default:
            break;
    }


    }


    /**
     * Applies the theme through the fast keyboard app, ending in one of three outcomes: launch it
     * directly, ask the user to switch keyboards, or offer its store page.
     */
    private void applyThemeFast() {

        // A null launch intent means the package is absent or has no launcher entry, which sends
        // control to the install dialog.
        intent = activity.getPackageManager().getLaunchIntentForPackage("com.fast.keyboard.app");
        if (intent != null) {



            String defaultInputMethod = android.provider.Settings.Secure.getString(activity.
                    getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            // matches() needs the whole string to fit, so the trailing .* admits the component
            // suffix; for example com.fast.keyboard.app/.Service passes and com.other.kb/.Service
            // fails.
            if (defaultInputMethod.matches("^com\\.fast\\.keyboard\\.app.*")) {
                Log.d("testes","intra in if inainte de apply");
                apply();
            } else {
                // Installed but not the default keyboard: the fast layout is reused with an
                // Activate label and the activation description.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_go_fast);
                // A transparent window background leaves only the layout's own drawing visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);
                btnDownload.setText(R.string.activate);
                TextView tv = (TextView) dialog.findViewById(R.id.tvDescription);
                tv.setText(R.string.activate_app_keyboard_description_fast);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Opens the system keyboard picker, then starts polling so the theme is
                        // applied once the user switches; the dialog closes at once while polling
                        // goes on.
                        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputMethodManager != null) {
                            inputMethodManager.showInputMethodPicker();
                        }

                        // Reset so that applyThemeAfterPopup, which does nothing while the flag is
                        // true, starts a new poll.
                        themeApplyed = false;

                        applyThemeAfterPopup();

                        dialog.cancel();

                    }
                });

                // The dialog is not shown when the activity is finishing, since it needs a live
                // window.
                if (!activity.isFinishing()) {
                    dialog.show();
                }

            }
        } else {
            kPlusIsNotIstalled = false;

            // Not installed: the same layout without overrides keeps its own button text and
            // description.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_go_fast);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            });

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The store opens only when a network is reported; otherwise a toast appears
                    // and the dialog stays open.
                    if (Connectivity.isNetworkAvailable(activity)) {

                        // Replaces the shared intent field with a market intent; NEW_TASK starts
                        // the store in a separate task.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.fast.keyboard.app"));
                        activity.startActivity(intent);

                        kPlusIsNotIstalled = true;


                        dialog.cancel();
                    } else {
                        Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.show();

        }
    }






    /**
     * Same three-way flow as applyThemeFast for the keyboardplus package, with the keyboard layout
     * and its own activation text.
     */
    private void applyThemeKPlus() {
        Log.d("applythemsas", "4");
        intent = activity.getPackageManager().getLaunchIntentForPackage("com.talnerix.keyboardplus");
        if (intent != null) {
            Log.d("applythemsas", "4.1");


            String defaultInputMethod = android.provider.Settings.Secure.getString(activity.
                    getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            // Full-string match on the keyboardplus prefix; the .* allows the /service part of the
            // setting.
            if (defaultInputMethod.matches("^com\\.talnerix\\.keyboardplus.*")) {


                apply();


            } else {

                Log.d("applythemsas", "4.2");
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_go_keyboard);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);
                btnDownload.setText(R.string.activate);
                TextView tv = (TextView) dialog.findViewById(R.id.tvDescription);
                tv.setText(R.string.activate_app_keyboard_description);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Same activation steps as the fast flow: picker, reset flag, start
                        // polling, close dialog.
                        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputMethodManager != null) {
                            inputMethodManager.showInputMethodPicker();
                        }

                        themeApplyed = false;

                        applyThemeAfterPopup();

                        dialog.cancel();

                    }
                });

                dialog.show();


                if (activity.isFinishing()) {
                    dialog.show();
                }

            }
        } else {
            kPlusIsNotIstalled = false;
            Log.d("applythem", "7" + activity);
            // The try covers only building and showing the install dialog; an exception there is
            // logged, and the button's click handler runs later, outside it.
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_go_keyboard);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Connectivity.isNetworkAvailable(activity)) {

                            // Store page for the keyboardplus package; the dialog closes only
                            // after the store activity has been started.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.talnerix.keyboardplus"));
                            activity.startActivity(intent);

                            kPlusIsNotIstalled = true;


                            dialog.cancel();
                        } else {
                            Toast.makeText(activity, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();
            }catch(Exception ex){
                Log.d("applythem", "error: " + ex.getMessage());
            }
        }
    }







    /**
     * Same three-way flow for the electriccolor package; the activation dialog uses its own layout
     * and text, while the install dialog uses the keyboard layout.
     */
    private void applyThemeElectric() {
        Log.d("applythemsas", "4");
        intent = activity.getPackageManager().getLaunchIntentForPackage("com.jb.gokeyboard.theme.BestThemes.electriccolor");
        if (intent != null) {
            Log.d("applythemsas", "4.1");


            String defaultInputMethod = android.provider.Settings.Secure.getString(activity.
                    getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            // Full-string match on the electriccolor package prefix, with any suffix allowed by
            // .*.
            if (defaultInputMethod.matches("^com\\.jb\\.gokeyboard\\.theme\\.BestThemes\\.electriccolor.*")) {


                apply();


            } else {

                Log.d("applythemsas", "4.2");
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_go_electric);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);
                btnDownload.setText(R.string.activate);
                TextView tv = (TextView) dialog.findViewById(R.id.tvDescription);
                tv.setText(R.string.activate_app_keyboard_description_electric);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputMethodManager != null) {
                            inputMethodManager.showInputMethodPicker();
                        }

                        themeApplyed = false;

                        applyThemeAfterPopup();

                        dialog.cancel();

                    }
                });

                dialog.show();


                if (activity.isFinishing()) {
                    dialog.show();
                }

            }
        } else {
            kPlusIsNotIstalled = false;
            Log.d("applythem", "7" + activity);
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_go_keyboard);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btnDownload);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Connectivity.isNetworkAvailable(activity)) {

                            // Store page for the electriccolor package; it replaces the launch
                            // intent held in the shared field.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=com.jb.gokeyboard.theme.BestThemes.electriccolor"));
                            activity.startActivity(intent);

                            kPlusIsNotIstalled = true;


                            dialog.cancel();
                        } else {
                            Toast.makeText(activity, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();

        }catch(Exception ex){
            Log.d("applythem", "error: " + ex.getMessage());
        }
    }

    }

    /**
     * Launches the keyboard app from the stored launch intent, so it needs a lookup that returned
     * non-null first. It adds task flags and the launcher category, then passes themeId, an
     * installed marker and theme_name, read from resources.
     */
    private void apply() {
        Log.d("applythemsas", "5");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("themeId", activity.getString(R.string.theme_id));
        intent.putExtra("installed", true);
        intent.putExtra("theme_name", activity.getResources().getString(R.string.keyboard_theme_name));
        activity.startActivity(intent);
    }






    /**
     * Polls every 500 ms until isDefaultKeyboard passes, then calls apply() and sets themeApplyed.
     * Example: if the user switches at 1.2 s, the checks at 0.5 and 1.0 s fail and the check at
     * 1.5 s applies. Each retry is a fresh call, and themeApplyed is tested only when a call
     * starts, so an already scheduled check still runs.
     */
    private void applyThemeAfterPopup() {


        if (!themeApplyed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDefaultKeyboard(activity)) {
                        apply();
                        themeApplyed = true;
                    } else {
                        applyThemeAfterPopup();
                    }
                }
            }, 500);
        }
    }

    /**
     * Reads the current input method; false when it belongs to none of the three keyboards
     */
    public static boolean isDefaultKeyboard(Context context) {
        // The setting is a package/service string such as com.talnerix.keyboardplus/.X; a null
        // value is replaced so the prefix checks below run and all fail.
        String defaultIME = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultIME == null) {
            defaultIME = "";
        }
        // Any of the three prefixes passes, not only the package being applied, so polling started
        // for one keyboard also ends if another of them becomes the default.
        if (!defaultIME.startsWith("com.talnerix.keyboardplus")
                && !defaultIME.startsWith("com.fast.keyboard.app")
                && !defaultIME.startsWith("com.jb.gokeyboard.theme.BestThemes.electriccolor")) {
            return false;
        }
        return true;
    }




    /**
     * Icon manager flow: when its launch intent resolves, it reports an apply event and hands off
     * to the mother activity; otherwise it shows the download pop-up.
     */
    private void redirectToMotherLand(Activity activity) {


        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.talnerix.iconmanager.android");
        if (intent != null) {
            Log.d("applythem", "3");
            // Reports through mGAE with the apply category resource, the pop-up label and this
            // app's package name.
            mGAE.get().getEvents(R.string.analytics_apply, "Pop-up  \"One more step...\"", activity.getPackageName());

            redirectToMother(intent, activity);


        } else {
            Log.d("applythem", "4");
            // The constructor already runs this on the UI thread, so runOnUiThread calls
            // showDownloadMother immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDownloadMother(activity);

                }
            });
        }
    }





    private void redirectToMother(Intent intent, Activity activity) {
        try{
                // Replaces the component chosen by the launch intent with the package and activity
                // named in resources, then adds task flags and the launcher category.
                intent.setClassName(activity.getResources().getString(R.string.mother_packagename),
                        activity.getResources().getString(R.string.mother_activity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // Passes apply_theme, this app's name and this app's package name to the started
                // activity.
                intent.putExtra("apply_theme", true);
                intent.putExtra("theme_name", activity.getResources().getString(R.string.app_name));
                intent.putExtra("theme_packageName", activity.getPackageName());
                activity.startActivity(intent);
                // finish() is reached only when startActivity did not throw; on failure the
                // exception is logged and the current activity stays open.
                activity.finish();
        }catch(Exception e){
            Log.d("applythem", "31 : " + e.getMessage());
        }
    }







    /**
     * show pop-up when the mother app is not installed
     */


    private void showDownloadMother(final Activity activity) {


        // Both buttons report analytics and close the dialog; only Download also hands work to the
        // application.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.buttonCancel);
        Button btnDownload = (Button) dialog.findViewById(R.id.buttonDownload);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No thanks reports one click event before closing.
                mGAE.get().getEvents(R.string.analytics_clicks, "Pop-up  \"One more step...\"", "Button :  \"No thanks\"");

                dialog.cancel();
            }
        });


        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Download reports two events, then queues a CallGoogleRedirect on the
                // application's pool with a weak reference to the activity, the mother package
                // name from resources, false, and the same analytics reference.
                mGAE.get().getEvents(R.string.analytics_mother_downloads, "Pop-up  \"One more step...\"", "tap on pop-up button");

                mGAE.get().getEvents(R.string.analytics_clicks, "Pop-up  \"One more step...\"", "Button :  \"Download Icon Pack\"");


                ((MainApplication) activity.getApplication()).addToPool(new CallGoogleRedirect(new WeakReference<Context>(activity), activity.getResources().getString(R.string.mother_packagename), false, mGAE));

                dialog.cancel();
            }
        });

        dialog.show();


    }
}
