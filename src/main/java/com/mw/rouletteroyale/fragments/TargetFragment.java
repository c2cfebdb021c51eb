/*
 * Shows the player's profile panel (name, chip count, level and XP progress, VIP badge and
 * picture) and offers Facebook, Google or guest login. Callers build the fragment through
 * create(), which stores nine transition names that onViewCreated later applies to the shared
 * views. onCreateView sizes and binds the layout and registers the Facebook callbacks;
 * onViewCreated fills the fields through displayData and wires the Google button. A new picture
 * goes from pickGalleryImage through the result launcher into profileSelectionResult, which shows
 * it at once and hands a tus upload to UploadTask; for a logged-in player the uploaded URL is then
 * sent to the server. Renaming works through a dialog whose views are kept in fields shared by
 * editName, update and removeKeyboard until the dialog is dismissed.
 */
package com.mw.rouletteroyale.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.LoginResult;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.android.gms.common.SignInButton;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.AbstractMasterActivity;
import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.MWHttpCallback;
import com.mw.rouletteroyale.MWHttpConnection;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRGameActivity;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.RRRefreshActivity;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.RRProgressBar;
import com.mw.rouletteroyale.utils.RounderCorners;
import com.mw.snowplowanalytics.SnowplowTracker;

import kotlin.Unit;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import io.tus.java.client.ProtocolException;
import io.tus.java.client.TusClient;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.Structured;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;

/**
 * Clicks on the photo, guest, badge and edit-name buttons all go through onClick. Many paths cast
 * getActivity() to RRRefreshActivity, so the fragment must be hosted by that activity.
 */
public class TargetFragment extends Fragment implements  View.OnClickListener {
    // The names of the transition views.
    private static final String TRANSITION_VIEW_NAME = "transition_name";
    /**
     * Each key stores one transition name in the arguments bundle; onViewCreated reads each one
     * back for its matching view.
     */
    private static final String TRANSITION_VIEW_NAME2 = "transition_name2";
    private static final String TRANSITION_VIEW_NAME3 = "transition_name3";
    private static final String TRANSITION_VIEW_NAME4 = "transition_name4";
    private static final String TRANSITION_VIEW_NAME5 = "transition_name5";
    private static final String TRANSITION_VIEW_NAME6 = "transition_name6";
    private static final String TRANSITION_VIEW_NAME7 = "transition_name7";
    private static final String TRANSITION_VIEW_NAME8 = "transition_name8";
    private static final String TRANSITION_VIEW_NAME9 = "transition_name9";

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound fields
     * below are usable only between those two calls.
     */
    private Unbinder unbinder;

    @BindView(R.id.picture)
    ImageView imageView;

    @BindView(R.id.player_badge)
    public ImageView playerbadge;

    @BindView(R.id.title_pleasantary)
    TextView title_pleasantary;

    @BindView(R.id.title_text)
    TextView nameView;

    @BindView(R.id.profile_coins_text)
    TextView coinsView;

    @BindView(R.id.dtl_info_text_id_oa)
    TextView description;

    @BindView(R.id.profile_coin_ic)
    ImageView profileCoinImage;

    @BindView(R.id.levelval)
    public TextView levelVal;

    @BindView(R.id.xpval)
    public TextView xpval;

    @BindView(R.id.level_star_img)
    public ImageView level_starimg;

    @BindView(R.id.img_pbVal)
    public ProgressBar levelpb;

    @BindView(R.id.add_photo)
    ImageButton addPhotoButton;

    @BindView(R.id.editName)
    ImageButton editName;

    @BindView(R.id.guestButton)
    Button guestButton;

    @BindView(R.id.closeButton)
    Button closeButton;

    @BindView(R.id.login_button)
    LoginButton loginButton;
    /**
     * State of the rename dialog: editName assigns these fields, update and removeKeyboard read
     * them, and the dialog's dismiss listener sets the three views back to null. The flag is true
     * while the dialog is showing and false after it is dismissed.
     */
    private AlertDialog alertDialog;
    private EditText nameEditText;
    private TextView errorTextView;
    private ProgressBar progressBar;
    private boolean nameUpdateDialogOn = false;

    /**
     * The names go into the arguments bundle rather than plain fields because the framework
     * restores arguments when it recreates a fragment. A null name is stored as null and passed on
     * as-is to setTransitionName.
     */
    public static TargetFragment create(String transitionname,String transitionname2,String transitionname3,
                                        String transitionname4,String transitionname5,String transitionname6,
                                        String transitionname7,String transitionname8,String transitionname9
    ) {
        TargetFragment fragment= new TargetFragment();
        Bundle args = new Bundle();
        args.putString(TRANSITION_VIEW_NAME, transitionname);
        args.putString(TRANSITION_VIEW_NAME2, transitionname2);
        args.putString(TRANSITION_VIEW_NAME3, transitionname3);
        args.putString(TRANSITION_VIEW_NAME4, transitionname4);
        args.putString(TRANSITION_VIEW_NAME5, transitionname5);
        args.putString(TRANSITION_VIEW_NAME6, transitionname6);
        args.putString(TRANSITION_VIEW_NAME7, transitionname7);
        args.putString(TRANSITION_VIEW_NAME8, transitionname8);
        args.putString(TRANSITION_VIEW_NAME9, transitionname9);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * displayData hides the close button only while this is true and the activity reports its
     * first run; showCloseButton sets it to false.
     */
    private boolean hideClose = true;

    public boolean closehidden(){

        return hideClose;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * arguments come through create() instead.
     */
    public TargetFragment() {
    }

    public void setHideClose(boolean hideClose) { this.hideClose = hideClose; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the root view layout params from the
        // container without attaching it, and the sizing below edits those params.
        View rootView = inflater.inflate(R.layout.destination_detail_activityfragment,
                container, false);

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        if( rootView != null ) {
            // The panel takes 6/8 of the screen width and 7/8 of its height. Multiplying before
            // dividing keeps integer precision; for example, a 1080x1920 screen gives 810 x 1680
            // pixels.
            rootView.getLayoutParams().width = width * 6 / 8;
            rootView.getLayoutParams().height = height * 7 / 8;
        }

        // Binding must happen before any annotated view field is used below.
        this.unbinder = ButterKnife.bind(this, rootView);

        // A player who is already logged in does not need the guest option, so the button is
        // removed from the layout.
        if (RRGlobalData.isLoggedIn()) {
            guestButton.setVisibility(View.GONE);
        }
        // Only the public profile permission is requested. setFragment makes the login button
        // launch its flow from this fragment, and the callbacks are registered on the host
        // activity's callbackManager.
        loginButton.setReadPermissions("public_profile");
        loginButton.setFragment(this);

        // Callback registration
        loginButton.registerCallback(((RRRefreshActivity) getActivity()).callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success a progress overlay is put into the player container, and then login
                // handling passes to fbloginsuccess together with the activity's Google API
                // client. Each of the three outcomes logs its own AccountCreation event.
                RRProgressBar.get(null, false).show(getActivity(), (ViewGroup) getActivity().findViewById(R.id.player_container), false);

                RRRefreshActivity activity = (RRRefreshActivity) getActivity();
                AbstractMasterActivity.fbloginsuccess(activity, activity.mGoogleApiClient);

                Tracker.instance().track(
                        Structured.builder()
                        .category("AccountCreation")
                        .action("fb_success")
                        .build()
                    );
            }

            // Cancel and error both report the failure to the activity through
            // accountCreationFailed; the error case appends the exception text to the reason.
            @Override
            public void onCancel() {
                ((RRRefreshActivity) getActivity()).accountCreationFailed("FB Login cancel");

                Tracker.instance().track(
                        Structured.builder()
                        .category("AccountCreation")
                        .action("fb_cancel")
                        .build()
                );
            }

            @Override
            public void onError(FacebookException exception) {
                ((RRRefreshActivity) getActivity()).accountCreationFailed("FB Login error " + exception.toString());

                Tracker.instance().track(
                        Structured.builder()
                        .category("AccountCreation")
                        .action("fb_error")
                        .build()
                );
            }
        });



        // The edit-name button is not wired here. displayData attaches its listener only for
        // logged-in players.
        addPhotoButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        playerbadge.setOnClickListener(this);

        // Any Throwable in the privacy-text setup is swallowed, so a missing view or font failure
        // still lets the root view be returned.
        try {
            TextView privacy_text = (TextView) rootView.findViewById(R.id.dtl_info_privacy_it);
            AppUtils.applyFont(getContext(), privacy_text);

            privacy_text.setClickable(true);
            // LinkMovementMethod makes the anchor inside the HTML text respond to taps.
            privacy_text.setMovementMethod(LinkMovementMethod.getInstance());

            // The text is HTML with escaped ampersands. fromHtml turns the entities into
            // characters and the anchor into a clickable span with the given colour.
            String text = "Login is Required to Play Multiplayer Tables, Save &amp; Transfer scores, Access LeaderBoards. " +
                    "We care about your data privacy &amp; security. " +
                    "<a href=\"http://profile.example/im/policy.html\"><font color=\"#90754b\">Tap here &amp; launch Privacy Policy to see" +
                    " What data we collect &amp; use.</font></a>";

            privacy_text.setText(AppUtils.fromHtml(text));

            // The listener returns false, so the touch still reaches LinkMovementMethod and the
            // link opens. On ACTION_UP it first logs a privacy_policy event and suspends Snowplow
            // session checking.
            privacy_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        Tracker.instance().track(
                                Structured.builder()
                                        .category("PlayerProfile")
                                        .action("privacy_policy")
                                        .build()
                        );

                        SnowplowTracker.suspendSessionChecking();
                    }

                    return false;
                }
            });
        } catch (Throwable t) {
        }

        return rootView;
    }

    /**
     * Only defers to the superclass. Picture results arrive through the launcher registered
     * further down, not here.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The editName case is reached only when displayData has registered this listener, which
        // it does for logged-in players.
        switch (v.getId()) {
            case R.id.add_photo:
                pickGalleryImage(imageView);
                break;
            case R.id.editName:
                try {
                    // The tracking event is sent after the dialog opens. A failure in either step
                    // is swallowed, so the click does nothing visible in that case.
                    editName();

                    Tracker.instance().track(
                            Structured.builder()
                            .category("PlayerProfile")
                            .action("edit_name")
                            .build()
                    );
                } catch (Throwable t) {
                }
                break;
            case R.id.guestButton:
                try {
                    // A failure to show the overlay is ignored so that guest account creation
                    // still proceeds. The create-user query is built from the device UUID.
                    RRProgressBar.get(null, false).show(getActivity(), (ViewGroup) getActivity().findViewById(R.id.player_container), false);
                } catch(Throwable t) {
                }

                Tracker.instance().track(
                    Structured.builder()
                            .category("MWAccountCreation")
                            .action("guest_login")
                            .build()
                );

                ((RRRefreshActivity)getActivity()).createMWAccount(AccountManager.getInstance().getCreateUserQuery(MWDeviceGlobals.UUID), null, true);
                break;
            // Opens the VIP centre popup. The return and the break both end the method here; if
            // the call throws, the switch simply exits.
            case R.id.player_badge:
                try {
                    ((RRRefreshActivity)getActivity()).getVipCentrePopup();
                    return;
                } catch (Throwable t) {
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings once the view is destroyed.
        this.unbinder.unbind();
    }

    /**
     * Refreshes every profile field from global data; it is called from onViewCreated and again
     * after a rename. The whole body sits in one catch-all, so a failure stops the remaining
     * fields from updating and leaves them as they were.
     */
    public void displayData() {
        try {
            nameView.setText(RRGlobalData.getUserName());
            updateChipsUI();
            // The Glide signature is the stored picture URL, so a cached image is dropped whenever
            // that URL changes. The placeholder shows until the load finishes, and the
            // RounderCorners transformation applies to all corners.
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(RRGlobalData.gamedata.getUser().getImageUrl())
                    .signature(new ObjectKey(AccountUser.getPicUrl()))
                    .apply(RequestOptions.bitmapTransform(new RounderCorners(getActivity(), 30, 0, RounderCorners.CornerType.ALL)))
                    .placeholder(R.drawable.ref_user_50);

            builder.into(imageView);

            // The close button is hidden only on the activity's first run while hideClose is set.
            // INVISIBLE keeps its layout space, so other views do not shift.
            if (hideClose && ((RRRefreshActivity)getActivity()).firstRun) {
                closeButton.setClickable(false);
                closeButton.setVisibility(View.INVISIBLE);
            }

            AppUtils.applyFont(getActivity(), nameView);
            AppUtils.applyFont(getActivity(), coinsView);
            AppUtils.applyFont(getActivity(), title_pleasantary);
            AppUtils.applyFont(getActivity(), description);

            AppUtils.applyFont(getActivity(), guestButton);

            AppUtils.applyFont(getActivity(), levelVal);
            AppUtils.applyFont(getActivity(), xpval);
            levelVal.setTextColor(AppUtils.getColor(getContext(), R.color.text_color_dark_biege));
            // The progress bar gets the XP value truncated to an int, while the label prints it
            // with one decimal and a percent sign. For example, 42.67 gives progress 42 and the
            // text "42.7%".
            levelpb.setProgress((int)((RRApplication)getActivity().getApplication()).mLevelManager.get_xp());
            levelVal.setText(RRGameActivity.insertCommas(((RRApplication) getActivity().getApplication()).mLevelManager.get_level()));
            xpval.setText(String.format("%.1f%%", ((RRApplication)getActivity().getApplication()).mLevelManager.get_xp()));

            ((RRApplication) getActivity().getApplication()).mVipTierManager.set_tierImage(playerbadge, -1);

            // Renaming is offered only to logged-in players; for others the button is removed
            // entirely.
            if (RRGlobalData.isLoggedIn()) {
                editName.setOnClickListener(this);
            } else {
                editName.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be built through create().
        // Each bound view receives the name stored under its key.
        ViewCompat.setTransitionName(imageView, getArguments().getString(TRANSITION_VIEW_NAME));
        ViewCompat.setTransitionName(nameView, getArguments().getString(TRANSITION_VIEW_NAME2));
        ViewCompat.setTransitionName(coinsView, getArguments().getString(TRANSITION_VIEW_NAME3));
        ViewCompat.setTransitionName(level_starimg, getArguments().getString(TRANSITION_VIEW_NAME4));
        ViewCompat.setTransitionName(profileCoinImage, getArguments().getString(TRANSITION_VIEW_NAME5));
        ViewCompat.setTransitionName(levelVal, getArguments().getString(TRANSITION_VIEW_NAME6));
        ViewCompat.setTransitionName(levelpb, getArguments().getString(TRANSITION_VIEW_NAME7));
        ViewCompat.setTransitionName(xpval, getArguments().getString(TRANSITION_VIEW_NAME8));
        ViewCompat.setTransitionName(playerbadge, getArguments().getString(TRANSITION_VIEW_NAME9));

        // Fills the fields first, then setFBlogin may hide the Facebook button before the Google
        // and Facebook visibility rules below run.
        displayData();
        setFBlogin();

        // The button toggles on the current login kind. If it is not Google, it shows the overlay,
        // logs google_login and starts Google sign-in. If it is Google, it signs out and pops the
        // activity's fragment stack.
        SignInButton signInButton = (SignInButton) view.findViewById(R.id.sib);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RRRefreshActivity.login_kind()!= RRRefreshActivity.LOGIN_KIND.GOOGLE)
                {

                    try {
                        RRProgressBar.get(null, false).show(getActivity(), (ViewGroup) getActivity().findViewById(R.id.player_container), false);
                    } catch(Throwable t) {
                    }

                    Tracker.instance().track(
                        Structured.builder()
                                .category("MWAccountCreation")
                                .action("google_login")
                                .build()
                    );

                    ((RRRefreshActivity) getActivity()).signinGoogle();
                } else {
                    ((RRRefreshActivity) getActivity()).signOutGoogle();
                    ((RRRefreshActivity) getActivity()).popFragmentStack();
                }
            }
        });
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        signInButton.setSize(SignInButton.SIZE_WIDE);

        // With a Google login the Facebook button is hidden and the Google label becomes a
        // sign-out label. With a Facebook login the Google button is hidden. Otherwise both stay
        // visible, unless setFBlogin already hid the Facebook one.
        try {
            if (RRRefreshActivity.login_kind()== RRRefreshActivity.LOGIN_KIND.GOOGLE) {
                loginButton.setVisibility(View.GONE);
                changeSignInToSignOut(signInButton);
            } else if (RRRefreshActivity.login_kind()== RRRefreshActivity.LOGIN_KIND.FB) {
                signInButton.setVisibility(View.GONE);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Searches the SignInButton's view tree depth-first for a TextView whose text contains "sign
     * in" in any letter case, and replaces that text. The return ends only the current recursive
     * call; outer levels go on scanning their remaining children, which no longer match once the
     * label has changed.
     */
    private void changeSignInToSignOut(View v) {
        try {
            if (v instanceof ViewGroup) {
                int childCount = ((ViewGroup) v).getChildCount();
                for (int child = 0; child < childCount; child++) {
                    System.out.println("*************loop check");
                    View view = ((ViewGroup) v).getChildAt(child);
                    if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().toString().toLowerCase().contains("sign in")) {
                        ((TextView) view).setText("Sign out of Google");
                        return;
                    } else {
                        changeSignInToSignOut(view);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Builds the image-picker intent with cropping, a result capped at 256x256, and both camera
     * and gallery sources. The callback hands the intent to the launcher and returns Unit.INSTANCE
     * to satisfy the Kotlin function type.
     */
    public void pickGalleryImage(final View v) {
        ImagePicker.Companion.with(getActivity())
            .crop()
            .maxResultSize(256, 256, true)
            .provider(ImageProvider.BOTH)
            .createIntent(intent -> {launcher.launch(intent);
                return Unit.INSTANCE; });
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, which is before it reaches the CREATED state that registerForActivityResult
     * requires.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            // RESULT_OK carries the picked image's URI. Any other code, such as a cancel, is
            // ignored without a message.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getData().getData();
                profileSelectionResult(uri);
            } else if (resultCode == 64) {
                // Error result reported by the image picker
                showImageErrorToast();
            }
        });

    /**
     * Saves the local URI as the picture URL and shows it at once, then sets up a tus upload of
     * the same file. Any exception during setup produces the error toast. A successful upload
     * later replaces the local URI with the uploaded URL, for logged-in players only.
     */
    public void profileSelectionResult(Uri selectedImage)
    {
        try {
            AccountUser.savePicUrl(selectedImage.toString());
            RRGlobalData.gamedata.getUser().setImageUrl(selectedImage.toString());
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(RRGlobalData.gamedata.getUser().getImageUrl())
                    .signature(new ObjectKey(AccountUser.getPicUrl())).apply(RequestOptions.bitmapTransform(new RounderCorners(getActivity(), 30, 0, RounderCorners.CornerType.ALL))).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            exception.logRootCauses("Glide");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(R.drawable.ref_user_50);
            builder.into(imageView);

            // The client creates new uploads against the given creation URL.
            TusClient client = new TusClient();

            TusUpload upload = new TusUpload();

            client.setUploadCreationURL(new URL("https://uploads.example/files/"));
            // getSize fills in the size, input stream, fingerprint and metadata. The stream it
            // opened is then closed and replaced by a freshly opened one for the upload task to
            // read.
            getSize(upload, selectedImage,getActivity());
            upload.getInputStream().close();
            InputStream inputStream = null;
            inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
            upload.setInputStream(inputStream);
            // The upload runs on a background thread. The result or failure comes back in
            // onPostExecute or onCancelled.
            new UploadTask((RRRefreshActivity)getActivity(), client, upload).execute();
        }catch (Exception e){
            showImageErrorToast();
        }
    }
    public void showImageErrorToast(){
        Toast.makeText(getActivity(), "Failure! Changing profile picture unsuccessful.", Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens a file descriptor only to read the file size, then closes it; a failure to close is
     * logged, not thrown. A null descriptor raises FileNotFoundException. The fingerprint joins
     * URI and size, so ".../img.jpg" at 2048 bytes gives ".../img.jpg-2048". The filename is
     * "random." plus everything after the last slash, giving "random.img.jpg"; a URI with no slash
     * gives index -1 + 1 = 0 and therefore uses the whole string.
     */
    public void getSize(TusUpload upload, Uri uri, Context context) throws FileNotFoundException {
        final long fileSize;
        final String filename;
        ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");

        if (fd == null) {
            throw new FileNotFoundException();
        }
        fileSize = fd.getStatSize();
        try {
            fd.close();
        } catch (IOException e) {
            Log.e("TusAndroidUpload", "unable to close ParcelFileDescriptor", e);
        }
        upload.setSize(fileSize);
        upload.setInputStream(context.getContentResolver().openInputStream(uri));
        upload.setFingerprint(String.format("%s-%d", uri.toString(), fileSize));

        Map<String, String> metadata = new HashMap<>();
        filename = "random." + uri.toString().substring(uri.toString().lastIndexOf("/")+1);


        metadata.put("filename", filename);
        upload.setMetadata(metadata);
    }

    /**
     * Runs the tus upload off the main thread and returns the upload URL to onPostExecute. On any
     * failure it records the exception and cancels itself, so onCancelled runs instead of
     * onPostExecute.
     */
    private class UploadTask extends AsyncTask<Void, Long, URL> {
        private TusClient client;
        private TusUpload upload;
        private RRRefreshActivity activity;
        private Exception exception;
        public UploadTask(RRRefreshActivity activity, TusClient client, TusUpload upload) {
            this.activity = activity;
            this.client = client;
            this.upload = upload;
        }
        @Override
        protected URL doInBackground(Void... params) {
            try {
                // createUpload registers the upload with the server. The loop then sends chunks
                // until uploadChunk reports that no more bytes were sent.
                TusUploader uploader = client.createUpload(upload);
                upload.getSize();
                // Upload the file,
                // chunk by chunk.
                uploader.getOffset();

                while (uploader.uploadChunk() > 0) {
                    uploader.getOffset();
                }
                try {
                    // A ProtocolException from finish is only printed, so the upload URL is still
                    // returned. Other exceptions go to the outer catch.
                    uploader.finish();
                }catch(ProtocolException e){
                    e.printStackTrace();
                }
                return uploader.getUploadURL();
            }catch(Exception e){
                exception = e;
                // Cancelling and returning null makes AsyncTask call onCancelled rather than
                // onPostExecute.
                cancel(true);
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onProgressUpdate(Long ...values){

            try {
            }catch(Throwable t){}

        }
        /**
         * Runs on the main thread. The toast appears only when a failure was recorded, so a
         * cancellation without an exception shows nothing.
         */
        @Override
        protected void onCancelled(){
            try {
                if (exception != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showImageErrorToast();
                        }
                    });
                }
            } catch (Throwable t) {

            }
        }
        /**
         * Only a logged-in player's new image is reported to the server. On success the uploaded
         * URL replaces the local URI in storage and user data, and commitData is called; on
         * failure the error toast shows. For guests the local URI saved earlier remains.
         */
        @Override
        protected void onPostExecute(final URL uploadURL) {
            try {
                if (RRGlobalData.isLoggedIn()) {
                    new MWHttpConnection(AccountManager.getInstance().getUpdateImageQuery(RRGlobalData.gamedata.getUser(), uploadURL.toString()), new MWHttpCallback() {
                        @Override
                        public void connectionSuccessful(MWHttpConnection connection, String output) {
                            try {
                                AccountUser.savePicUrl(uploadURL.toString());
                                RRGlobalData.gamedata.getUser().setImageUrl(uploadURL.toString());
                                ((RRRefreshActivity)getActivity()).commitData();
                            } catch (Throwable t) {
                            }
                        }
                        @Override
                        public void connectionSuccessful(MWHttpConnection connection, byte[] output, int responseCode) {
                        }
                        @Override
                        public void connectionFailed(MWHttpConnection connection, int statusCode, String msg) {
                            showImageErrorToast();
                        }
                    }).fetch();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * The chip count comes from the device config, defaults to 0 when the key is absent, and is
     * formatted with insertCommas.
     */
    public void updateChipsUI() {
        coinsView.setText(RRGameActivity.insertCommas(MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0)));
    }

    /**
     * The positive button first gets an empty listener; after show(), its click listener is
     * replaced, which stops the dialog from closing itself on Update. getButton returns null
     * before show(), so this order is required. update dismisses the dialog only when the input is
     * valid.
     */
    public void editName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.name_edit_dialog, null);
        builder.setView(dialogView);
        builder.setTitle("Update your Name");
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_update);
        progressBar.setVisibility(View.INVISIBLE);

        nameEditText = (EditText) dialogView.findViewById(R.id.newName);
        nameEditText.setText(RRGlobalData.getUserName());

        errorTextView = (TextView) dialogView.findViewById(R.id.error_msg_text_view);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog = builder.create();
        alertDialog.show();

        nameUpdateDialogOn = true;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    update(alertDialog);
            }
        });

        // Clears the shared dialog fields, so update and removeKeyboard must not run after
        // dismissal.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nameUpdateDialogOn = false;
                progressBar = null;
                nameEditText = null;
                errorTextView = null;

            }
        });

        // The IME Done action runs the same update as the button and hides the keyboard. Returning
        // true consumes the action; any other action falls through to default handling.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                try {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        update(alertDialog);
                        removeKeyboard();
                        handled = true;
                    }
                } catch (Throwable t) {

                }

                return handled;
            }
        });
    }

    /**
     * Clears focus and hides the soft keyboard using the edit field's window token. A failure,
     * such as the field already being null, is swallowed.
     */
    public void removeKeyboard() {
        try {
            nameEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        } catch (Throwable t) {

        }
    }

    /**
     * A blank or whitespace-only name, such as "   ", trims to length 0; the method then shows the
     * error and keeps the dialog open. Any other name is stored exactly as typed, including
     * surrounding spaces. It is set locally before the server request, and the callbacks ignore
     * the outcome, so the local name stays even if the request fails. The method then refreshes
     * the panel and closes the dialog.
     */
    public void update(AlertDialog alertDialog) {
        try {
            //To check for empty name.
            if (nameEditText.getText().toString().trim().length() == 0) {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getActivity().getString(R.string.error_updating_name_empty));
                return;
            }

            RRGlobalData.gamedata.getUser().setDisplayName(nameEditText.getText().toString());

            if (RRGlobalData.isLoggedIn()) {
                new MWHttpConnection(AccountManager.getInstance().getUpdateNameQuery(RRGlobalData.gamedata.getUser()), new MWHttpCallback() {
                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, String output) {
                    }

                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, byte[] output, int responseCode) {
                    }

                    @Override
                    public void connectionFailed(MWHttpConnection connection, int statusCode, String msg) {
                    }
                }).fetch();
            }

            displayData();
            alertDialog.dismiss();
        } catch (Throwable t) {
        }
    }
    /**
     * Hides the Facebook button when the activity reports Facebook login as off; errors are
     * swallowed.
     */
    public void setFBlogin(){
        try {
            if (!RRRefreshActivity.get_fblogin()) {
                loginButton.setVisibility(View.GONE);
            }
        }catch(Throwable t){
        }
    }

    /**
     * Clearing hideClose stops later displayData calls from hiding the button again, and the
     * button is shown and made clickable right away.
     */
    public void showCloseButton() {
        setHideClose(false);
        closeButton.setClickable(true);
        closeButton.setVisibility(View.VISIBLE);
    }
}
