/*
 * Gathers static helpers for an Android messaging and calling app. They cover themed dialogs,
 * runtime permission checks and requests, network and server status, file, URI and MIME handling,
 * vCard import, sRGB color blending, and the text shown for messages and call or payment results.
 * Most helpers reach the app through the AppController singleton for its context, preferences and
 * resources. Static caches (openSansFont, leadingSpaces and trailingSpaces, tabletCache and the
 * two reflection fields) start empty and are filled on first use, then reused. The one-line
 * methods near the end only forward to the earlier helpers.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import valdemex.tamos.R;
import valdemex.tamos.activities.ListDidsActivity;
import valdemex.tamos.activities.NgnRegisterActivity;
import valdemex.tamos.activities.OldNgnRegisterActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.ColorPickerView;

public class AppUtils {

    /**
     * One contact while a vCard stream is parsed: name stays null until an FN or ORG line is read,
     * and phones holds every non-empty normalized TEL value; contacts without a name or without
     * phones never reach the result map.
     */
    public static class VCardContact {
        public String name;
        public ArrayList<String> phones = new ArrayList<>();
    }

    public static final Object lock = new Object();
    public static boolean enabled = false;

    /**
     * Matches runs of digits and hyphens only; with matches() a whole string such as "12-34"
     * passes while "+12" or "12 34" fails, since plus signs and spaces are not in the class.
     */
    public static Pattern numberPattern = Pattern.compile("[\\-0-9]+");
    /**
     * Cache for getOpenSansFont: null until the first call, then the loaded font, or
     * Typeface.DEFAULT if loading threw, so a failed load is not retried.
     */
    public static Typeface openSansFont = null;
    /**
     * Both padding strings are filled together by generateMsgSpacing; an empty value means they
     * have not been built yet, and they are not rebuilt by themselves when the text size
     * preference changes.
     */
    public static String leadingSpaces = "";
    public static String trailingSpaces = "";

    /**
     * The builder comes from createDialogBuilder, so the dark theme is applied, and carries only a
     * cancel button; callers add a positive button and call create and show themselves, and a
     * later setNegativeButton on the same builder replaces this one.
     */
    public static AlertDialog.Builder createMessageDialog(Context context, String title, String message){
        AlertDialog.Builder messageDialog = createDialogBuilder(context);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return messageDialog;
    }

    /**
     * With resolveRefs true the attribute is followed to its drawable, so resourceId is the ripple
     * resource to pass to setBackgroundResource; it is 0 when the theme does not define the
     * attribute, which exists from API 21 on.
     */
    @TargetApi(21)
    public static int getSelectableItemBackgroundBorderless(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        return outValue.resourceId;
    }

    public static String getAppVersion() {
        // Locale.US keeps the digits ASCII whatever the device language, giving "v2.2.7 (77)".
        return String.format(Locale.US, "v%s (%d)", "2.2.7", 77);
    }

    /**
     * Same lookup as the borderless variant but for the bounded selectable background, available
     * on all API levels.
     */
    public static int getSelectableBackgroundRes(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Only the exact theme name "dark" selects the device default dark dialog theme; any other
     * name falls back to the context's own dialog theme.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context) {
        AlertDialog.Builder alert_box;
        if (ThemeColors.getThemeName().equals("dark"))
            alert_box = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        else
            alert_box = new AlertDialog.Builder(context);
        return alert_box;
    }

    /**
     * Sets a focused and an unfocused label color on each layout by writing private fields through
     * reflection, then recolors the edit text underline from the theme grey. A color list with one
     * empty state set matches every state, so each list acts as a single fixed color. Any
     * exception ends the whole loop, so layouts after the failing one keep their old colors.
     */
    public static void tintTextInputLayouts(TextInputLayout[] layouts, int color, int hintColor) {
        try {
            for (TextInputLayout textInputLayout : layouts) {
                // getDeclaredField looks only at the runtime class, so for a subclass of
                // TextInputLayout this throws NoSuchFieldException and nothing is tinted.
                Field field = textInputLayout.getClass().getDeclaredField("mFocusedTextColor");
                field.setAccessible(true);
                int[][] states = new int[][]{
                        new int[]{}
                };
                int[] colors = new int[]{
                        color,
                };
                ColorStateList myList = new ColorStateList(states, colors);
                field.set(textInputLayout, myList);

                field = textInputLayout.getClass().getDeclaredField("mDefaultTextColor");
                field.setAccessible(true);
                states = new int[][]{
                        new int[]{}
                };
                colors = new int[]{
                        hintColor,
                };
                myList = new ColorStateList(states, colors);
                field.set(textInputLayout, myList);

                // The private label update runs after both fields are written, so the label is
                // recomputed from the new color lists; true is passed as its single boolean
                // argument.
                Method method = textInputLayout.getClass().getDeclaredMethod("updateLabelState", new Class[] {boolean.class});
                method.setAccessible(true);
                method.invoke(textInputLayout, true);

                // setBackgroundTintList needs API 21; a layout with no edit text makes getEditText
                // return null, and the resulting exception is caught by the outer handler.
                if (Build.VERSION.SDK_INT >= 21)
                    textInputLayout.getEditText().setBackgroundTintList(ColorStateList.valueOf(ThemeColors.getColor("key_greyColor")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The oval fills whatever bounds the drawable is given, so it is a circle only on a square
     * view; it has no intrinsic size of its own.
     */
    public static Drawable createCircleDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * The dialog is built directly, not through createDialogBuilder, so it ignores the dark theme.
     * The listener is called only from OK, with the picker's color at that moment; a null listener
     * is allowed and cancel just dismisses.
     */
    public static void showColorPicker(Context context, int oldColor, ColorPickerView.OnColorChangedListener listener) {
        final ColorPickerView colorView = new ColorPickerView(context);
        colorView.setColor(oldColor);

        AlertDialog.Builder popUpDialogBuilder = new AlertDialog.Builder(context);
        popUpDialogBuilder.setView(colorView);
        popUpDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onColorChanged(colorView.getColor());
                }
            }
        });
        popUpDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        popUpDialogBuilder.create().show();
    }

    /**
     * Reads the vCard text behind the intent's EXTRA_STREAM line by line and returns a map from
     * each normalized phone number to its contact name. Reading is line based with "name:value"
     * pairs, and only FN, ORG and TEL lines inside BEGIN/END VCARD are used. Any exception,
     * including missing extras or an unknown charset, is printed and leaves the map empty, because
     * entries are only added after the whole stream is read.
     */
    public static HashMap<String, String> parseVCardContacts(Intent data) {
        HashMap<String, String> result = new HashMap<>();
        try {
            Uri uri = (Uri) data.getExtras().get(Intent.EXTRA_STREAM);
            if (uri != null) {
                InputStream in = AppController.getInstance().getContentResolver().openInputStream(uri);
                ArrayList<VCardContact> contactsArray = new ArrayList<>();
                BufferedReader bufInputStream = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                VCardContact currentContact = null;
                while ((line = bufInputStream.readLine()) != null) {
                    Log.e("getContact", "getContact: " + line);
                    String[] args = line.split(":");
                    if (args.length != 2) {
                        continue;
                    }
                    // BEGIN opens a new contact and END clears the current one; together with the
                    // null check below, lines outside a card are ignored, and so are the BEGIN and
                    // END lines themselves once they have set the state.
                    if (args[0].equals("BEGIN") && args[1].equals("VCARD")) {
                        currentContact = new VCardContact();
                        contactsArray.add(currentContact);
                    } else if (args[0].equals("END") && args[1].equals("VCARD")) {
                        currentContact = null;
                    }
                    if (currentContact == null) {
                        continue;
                    }
                    // && binds tighter than ||, so an FN line always sets the name while an ORG
                    // line sets it only when no name is set yet. With ORG:Acme then FN:Ann the
                    // name ends as "Ann"; with FN:Ann then ORG:Acme it stays "Ann".
                    if (args[0].startsWith("FN") || args[0].startsWith("ORG") && TextUtils.isEmpty(currentContact.name)) {
                        String nameEncoding = null;
                        String nameCharset = null;
                        // For a key such as "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE" the
                        // charset and encoding parameters are picked out; the leading "FN" and any
                        // other parameter without exactly one '=' are skipped.
                        String[] params = args[0].split(";");
                        for (String param : params) {
                            String[] args2 = param.split("=");
                            if (args2.length != 2) {
                                continue;
                            }
                            if (args2[0].equals("CHARSET")) {
                                nameCharset = args2[1];
                            } else if (args2[0].equals("ENCODING")) {
                                nameEncoding = args2[1];
                            }
                        }
                        currentContact.name = args[1];

                        // In quoted-printable a value ending in "=" continues on the next line, so
                        // the "=" is cut and the next raw line appended until a line no longer
                        // ends in "="; appended lines are not split on ':'. If decoding gives null
                        // or no bytes the name keeps its encoded text.
                        if (nameEncoding != null && nameEncoding.equalsIgnoreCase("QUOTED-PRINTABLE")) {
                            while (currentContact.name.endsWith("=")) {
                                currentContact.name = currentContact.name.substring(0, currentContact.name.length() - 1);
                                if ((line = bufInputStream.readLine()) == null) {
                                    break;
                                }
                                currentContact.name += line;
                            }
                            byte[] bytes = decodeQuotedPrintable(currentContact.name.getBytes());
                            if (bytes != null && bytes.length != 0) {
                                // An unknown charset name makes this constructor throw
                                // UnsupportedEncodingException, which drops the whole import into
                                // the outer catch.
                                currentContact.name = new String(bytes, nameCharset != null ? nameCharset : "UTF-8");
                            }
                        }
                    } else if (args[0].startsWith("TEL")) {
                        // Only non-empty normalized numbers are stored, so a TEL line that
                        // normalizes to nothing adds no phone.
                        String phone = Decoder.normalizePhone(args[1]);
                        if (phone.length() > 0) {
                            currentContact.phones.add(phone);
                        }
                    }
                }
                try {
                    bufInputStream.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each phone of a kept contact becomes its own entry; if two contacts share a
                // number, the one later in the stream overwrites the earlier name.
                for (int i = 0; i < contactsArray.size(); i++) {
                    VCardContact contact = contactsArray.get(i);
                    if (contact.name != null && !contact.phones.isEmpty()) {
                        for (int a = 0; a < contact.phones.size(); a++) {
                            result.put(contact.phones.get(a), contact.name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The OK label is literal text, not a string resource. Alert buttons close the dialog anyway,
     * so with finishActivity false OK only closes it; with true it also finishes the activity, and
     * an exception from finish is printed instead of thrown.
     */
    public static void showAlert(final Activity activity, String title, String message, final boolean finishActivity) {
        AlertDialog.Builder builder = createDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishActivity) {
                    dialog.cancel();
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.create().show();
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(column_index);

                if (path.startsWith("content://")) {
                    return null;
                } else if (path.startsWith("/") || path.startsWith("file://")) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.e(" ViewUtils", "getDataColumn = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds a non-cancelable preview: the image at 330 scaled units tall, a one-unit divider,
     * then a 48-unit row with two equal buttons split by a vertical line. The dialog is returned
     * unshown; because it cannot be cancelled, the two click listeners are its only exits and must
     * dismiss it through the returned reference.
     */
    public static Dialog createImagePreviewDialog(final Context context, String imagePath, View.OnClickListener positiveListener, View.OnClickListener neutralListener) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        ImageView imageView = new ImageView(context);
        mainLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(330.0F)));
        imageView.setImageURI(Uri.parse("file://" + imagePath));

        View lineView = new View(context);
        lineView.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        mainLayout.addView(lineView, ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(1.0F));

        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        mainLayout.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(48.0F)));
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER);

        // Wrapping the context in the borderless colored style with a defStyleAttr of 0 styles the
        // button from that style instead of the default filled button look.
        AppCompatButton button1 = new AppCompatButton(new ContextThemeWrapper(context, androidx.appcompat.R.style.Widget_AppCompat_Button_Borderless_Colored), null, 0);
        // Zero width with weight 1 on both buttons splits the row into two equal halves around the
        // divider.
        buttonsLayout.addView(button1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        button1.setText(R.string.once_again);
        button1.setTextColor(ThemeColors.getColor("key_tamosColor"));
        button1.setAllCaps(false);
        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        lineView = new View(context);
        lineView.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        buttonsLayout.addView(lineView, AppController.scaleUp(1.0F), ViewGroup.LayoutParams.MATCH_PARENT);

        AppCompatButton button2 = new AppCompatButton(new ContextThemeWrapper(context, androidx.appcompat.R.style.Widget_AppCompat_Button_Borderless_Colored), null, 0);
        buttonsLayout.addView(button2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        button2.setText(R.string.send);
        button2.setTextColor(ThemeColors.getColor("key_tamosColor"));
        button2.setAllCaps(false);
        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        AlertDialog.Builder dialogBuilder = createDialogBuilder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(mainLayout);
        Dialog dialog = dialogBuilder.create();

        // Listeners go on the buttons, not on the dialog: the "once again" button gets
        // neutralListener and the send button gets positiveListener, and each receives the button
        // view rather than the dialog.
        button1.setOnClickListener(neutralListener);
        button2.setOnClickListener(positiveListener);

        return dialog;
    }

    /**
     * Only the brand is capitalized; a brand "acme", model "X1" and release "12" give "Acme X1,
     * Android 12".
     */
    public static String getDeviceInfo() {
        return String.format("%s %s, Android %s", capitalize(Build.BRAND), Build.MODEL, Build.VERSION.RELEASE);
    }


    /**
     * Places a call only when the websocket is connected, then applies account rules in order.
     * Without an NGN number and unless forceAndroidCall is set, a destination starting with any
     * configured prefix is refused with that prefix's name and an offer to get a number. With a
     * number that is not yet registered, the user is sent to registration instead. Otherwise a
     * call starts only if none is active.
     */
    public static void startCall(final Activity activity, final String number, final boolean forceAndroidCall) {
        if (!WebSocketClient.connected) {
            AppUtils.showAlert(activity, activity.getResources().getString(R.string.not_connect_server),
                    activity.getResources().getString(R.string.check_internet), false);
            return;
        }

        final String ngnNumber = AccountManager.getInstance().getNumber();
        boolean blocked = false;
        String errMsg = activity.getResources().getString(R.string.call_tj);
        // Prefixes are matched against the formatted number, so they must be written in the form
        // Decoder.formatNumber produces.
        final String dstNumber = Decoder.formatNumber(number);
        final ArrayList<PhonePrefix> prefixList = AccountManager.getInstance().getPrefixes();
        if (!forceAndroidCall && ngnNumber == null && prefixList != null && prefixList.size() > 0) {
            for (PhonePrefix prefix : prefixList) {
                // The first matching prefix in list order decides the message shown; later matches
                // are not checked.
                if (dstNumber.startsWith(prefix.getPrefix())) {
                    blocked = true;
                    errMsg = prefix.getName();
                    break;
                }
            }
        }
        if (blocked) {
            AppUtils.createMessageDialog(activity, "", errMsg)
                    .setPositiveButton(activity.getString(R.string.get_ngn_number),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Screen 0 of the registration flow is used here, while the
                                    // unregistered-number branch below passes screen 1 together
                                    // with the account number.
                                    openNgnRegister(activity, 0, null);
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else if (ngnNumber != null && !AccountManager.getInstance().isRegistered()) {
            AppUtils.createMessageDialog(activity, "", activity.getResources().getString(R.string.ngn_status))
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openNgnRegister(activity, 1, AccountManager.getInstance().getNumber());
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else {
            if (CallController.getInstance().getCall() == null) {
                // The false argument is the same flag that callNumber fills from useVideo.
                CallController.getInstance().startCall(dstNumber, false);
            } else {
                AppUtils.showAlert(activity, null, activity.getResources().getString(R.string.end_call), false);
            }
        }
    }

    /**
     * The intrinsic height of 1 is in pixels, and the color is read from the theme when the
     * drawable is created, so a theme change needs a new divider.
     */
    public static Drawable createDividerDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setIntrinsicHeight(1);
        shapeDrawable.getPaint().setColor(ThemeColors.getColor("key_deviderGrey"));
        return shapeDrawable;
    }

    /**
     * lastIndexOf gives -1 when there is no dot, so the substring then starts at 0 and returns the
     * whole name: "photo.jpg" gives "jpg", "README" gives "README", ".nomedia" gives "nomedia".
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        try {
            return name.substring(name.lastIndexOf('.') + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "image/png" gives "png"; a string without '/' gives "".
     */
    public static String getMimeSubtype(String mimeType) {
        int index = mimeType.indexOf('/');
        if (index != -1) {
            return mimeType.substring(index + 1);
        }
        return "";
    }

    /**
     * Turns a MIME type into a file extension. Null or empty input gives "jpg", and input without
     * '/' is returned unchanged as if already an extension. image/webp and audio/ogg are answered
     * before the MimeTypeMap lookup. A type the map does not know falls back to its subtype, so
     * "application/x-foo" gives "x-foo".
     */
    public static String getExtensionFromMime(String mimeType) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (mimeType == null || mimeType.length() == 0) {
            return "jpg";
        }
        String extension = mimeType;
        if (extension.indexOf('/') != -1) {
            if (extension.toLowerCase().equals("image/webp")) {
                extension = "webp";
            } else if (extension.toLowerCase().equals("audio/ogg")) {
                extension = "ogg";
            } else {
                String originalMimeType = extension;
                extension = mimeTypeMap.getExtensionFromMimeType(extension.toLowerCase());
                if (extension == null) {
                    extension = originalMimeType;
                    extension = getMimeSubtype(extension);
                }
            }
        }
        return extension;
    }

    /**
     * Same rule as getFileExtension on a plain string; a null name throws inside the try and gives
     * "". Query strings stay attached, so "file.png?x=1" gives "png?x=1".
     */
    public static String getExtensionFromName(String name) {
        try {
            return name.substring(name.lastIndexOf('.') + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult under
     * requestCode. The other check and request methods below follow the same pattern.
     */
    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkReadStoragePermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Cancelable, so back dismisses it; it is returned unshown and follows the dark theme rule of
     * createDialogBuilder.
     */
    public static ProgressDialog createLoadingDialog(Context context, String message) {
        ProgressDialog progressDialog;
        if (ThemeColors.getThemeName().equals("dark"))
            progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        else
            progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Display.getSize reports the area available to the app, which can leave out system bars, so
     * it may be smaller than the physical panel.
     */
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * A missing or zero-length file gives application/octet-stream even when its extension is
     * known. The extension is taken after the last dot of the whole absolute path, so "/a.b/file"
     * yields "b/file", the lookup fails and octet-stream is returned.
     */
    public static String getMimeTypeForFile(File file) {
        if (!file.exists() || file.length() == 0) {
            return "application/octet-stream";
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        int index = file.getAbsolutePath().lastIndexOf('.');
        String extension = "";
        if (index != -1) {
            extension = file.getAbsolutePath().substring(index + 1);
        }
        if (extension.length() != 0) {
            String mimeType;
            if (extension.toLowerCase().equals("webp")) {
                mimeType = "image/webp";
            } else if (extension.toLowerCase().equals("ogg")) {
                mimeType = "audio/ogg";
            } else {
                mimeType = mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase());
            }
            if (mimeType != null) {
                return mimeType;
            }
        }
        return "application/octet-stream";
    }

    /**
     * content URIs are asked for their display name first; if the scheme differs, the query fails
     * or no name comes back, the last segment of the URI path is used. The URI must carry a
     * scheme, since getScheme is dereferenced outside the try.
     */
    public static String getFileName(Uri uri) {
        String result = null;

        if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                cursor = AppController.getInstance().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // A null cursor throws here; the exception is logged and result stays null, so the
                // path fallback below runs.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                Log.e(" ViewUtils", "getFileName: ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * For the four known type codes the extension is appended as given, so a null extension
     * becomes the text "null"; only unknown types check it and use "unknown" when it is null or
     * empty. Type 2 with "png" gives "image_<millis>.png", and names made within the same
     * millisecond are equal.
     */
    public static String generateFileName(int type, String fileExtension) {
        String resultFileName;

        // 5 voice, 3 video, 9 document, 2 image
        if (type == 5)
            resultFileName = "voice_" + System.currentTimeMillis() + "." + fileExtension;
        else if (type == 3)
            resultFileName = "video_" + System.currentTimeMillis() + "." + fileExtension;
        else if (type == 9)
            resultFileName = "document_" + System.currentTimeMillis() + "." + fileExtension;
        else if (type == 2)
            resultFileName = "image_" + System.currentTimeMillis() + "." + fileExtension;
        else if (fileExtension != null && fileExtension.length() >= 1)
            resultFileName = "unknown_" + System.currentTimeMillis() + "." + fileExtension;
        else
            resultFileName = "unknown_" + System.currentTimeMillis() + "." + "unknown";
        return resultFileName;
    }

    /**
     * Only the first character is upper-cased, using the default locale, and the rest is kept as
     * is; null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return String.valueOf(s.charAt(0)).toUpperCase() + (s.length() > 1 ? s.substring(1) : "");
    }

    public static boolean checkAudioPermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Same test as isNetworkConnected but without its try/catch, so an exception from the system
     * service propagates to the caller.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * These three authority checks tell apart the system downloads, external storage and media
     * document providers for getPathFromUri.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Creates the image and video folders under a Tamos folder on shared storage and toggles a
     * .nomedia file in each to match the save-to-gallery preference. mkdir creates one level only,
     * so the subfolders appear only when the Tamos folder already exists; otherwise the
     * isDirectory checks skip the .nomedia step. Nothing happens without write permission, and
     * failures are printed.
     */
    public static void createMediaDirs() {
        try {
            if (hasWriteStoragePermission(AppController.getInstance())) {
                final File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Tamos");

                final File mediaStorageImagesDir = new File(mediaStorageDir, "Tamos Images");
                mediaStorageImagesDir.mkdir();

                final File mediaStorageVideosDir = new File(mediaStorageDir, "Tamos Videos");
                mediaStorageVideosDir.mkdir();

                // With the preference on, .nomedia is removed so media scanners index the folders;
                // with it off, .nomedia is created so they are skipped.
                if (AppController.getInstance().getBoolPref("pref_save_to_gallery", false)) {
                    if (mediaStorageImagesDir.isDirectory()) {
                        final File noMediaFile = new File(mediaStorageImagesDir, ".nomedia");
                        noMediaFile.delete();
                    }
                    if (mediaStorageVideosDir.isDirectory()) {
                        final File noMediaFile = new File(mediaStorageVideosDir, ".nomedia");
                        noMediaFile.delete();
                    }
                } else {
                    if (mediaStorageImagesDir.isDirectory()) {
                        final File noMediaFile = new File(mediaStorageImagesDir, ".nomedia");
                        noMediaFile.createNewFile();
                    }
                    if (mediaStorageVideosDir.isDirectory()) {

                        final File noMediaFile = new File(mediaStorageVideosDir, ".nomedia");
                        noMediaFile.createNewFile();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the bundled font once; an exception switches the cache to Typeface.DEFAULT, so every
     * later call returns the default without retrying.
     */
    public static Typeface getOpenSansFont() {
        try {
            if (openSansFont == null)
                openSansFont = ResourcesCompat.getFont(AppController.getInstance(), R.font.opensans);
        } catch (Exception ex) {
            openSansFont = Typeface.DEFAULT;
            Log.e(" ViewUtils", "getFont: " + ex.getMessage());
        }
        return openSansFont;
    }

    /**
     * A first call to either suffix getter builds both strings through generateMsgSpacing; an
     * empty string is the only trigger for a rebuild.
     */
    public static String getOutgoingSuffix() {
        if (TextUtils.isEmpty(leadingSpaces))
            generateMsgSpacing();
        return leadingSpaces;
    }

    /**
     * Returns the ConnectivityManager type constant of the active connected network, or -1 when
     * there is none or the lookup throws.
     */
    public static int getNetworkType() {
        int networkType = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                networkType = networkInfo.getType();
            }
        } catch (Exception e) {
            networkType = -1;
        }
        return networkType;
    }

    /**
     * Returns null for 0. A timestamp within 30 000 ms of now, or in the future, shows the online
     * text; an older one shows the last-seen text followed by the lower-cased relative time, so 10
     * s ago is online while 5 min ago is "last seen" plus the relative phrase.
     */
    public static String formatLastSeen(final Context context, long date) {
        String result = null;
        if (date != 0) {
            result = context.getString(R.string.online);
            if (System.currentTimeMillis() - date > 30000L)
                result = String.format("%s %s", context.getString(R.string.last_seen), TimeFormatter.getRelativeTime(date).toString().toLowerCase());
        }
        return result;
    }

    /**
     * Tries to turn a URI into a filesystem path, returning null when it cannot. Document URIs are
     * resolved by provider, plain content URIs through the _data column, and file URIs by their
     * path; any exception is logged and also gives null.
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Uri uri) {
        String filePath = null;
        try {
            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            if (isKitKat && DocumentsContract.isDocumentUri(AppController.getInstance(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    // Only the primary volume is mapped, so "primary:DCIM/a.jpg" becomes the
                    // external storage root plus "/DCIM/a.jpg"; other volume ids leave the path
                    // null.
                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The document id must parse as a long; a non-numeric id throws
                    // NumberFormatException, which is logged and yields null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                    filePath = getDataColumn(AppController.getInstance(), contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    // Only image, video and audio types set a content URI; any other type leaves
                    // contentUri null before the query in getDataColumn.
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{split[1]};

                    filePath = getDataColumn(AppController.getInstance(), contentUri, selection, selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = getDataColumn(AppController.getInstance(), uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
        } catch (Exception e) {
            Log.e(" ViewUtils", "getPath = ", e);
        }
        return filePath;
    }

    /**
     * Maps payment result codes 1 to 7 to their messages; any other code gives the generic payment
     * error. Code 1 also has a side effect: when the network is up it passes a GetAccountData
     * request to ApiRequest.send under the ACCOUNT_DATA id, so callers should not assume this
     * method is free of network work.
     */
    public static String getPaymentErrorText(final Context context, int errorCode) {
        int code = R.string.payment_error;
        switch (errorCode) {
            case 2:
                code = R.string.payment_declined;
                break;
            case 3:
                code = R.string.invalid_card_number;
                break;
            case 4:
                code = R.string.invalid_exp_date;
                break;
            case 5:
                code = R.string.card_expired;
                break;
            case 6:
                code = R.string.card_not_accepted;
                break;
            case 7:
                code = R.string.payment_not_allowed;
                break;

            case 1:
                code = R.string.data_processing;
                if (AppUtils.isNetworkConnected(context)) {
                    ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData",
                            true, null);
                }
                break;
        }
        return context.getString(code);
    }

    /**
     * Country detection runs on every call, even when a code is already stored, because its result
     * is the default for the stored preference.
     */
    public static String getSavedCountryCode() {
        String countryCode = CountryDetector.getInstance(AppController.getInstance()).detectCountry();
        return AppController.getInstance().getStringPref("pref_country_code", countryCode);
    }

    /**
     * Same lazy build as getOutgoingSuffix. Both strings come from one generateMsgSpacing call.
     */
    public static String getIncomingSuffix() {
        if (TextUtils.isEmpty(trailingSpaces))
            generateMsgSpacing();
        return trailingSpaces;
    }

    /**
     * Picks the one-line preview for a chat message by its type code, using fixed strings for
     * media kinds and composed text for group actions. Types 93, 94 and 96 compare against the
     * current user id without a null check, so that id must be set before previewing them. Unknown
     * codes get the update-app text.
     */
    public static String getMessagePreview(final Context context, ChatMessage2 message) {
        String result = "";
        Integer currentUserId = ChatRepository.getInstance().getCurrentUserId();
        switch (message.getType()) {
            case 1: // text
                if (message.getText() != null)
                    result = message.getText();
                break;
            case 2: // image
                result = context.getResources().getString(R.string.photo);
                break;
            case 3: // video
                result = context.getResources().getString(R.string.video);
                break;
            case 5: // voice
                result = context.getResources().getString(R.string.voice);
                break;
            case 9: // document
                result = context.getResources().getString(R.string.file);
                break;
            case 10:
                // Type 10 returns the message text as stored, which may be null, unlike type 1,
                // which keeps "" for missing text.
                result = message.getText();
                break;
            default:
                result = context.getResources().getString(R.string.update_app);
                break;
            case 8: // sticker
                result = context.getResources().getString(R.string.sticker);
                break;
            case 96: // member added
                String userNAme = null;
                if (message.getActionInfo() != null && message.getActionInfo().getUserId() != null) {
                    if (currentUserId.equals(message.getActionInfo().getUserId()))
                        userNAme = context.getResources().getString(R.string.you1);
                    else
                        userNAme = ContactsRepository.getInstance().getContactName(message.getActionInfo().getUserId());
                }
                // When action info or its user id is missing, the name stays null and
                // String.format renders it as the text "null".
                result = String.format("%s %s", context.getResources().getString(R.string.action_added), userNAme);
                break;
            case 95: // member removed
                String deletedName = context.getResources().getString(R.string.action_removed);
                String userName = "";
                if (message.getActionInfo() != null && message.getActionInfo().getUserId() != null) {
                    // If the removed user is the sender, the label becomes the left-group text and
                    // userName stays "", so the result ends in a single trailing space; with no
                    // action info the name is null and shows as "null".
                    if (message.getSenderId().equals(message.getActionInfo().getUserId()))
                        deletedName = context.getResources().getString(R.string.left_group);
                    else if (ChatRepository.getInstance().getCurrentUserId().equals(message.getActionInfo().getUserId()))
                        userName = context.getResources().getString(R.string.you1);
                    else
                        userName = ContactsRepository.getInstance().getContactName(message.getActionInfo().getUserId());
                } else {
                    userName = null;
                }
                result = String.format("%s %s", deletedName, userName);
                break;
            case 93: // chat image changed
                if (currentUserId.equals(message.getSenderId()))
                    result = context.getResources().getString(R.string.action_chat_image_self);
                else
                    result = context.getResources().getString(R.string.action_chat_image);
                break;
            case 94: // chat title changed
                if (currentUserId.equals(message.getSenderId()))
                    result = context.getResources().getString(R.string.action_chat_title_self);
                else
                    result = context.getResources().getString(R.string.action_chat_title);
                break;
            case 97: // message deleted
                if (currentUserId.equals(message.getSenderId()))
                    result = context.getResources().getString(R.string.action_msg_deleted_self);
                else
                    result = context.getResources().getString(R.string.action_msg_deleted);
                break;
            case 6: // location
                result = context.getResources().getString(R.string.location);
                break;
            case 90: // user deactivated
                result = context.getString(R.string.user_deactivated);
                break;
            case 7: // shared contact
                result = context.getResources().getString(R.string.shared_contact_message);
                break;
            case 91: // contact joined
                final String contactName = ContactsRepository.getInstance().getContactName(message.getSenderId());
                // Unlike the other cases this reads the format string through AppController rather
                // than the passed context, and inserts the contact name at its placeholder.
                result = String.format(AppController.getInstance().getString(R.string.contact_joined_notify), contactName);
                break;
        }
        return result;
    }

    /**
     * Gives text such as "@[name=main, id=N]" for the calling thread, for use in log lines.
     */
    public static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    /**
     * The sRGB decoding curve from IEC 61966-2-1 for a channel in 0..1; for example 0.5 becomes
     * about 0.214.
     */
    public static float srgbToLinear(float c) {
        return (c <= .04045f) ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * Resolves the action bar size attribute from the theme as pixels; 0 is returned when the
     * theme does not set it, and the TypedArray is recycled because it is pooled.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
        actionBarHeight = (int) a.getDimension(0 /*index*/, 0 /*default size*/);
        a.recycle();
        return actionBarHeight;
    }

    /**
     * Inverse of srgbToLinear: about 0.214 returns to 0.5, and values at or below 0.0031308 take
     * the linear segment.
     */
    static public float linearToSrgb(float c) {
        return (c <= 0.0031308f) ? c * 12.92f : (float) (1.055f * Math.pow(c, 1 / 2.4f) - 0.055f);
    }

    /**
     * Strips only spaces and '\n' from both ends, not tabs or '\r'; null or empty input is
     * returned as is, and an all-space text ends empty.
     */
    public static CharSequence trim(CharSequence text) {
        if (text != null && text.length() != 0) {
            while (text.length() > 0 && (text.charAt(0) == '\n' || text.charAt(0) == ' ')) {
                text = text.subSequence(1, text.length());
            }
            while (text.length() > 0
                    && (text.charAt(text.length() - 1) == '\n' || text.charAt(text.length() - 1) == ' ')) {
                text = text.subSequence(0, text.length() - 1);
            }
        }
        return text;
    }

    /**
     * Blends two ARGB colors at progress 0..1, interpolating red, green and blue in linear light
     * and alpha directly. The arguments must be Integer, since they are cast without checks. Black
     * to white at 0.5 gives linear 0.5 per channel, about 0.735 in sRGB, times 255 rounds to 188,
     * so the result is 0xFFBCBCBC.
     */
    public static int blendColors(float progress, Object color1, Object color2) {
        int c1 = (Integer) color1;
        // Shift binds tighter than &, so this reads (c1 >> 24) & 0xFF, the alpha byte scaled to
        // 0..1.
        float ca1 = (c1 >> 24 & 0xFF) / 255f;
        float cr1 = srgbToLinear((c1 >> 16 & 0xFF) / 255f);
        float cg1 = srgbToLinear((c1 >> 8 & 0xFF) / 255f);
        float cb1 = srgbToLinear((c1 & 0xFF) / 255f);

        int c2 = (Integer) color2;
        float ca2 = (c2 >> 24 & 0xFF) / 255f;
        float cr2 = srgbToLinear((c2 >> 16 & 0xFF) / 255f);
        float cg2 = srgbToLinear((c2 >> 8 & 0xFF) / 255f);
        float cb2 = srgbToLinear((c2 & 0xFF) / 255f);

        float r = linearToSrgb(cr1 + progress * (cr2 - cr1)) * 255f;
        float g = linearToSrgb(cg1 + progress * (cg2 - cg1)) * 255f;
        float b = linearToSrgb(cb1 + progress * (cb2 - cb1)) * 255f;
        float a = (ca1 + progress * (ca2 - ca1)) * 255f;

        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    /**
     * Throws an AssertionError whether or not JVM assertions are enabled, unlike the assert
     * statement.
     */
    public static void checkCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * Reflection handles cached by getNavBarHeight after their first successful lookup, so the
     * field search runs once per process.
     */
    public static Field attachInfoField;
    public static Field stableInsetsField;

    /**
     * Returns the bottom stable inset in pixels, read from the hidden mAttachInfo.mStableInsets of
     * the root view. It stays 0 below API 21, for a null view, when the view's height equals the
     * stored screen height or that height minus ImageUtils.loadCounter, when attach info is null,
     * or when reflection fails.
     */
    public static int getNavBarHeight(View rootView) {
        int height = 0;
        if (rootView != null && Build.VERSION.SDK_INT >= 21 && rootView.getHeight() != ImageUtils.screenSize.y && rootView.getHeight() != ImageUtils.screenSize.y - ImageUtils.loadCounter) {
            try {
                if (attachInfoField == null) {
                    attachInfoField = View.class.getDeclaredField("mAttachInfo");
                    attachInfoField.setAccessible(true);
                }
                Object mAttachInfo = attachInfoField.get(rootView);
                if (mAttachInfo != null) {
                    if (stableInsetsField == null) {
                        stableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                        stableInsetsField.setAccessible(true);
                    }
                    Rect insets = (Rect) stableInsetsField.get(mAttachInfo);
                    height = insets.bottom;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * Order matters: a ColorStateList uses the first spec that matches, and the empty spec matches
     * every state, so the selected color must come before the default one.
     */
    public static ColorStateList createColorStateList(int color, int selectedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] colors = new int[]{
                selectedColor,
                color
        };
        return new ColorStateList(states, colors);
    }

    public static boolean hasCameraPermission(final Activity activity) {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks whether a file can be written in albumDir and renamed into targetDir. It writes 1024
     * zero bytes to a probe file, renames it, deletes both names and returns the rename result.
     * chatType 0 and 5 probe with jpg, 1 ogg, 2 mp4 and 3 doc; any other value leaves tempFile
     * null, the call below throws and false is returned.
     */
    public static boolean canRenameTempFile(File albumDir, File targetDir, int chatType) {
        RandomAccessFile RAfile = null;
        try {
            RAfile = null;
            File tempFile = null;
            File renameFile = null;
            byte[] buffer = new byte[1024];

            if (chatType == 0) {
                tempFile = new File(albumDir, "000000000_999999_temp.jpg");
                renameFile = new File(targetDir, "000000000_999999.jpg");
            } else if (chatType == 3) {
                tempFile = new File(albumDir, "000000000_999999_temp.doc");
                renameFile = new File(targetDir, "000000000_999999.doc");
            } else if (chatType == 1) {
                tempFile = new File(albumDir, "000000000_999999_temp.ogg");
                renameFile = new File(targetDir, "000000000_999999.ogg");
            } else if (chatType == 2) {
                tempFile = new File(albumDir, "000000000_999999_temp.mp4");
                renameFile = new File(targetDir, "000000000_999999.mp4");
            } else if (chatType == 5) {
                tempFile = new File(albumDir, "000000000_999999_temp.jpg");
                renameFile = new File(targetDir, "000000000_999999.jpg");
            }
            tempFile.createNewFile();
            // Mode "rws" writes the content and metadata to the device synchronously, so the probe
            // tests a real write before the rename.
            RAfile = new RandomAccessFile(tempFile, "rws");
            RAfile.write(buffer);
            RAfile.close();

            // File.renameTo returns false rather than throwing on failure, and it can fail when
            // the two folders are on different filesystems.
            boolean res = tempFile.renameTo(renameFile);
            tempFile.delete();
            renameFile.delete();

            return res;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (RAfile != null) {
                try {
                    RAfile.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public static boolean hasCoarseLocationPermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasReadContactsPermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasReadPermission(final Activity activity) {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The shared connectivity check that the aliases below forward to: true only for an active
     * network that reports connected, and false on any exception.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasFineLocationPermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasPhoneStatePermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Granted status is checked for READ_CONTACTS and READ_PHONE_STATE only, yet the request also
     * asks for WRITE_EXTERNAL_STORAGE; when both checked permissions are granted it returns true
     * without asking for storage.
     */
    public static boolean checkContactsPermission(final Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as checkContactsPermission with WRITE_CONTACTS in place of READ_CONTACTS.
     */
    public static boolean requestWriteContactsPermissions(final Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        }
        return true;
    }

    public static boolean hasWriteStoragePermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkStorageWritePermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 10 dp gives 30 px;
     * pxToDp below divides by the same factor and turns 30 px back into 10 dp.
     */
    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Unlike isNetworkConnected there is no try or null check on the manager here; when offline it
     * shows the offline alert and returns false.
     */
    public static boolean checkNetworkOrShowError(final Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if ((activeNetwork != null) && activeNetwork.isConnected()) {
            return true;
        }
        AppUtils.showAlert(activity, AppController.getStringRes(R.string.network_offline),
                AppController.getStringRes(R.string.newtwork_offile_text), false);
        return false;
    }

    /**
     * Reads the static connected flag of WebSocketClient and shows the cannot-connect alert when
     * it is false.
     */
    public static boolean checkServerConnectedOrShowError(final Activity activity) {
        if (!WebSocketClient.connected) {
            AppUtils.showAlert(activity, activity.getResources().getString(R.string.not_connect_server),
                    activity.getResources().getString(R.string.check_internet), false);
            return false;
        }
        return true;
    }

    /**
     * Returns false when there is no active network or the lookup throws.
     */
    public static boolean isRoaming() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo aNetwork = cm.getActiveNetworkInfo();
            if (aNetwork != null)
                return aNetwork.isRoaming();
        } catch (Exception e) {
            Log.e(" ViewUtils", "isRoaming: ", e);
        }
        return false;
    }

    public static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }


    /**
     * The view must be attached to the window whose keyboard should close, since its window token
     * identifies that window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Copies the content behind a URI into media folder 4 of FileManager and returns the new
     * absolute path, or null on any failure. The name comes from getFileName, reduced to its last
     * segment so a display name with slashes cannot add directories; an empty name, "." or ".."
     * becomes "<millis>.<extension>". An existing file with the same name is overwritten.
     */
    public static String copyToFile(Uri uri, String extension) {
        InputStream actualInput = null;
        FileOutputStream actualOutput = null;
        try {
            String name = getFileName(uri);
            if (name != null) {
                name = new File(name).getName();
                if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                    name = null;
                }
            }
            if (name == null) {
                name = String.format(Locale.US, "%d.%s", System.currentTimeMillis(), extension);
            }
            actualInput = AppController.getInstance().getContentResolver().openInputStream(uri);
            File file = new File(FileManager.getInstance().getMediaFolder(4), name);
            actualOutput = new FileOutputStream(file);
            // Data is copied in 20 KB chunks, and only the bytes actually read each time are
            // written.
            byte[] buffer = new byte[1024 * 20];
            int len;
            while ((len = actualInput.read(buffer)) != -1) {
                actualOutput.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(" ViewUtils", "copyFileToCache: ", e);
        } finally {
            if (actualInput != null)
                try {
                    actualInput.close();
                } catch (Exception e) {
                    Log.e(" ViewUtils", "copyFileToCache: ", e);
                }
            if (actualOutput != null)
                try {
                    actualOutput.close();
                } catch (Exception e) {
                    Log.e(" ViewUtils", "copyFileToCache: ", e);
                }
        }
        return null;
    }

    /**
     * Boolean rather than boolean so that null means not read yet; the resource is read once, so
     * later configuration changes do not update it.
     */
    public static Boolean tabletCache = null;

    public static boolean isTablet() {
        if (tabletCache == null) {
            tabletCache = AppController.getInstance().getResources().getBoolean(R.bool.isTablet);
        }
        return tabletCache;
    }

    /**
     * Each "=XY" becomes the single byte 0xXY, so "=41" yields 'A'; all other bytes are copied
     * unchanged. A "=" with fewer than two bytes after it runs past the array and returns null.
     * Soft line breaks must already be joined by the caller, as parseVCardContacts does.
     */
    public static byte[] decodeQuotedPrintable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            // Bytes above 0x7F are negative here, but buffer.write keeps only the low 8 bits, so
            // they are copied through unchanged.
            int b = bytes[i];
            if (b == '=') {
                try {
                    int u = Character.digit((char) bytes[++i], 16);
                    int l = Character.digit((char) bytes[++i], 16);
                    // Upper nibble shifted left by 4 plus lower nibble: "=C3" gives 12*16 + 3 =
                    // 195, the byte 0xC3.
                    buffer.write((char) ((u << 4) + l));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                buffer.write(b);
            }
        }

        byte[] arr = buffer.toByteArray();
        try {
            buffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Rounded rectangle with a one-unit stroke and radius five units in two fills; the pressed
     * state is added first because a StateListDrawable uses the first matching state, and the
     * empty state set matches every state.
     */
    public static StateListDrawable createButtonBackground(int color, int pressedColor, int strokeColor) {
        GradientDrawable gDefault = new GradientDrawable();
        gDefault.setShape(GradientDrawable.RECTANGLE);
        gDefault.setColor(color);
        gDefault.setStroke(AppController.scaleUp(1.0F), strokeColor);
        gDefault.setCornerRadius(AppController.scaleUp(5.0F));

        GradientDrawable gSelected = new GradientDrawable();
        gSelected.setShape(GradientDrawable.RECTANGLE);
        gSelected.setColor(pressedColor);
        gSelected.setStroke(AppController.scaleUp(1.0F), strokeColor);
        gSelected.setCornerRadius(AppController.scaleUp(5.0F));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, gSelected);
        sld.addState(new int[]{}, gDefault);
        return sld;
    }

    /**
     * Only builds the File object; nothing is created on disk. Names have second resolution, so
     * two calls within one second return the same path, and a null album folder gives a File with
     * just the bare name.
     */
    public static File createImageFile() {
        try {
            final File albumF = getAlbumDir();
            @SuppressLint("SimpleDateFormat") final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            final String imageFileName = "IMG_" + timeStamp + ".jpg";
            return new File(albumF, imageFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same naming rule as createImageFile, with a VID_ prefix and an mp4 extension.
     */
    public static File createVideoFile() {
        try {
            final File albumF = getAlbumDir();
            @SuppressLint("SimpleDateFormat") final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            final String imageFileName = "VID_" + timeStamp + ".mp4";
            return new File(albumF, imageFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses where captured media are stored. On API 23 and up without read or write storage
     * permission it uses media folder 4 of FileManager, or the app's own Pictures folder if that
     * is null. Otherwise it uses Pictures/Tamos on shared storage, falls back to the app's own
     * Pictures folder if that cannot be created, and returns null when shared storage is not
     * mounted.
     */
    public static File getAlbumDir() {
        File storageDir = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = AppController.getInstance().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED || AppController.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                storageDir = FileManager.getInstance().getMediaFolder(4);
                return storageDir == null ? AppController.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : storageDir;
            }
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tamos");
            // mkdirs also returns false when the folder already exists, so the exists check keeps
            // an existing folder from being treated as a failure.
            if (!storageDir.mkdirs() && !storageDir.exists()) {
                Log.d(" ViewUtils", "getAlbumDir: failed to create directory");
                storageDir = AppController.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        } else {
            Log.d(" ViewUtils", "getAlbumDir: External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    /**
     * Tells whether a URI's path points into the app's private files folder. The path is made
     * canonical first, so ".." steps and links are resolved; for example
     * "/sdcard/../data/data/<package>/files/x" is caught. The path is lower-cased before the
     * comparison with "/data/data/<package>/files", and a URI without a path counts as not
     * internal.
     */
    public static boolean isInternalUri(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }

        try {
            String canonical = new File(path).getCanonicalPath();
            if (canonical != null) {
                path = canonical;
            }
        } catch (Exception e) {
            path.replace("/./", "/");
        }

        return path.toLowerCase().contains(
                "/data/data/" + AppController.getInstance().getPackageName() + "/files");
    }

    /**
     * Worked example with the default size 16: leading is 1500/16 = 93, then 93*15/100 = 13, plus
     * 1, giving 14 "&nbsp;". Trailing is 1200/16 = 75, then 75*12/100 = 9. With size 12:
     * 125*15/100 = 18, and the branch keeps 18, plus 1, giving 19. A size of 0 throws
     * ArithmeticException, which is logged, and both strings keep their previous values.
     */
    public static void generateMsgSpacing() {
        // Builds the "&nbsp;" padding strings placed around message text for the current font size
        try {
            final int paddingPart = 15;
            final int trailingPadPart = 12;
            final int maxScreenWidthRatio = 1500;
            final int maxScreenWidthRatioLimit = 100;
            // Font size comes from the message text size preference, with 16 as default.
            final int fontSize = AppController.getInstance().getIntPref("pref_msg_text_size", 16);


            int i;
            int screenRatio = maxScreenWidthRatio / fontSize;
            int spaceCount = screenRatio * paddingPart / 100;
            // The branch applies only when the ratio passes 100, meaning font sizes of 14 or less.
            // With size 14: 1500/14 = 107, 107*15/100 = 16, then 16-15 = 1 and 1+15 = 16, plus 1
            // gives 17. With size 24: 62*15/100 = 9, plus 1 gives 10.
            if (screenRatio > maxScreenWidthRatioLimit) {
                spaceCount -= paddingPart;
                spaceCount = Math.abs(spaceCount) + paddingPart;
            }
            spaceCount += 1;
            StringBuilder sb1 = new StringBuilder();
            for (i = 1; i <= spaceCount; i++) {
                sb1.append("&nbsp;");
            }

            leadingSpaces = sb1.toString();

            // Same steps with the smaller constants and no final plus one: size 24 gives 1200/24 =
            // 50 and 50*12/100 = 6 "&nbsp;", and the branch below is taken only when the font size
            // is 11 or less.
            int trailingPad = 1200 / fontSize;
            int trailingPadSpaceCount = (trailingPad * trailingPadPart / 100);
            if (trailingPad > maxScreenWidthRatioLimit) {
                trailingPadSpaceCount -= trailingPadPart;
                trailingPadSpaceCount = Math.abs(trailingPadSpaceCount) + trailingPadPart;
            }

            StringBuilder sb2 = new StringBuilder();
            for (i = 1; i <= trailingPadSpaceCount; i++) {
                sb2.append("&nbsp;");
            }
            trailingSpaces = sb2.toString();
        } catch (Exception e) {
            Log.e(" ViewUtils", "generateMsgSizes: " + e.getMessage());
        }
    }

    /**
     * Uses binary steps of 1024: 1023 gives "1023 B", 1536 gives "1.5 KB", 5242880 gives "5.0 MB".
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatFileSize(long size) {
        if (size < 1024)
            return String.format("%d B", size);
        else if (size < 1048576)
            return String.format("%.1f KB", (float) size / 1024);
        else if (size < 1073741824)
            return String.format("%.1f MB", (float) size / 1024 / 1024);
        else
            return String.format("%.1f GB", (float) size / 1024 / 1024 / 1024);
    }

    /**
     * The argument is used as the log tag, so callers choose which logcat tag the device details
     * appear under.
     */
    public static void logDeviceInfo(String s) {
        Log.d(s, "Android SDK: " + Build.VERSION.SDK_INT + ", Release: " +
                Build.VERSION.RELEASE + ", Brand: " + Build.BRAND + ", Device: " + Build.DEVICE + ", Id: " + Build.ID +
                ", Hardware: " + Build.HARDWARE + ", Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL +
                ", Product: " + Build.PRODUCT);
    }

    /**
     * Maps a typing or upload action name to its status text; unknown names give "". A null action
     * throws NullPointerException, as switching on a null String does.
     */
    public static String getActionString(String action) {
        String res = "";
        switch (action) {
            case "typing":
                res = AppController.getStringRes(R.string.typing);
                break;
            case "recordingAudio":
                res = AppController.getStringRes(R.string.recordAudio);
                break;
            case "uploadingAudio":
                res = AppController.getStringRes(R.string.uploadAudio);
                break;
            case "uploadingDocument":
                res = AppController.getStringRes(R.string.uploadDoc);
                break;
            case "geoLocation":
                res = AppController.getStringRes(R.string.geo_location);
                break;
            case "recordingVideo":
                res = AppController.getStringRes(R.string.recordVidio);
                break;
            case "choosingContact":
                res = AppController.getStringRes(R.string.choosing_contact);
                break;
            case "uploadingVideo":
                res = AppController.getStringRes(R.string.uploadVideo);
                break;
            case "uploadingImage":
                res = AppController.getStringRes(R.string.uploadImage);
                break;
            case "cancel":
                res = AppController.getStringRes(R.string.cancel);
                break;
        }
        return res;
    }

    /**
     * Tries the market: scheme first and falls back to the web store page only when no app handles
     * it; if neither can be opened the second startActivity throws to the caller.
     */
    public static void openAppStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void openFile(File file, Activity activity) throws Exception {
        if (file == null || activity == null) {
            return;
        }
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving app open the content URI given by the provider.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String mimeType = null;
            int idx = file.getAbsolutePath().lastIndexOf('.');
            if (idx != -1) {
                String ext = file.getAbsolutePath().substring(idx + 1);
                mimeType = myMime.getMimeTypeFromExtension(ext.toLowerCase());
                if (mimeType != null && mimeType.length() == 0) {
                    mimeType = null;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority.
                intent.setDataAndType(FileProvider.getUriForFile(activity, "valdemex.tamos.provider", file), mimeType != null ? mimeType : "text/plain");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "text/plain");
            }
            if (mimeType != null) {
                try {
                    activity.startActivityForResult(intent, 500);
                } catch (Exception e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(activity, "valdemex.tamos.provider", file), "text/plain");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "text/plain");
                    }
                    activity.startActivityForResult(intent, 500);
                }
            } else {
                activity.startActivityForResult(intent, 500);
            }
        }
    }

    /**
     * Once the pref_new_reg_ngn_error_count preference reaches 3, screen 0 opens the number list
     * and any other screen opens the older registration form for re-uploading documents. That form
     * uses the given number or the account number, and nothing opens if both are null. Below 3 the
     * newer registration activity starts at the given screen.
     */
    public static void openNgnRegister(final Activity activity, int currentScreen, final String number) {
        if (AppController.getInstance().getIntPref("pref_new_reg_ngn_error_count", 0) >= 3) {
            if (currentScreen == 0) {
                Intent intent = new Intent(activity, ListDidsActivity.class);
                activity.startActivity(intent);
            } else {
                String ngnNum = number;
                if (ngnNum == null)
                    ngnNum = AccountManager.getInstance().getNumber();
                if (ngnNum != null) {
                    Intent intent = new Intent(activity, OldNgnRegisterActivity.class);
                    intent.putExtra("KEY_NGN_NUMBER", ngnNum);
                    intent.putExtra("KEY_CLASS_NUMBER", 0);
                    intent.putExtra("KEY_REUPLOAD_DOC", true);
                    activity.startActivity(intent);
                }
            }
        } else {
            NgnRegisterActivity.start(activity, currentScreen);
        }
    }

    /**
     * With animation, a fresh instance of the same class starts with a fade and the current one
     * finishes; only the extras are copied, not the action, data or flags. Without animation
     * recreate() rebuilds in place and passes saved instance state along.
     */
    public static void restartActivity(Activity activity, boolean showAnimation) {
        if (showAnimation) {
            final Intent intent = new Intent(activity, activity.getClass());
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            ContextCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            activity.finish();
        } else {
            activity.recreate();
        }
    }

    /**
     * isOnline, isConnected and checkNetwork all return exactly isNetworkConnected, including its
     * false on exceptions.
     */
    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Shows the offline alert as a side effect, unlike the plain connectivity aliases above.
     */
    public static boolean checkConnection(Activity activity) {
        return checkNetworkOrShowError(activity);
    }

    /**
     * Account data is refreshed on start only when a request can go out.
     */
    public static boolean shouldSyncAccount(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The context is not used; only the stored login flag is read.
     */
    public static boolean isLoggedIn(Context context) {
        return AppController.getInstance().getBoolPref("pref_logined", false);
    }

    public static String getDeviceName() {
        return getDeviceInfo();
    }

    /**
     * Form encoding in UTF-8: spaces become "+" and reserved characters are percent-encoded, so "a
     * b&c" gives "a+b%26c".
     */
    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    public static String getPath(Uri uri) {
        return getPathFromUri(uri);
    }

    /**
     * True exactly when isInternalUri is true, so a path into the app's private files folder
     * counts as unsafe.
     */
    public static boolean isUnsafeUri(Uri uri) {
        return isInternalUri(uri);
    }

    /**
     * Both MIME aliases behave like getExtensionFromMime, including "jpg" for null or empty input.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        return getExtensionFromMime(mimeType);
    }

    public static String getFileType(String mimeType) {
        return getExtensionFromMime(mimeType);
    }

    /**
     * Both name aliases behave like getExtensionFromName, so URL query strings stay on the result.
     */
    public static String getUrlExtension(String url) {
        return getExtensionFromName(url);
    }

    public static String getExtensionFromPath(String path) {
        return getExtensionFromName(path);
    }

    public static String createFileName(int type, String fileExtension) {
        return generateFileName(type, fileExtension);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Same provider as openFile, so other apps can read the file.
     */
    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppController.getInstance(), "valdemex.tamos.provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * createMediaDirs adds or removes the .nomedia files to match pref_save_to_gallery.
     */
    public static void onSaveToGalleryToggled() {
        createMediaDirs();
    }

    /**
     * Run on logout: the cached user id is dropped and the cached files of the account are
     * deleted.
     */
    public static void clearAppData() {
        ChatRepository.getInstance().currentUserId = null;
        // listFiles returns null when the cache folder is missing or unreadable, in which case
        // nothing is deleted.
        File[] files = AppController.getAppCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only top-level files go; subfolders and their contents, and the .nomedia marker,
                // are kept.
                if (file.isFile() && !file.getName().equals(".nomedia")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Both status aliases share formatLastSeen's 30 second online window and return null for 0.
     */
    public static String formatStatus(Context context, long lastOnline) {
        return formatLastSeen(context, lastOnline);
    }

    public static String getStatusText(Context context, long lastOnline) {
        return formatLastSeen(context, lastOnline);
    }

    /**
     * These aliases keep the side effect of getPaymentErrorText, so code 1 can still start an
     * account data request.
     */
    public static String getPaymentResultMessage(Context context, int responseCode) {
        return getPaymentErrorText(context, responseCode);
    }

    public static String getResponseMessage(Context context, int responseCode) {
        return getPaymentErrorText(context, responseCode);
    }

    /**
     * All four typeface aliases return the same cached font instance.
     */
    public static Typeface getTypeface() {
        return getOpenSansFont();
    }

    public static Typeface getAppTypeface() {
        return getOpenSansFont();
    }

    public static Typeface getDefaultTypeface() {
        return getOpenSansFont();
    }

    public static Typeface getRegularTypeface() {
        return getOpenSansFont();
    }

    /**
     * These three aliases all return the bounded selectable background, not the borderless ripple.
     */
    public static int getSelectableBackground(Context context) {
        return getSelectableBackgroundRes(context);
    }

    public static int getSelectableItemBackground(Context context) {
        return getSelectableBackgroundRes(context);
    }

    public static int selectableBackground(Context context) {
        return getSelectableBackgroundRes(context);
    }

    public static int getRippleBackground(Context context) {
        return getSelectableItemBackgroundBorderless(context);
    }

    public static Drawable getDivider() {
        return createDividerDrawable();
    }

    public static Drawable getDividerDrawable() {
        return createDividerDrawable();
    }

    /**
     * Read from the current theme on every call, unlike a divider drawable, which keeps the color
     * it had when created.
     */
    public static int getDividerColor() {
        return ThemeColors.getColor("key_deviderGrey");
    }

    /**
     * All three return an oval ShapeDrawable sized by its view's bounds.
     */
    public static Drawable createBackground(int color) {
        return createCircleDrawable(color);
    }

    public static Drawable createCircleBackground(int color) {
        return createCircleDrawable(color);
    }

    public static Drawable createBadgeBackground(int color) {
        return createCircleDrawable(color);
    }

    public static int getToolbarHeight(Context context) {
        return getActionBarHeight(context);
    }

    public static AlertDialog.Builder createAlertBuilder(Context context) {
        return createDialogBuilder(context);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return createDialogBuilder(context);
    }

    /**
     * This overload adds the title, message and cancel button, unlike the one-argument
     * createDialogBuilder, which returns a bare themed builder.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, String title, String message) {
        return createMessageDialog(context, title, message);
    }

    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        return createMessageDialog(context, title, message);
    }

    public static AlertDialog.Builder createDialog(Context context, String title, String message) {
        return createMessageDialog(context, title, message);
    }

    public static AlertDialog.Builder createConfirmDialog(Context context, String title, String message) {
        return createMessageDialog(context, title, message);
    }

    /**
     * All three show the same alert as showAlert, with its literal "OK" button and optional
     * finish.
     */
    public static void showDialog(Activity activity, String title, String message, boolean finishActivity) {
        showAlert(activity, title, message, finishActivity);
    }

    public static void showErrorDialog(Activity activity, String title, String message, boolean finishActivity) {
        showAlert(activity, title, message, finishActivity);
    }

    public static void showMessageDialog(Activity activity, String title, String message, boolean finishActivity) {
        showAlert(activity, title, message, finishActivity);
    }

    /**
     * isDestroyed exists from API 17 on; a finishing or destroyed activity should not be used to
     * show dialogs.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean canShowDialog(Activity activity) {
        return isActivityAlive(activity);
    }

    public static void applyAppearance(Activity activity, boolean showAnimation) {
        restartActivity(activity, showAnimation);
    }

    /**
     * Despite its general name this checks and requests the camera permission only.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        return checkCameraPermission(activity, requestCode);
    }

    /**
     * Unlike the one-argument hasCameraPermission, this overload also starts the permission
     * request when the camera is not granted.
     */
    public static boolean hasCameraPermission(Activity activity, int requestCode) {
        return checkCameraPermission(activity, requestCode);
    }

    public static boolean hasCameraPermissions(Activity activity) {
        return hasCameraPermission(activity);
    }

    /**
     * Recording video with sound and saving the capture need the microphone and storage; both
     * are asked for in one request.
     */
    public static boolean ensurePermission(Activity activity, int requestCode) {
        // If either permission is missing, both are requested together in one call under
        // requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Both read aliases request the permission when it is missing, like
     * checkReadStoragePermission.
     */
    public static boolean checkReadPermission(Activity activity, int requestCode) {
        return checkReadStoragePermission(activity, requestCode);
    }

    public static boolean hasReadPermission(Activity activity, int requestCode) {
        return checkReadStoragePermission(activity, requestCode);
    }

    /**
     * These write aliases request the permission when it is missing, like
     * checkStorageWritePermission.
     */
    public static boolean checkWritePermission(Activity activity, int requestCode) {
        return checkStorageWritePermission(activity, requestCode);
    }

    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        return checkStorageWritePermission(activity, requestCode);
    }

    public static boolean hasWritePermission(Activity activity, int requestCode) {
        return checkStorageWritePermission(activity, requestCode);
    }

    /**
     * The one-argument checkStoragePermission only checks and never requests, unlike its
     * two-argument overload.
     */
    public static boolean checkStoragePermission(Activity activity) {
        return hasWriteStoragePermission(activity);
    }

    public static boolean hasWritePermission(Context context) {
        return hasWriteStoragePermission(context);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasWriteStoragePermission(context);
    }

    /**
     * Covers read access to contacts only; checkEditPermission below checks write access.
     */
    public static boolean hasContactsPermission(Context context) {
        return hasReadContactsPermission(context);
    }

    /**
     * Editing a stored contact needs write access to the address book.
     */
    public static boolean checkEditPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls a number from a chat, as a video call when useVideo is set. The prefix and NGN checks
     * of startCall apply to dialled numbers only.
     */
    public static void callNumber(final Activity activity, final String number, final boolean useVideo) {
        // A null number returns silently; a disconnected server shows the cannot-connect alert and
        // stops before any call starts.
        if (number == null || !checkServerConnectedOrShowError(activity)) {
            return;
        }
        if (CallController.getInstance().getCall() == null) {
            CallController.getInstance().startCall(Decoder.formatNumber(number), useVideo);
        } else {
            AppUtils.showAlert(activity, null, activity.getResources().getString(R.string.end_call), false);
        }
    }

    /**
     * Forwards to openAppStore, with the same market then web fallback.
     */
    public static void openRateApp(Activity activity) {
        openAppStore(activity);
    }

    /**
     * Forwards to openNgnRegister, so the error-count routing applies here too.
     */
    public static void openNgnForm(Activity activity, int currentScreen, String number) {
        openNgnRegister(activity, currentScreen, number);
    }

    /**
     * The first-open message offers a number: its OK opens the NGN registration.
     */
    public static void handleDialogAction(Activity activity, int currentScreen, String number) {
        openNgnRegister(activity, currentScreen, number);
    }
}
