/*
 * Builds a registration form for a selected number entirely in code, collects three identity
 * photos, and submits it in a chain of API calls whose replies come back as NotificationCenter
 * events. Each document button opens an action sheet that maps the chosen source to a request
 * code: index + 22 for the camera and index + 33 for the gallery. onActivityResult uploads the
 * returned image, and a successful fileUploaded reply marks that button as checked. Register
 * checks the fields and the checks, then sends UpdateAccount. Its ACCOUNT_UPDATED reply either
 * refreshes account data and closes the screen, or sends DIDAllocate, whose didAllocated reply
 * reports the outcome.
 */
package valdemex.tamos.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.ChatDetailOptions;
import unnamed.Decoder;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

public class OldNgnRegisterActivity extends ThemedActivity {
	/**
	 * ngnNumber comes from the intent extras, is formatted for both titles and is sent as
	 * did_number. photoPath is written by openCamera and read back by onActivityResult when the
	 * capture returns.
	 */
	public String ngnNumber = "", photoPath;
	/**
	 * Sent as did_class in the DIDAllocate request.
	 */
	public int classNumber;
	/**
	 * These act as buttons that open the action sheet. Clicking one does not toggle it: a check is
	 * set only by a successful fileUploaded reply, and the register button reads these checks.
	 */
	public CheckedTextView frontPageCheck, addressPageCheck, selfieCheck;
	/**
	 * Decides what follows a successful ACCOUNT_UPDATED reply: true refreshes the account and
	 * finishes, false goes on to DIDAllocate.
	 */
	public boolean reuploadDoc = false;
	/**
	 * Set by the spinner, "zagran" for position 1 and "vnutrenny" otherwise, and passed with the
	 * front and address page uploads.
	 */
	public String passport_type = "vnutrenny";

	/**
	 * index is 1 for the front page, 2 for the address page and 3 for the selfie. Camera codes
	 * land in 23–25 and gallery codes in 34–35, so the two ranges never overlap and callers can
	 * tell them apart by subtracting 22 or 33.
	 */
	public final void openActionSheet(final int index) {
		final ArrayList<ActionItem> actionItems = new ArrayList<>();
		actionItems.add(new ActionItem(getString(R.string.camera), R.drawable.ic_photo_camera_black_24dp));
		// The selfie sheet offers only the camera, so a selfie can never arrive through the
		// gallery branch.
		if (index != 3)
			actionItems.add(new ActionItem(getString(R.string.gallery), R.drawable.ic_photo_black_24dp));
		ActionSheet actionSheet = new ActionSheet(this, null, actionItems);
		actionSheet.show(new ActionSheet.ChoiceListener() {
			@Override
			public void onItemSelected(int choice) {
				// choice is the position in actionItems. For example, the address page (index 2)
				// with choice 0 calls openCamera(24), and the front page (index 1) with choice 1
				// calls openGallery(34).
				switch (choice) {
					case 0:
						openCamera(index + 22);
						break;
					case 1:
						openGallery(index + 33);
				}
			}
		});
	}

	/**
	 * The request code is passed to both permission checks. onRequestPermissionsResult calls this
	 * method again with the same code when the first grant result is granted, which re-runs both
	 * checks.
	 */
	public void openCamera(int requestCode) {
		if (AppUtils.hasCameraPermission(this, requestCode) && AppUtils.hasWritePermission(this, requestCode))
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// photoPath is set only when a file is created. Without one, the intent starts
				// without EXTRA_OUTPUT.
				File file = AppUtils.createImageFile();
				if (file != null) {
					if (Build.VERSION.SDK_INT >= 24) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "valdemex.tamos.provider", file));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} else
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					// Stored in a field because the result callback gets no path; onActivityResult
					// uses it for request codes 23–25.
					photoPath = file.getAbsolutePath();
				}
				startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				// Any failure here is reported, and no activity is started.
				AppController.reportError(e, "OldNgnRegisterActivity", "onCameraClick");
			}
	}

	/**
	 * The picker's result comes back through onActivityResult with the same code, 34 or 35.
	 */
	public void openGallery(int requestCode) {
		if (AppUtils.hasReadPermission(this, requestCode))
			PhotosActivity.launch(this, 2, false, requestCode);
	}

	/**
	 * Only the first and last names go into the request. The reply arrives as ACCOUNT_UPDATED.
	 * Without a network nothing is sent and no message is shown.
	 */
	public final void updateAccount(String firstName, String lastName, String pass_num) {
		if (AppUtils.isNetworkAvailable(this)) {
			ApiRequest.send(
					NotificationCenter.ACCOUNT_UPDATED,
					Urls.getApiBaseUrl() + "UpdateAccount",
					true,
					new ApiRequest.Params().put("first_name", firstName).put("last_name", lastName).build()
			);
			// Unlike the uploads, this dialog can be cancelled. It is dismissed in onNotification
			// on every path that follows ACCOUNT_UPDATED except the one that sends DIDAllocate,
			// where didAllocated dismisses it.
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results fall through both switches and do nothing.
		if (resultCode == RESULT_OK) {
			// Codes 23, 24 and 25 give 1, 2 and 3 here. Gallery codes such as 34 give 12, so they
			// skip this switch.
			switch (requestCode - 22) {    // camera
				case 1:
				case 2:
				case 3:
					try {
						// An empty photoPath means no capture file was recorded, and the result is
						// dropped silently.
						if (!TextUtils.isEmpty(photoPath)) {
							// The orientation is fixed on disk before the attachment is built from
							// the same path.
							ImageUtils.fixImageOrientation(photoPath);
							if (AppUtils.isNetworkAvailable(this)) {
								ChatDetailOptions mediaEntity = ImageUtils.createImageAttachment(photoPath, false);
								// A missing attachment path ends handling with no dialog shown.
								if (mediaEntity.getPath() == null) return;
								if ((requestCode - 22) == 1) {
									// For example, code 23 uploads the front page under "passport"
									// with the current passport_type. onNotification later reads
									// args[2] to decide which check to set.
									ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport", passport_type, new File(mediaEntity.getPath()));
									// The dialog is made non-cancelable during the upload. It is
									// dismissed only when fileUploaded or a network error
									// arrives in onNotification.
									loadingDialog.setCancelable(false);
									loadingDialog.show();
								} else if ((requestCode - 22) == 2){
									ApiRequest.uploadFile(NotificationCenter.fileUploaded, "registration", passport_type, new File(mediaEntity.getPath()));
									loadingDialog.setCancelable(false);
									loadingDialog.show();
								} else if ((requestCode - 22) == 3){
									// The selfie is uploaded under "passport" with "selfie" as its
									// second value, and does not depend on passport_type.
									ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport", "selfie", new File(mediaEntity.getPath()));
									loadingDialog.setCancelable(false);
									loadingDialog.show();
								}
							}
						}
					} catch (Exception e) {
						// The current photoPath is logged to help trace which capture failed.
						AppController.reportError(e, "OldNgnRegisterActivity", "onActivityResult: path = " + photoPath);
					}
					// Returning here keeps a camera result out of the gallery switch below.
					return;
			}
			// gallery
			switch (requestCode - 33) {
				case 1:
				case 2:
					// A null intent means the picker returned no data, so nothing is uploaded.
					if (intent != null)
						try {
							// Get the result list of select image paths
							final ArrayList<String> pathList = intent.getStringArrayListExtra("RETRUN_EXTRA_NAME");
							if (AppUtils.isNetworkAvailable(this) && pathList != null && pathList.size() > 0) {
								//the image path from gallery
								final String imagePath = pathList.get(0);
								if (!TextUtils.isEmpty(imagePath)) {
									ChatDetailOptions mediaEntity = ImageUtils.createImageAttachment(imagePath, false);
									// As on the camera path, a missing attachment path returns
									// quietly.
									if (mediaEntity.getPath() == null) return;
									// 34 uploads the front page and 35 the address page. The
									// selfie cannot come from here because its sheet shows no
									// gallery entry.
									if ((requestCode - 33) == 1) {
										ApiRequest.uploadFile(NotificationCenter.fileUploaded, "passport", passport_type, new File(mediaEntity.getPath()));
										loadingDialog.setCancelable(false);
										loadingDialog.show();
									} else if ((requestCode - 33) == 2){
										ApiRequest.uploadFile(NotificationCenter.fileUploaded, "registration", passport_type, new File(mediaEntity.getPath()));
										loadingDialog.setCancelable(false);
										loadingDialog.show();
									}
								}
							}
						} catch (Exception e) {
							AppController.reportError(e, "OldNgnRegisterActivity", "onActivityResult: path = " + photoPath);
						}
			}
		}
	}

	/**
	 * Builds the layout in code: a ScrollView holds a vertical column containing a title card and
	 * the form fields. It then restores the number and flags, wires the spinner and registers
	 * observers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ScrollView baseLay = new ScrollView(this);
		baseLay.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		baseLay.setVerticalScrollBarEnabled(false);
		baseLay.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
		setContentView(baseLay);
		final Typeface customFont = AppUtils.getTypeface();

		final LinearLayout mainBlock = new LinearLayout(this);
		baseLay.addView(mainBlock, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		((FrameLayout.LayoutParams) mainBlock.getLayoutParams()).setMargins(0, AppController.scaleUp(10), 0, 0);
		mainBlock.setOrientation(LinearLayout.VERTICAL);

		final CardView ngnCardView = new CardView(this);
		ngnCardView.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
		mainBlock.addView(ngnCardView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		((LinearLayout.LayoutParams) ngnCardView.getLayoutParams()).setMargins(0,
				AppController.scaleUp(5),
				0,
				AppController.scaleUp(5)
		);
		ngnCardView.setCardElevation(AppController.scaleUp(1));
		ngnCardView.setRadius(AppController.scaleUp(1));

		final TextView titleLeft = new TextView(this);
		ngnCardView.addView(titleLeft, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.START | Gravity.CENTER_VERTICAL
		));
		// Ten scaled units, shared as padding by all titles, fields and buttons.
		final int sp10 = AppController.scaleUp(10);
		titleLeft.setPadding(sp10, sp10, sp10, sp10);
		titleLeft.setTypeface(customFont);
		titleLeft.setText(R.string.selected_ngn);
		titleLeft.setTextColor(ThemeColors.getColor("key_tamosColor"));
		titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// Starts with the same text as titleLeft and is replaced by the formatted number once the
		// extras are read.
		final TextView titleRight = new TextView(this);
		ngnCardView.addView(titleRight, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.END
		));
		titleRight.setPadding(sp10, sp10, sp10, sp10);
		titleRight.setTypeface(customFont);
		titleRight.setText(R.string.selected_ngn);
		titleRight.setTextColor(ThemeColors.getColor("key_tamosColor"));
		titleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		final LinearLayout fields = new LinearLayout(this);
		mainBlock.addView(fields, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		((LinearLayout.LayoutParams) fields.getLayoutParams()).setMargins(
				AppController.getDimensionPx(R.dimen.activity_horizontal_margin),
				AppController.scaleUp(10),
				AppController.getDimensionPx(R.dimen.activity_horizontal_margin),
				0
		);
		fields.setOrientation(LinearLayout.VERTICAL);

		final LinearLayout nameBlock = new LinearLayout(this);
		fields.addView(nameBlock, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		nameBlock.setOrientation(LinearLayout.HORIZONTAL);

		final EditText fNameArea = new EditText(this);
		// A width of 0 with weight 1 on both name fields splits the row evenly between them.
		nameBlock.addView(fNameArea, new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f
		));
		((LinearLayout.LayoutParams) fNameArea.getLayoutParams()).setMargins(
				0,
				0,
				AppController.scaleUp(10),
				0
		);
		fNameArea.setBackgroundResource(R.drawable.bg_border_radius_textview_grey);
		fNameArea.setEms(10);
		fNameArea.setHint(R.string.first_name_no);
		fNameArea.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		fNameArea.setPadding(sp10, sp10, sp10, sp10);
		fNameArea.setTextColor(ThemeColors.getColor("key_tamosColor"));
		fNameArea.setHintTextColor(AppController.getColorRes(R.color.edt_hist_color));
		fNameArea.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		fNameArea.setTypeface(titleLeft.getTypeface());

		final EditText lNameArea = new EditText(this);
		nameBlock.addView(lNameArea, new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f
		));
		lNameArea.setBackgroundResource(R.drawable.bg_border_radius_textview_grey);
		lNameArea.setEms(10);
		lNameArea.setHint(R.string.last_name_no);
		lNameArea.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		lNameArea.setPadding(sp10, sp10, sp10, sp10);
		lNameArea.setTextColor(ThemeColors.getColor("key_tamosColor"));
		lNameArea.setHintTextColor(AppController.getColorRes(R.color.edt_hist_color));
		lNameArea.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		lNameArea.setTypeface(titleLeft.getTypeface());

		final LinearLayout passBlock = new LinearLayout(this);
		fields.addView(passBlock, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams) passBlock.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(10),
				0,
				0
		);
		passBlock.setOrientation(LinearLayout.HORIZONTAL);
		// With weightSum 1 and a weight of 0.5, the passport number field takes half the row and
		// the rest stays empty.
		passBlock.setWeightSum(1);

		final EditText passNumArea = new EditText(this);
		passBlock.addView(passNumArea, new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				0.5f
		));
		((LinearLayout.LayoutParams) passNumArea.getLayoutParams()).setMargins(
				0,
				0,
				AppController.scaleUp(10),
				0
		);
		passNumArea.setBackgroundResource(R.drawable.bg_border_radius_textview_grey);
		passNumArea.setEms(10);
		passNumArea.setHint(R.string.passport_num);
		passNumArea.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		passNumArea.setPadding(sp10, sp10, sp10, sp10);
		passNumArea.setTextColor(ThemeColors.getColor("key_tamosColor"));
		passNumArea.setHintTextColor(AppController.getColorRes(R.color.edt_hist_color));
		passNumArea.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		passNumArea.setTypeface(titleLeft.getTypeface());

		// Options come from R.array.passport_type. The selection listener below gives position 1 a
		// different document set.
		Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
		fields.addView(spinner, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER;
		((LinearLayout.LayoutParams) spinner.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(10),
				0,
				0
		);
		spinner.setBackgroundResource(R.drawable.bg_border_radius_textview_grey);
		spinner.setGravity(Gravity.CENTER);
		spinner.setPrompt(getString(R.string.passport_type));
		// setTextAlignment exists only from API 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			spinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.passport_type,
				R.layout.spinner_item
		);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinner.setAdapter(adapter);

		frontPageCheck = new CheckedTextView(this);
		fields.addView(frontPageCheck, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams) frontPageCheck.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(10),
				0,
				0
		);
		frontPageCheck.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"),
				ThemeColors.getColor("key_colorPrimaryLight"),
				ThemeColors.getColor("key_tamosColor")
		));

		// Looks up the theme's multiple-choice indicator once. The same resource id is then used
		// for all three document checks.
		TypedArray a =
				getTheme().obtainStyledAttributes(R.style.AppTheme, new int[] {android.R.attr.listChoiceIndicatorMultiple});
		int attResourceId = a.getResourceId(0, 0);
		frontPageCheck.setCheckMarkDrawable(getResources().getDrawable(attResourceId));
		// setCheckMarkTintList is available from API 21, so older devices keep the untinted mark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			frontPageCheck.setCheckMarkTintList(ColorStateList.valueOf(AppController.getColorRes(R.color.white)));
		frontPageCheck.setDrawingCacheBackgroundColor(ThemeColors.getColor("key_tamosColor"));
		frontPageCheck.setClickable(true);
		frontPageCheck.setGravity(Gravity.CENTER_VERTICAL);
		frontPageCheck.setPadding(sp10, sp10, sp10, sp10);
		frontPageCheck.setText(R.string.passport_front_page);
		frontPageCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		frontPageCheck.setTextColor(AppController.getColorRes(R.color.white));
		// Opens the sheet with index 1, which maps to request codes 23 (camera) or 34 (gallery).
		frontPageCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openActionSheet(1);
			}
		});
		frontPageCheck.setTypeface(titleLeft.getTypeface());

		addressPageCheck = new CheckedTextView(this);
		fields.addView(addressPageCheck, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams) addressPageCheck.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(10),
				0,
				0
		);
		addressPageCheck.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"),
				ThemeColors.getColor("key_colorPrimaryLight"),
				ThemeColors.getColor("key_tamosColor")
		));
		addressPageCheck.setCheckMarkDrawable(getResources().getDrawable(attResourceId));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			addressPageCheck.setCheckMarkTintList(ColorStateList.valueOf(AppController.getColorRes(R.color.white)));
		addressPageCheck.setClickable(true);
		addressPageCheck.setGravity(Gravity.CENTER_VERTICAL);
		addressPageCheck.setPadding(sp10, sp10, sp10, sp10);
		addressPageCheck.setText(R.string.passport_address_page);
		addressPageCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		addressPageCheck.setTextColor(AppController.getColorRes(R.color.white));
		// Index 2 maps to codes 24 or 35.
		addressPageCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openActionSheet(2);
			}
		});
		addressPageCheck.setTypeface(titleLeft.getTypeface());

		selfieCheck = new CheckedTextView(this);
		fields.addView(selfieCheck, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams)selfieCheck.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(10),
				0,
				0
		);
		selfieCheck.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"),
				ThemeColors.getColor("key_colorPrimaryLight"),
				ThemeColors.getColor("key_tamosColor")
		));
		selfieCheck.setCheckMarkDrawable(getResources().getDrawable(attResourceId));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			selfieCheck.setCheckMarkTintList(ColorStateList.valueOf(AppController.getColorRes(R.color.white)));
		selfieCheck.setClickable(true);
		selfieCheck.setGravity(Gravity.CENTER_VERTICAL);
		selfieCheck.setPadding(sp10, sp10, sp10, sp10);
		selfieCheck.setText(R.string.picture_yourself);
		selfieCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		selfieCheck.setTextColor(AppController.getColorRes(R.color.white));
		// Index 3 maps to code 25, since the selfie sheet has only the camera.
		selfieCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openActionSheet(3);
			}
		});
		selfieCheck.setTypeface(titleLeft.getTypeface());

		Button registerBtn = new Button(this);
		fields.addView(registerBtn, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		((LinearLayout.LayoutParams) registerBtn.getLayoutParams()).setMargins(
				0,
				AppController.scaleUp(20),
				0,
				AppController.scaleUp(20)
		);
		registerBtn.setText(R.string.register);
		registerBtn.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"),
				ThemeColors.getColor("key_colorPrimaryLight"),
				ThemeColors.getColor("key_tamosColor")
		));
		registerBtn.setTextColor(AppController.getColorRes(R.color.white));
		registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		registerBtn.setTypeface(titleLeft.getTypeface());
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only emptiness is checked, so text of spaces alone passes.
				if (fNameArea.getText().length() > 0 && lNameArea.getText().length() > 0 && passNumArea.getText().length() > 0) {
					// && binds tighter than ||, so this reads: all three checks set, or the front
					// page and selfie set while the address page is hidden. For example, with
					// spinner position 1 the address row is GONE, and front plus selfie is enough.
					if ((frontPageCheck.isChecked() && addressPageCheck.isChecked() && selfieCheck.isChecked())
							|| (frontPageCheck.isChecked() && selfieCheck.isChecked()) && addressPageCheck.getVisibility() == View.GONE)
						updateAccount(fNameArea.getText().toString(), lNameArea.getText().toString(), passNumArea.getText().toString());
					else
						AppUtils.showDialog(
								OldNgnRegisterActivity.this,
								"",
								getResources().getString(R.string.error_select_pass_photo),
								false
						);
				} else
					AppUtils.showDialog(
							OldNgnRegisterActivity.this,
							"",
							getResources().getString(R.string.error_empty_fields),
							false
					);
			}
		});

		// Restores the values written by onSaveInstanceState.
		if (savedInstanceState != null) {
			ngnNumber = savedInstanceState.getString("KEY_NGN_NUMBER", "");
			classNumber = savedInstanceState.getInt("KEY_CLASS_NUMBER", 0);
			reuploadDoc = savedInstanceState.getBoolean("KEY_REUPLOAD_DOC", false);
		}

		// Read after the saved state, so these overwrite the restored values whenever an intent
		// exists. A missing string extra yields null, and missing numbers yield 0 or false.
		if (getIntent() != null) {
			ngnNumber = getIntent().getStringExtra("KEY_NGN_NUMBER");
			classNumber = getIntent().getIntExtra("KEY_CLASS_NUMBER",0);
			reuploadDoc = getIntent().getBooleanExtra("KEY_REUPLOAD_DOC", false);
		}

		// Formatted with the "TJ" region and shown both in the action bar and in titleRight.
		final String formattedNumber = Decoder.formatNumber(ngnNumber, "TJ");
		setActionBarTitle(formattedNumber, true);
		titleRight.setText(formattedNumber);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Hiding the address page for position 1 is what lets the register check accept
				// front page plus selfie alone.
				if (i == 1) {
					addressPageCheck.setVisibility(View.GONE);
					passport_type = "zagran";
				}
				else {
					addressPageCheck.setVisibility(View.VISIBLE);
					passport_type = "vnutrenny";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});

		// subscribe to NotificationCenter events
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_DATA);
		// Each observer added here has a matching removeObserver in onDestroy, so events stop
		// reaching this activity once it is destroyed.
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_UPDATED);
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.didAllocated);
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.fileUploaded);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_DATA);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.didAllocated);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_UPDATED);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.fileUploaded);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults
	) {
		// Only the first grant result is checked. A denial ends here without a message.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// There is no return after the camera case, but camera codes minus 33 are negative, so
			// the gallery switch cannot match them.
			switch (requestCode - 22) {    // camera
				case 1:
				case 2:
				case 3:
					openCamera(requestCode);
			}
			// gallery
			switch (requestCode - 33) {
				case 1:
				case 2:
					openGallery(requestCode);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate, where intent extras then take precedence.
		outState.putString("KEY_NGN_NUMBER", ngnNumber);
		outState.putInt("KEY_CLASS_NUMBER", classNumber);
		outState.putBoolean("KEY_REUPLOAD_DOC", reuploadDoc);
	}

	@Override
	public void onNotification(final int id, final Object... args) {
		super.onNotification(id, args);
		// Every notification handled here is expected to carry at least two booleans. args[0]
		// tells whether a response arrived, and args[1] whether it succeeded. fileUploaded
		// also carries the document kind in args[2].
		final boolean response = (boolean) args[0];
		final boolean result = (boolean) args[1];
		if (response) {
			if (id == NotificationCenter.didAllocated) {
				// This ends the dialog opened by updateAccount, which stayed open through the
				// UpdateAccount and DIDAllocate chain.
				loadingDialog.dismiss();
				if (result) {
					// Account data is refreshed in the background, and the success dialog is shown
					// whether or not that request is sent.
					if (AppUtils.isNetworkAvailable(this))
						ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
					AppUtils.showDialog(
							this,
							getString(R.string.adding_ngn),
							getString(R.string.did_success_add),
							true
					);
				} else
					AppUtils.showDialog(
							this,
							getString(R.string.adding_ngn),
							getString(R.string.error_did_allocate),
							false
					);
			} else if (id == NotificationCenter.ACCOUNT_UPDATED) {
				// When reuploadDoc is set, the account data is refreshed and the screen closes
				// without allocating a number. Otherwise DIDAllocate follows, and its reply
				// arrives as didAllocated, which dismisses the dialog.
				if (reuploadDoc) {
					// The account data request is fire and forget: its ACCOUNT_DATA reply may
					// arrive after this screen has finished.
					if (AppUtils.isNetworkAvailable(this))
						ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
					finish();
					// Dismissed after finish() so the dialog closes along with the finishing
					// screen.
					loadingDialog.dismiss();
				} else if (AppUtils.isNetworkAvailable(this))
					ApiRequest.send(
							NotificationCenter.didAllocated,
							Urls.getApiBaseUrl() + "DIDAllocate",
							true,
							new ApiRequest.Params().put("sip_user", AccountManager.getInstance().getSipUser())
									.put("did_number", ngnNumber)
									.put("did_class", String.valueOf(classNumber))
									.build()
					);
				else
					loadingDialog.dismiss();
			} else if (id == NotificationCenter.fileUploaded) {
				// Each fileUploaded reply dismisses the non-cancelable dialog shown when its
				// upload started.
				loadingDialog.dismiss();
				if (result) {
					String which_one = (String) args[2];
					// "passport" checks the front page and "selfie" checks the selfie. Any other
					// value, including null, checks the address page.
					if (which_one != null && which_one.equals("passport"))
						frontPageCheck.setChecked(true);
					else if (which_one != null && which_one.equals("selfie"))
						selfieCheck.setChecked(true);
					else
						addressPageCheck.setChecked(true);
				}
				else
					AppUtils.showDialog(
							this,
							getString(R.string.uploading),
							getResources().getString(R.string.error_on_upload_passport),
							false
					);
			}
		} else {
			// No response arrived for whichever request triggered this event, so any open dialog
			// is closed before the error is shown.
			loadingDialog.dismiss();
			AppUtils.showDialog(
					this,
					"",
					getResources().getString(R.string.network_error),
					false
			);
		}
	}
}
