/*
 * Drives a paged registration flow that ends either with a number being allocated or, for the
 * other registration type, with refreshed account data. It does this by uploading
 * identity-document photos and a selfie to the server, and the server's answers, delivered through
 * NotificationCenter, decide when the pager advances. The intent extra read in onCreate picks the
 * page layout: type 0 uses six pages, any other value uses four, and type 1 also moves the page
 * indices down. Fragments call back into the listener methods here. The static currentStep and
 * documentType track which side of the document the single photo page is showing. The back, upload
 * and notification handlers all read and change that shared state.
 */
package valdemex.tamos.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Did;
import valdemex.tamos.widgets.CircleIndicator;
import valdemex.tamos.widgets.NonScrollViewPager;

import unnamed.AccountManager;
import unnamed.AddressFragment;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.CameraPermissionManager;
import unnamed.FreeDidsFragment;
import unnamed.FrontIdFragment;
import unnamed.NotificationCenter;
import unnamed.SelfieFragment;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;
import unnamed.WelcomeFragment;

/**
 * Step-by-step NGN number registration with identity document photos.
 */
public class NgnRegisterActivity extends ThemedActivity implements AddressFragment.AddressListener,
        WelcomeFragment.WelcomeListener, FrontIdFragment.FrontIdListener,
        FreeDidsFragment.OnDidSelectedListener, SelfieFragment.SelfieListener {

    /**
     * Only welcomePageIndex and numberPageIndex stay fixed; the indices below are reassigned in
     * onCreate when the registration type is 1.
     */
    public final int welcomePageIndex = 0;
    public final int numberPageIndex = 1;
    /**
     * By the adapter's layout for type 0, index 2 holds the AddressFragment, 3 the
     * FrontIdFragment, 4 the SelfieFragment and 5 the end fragment; type 1 shifts these to 0, 1, 2
     * and 3.
     */
    public int didPageIndex = 2;
    public int photoPageIndex = 3;
    public int addressPageIndex = 4;
    public int endPageIndex = 5;
    public NonScrollViewPager pager;
    public StepPagerAdapter adapter;
    /**
     * Being static, this step is shared by every instance and outlives a single activity. Each
     * time a document type is chosen, onDocumentTypeChosen sets it again.
     */
    public static Step currentStep = Step.ZAGRAN_PAGE;
    /**
     * Written by onDocumentTypeChosen; values 4 and 1 get their own upload and back paths, and
     * every other value follows the generic front/back path.
     */
    public static int documentType;
    public TextView titleView;
    public TextView cancelView;
    /**
     * Set by onDidSelected; when it is still null at the end of the type-0 flow, no allocation
     * request is sent.
     */
    public Did selectedDid = null;
    /**
     * Copied from the "EXTRA_TYPE" intent extra in onCreate, defaulting to 0; it selects the page
     * count, the fragment order and the end-of-flow request.
     */
    public int registrationType = 0;

    /**
     * The type passed here is read back in onCreate under the same "EXTRA_TYPE" key, so both
     * strings must stay identical.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, NgnRegisterActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Undoes one step, either within the photo page's sub-steps or across pages. For example, with
     * type 0 on page 3, currentStep BACK_ID goes back to FRONT_ID on the same page. FRONT_ID with
     * documentType 4 goes back to ZAGRAN_PAGE. FRONT_ID with any other type, or ZAGRAN_PAGE, moves
     * the pager to page 2.
     */
    public final void handleBack() {
        // The two branches differ only in which first page finishes the activity: the welcome page
        // for type 0, and didPageIndex (page 0 for type 1) otherwise.
        if (registrationType == 0) {
            if (pager.getCurrentItem() == welcomePageIndex || pager.getCurrentItem() == endPageIndex) {
                finish();
            }
            else if (pager.getCurrentItem() == addressPageIndex) {
                // Leaving the selfie page returns to the photo page and restores its last
                // sub-step, BACK_ID, together with the matching title. Otherwise the fragment
                // would show whatever step it last held.
                previousPage();
                adapter.showStep(currentStep = Step.BACK_ID);
                titleView.setText(R.string.passport_address_page);
                Log.e("NgnRegisterActivity", "checkForFinish: " + currentStep.name());
            } else {
                // On the photo page the pager moves only when no earlier sub-step remains.
                // Otherwise only the fragment's step and the title change.
                if (pager.getCurrentItem() == photoPageIndex) {
                    if (currentStep == Step.ZAGRAN_PAGE) {
                        pager.setCurrentItem(photoPageIndex - 1);
                    } else if (currentStep == Step.FRONT_ID) {
                        if (documentType == 4) {
                            adapter.showStep(currentStep = Step.ZAGRAN_PAGE);
                            titleView.setText(R.string.passport_front_page);
                        } else {
                            pager.setCurrentItem(photoPageIndex - 1);
                        }
                    } else if (currentStep == Step.BACK_ID) {
                        adapter.showStep(currentStep = Step.FRONT_ID);
                        titleView.setText(R.string.passport_front_page);
                    }
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        } else {
            // For the four-page layout, leaving the first page or the end page closes the activity
            // rather than paging back.
            if (pager.getCurrentItem() == didPageIndex || pager.getCurrentItem() == endPageIndex) {
                finish();
            }
            else if (pager.getCurrentItem() == addressPageIndex) {
                previousPage();
                adapter.showStep(currentStep = Step.BACK_ID);
                titleView.setText(R.string.passport_address_page);
            } else {
                if (pager.getCurrentItem() == photoPageIndex) {
                    if (currentStep == Step.ZAGRAN_PAGE) {
                        pager.setCurrentItem(photoPageIndex - 1);
                    } else if (currentStep == Step.FRONT_ID) {
                        if (documentType == 4) {
                            adapter.showStep(currentStep = Step.ZAGRAN_PAGE);
                            titleView.setText(R.string.passport_front_page);
                        } else {
                            pager.setCurrentItem(photoPageIndex - 1);
                        }
                    } else if (currentStep == Step.BACK_ID) {
                        adapter.showStep(currentStep = Step.FRONT_ID);
                        titleView.setText(R.string.passport_front_page);
                    }
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        }
    }

    /**
     * Reached from the bottom cancel/previous label, so that label and the system back button
     * behave identically.
     */
    public static void handleCancel(NgnRegisterActivity activity) {
        activity.handleBack();
    }

    /**
     * On API 17 and above it asks the package manager whether any camera exists. Older releases
     * cannot ask about FEATURE_CAMERA_ANY, so a camera is assumed.
     */
    public final boolean hasCamera(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        } else {
            return true;
        }
    }

    /**
     * Returns true only when camera and external-storage write are both granted. Otherwise it asks
     * for both and returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkCameraPermissions() {
        int PERMISSION_QUEST = 1010;
        int cameraPcheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePCHeck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (cameraPcheck == PackageManager.PERMISSION_GRANTED &&
                writePCHeck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 1010 must match the local constant checked in
            // onRequestPermissionsResult, or the grant would be ignored.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_QUEST);
        }
        return false;
    }

    public int getRegistrationTypeValue() {
        return registrationType;
    }

    /**
     * Bounds are left to the pager, which clamps out-of-range positions, so calling this on the
     * last page does not move it.
     */
    public void nextPage() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void previousPage() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onPictureSaved(String photo) {
        // The selfie is uploaded only when the path is non-empty, the file exists and a connection
        // is available; otherwise the call does nothing and no message is shown.
        if (!TextUtils.isEmpty(photo) && new File(photo).exists()) {
            if (AppUtils.checkConnection(this)) {
                // The loading dialog is made non-cancelable because only the fileUploaded
                // notification handled in onNotification dismisses it.
                ApiRequest.uploadFile(NotificationCenter.fileUploaded, "registration", "selfie", new File(photo));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onDidSelected(Did selectedDid) {
        // A null selection is ignored, so an earlier choice stays in place.
        if (selectedDid != null) {
            this.selectedDid = selectedDid;
            // In type 0, didPageIndex is 2, the AddressFragment page, so choosing a number moves
            // the user one page forward from the number list.
            pager.setCurrentItem(didPageIndex);
        }
    }

    /**
     * Adapter for the viewpager using FragmentStatePagerAdapter
     */
    public class StepPagerAdapter extends FragmentStatePagerAdapter {
        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment is created once, on first request from getItem, and then cached here with
         * this activity set as its listener. Later calls return the same instance, and showStep
         * can reach frontIdFragment directly.
         */
        public WelcomeFragment welcomeFragment;
        public FreeDidsFragment selectNumberFragment;
        public AddressFragment addressFragment;
        public FrontIdFragment frontIdFragment;
        public SelfieFragment selfieFragment;
        public WelcomeFragment endFragment;

        @Override
        public int getCount() {
            // Type 0 has welcome, number list, address, photo, selfie and end pages; any other
            // type drops the welcome and number pages and keeps four.
            return getRegistrationType(NgnRegisterActivity.this) == 0 ? 6 : 4;
        }

        /**
         * Sub-steps live inside the single photo fragment, so changing step does not change pages.
         * frontIdFragment must already have been built by getItem before this is called.
         */
        public void showStep(Step step) {
            frontIdFragment.applyStepLayout(step);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions here are written as literals, and they must stay in step with the index
            // fields that handleBack and onNotification compare against.
            int type = getRegistrationType(NgnRegisterActivity.this);
            if (type == 0) {
                switch (position) {
                    case welcomePageIndex: {
                        if (welcomeFragment == null) {
                            welcomeFragment = WelcomeFragment.newInstance("TYPE_WELCOME");
                            welcomeFragment.setListener(NgnRegisterActivity.this);
                        }
                        return welcomeFragment;
                    }
                    case numberPageIndex: {
                        if (selectNumberFragment == null) {
                            selectNumberFragment = new FreeDidsFragment();
                            selectNumberFragment.setListener(NgnRegisterActivity.this);
                        }
                        return selectNumberFragment;
                    }
                    // Position 2 in type 0 is the page that didPageIndex points to.
                    case 2: {
                        if (addressFragment == null) {
                            addressFragment = new AddressFragment();
                            addressFragment.setListener(NgnRegisterActivity.this);
                        }
                        return addressFragment;
                    }
                    case 3: {
                        if (frontIdFragment == null) {
                            // Create a new Fragment to be placed in the activity layout
                            frontIdFragment = new FrontIdFragment();
                            frontIdFragment.setListener(NgnRegisterActivity.this);
                        }
                        return frontIdFragment;
                    }
                    case 4: {
                        if (selfieFragment == null) {
                            selfieFragment = new SelfieFragment();
                            selfieFragment.setListener(NgnRegisterActivity.this);
                        }
                        return selfieFragment;
                    }
                    // The end page of type 0 reuses WelcomeFragment with the "TYPE_END" argument,
                    // while the four-page layout passes "TYPE_END_RESEND".
                    case 5: {
                        if (endFragment == null) {
                            endFragment = WelcomeFragment.newInstance("TYPE_END");
                            endFragment.setListener(NgnRegisterActivity.this);
                        }
                        return endFragment;
                    }
                    default: {
                        if (welcomeFragment == null) {
                            welcomeFragment = WelcomeFragment.newInstance("TYPE_WELCOME");
                            welcomeFragment.setListener(NgnRegisterActivity.this);
                        }
                        return welcomeFragment;
                    }
                }
            } else {
                // In the four-page layout the address fragment comes first, so handleBack finishes
                // the activity from here.
                switch (position) {
                    case 0: {
                        if (addressFragment == null) {
                            addressFragment = new AddressFragment();
                            addressFragment.setListener(NgnRegisterActivity.this);
                        }
                        return addressFragment;
                    }
                    case 1: {
                        if (frontIdFragment == null) {
                            frontIdFragment = new FrontIdFragment();
                            frontIdFragment.setListener(NgnRegisterActivity.this);
                        }
                        return frontIdFragment;
                    }
                    case 2: {
                        if (selfieFragment == null) {
                            selfieFragment = new SelfieFragment();
                            selfieFragment.setListener(NgnRegisterActivity.this);
                        }
                        return selfieFragment;
                    }
                    case 3: {
                        if (endFragment == null) {
                            endFragment = WelcomeFragment.newInstance("TYPE_END_RESEND");
                            endFragment.setListener(NgnRegisterActivity.this);
                        }
                        return endFragment;
                    }
                    default: {
                        if (welcomeFragment == null) {
                            welcomeFragment = WelcomeFragment.newInstance("TYPE_WELCOME");
                            welcomeFragment.setListener(NgnRegisterActivity.this);
                        }
                        return welcomeFragment;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the flag is already set while the base class's
        // onCreate executes.
        hasActionBar = false;
        super.onCreate(savedInstanceState);

        Typeface typeface = AppUtils.getTypeface();

        Intent intent;
        // A missing extra gives 0, the six-page flow.
        registrationType = (intent = getIntent()).getIntExtra("EXTRA_TYPE", 0);

        // Only type 1 remaps the indices. Any other value keeps the type-0 defaults declared in
        // the fields.
        if (registrationType == 1) {
            didPageIndex = 0;
            photoPageIndex = 1;
            addressPageIndex = 2;
            endPageIndex = 3;
        }

        FrameLayout itemView = new FrameLayout(this);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(lp1);
        itemView.setVerticalScrollBarEnabled(false);
        itemView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        setContentView(itemView);

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(typeface);

        itemView.addView(titleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                AppController.scaleUp(60)));

        pager = new NonScrollViewPager(this);
        // A fragment-backed pager needs a view id, because the fragment manager attaches pages to
        // the container by that id.
        pager.setId(R.id.ngn_step_pager_id);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The 60-unit top margin leaves room for titleView, and the 48-unit bottom margin leaves
        // room for the indicator and cancel bar added further down.
        lp.setMargins(0, AppController.scaleUp(60), 0, AppController.scaleUp(48));
        itemView.addView(pager, lp);
        // A limit of 5 keeps up to five pages on each side alive, which covers all six pages.
        // Fragment state such as the photo step is therefore not torn down while the user moves
        // between pages.
        pager.setOffscreenPageLimit(5);
        pager.setCurrentItem(0);

        adapter = new StepPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Each page change updates three things: the title, the text of the bottom-left label
        // ("cancel" on the type-0 welcome page, "previous" elsewhere) and that label's visibility.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            /**
             * This method will be invoked when a new page becomes selected.
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                int type = getRegistrationType(NgnRegisterActivity.this);
                String title = "";
                if (type == 0) {
                    // The page is read from the pager rather than from the position argument.
                    // Pages that set no title, such as the welcome and end pages, end up with an
                    // empty title.
                    int currentItem = getPager(NgnRegisterActivity.this).getCurrentItem();
                    if (currentItem != 0) {
                        if (currentItem != 1) {
                            if (currentItem != 2) {
                                if (currentItem != 3) {
                                    if (currentItem != 4) {
                                        if (currentItem == 5) {
                                            getCancelView(NgnRegisterActivity.this)
                                                    .setText(R.string.previous);
                                        }
                                    } else {
                                        getCancelView(NgnRegisterActivity.this)
                                                .setText(R.string.previous);
                                        title = getString(R.string.picture_yourself);
                                    }
                                } else {
                                    getCancelView(NgnRegisterActivity.this)
                                            .setText(R.string.previous);
                                    title = getString(R.string.passport_front_page);
                                }
                            } else {
                                getCancelView(NgnRegisterActivity.this)
                                        .setText(R.string.previous);
                                title = getString(R.string.confirm_identity);
                            }
                        } else {
                            getCancelView(NgnRegisterActivity.this)
                                    .setText(R.string.previous);
                            title = getString(R.string.select_number);
                        }
                    } else {
                        getCancelView(NgnRegisterActivity.this)
                                .setText(R.string.cancel);
                    }
                } else {
                    int currentItem = getPager(NgnRegisterActivity.this).getCurrentItem();
                    if (currentItem != 0) {
                        if (currentItem != 1) {
                            if (currentItem != 2) {
                                if (currentItem == 3) {
                                    getCancelView(NgnRegisterActivity.this)
                                            .setText(R.string.previous);
                                }
                            } else {
                                getCancelView(NgnRegisterActivity.this)
                                        .setText(R.string.previous);
                                title = getString(R.string.picture_yourself);
                            }
                        } else {
                            getCancelView(NgnRegisterActivity.this)
                                    .setText(R.string.previous);
                            title = getString(R.string.passport_front_page);
                        }
                    } else {
                        getCancelView(NgnRegisterActivity.this)
                                .setText(R.string.previous);
                        title = getString(R.string.confirm_identity);
                    }
                }

                // Hiding the label on the end page means back is reachable there only through the
                // system button, which finishes the activity.
                if (position == getEndPageIndex(NgnRegisterActivity.this)) {
                    getCancelView(NgnRegisterActivity.this).setVisibility(View.GONE);
                } else {
                    getCancelView(NgnRegisterActivity.this).setVisibility(View.VISIBLE);
                }
                // The title is set after the branches so that every page, including those without
                // a title, overwrites the previous page's text.
                getTitleView(NgnRegisterActivity.this).setText(title);
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             * @param state The new scroll state.
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // unused
            }

        });

        // Bottom bar, 48 units tall and pinned to the bottom, holding the page indicator and the
        // cancel/previous label over it.
        FrameLayout end = new FrameLayout(this);
        FrameLayout.LayoutParams lpe = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, AppController.scaleUp(48));
        lpe.gravity = Gravity.BOTTOM;
        itemView.addView(end, lpe);

        CircleIndicator indicator = new CircleIndicator(this);
        end.addView(indicator, -1, -1);
        indicator.setViewPager(pager);

        cancelView = new TextView(this);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
        lp.setMargins(AppController.scaleUp(35), 0, 0, 0);
        end.addView(cancelView, lp);
        final int p = AppController.scaleUp(5);
        cancelView.setPadding(p, p, p, p);
        cancelView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelView.setText(R.string.cancel);
        cancelView.setClickable(true);
        cancelView.setFocusable(true);
        cancelView.setTypeface(typeface);
        cancelView.setBackgroundResource(AppUtils.getSelectableBackground(this));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static helper so that clicks follow the same path as the back
                // button.
                handleCancel(NgnRegisterActivity.this);
            }
        });

        // Camera setup starts early only when permission is already held. Otherwise
        // onDocumentTypeChosen asks for it.
        if (AppUtils.hasCameraPermissions(this)) {
            CameraPermissionManager.getInstance().prepare();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1010 from checkCameraPermissions is handled. The first two results
        // must both be granted, and they are in the camera, then write-storage, order used in that
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int PERMISSION_QUEST = 1010;
        if (requestCode == PERMISSION_QUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // If the camera manager is not ready, it is only prepared and the page does not move.
            // The user has to choose the document type again.
            if (CameraPermissionManager.getInstance().isReady()) {
                pager.setCurrentItem(photoPageIndex);
            } else {
                CameraPermissionManager.getInstance().prepare();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onStop; these three events drive all page
        // advances after uploads and allocation.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_DATA);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.fileUploaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.didAllocated);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_DATA);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.fileUploaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.didAllocated);
    }

    @Override
    public void onDocumentTypeChosen(int type) {
        // Type 3 starts on the FRONT_ID step; every other type starts on ZAGRAN_PAGE, and only
        // type 4 goes through all three steps.
        documentType = type;
        currentStep = type == 3 ? Step.FRONT_ID : Step.ZAGRAN_PAGE;
        // Moving to the photo page needs three things in order: a camera, both permissions, and a
        // ready camera manager. A missing permission triggers the request and shows a toast.
        if (hasCamera(this)) {
            if (checkCameraPermissions()) {
                if (CameraPermissionManager.getInstance().isReady()) {
                    pager.setCurrentItem(photoPageIndex);
                } else {
                    CameraPermissionManager.getInstance().prepare();
                }
            } else {
                Toast.makeText(this, R.string.permission_camera, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Your Device haven't camera!", Toast.LENGTH_LONG).show();
            // When there is no camera, the value 3 is stored under this preference key.
            AppController.getApp().setIntPref("pref_new_reg_ngn_error_count", 3);
        }
    }

    @Override
    public void onPhotoSelected(String photo) {
        // The upload target depends on document type and step. Type 4 sends ZAGRAN_PAGE as
        // passport/zagran, FRONT_ID as passport/vnutrenny and BACK_ID as registration/vnutrenny.
        // Type 1 always sends passport/zagran. Any other type sends BACK_ID as
        // registration/vnutrenny and everything else as passport/vnutrenny.
        if (!TextUtils.isEmpty(photo) && new File(photo).exists()) {
            // None of these branches advances the step; that happens only when a successful
            // fileUploaded notification arrives.
            if (documentType == 4) {
                if (currentStep == Step.ZAGRAN_PAGE) {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport",
                                "zagran", new File(photo));
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                } else if (currentStep == Step.FRONT_ID) {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport",
                                "vnutrenny", new File(photo));
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                } else if (currentStep == Step.BACK_ID) {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.uploadFile(NotificationCenter.fileUploaded, "registration",
                                "vnutrenny", new File(photo));
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
            } else if (documentType == 1){
                // Type 1 needs a single photo, so a successful upload moves straight to the selfie
                // page.
                if (AppUtils.checkConnection(this)) {
                    ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport",
                            "zagran", new File(photo));
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            } else {
                // For document types other than 1 and 4, the step starts at FRONT_ID or
                // ZAGRAN_PAGE and becomes BACK_ID in onNotification once the first upload
                // succeeds.
                if (currentStep == Step.BACK_ID) {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.uploadFile(NotificationCenter.fileUploaded, "registration",
                                "vnutrenny", new File(photo));
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                } else {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport",
                                "vnutrenny", new File(photo));
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onContinue() {
        // Page 0 is the welcome page in type 0, so continuing from there moves to the number list.
        // From any other page, such as the end page, the activity closes.
        if (pager.getCurrentItem() == 0) {
            nextPage();
        } else {
            finish();
        }
    }

    @Override
    public void onNotification(int what, Object... args) {
        // Only notifications whose first argument is true are acted on. The second argument then
        // chooses between the success path and an error alert.
        super.onNotification(what, args);
        try {
            // Any missing or non-Boolean argument throws, and the catch below swallows it, so such
            // a notification changes nothing.
            boolean error = (Boolean) args[0];
            boolean isValid = (Boolean) args[1];

            // For example, with documentType 4 on the photo page and step ZAGRAN_PAGE, a valid
            // upload sets FRONT_ID. The next valid upload sets BACK_ID, and the third moves to the
            // selfie page.
            if (error) {
                if (what == NotificationCenter.fileUploaded) {
                    loadingDialog.dismiss();
                    if (isValid) {
                        // Each sub-step change updates the fragment's layout, the title and
                        // currentStep together, because handleBack relies on currentStep matching
                        // what the fragment shows.
                        if (documentType == 4 && pager.getCurrentItem() == photoPageIndex) {
                            if (currentStep == Step.ZAGRAN_PAGE) {
                                currentStep = Step.FRONT_ID;
                                adapter.showStep(currentStep);
                                titleView.setText(R.string.passport_front_page);
                                AppUtils.showAlert(this, null,
                                        getString(R.string.zagran_upload), false);
                            } else if (currentStep == Step.FRONT_ID) {
                                // After the front side succeeds, the step becomes BACK_ID and an
                                // alert tells the user the passport upload succeeded.
                                currentStep = Step.BACK_ID;
                                adapter.showStep(currentStep);
                                titleView.setText(R.string.passport_address_page);
                                AppUtils.showAlert(this, null,
                                        getString(R.string.passport_upload), false);
                            } else if (currentStep == Step.BACK_ID) {
                                nextPage();
                            }
                        } else if (documentType == 1 && pager.getCurrentItem() == photoPageIndex) {
                            // Type 1 document photos have no sub-steps, so a valid upload on the
                            // photo page moves on.
                            nextPage();
                        } else if (pager.getCurrentItem() == addressPageIndex) {
                            // A selfie upload finishing on addressPageIndex (the selfie page) ends
                            // the flow. Type 0 now requests allocation of the chosen number, and
                            // the didAllocated notification later advances the page.
                            if (registrationType == 0) {
                                if (AppUtils.checkConnection(this)) {
                                    // Allocation sends the account's SIP user with the selected
                                    // number and its class. If any guard here fails, the page
                                    // stays put and no dialog is shown.
                                    if (selectedDid != null) {
                                        loadingDialog.show();
                                        ApiRequest.send(NotificationCenter.didAllocated, Urls.getApiBaseUrl() + "DIDAllocate", true,
                                                new ApiRequest.Params()
                                                        .put("sip_user", AccountManager.getInstance().getSipUser())
                                                        .put("did_number", selectedDid.getNumber())
                                                        .put("did_class", String.valueOf(selectedDid.getClassa()))
                                                        .build());
                                    }
                                }
                            } else {
                                // For other registration types nothing is allocated, so the page
                                // advances at once. Account data is refreshed only when connected.
                                if (AppUtils.isConnected(this)) {
                                    ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
                                }
                                nextPage();
                            }
                        } else {
                            // This is the generic path for document types other than 1 and 4. The
                            // first valid upload only switches the title and step to BACK_ID, and
                            // the next valid upload moves to the selfie page.
                            if (currentStep == Step.FRONT_ID) {
                                titleView.setText(R.string.passport_address_page);
                                currentStep = Step.BACK_ID;
                                AppUtils.showAlert(this, null,
                                        getString(R.string.passport_upload), false);
                            } else {
                                Log.e("NgnRegisterActivity", "receivedNotification: " + currentStep);
                                nextPage();
                            }
                        }
                    } else {
                        AppUtils.showAlert(this, getString(R.string.uploading),
                                getResources().getString(R.string.error_on_upload_passport), false);
                    }
                } else if (what == NotificationCenter.didAllocated) {
                    // A successful allocation shows the end page and asks for fresh account data.
                    // A failure shows an alert and returns to the welcome page.
                    loadingDialog.dismiss();
                    if (isValid) {
                        nextPage();
                        if (AppUtils.isConnected(this)) {
                            ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
                        }
                    } else {
                        AppUtils.showAlert(this, getString(R.string.adding_ngn),
                                getString(R.string.error_did_allocate), false);
                        // Going back to welcome means the user goes through the number choice
                        // again before another allocation attempt.
                        pager.setCurrentItem(welcomePageIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that give the anonymous page listener and the adapter access to this
     * activity's fields.
     */
    public static int getRegistrationType(NgnRegisterActivity activity) {
        return activity.registrationType;
    }

    public static NonScrollViewPager getPager(NgnRegisterActivity activity) {
        return activity.pager;
    }

    public static TextView getCancelView(NgnRegisterActivity activity) {
        return activity.cancelView;
    }

    public static int getEndPageIndex(NgnRegisterActivity activity) {
        return activity.endPageIndex;
    }

    public static TextView getTitleView(NgnRegisterActivity activity) {
        return activity.titleView;
    }

    /**
     * Sub-steps of the single photo page, in the order onNotification advances them: ZAGRAN_PAGE,
     * then FRONT_ID, then BACK_ID. handleBack walks them in reverse.
     */
    public enum Step {
        ZAGRAN_PAGE,
        FRONT_ID,
        BACK_ID
    }
}
