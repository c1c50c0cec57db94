/*
 * Builds a full-screen account dialog in which the user logs in, registers or logs out, keeping
 * username, password and session token in the basic shared-preferences file. onCreateView reads
 * those three values and shows the logout panel only when all are non-empty, otherwise the login
 * panel; optional secondary panels ending in 2 mirror the main ones when the layout has them.
 * Buttons and inputs are wired to helper listener classes that receive this dialog, and the
 * methods they can reach switch panels, start LoginTask or RegisterTask, or log out. Each task
 * reports through the ProfileListener or RegisterListener callbacks, which show a spinner, then
 * either an error in the feedback area or a toast followed by dismissal. setListener must run
 * before a task finishes or logout is called, because those paths call the listener without a null
 * check.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Attachment;
import de.tordevo.ereaderengine.model.ItemHeader;
import de.tordevo.ereaderengine.async.LoginTask;
import de.tordevo.ereaderengine.async.ProfileListener;
import de.tordevo.ereaderengine.async.RegisterTask;
import de.tordevo.ereaderengine.async.RegisterListener;
import de.tordevo.ereaderengine.tracking.LogoutTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.regex.Pattern;

public class UserAccountDialog extends DialogFragment implements ProfileListener, RegisterListener {

    public static String TAG = "account_dialog";
    /**
     * Bundle key written by createArguments and read in onCreate to choose the panel the dialog
     * opens on.
     */
    public static String ARG_ENTRY_STATE_KEY = "ARG_ENTRY_STATE";

    TextView loginUsernameView;
    TextView loginPasswordView;
    TextView registerUsernameView;
    TextView registerPasswordView;

    TextView firstNameView;
    TextView lastNameView;

    CheckBox optInCheckBox;

    RadioButton maleRadioButton;
    RadioButton femaleRadioButton;
    /**
     * The views ending in 2 stay null when the inflated layout has no such view, so every use of
     * them checks for null first.
     */
    View genderWrapperView, logoutView, logoutView2, loginView, loginView2, registerView, registerView2;
    ImageView backButton;

    AccountEventListener listener;

    /**
     * Stays -1 when no arguments were supplied; only the value 1 changes behaviour, opening the
     * registration panel at the end of onCreateView.
     */
    int dialogState = -1;

    /**
     * Pairs with createArguments: the bundle passed in becomes the fragment arguments that
     * onCreate reads.
     */
    public static UserAccountDialog newInstance(Bundle args) {
        UserAccountDialog f = new UserAccountDialog();

        f.setArguments(args);
        return f;
    }

    /**
     * The returned bundle holds only the entry state; for example, state 1 makes the dialog open
     * on the registration panel.
     */
    public static Bundle createArguments(String username, String key, int state) {

        Bundle args = new Bundle();
        args.putInt(ARG_ENTRY_STATE_KEY, state);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SpiegelDialog);

        if (this.getArguments() != null) {
            // A bundle without the key also yields -1, leaving the panel choice to the stored
            // credentials.
            dialogState = getArguments().getInt(ARG_ENTRY_STATE_KEY, -1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DebugLog.log("UserAccountDialog: onCreateView");

        final View v = inflater.inflate(R.layout.dialog_useraccount, container);

        // The token defaults to null and the username and password to empty strings, so a missing
        // value and an empty one are treated alike by the length checks below.
        final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        final String token = settings.getString(getString(R.string.pref_basic_token), null);
        final String username = settings.getString(getString(R.string.pref_basic_username), "");
        final String password = settings.getString(getString(R.string.pref_basic_password), "");

        // main views
        logoutView = v.findViewById(R.id.dialog_logout_view);
        // Secondary panels are looked up only when the layout defines them.
        if (v.findViewById(R.id.dialog_logout_view_2) != null) {
            logoutView2 = v.findViewById(R.id.dialog_logout_view_2);
        }
        loginView = v.findViewById(R.id.dialog_login_view);
        if (v.findViewById(R.id.dialog_login_view_2) != null) {
            loginView2 = v.findViewById(R.id.dialog_login_view_2);
        }
        registerView = v.findViewById(R.id.dialog_register_view);
        if (v.findViewById(R.id.dialog_login_view_2) != null) {
            registerView2 = v.findViewById(R.id.dialog_register_view_2);
        }

        // static text views
        TextView titleView = (TextView) v.findViewById(R.id.dialog_titel);
        TextView feedbackTextView = (TextView) v.findViewById(R.id.dialog_feedback_text);
        TextView forgotPasswordView = (TextView) v.findViewById(R.id.dialog_password_forgotten);
        TextView introHeadlineView = (TextView) v.findViewById(R.id.dialog_intro_headline);
        TextView logoutHeadlineView = (TextView) v.findViewById(R.id.dialog_logout_headline);
        TextView whyAccountIdView = (TextView) v.findViewById(R.id.dialog_why_spiegel_id);

        String introText = getString(R.string.dialog_account_intro);
        // On API levels below Jelly Bean the bold tags are removed before the intro text is parsed
        // as HTML.
        whyAccountIdView.setText(Html.fromHtml(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? stripBoldTags(introText) : introText));

        TextView registryInfoView = (TextView) v.findViewById(R.id.dialog_registry_info);

        String registryInfoText = getString(R.string.dialog_account_registry_info);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            registryInfoText = stripBoldTags(registryInfoText);
        }

        // With page index 2 and any client type other than 5, prependLineBreak adds a leading
        // <br>, so the registry text starts one line lower.
        if (ReaderApplication.getPageIndex() == 2 && AppConfig.getInstance(getActivity()).getClientType() != 5) {
            registryInfoText = prependLineBreak(registryInfoText);
        }
        registryInfoView.setText(Html.fromHtml(registryInfoText));

        TextView logoutText1View = (TextView) v.findViewById(R.id.dialog_logout_text1);
        TextView logoutText2View = (TextView) v.findViewById(R.id.dialog_logout_text2);

        String logoutText1Template = getString(R.string.dialog_account_logout_text1);
        String logoutText2Template = getString(R.string.dialog_account_logout_text2);
        // The stored username replaces the placeholder in both logout texts; when no username is
        // stored the placeholder becomes an empty string.
        String logoutText1 = logoutText1Template.replace("##SPIEGEL-ID##", username);
        String logoutText2 = logoutText2Template.replace("##SPIEGEL-ID##", username);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            logoutText2 = logoutText2.replace("<b>", "");
            logoutText1 = logoutText1.replace("<b>", "");
            logoutText2 = logoutText2.replace("</b>", "");
            logoutText1 = logoutText1.replace("</b>", "");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            logoutText1 = stripBoldTags(logoutText1);
            logoutText2 = stripBoldTags(logoutText2);
        }

        logoutText1View.setText(Html.fromHtml(logoutText1));
        logoutText2View.setText(Html.fromHtml(logoutText2));

        TextView disclaimerView = (TextView) v.findViewById(R.id.dialog_disclaimer);
        // Client type 5 takes its link colour from the dialog title text colour instead of the
        // default.
        if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
            disclaimerView.setLinkTextColor(getActivity().getResources().getColor(ColorRes.dialog_title_text));
        }

        // Each pattern matches literal text already in the views, so only that wording becomes a
        // link.
        final Pattern urlPatternConditions = Pattern.compile("Nutzungsbedingungen");
        final Pattern urlPatternRights = Pattern.compile("Datenschutzbestimmungen");
        final Pattern urlPatternWebsite = Pattern.compile("www.tordevo.de");

        // One AccountLinkFilter serves as the transform filter for all three calls, so it decides
        // the URL each match becomes; the empty scheme adds no prefix.
        final AccountLinkFilter linkFilter = new AccountLinkFilter(this);
        Linkify.addLinks(disclaimerView, urlPatternConditions, "", null, linkFilter);
        Linkify.addLinks(disclaimerView, urlPatternRights, "", null, linkFilter);
        Linkify.addLinks(whyAccountIdView, urlPatternWebsite, "", null, linkFilter);

        // A single text watcher and a single touch listener are shared by all inputs that use
        // them.
        final AccountTextWatcher textWatcher = new AccountTextWatcher(this);
        final AccountFocusTouchListener focusTouchListener = new AccountFocusTouchListener(this);

        // initialize logins fields for new and existing user
        loginUsernameView = (TextView) v.findViewById(R.id.dialog_input_username_login);
        // The username is prefilled only when a password is stored too; a stored username with an
        // empty password leaves the field blank.
        if (username != null && username.length() > 0 && password != null && password.length() > 0) {
            loginUsernameView.setText(username);
        } else {
            loginUsernameView.setText("");
        }
        loginUsernameView.setOnTouchListener(focusTouchListener);
        loginUsernameView.addTextChangedListener(textWatcher);

        loginPasswordView = (TextView) v.findViewById(R.id.dialog_input_password_login);
        // The default typeface is set alongside a PasswordTransformationMethod so the field masks
        // its characters while keeping the normal font.
        loginPasswordView.setTypeface(Typeface.DEFAULT);
        loginPasswordView.setTransformationMethod(new PasswordTransformationMethod());
        // Prefills the stored password, or an empty string when none is stored.
        loginPasswordView.setText(password);

        loginPasswordView.setOnTouchListener(focusTouchListener);

        // initialize register fields
        registerUsernameView = (TextView) v.findViewById(R.id.dialog_input_username_register);
        registerUsernameView.setOnTouchListener(focusTouchListener);
        registerUsernameView.addTextChangedListener(textWatcher);

        registerPasswordView = (TextView) v.findViewById(R.id.dialog_input_password_register);
        registerPasswordView.setTypeface(Typeface.DEFAULT);
        registerPasswordView.setTransformationMethod(new PasswordTransformationMethod());

        registerPasswordView.setOnTouchListener(focusTouchListener);
        registerPasswordView.addTextChangedListener(textWatcher);

        firstNameView = (TextView) v.findViewById(R.id.dialog_input_firstname);
        firstNameView.setOnTouchListener(focusTouchListener);
        firstNameView.addTextChangedListener(textWatcher);

        lastNameView = (TextView) v.findViewById(R.id.dialog_input_lastname);
        lastNameView.setOnTouchListener(focusTouchListener);
        lastNameView.addTextChangedListener(textWatcher);

        optInCheckBox = (CheckBox) v.findViewById(R.id.dialog_check_opt_in);

        genderWrapperView = v.findViewById(R.id.dialog_login_register_gender_wrapper);

        femaleRadioButton = (RadioButton) v.findViewById(R.id.dialog_radio_gender_female);
        femaleRadioButton.setOnTouchListener(focusTouchListener);
        maleRadioButton = (RadioButton) v.findViewById(R.id.dialog_radio_gender_male);
        maleRadioButton.setOnTouchListener(focusTouchListener);

        // check login state

        registerView.setVisibility(View.GONE);
        // Both registration panels start hidden whatever the login state; only showRegisterView
        // makes them visible.
        if (registerView2 != null) {
            registerView2.setVisibility(View.GONE);
        }

        // All three of token, username and password must be non-empty for the logged-in layout; a
        // single missing value shows the login panel instead.
        if (token != null && token.length() > 0 && username != null && username.length() > 0 && password != null && password.length() > 0) {

            logoutView.setVisibility(View.VISIBLE);

            TextView titleViewLoggedIn = (TextView) v.findViewById(R.id.dialog_titel);
            if (titleViewLoggedIn != null) {
                titleViewLoggedIn.setText(getActivity().getString(R.string.settings_titel_logged_in));
            }

            if (logoutView2 != null) {
                logoutView2.setVisibility(View.VISIBLE);
            }

            loginView.setVisibility(View.GONE);
            if (loginView2 != null) {
                loginView2.setVisibility(View.GONE);
            }

            // backButton is assigned here only in the logged-in branch; it is looked up again
            // unconditionally further down.
            backButton = (ImageView) v.findViewById(R.id.back_btn);
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }

        } else {

            TextView titleViewLoggedOut = (TextView) v.findViewById(R.id.dialog_titel);
            if (titleViewLoggedOut != null) {
                titleViewLoggedOut.setText(getActivity().getString(R.string.settings_titel));
            }

            logoutView.setVisibility(View.GONE);
            if (logoutView2 != null) {
                logoutView2.setVisibility(View.GONE);
            }

            loginView.setVisibility(View.VISIBLE);
            if (loginView2 != null) {
                loginView2.setVisibility(View.VISIBLE);
            }

            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }

        // buttons
        final Button loginConfirmButton = (Button) v.findViewById(R.id.dialog_confirm_button);
        // The confirm button label is set in code rather than taken from the layout.
        loginConfirmButton.setText(getString(R.string.settings_login_submit));

        loginConfirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        loginConfirmButton.setOnClickListener(new AccountActionClickListener(this));

        final Button logoutButton = (Button) v.findViewById(R.id.dialog_logout_button);
        logoutButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        logoutButton.setOnClickListener(new AccountSecondaryClickListener(this));

        // The cancel and close buttons are optional in the layout, so each is wired only when
        // found.
        if (v.findViewById(R.id.dialog_logout_button_cancel) != null) {
            final Button logoutButton2 = (Button) v.findViewById(R.id.dialog_logout_button_cancel);
            logoutButton2.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
            logoutButton2.setOnClickListener(new AccountDismissClickListener(this));
        }

        if (v.findViewById(R.id.close_btn) != null) {
            ImageView closeButton = (ImageView) v.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new AccountCloseClickListener(this));
        }

        // The layout must contain back_btn, because it is used below without a null check.
        backButton = (ImageView) v.findViewById(R.id.back_btn);

        // On page index 2 the back button is hidden from the start.
        if (ReaderApplication.getPageIndex() == 2) {
            backButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new AccountToggleClickListener(this));

        final Button regButton = (Button) v.findViewById(R.id.dialog_registry_button_1);
        regButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        regButton.setOnClickListener(new AccountRefreshClickListener(this));

        final Button regButton2 = (Button) v.findViewById(R.id.dialog_registry_button_2);
        regButton2.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        regButton2.setOnClickListener(new AccountSubmitClickListener(this));

        forgotPasswordView.setText(Html.fromHtml(getString(R.string.settings_forgot_password)));
        forgotPasswordView.setOnClickListener(new AccountRegisterClickListener(this));

        // font settings
        titleView.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
        whyAccountIdView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        registryInfoView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        introHeadlineView.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
        disclaimerView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        feedbackTextView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        forgotPasswordView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        logoutText1View.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        logoutText2View.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        if (logoutHeadlineView != null) {
            logoutHeadlineView.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
        }

        // Client type 5 also gives the forgot-password link the button typeface, replacing the
        // text typeface set above.
        if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
            loginConfirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
            forgotPasswordView.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
            logoutButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
            regButton2.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        }

        // Runs last because showRegisterView relies on the panel fields and backButton assigned
        // above.
        if (dialogState == 1) {

            showRegisterView(v);
        }

        return v;
    }

    /**
     * Swaps the login panels for the registration panels, hides any feedback, sets the new-account
     * title and shows the back button. It also installs AccountBackKeyListener on the dialog, and
     * showLoginView later removes it again, so the back key is handled specially only while
     * registration is showing. The dialog must already exist when this runs, because getDialog is
     * used without a null check.
     */
    protected void showRegisterView(View v) {

        loginView.setVisibility(View.GONE);
        registerView.setVisibility(View.VISIBLE);

        final View feedbackView = v.findViewById(R.id.dialog_feedback_message);
        feedbackView.setVisibility(View.GONE);

        TextView titleView = (TextView) v.findViewById(R.id.dialog_titel);

        if (titleView != null) {
            titleView.setText(getActivity().getString(R.string.settings_titel_new_account));
        }

        if (loginView2 != null) {
            loginView2.setVisibility(View.GONE);
        }

        if (registerView2 != null) {
            registerView2.setVisibility(View.VISIBLE);
        }

        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }

        this.getDialog().setOnKeyListener(new AccountBackKeyListener(this));
    }


    /**
     * A tracking failure is caught and only logged, so logout always goes on to clear credentials.
     * Token and password are then removed from preferences while the username is kept, the current
     * issue state is set to 8, a white-text toast appears, and the dialog switches back to the
     * login panel with empty inputs. Finally the listener receives onUrlClicked with null, so a
     * listener must be set before this runs.
     */
    protected void logout() {

        try {
            LogoutTrackingEvent logoutTrackingEvent = new LogoutTrackingEvent();
            TrackingManager.getInstance(getActivity()).addTrackEvent("Logout", logoutTrackingEvent);
        } catch (Exception e) {
            DebugLog.log("Error tracking logout event: " + e.toString());
        }

        final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);

        final Intent intent = new Intent(this.getString(R.string.INTENT_ACTION_LOGOUT));
        intent.putExtra("token", settings.getString("token", null));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final SharedPreferences.Editor editor = settings.edit();
        // Storing null removes the key, so later reads return their defaults: the token becomes
        // null and the password empty. The next onCreateView therefore shows the login panel and
        // leaves the username field blank.
        editor.putString(this.getResources().getString(R.string.pref_basic_token), null);
        editor.putString(this.getResources().getString(R.string.pref_basic_password), null);
        // commit writes synchronously, so the cleared values are already stored when the UI below
        // updates.
        editor.commit();

        ReaderApplication.setCurrentIssueState(8);

        final Toast toast = Toast.makeText(getActivity(), R.string.alert_toast_logout, Toast.LENGTH_SHORT);
        // The toast's message view is reached through its default layout to colour the text white.
        final TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
        toastText.setTextColor(Color.WHITE);
        toast.show();

        TextView titleView = (TextView) this.getView().findViewById(R.id.dialog_titel);
        if (titleView != null) {
            titleView.setText(getActivity().getString(R.string.settings_titel));
        }

        loginView.setVisibility(View.VISIBLE);
        if (loginView2 != null) {
            loginView2.setVisibility(View.VISIBLE);
        }

        logoutView.setVisibility(View.GONE);
        if (logoutView2 != null) {
            logoutView2.setVisibility(View.GONE);
        }

        this.loginUsernameView.setText("");
        this.loginPasswordView.setText("");

        listener.onUrlClicked(null);
    }

    /**
     * Reverses showRegisterView by restoring the login panels, the default title and a hidden
     * feedback area. The back button is hidden only on page index 2 and otherwise keeps its
     * current visibility. Clearing the key listener hands back-key handling to the dialog's
     * default behaviour again.
     */
    final void showLoginView() {
        loginView.setVisibility(View.VISIBLE);
        registerView.setVisibility(View.GONE);
        if (loginView2 != null) {
            loginView2.setVisibility(View.VISIBLE);
        }
        if (registerView2 != null) {
            registerView2.setVisibility(View.GONE);
        }

        if (backButton != null) {

            if (ReaderApplication.getPageIndex() == 2) {
                backButton.setVisibility(View.GONE);
            }
        }

        TextView titleView = (TextView) getView().findViewById(R.id.dialog_titel);

        if (titleView != null) {
            titleView.setText(getActivity().getString(R.string.settings_titel));
        }

        final View feedbackView = getView().findViewById(R.id.dialog_feedback_message);
        feedbackView.setVisibility(View.GONE);
        this.getDialog().setOnKeyListener(null);
    }

    /**
     * Reapplied on every start because window attributes belong to the live dialog. The window
     * fills the screen and resizes for the soft keyboard.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null) {
            this.getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(this.getDialog().getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            this.getDialog().getWindow().setAttributes(params);
            // Clearing both flags makes the window focusable and able to take soft-keyboard input,
            // so the text fields can receive typing.
            this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    // ======================================
    // helper methods
    // ======================================

    private void scrollToFeedback() {

        // Posting to the scroll view's queue runs ScrollToTopRunnable after pending layout;
        // without a view or scroll view nothing happens.
        if (getView() != null && getView().findViewById(R.id.dialog_scroll_view) != null) {
            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.dialog_scroll_view);
            scrollView.post(new ScrollToTopRunnable(this, scrollView));
        }
    }

    // ======================================
    // async task methods
    // ======================================
    final void submitLogin() {
        // Disabling the confirm button blocks repeat submissions until onProfileLoaded or
        // onRegisterResult enables it again; requesting focus on it moves focus away from the
        // input fields.
        final Button loginSubmitButton = (Button) getView().findViewById(R.id.dialog_confirm_button);
        loginSubmitButton.setEnabled(false);
        loginSubmitButton.requestFocus();
        performLogin();
    }

    /**
     * LoginTask is given only the activity and no credentials, so the typed username and password
     * are committed to preferences first. Because commit is synchronous, they are stored before
     * the task starts.
     */
    private void performLogin() {
        final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        DebugLog.log("UserAccountDialog: Try to login: <" + loginUsernameView.getText().toString() + ">");

        editor.putString(getString(R.string.pref_basic_username), loginUsernameView.getText().toString());
        editor.putString(getString(R.string.pref_basic_password), loginPasswordView.getText().toString());
        editor.commit();

        LoginTask loginTask = new LoginTask(getActivity());
        loginTask.setListener(this);
        loginTask.execute();
    }

    /**
     * Runs after a failed login. It empties the stored password, removes the token and clears the
     * password field, but keeps the username. When the fragment has no view, nothing is changed.
     */
    private void clearStoredPassword() {
        if (this.getView() != null) {
            final SharedPreferences settings = getView().getContext().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(getString(R.string.pref_basic_password), "");
            editor.putString(getString(R.string.pref_basic_token), null);
            editor.commit();
            if (this.loginPasswordView != null) {
                loginPasswordView.setText("");
            }
        }
    }

    /**
     * Commits the registration username and password as the stored credentials, then reads any
     * stored values under the current ghost id and ghost password keys (null when absent). It
     * starts RegisterTask with nine strings. They travel as a varargs array in the order shown, so
     * reordering them changes which value lands at each index.
     */
    final void performRegistration() {

        final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        DebugLog.log("UserAccountDialog: Try to login: <" + loginUsernameView.getText().toString() + ">");

        editor.putString(getString(R.string.pref_basic_username), registerUsernameView.getText().toString());
        editor.putString(getString(R.string.pref_basic_password), registerPasswordView.getText().toString());
        editor.commit();

        final String ghostID = settings.getString(getString(R.string.pref_basic_current_ghost_id), null);
        final String ghostPassword = settings.getString(getString(R.string.pref_basic_current_ghost_password), null);

        // The opt-in travels as text, for example a ticked box gives "1" and an unticked one "0",
        // together with the label shown next to the box.
        String optIn = "0";
        if (optInCheckBox.isChecked()) {
            optIn = "1";
        }
        final String optInDescription = getResources().getString(R.string.dialog_check_opt_in);

        // Gender becomes "F" or "M" from the radio buttons, or an empty string when neither is
        // checked.
        String gender = "";
        if (femaleRadioButton.isChecked()) {
            gender = "F";
        } else if (maleRadioButton.isChecked()) {
            gender = "M";
        }

        RegisterTask registerTask = new RegisterTask(getActivity());
        registerTask.setListener(this);

        registerTask.execute(
                registerUsernameView.getText().toString(),
                registerPasswordView.getText().toString(),
                firstNameView.getText().toString(),
                lastNameView.getText().toString(),
                optIn,
                optInDescription,
                gender,
                ghostID,
                ghostPassword);
    }

    /* shows the feedback area: 0 = login in progress, 1 = registration in progress, 2 = error message */
    private void showFeedback(int errorState, String feedbackMessage) {

        // Scrolls first, even when the view is gone and nothing else can be shown. States 0 and 1
        // cast the spinner drawable to AnimationDrawable, so dialog_spinner must be an animation
        // drawable. Any other state only makes the feedback area visible with its previous icon
        // and text.
        DebugLog.log("UserAccountDialog: displayFeedback");

        scrollToFeedback();
        if (getView() != null) {

            final View feedbackView = getView().findViewById(R.id.dialog_feedback_message);

            final ImageView feedbackIcon = (ImageView) getView().findViewById(R.id.dialog_feedback_icon);
            final TextView feedbackTextView = (TextView) getView().findViewById(R.id.dialog_feedback_text);

            feedbackView.setVisibility(View.VISIBLE);

            // Secondary panels are hidden while feedback shows; hideFeedback restores them based
            // on which main panel is visible.
            if (loginView2 != null) {
                loginView2.setVisibility(View.GONE);
                registerView2.setVisibility(View.GONE);
            }
            switch (errorState) {
                case 0:

                    feedbackIcon.setImageResource(R.drawable.dialog_spinner);
                    feedbackTextView.setText(R.string.settings_loading_logintoken);

                    ((AnimationDrawable) feedbackIcon.getDrawable()).start();
                    break;
                case 1:

                    feedbackIcon.setImageResource(R.drawable.dialog_spinner);
                    feedbackTextView.setText(R.string.settings_loading_registertoken);

                    ((AnimationDrawable) feedbackIcon.getDrawable()).start();

                    break;
                case 2:

                    feedbackIcon.setImageResource(R.drawable.ic_attention_padded);
                    feedbackTextView.setText(feedbackMessage);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restores only the secondary panel whose main panel is visible, so a hidden register panel
     * keeps its companion hidden too.
     */
    final void hideFeedback() {

        DebugLog.log("UserAccountDialog: hideFeedback");

        if (this.getView() != null) {
            final View feedbackView = getView().findViewById(R.id.dialog_feedback_message);
            feedbackView.setVisibility(View.GONE);
        }

        if (loginView.getVisibility() == View.VISIBLE && loginView2 != null) {
            loginView2.setVisibility(View.VISIBLE);
        }

        if (registerView.getVisibility() == View.VISIBLE && registerView2 != null) {
            registerView2.setVisibility(View.VISIBLE);
        }
    }

    // ======================================
    // login callbacks
    // ======================================
    @Override
    public void onSuccess(Boolean result) {

        // Called when the login task starts; the Boolean is ignored and the spinner with the login
        // text is shown.
        DebugLog.log("UserAccountDialog: onLoginStartRequest");
        this.showFeedback(0, "");
    }

    /**
     * Re-enables the confirm button, then branches on getCount. 0 shows getChecksum as an error
     * and clears the stored password. 1 hides feedback, shows getChecksum as a toast and dismisses
     * through finishAfterSuccess. Any other count changes only the button. Profile tracking runs
     * only for count 1, and any exception it throws is swallowed. The listener always receives
     * getName at the end, even after dismissal.
     */
    @Override
    public void onProfileLoaded(Attachment profileItem) {

        if (this.getView() != null) {

            if (this.getView().findViewById(R.id.dialog_confirm_button) != null) {
                final Button captureButton = (Button) this.getView().findViewById(R.id.dialog_confirm_button);
                captureButton.setEnabled(true);
            }
        }

        DebugLog.log("UserAccountDialog: LOGIN COMPLETE");

        // For example, a count of 0 with checksum text "wrong password" shows that text beside the
        // attention icon and leaves the dialog open.
        switch (profileItem.getCount()) {

            case 0:

                DebugLog.log("UserAccountDialog: failed!");

                showFeedback(2, profileItem.getChecksum());
                clearStoredPassword();

                break;

            case 1:

                DebugLog.log("UserAccountDialog: success!");

                hideFeedback();

                final Toast toast = Toast.makeText(getActivity(), profileItem.getChecksum(), Toast.LENGTH_SHORT);
                final TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
                toastText.setTextColor(Color.WHITE);
                toast.show();

                finishAfterSuccess();

                break;
            default:
                break;
        }

        // Tracking exceptions are caught and ignored so they cannot prevent the listener call
        // below.
        try {
            boolean registered = false;
            if (profileItem.getCount() == 1) registered = true;
            if (registered) {
                TrackingManager.getInstance(getActivity()).setProfileAttribute(getActivity());
            }
        } catch (Exception e) {
        }

        // Reached for every count, including after dismiss in the success case.
        listener.onUrlClicked(profileItem.getName());
    }

    // ======================================
    // register callbacks
    // ======================================
    @Override
    public void onRegisterStarted() {

        // State 1 shows the spinner with the registration loading text.
        this.showFeedback(1, "");
    }

    /**
     * Mirrors onProfileLoaded for registration. It re-enables the same confirm button, then on
     * count 0 shows getLabel as an error, and on count 1 toasts getLabel and dismisses. Unlike the
     * login path it does not clear stored credentials on failure. The listener always receives
     * getTitle afterwards.
     */
    @Override
    public void onRegisterResult(ItemHeader header) {

        if (this.getView() != null && this.getView().findViewById(R.id.dialog_confirm_button) != null) {
            final Button registerSubmitButton = (Button) this.getView().findViewById(R.id.dialog_confirm_button);
            registerSubmitButton.setEnabled(true);
        }

        DebugLog.log("UserAccountDialog: REGISTER COMPLETE");

        switch (header.getCount()) {

            case 0:

                DebugLog.log("UserAccountDialog: register failed!");

                showFeedback(2, header.getLabel());

                break;

            case 1:

                DebugLog.log("UserAccountDialog: register success!");

                hideFeedback();

                final Toast toast = Toast.makeText(getActivity(), header.getLabel(), Toast.LENGTH_SHORT);
                final TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
                toastText.setTextColor(Color.WHITE);
                toast.show();

                finishAfterSuccess();

                break;
            default:
                break;
        }

        listener.onUrlClicked(header.getTitle());
    }

    // ======================================
    // clean exit methods
    // ======================================
    final void finishAfterSuccess() {

        // The listener is told first, then the dialog is dismissed; callers may still use the
        // listener after this returns.
        listener.onLoginClicked();
        this.dismiss();
    }

    // ======================================
    // setters
    // ======================================
    public void setListener(AccountEventListener listener) {
        // Needed by logout, finishAfterSuccess and both result callbacks, none of which checks for
        // null.
        this.listener = listener;
    }

    /**
     * For example, "<b>Hi</b> there" becomes "Hi there"; other tags are kept.
     */
    private String stripBoldTags(String text) {
        return text.replace("<b>", "").replace("</b>", "");
    }

    /**
     * For example, "Text" becomes "<br>Text", which Html.fromHtml renders as an empty line before
     * the text.
     */
    private String prependLineBreak(String text) {
        return "<br>" + text;
    }


}
