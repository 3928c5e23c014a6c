/*
 * Builds a scrollable attachment picker with six PickerFloatingButton views arranged in two
 * centred rows under a 1-pixel separator. initViews creates the rows and configures each button's
 * colour, label and icon, but attaches no button to any row. setOrentation must be called before
 * the buttons appear and again whenever orientation changes. In landscape it puts all six in the
 * first row with tighter padding; in any other orientation it splits them three and three.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.PickerFloatingButton;

import unnamed.ThemeColors;

public class RowPickerItems extends ScrollView
{
    public LinearLayout firstRow, secondRow;
    public PickerFloatingButton cameraButton, videoButton, galleryButton, fileButton, contactButton, locationButton;

    public RowPickerItems(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context){
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ThemeColors.getColor("key_emojiBackground"));

        LinearLayout layout = new LinearLayout(context);
        // The ScrollView holds only this single vertical child, and the rows and separator go
        // inside it.
        addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        View separator = new View(context);
        // The separator is 1 raw pixel tall and is not scaled.
        layout.addView(separator, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        separator.setBackgroundColor(ThemeColors.getColor("key_greyColor"));

        layout.addView(firstRow = new LinearLayout(context), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        firstRow.setGravity(Gravity.CENTER);

        layout.addView(secondRow = new LinearLayout(context), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setGravity(Gravity.CENTER);

        // Each colour is an ARGB literal with a full-alpha 0xff prefix. The buttons stay detached
        // from any row until setOrentation places them.
        cameraButton = new PickerFloatingButton(context);
        cameraButton.setColor(0xffaaaaaa);
        cameraButton.setName(R.string.camera);
        cameraButton.setImage(R.drawable.ic_back_camera_black_24dp);

        videoButton = new PickerFloatingButton(context);
        videoButton.setColor(0xffe37179);
        videoButton.setName(R.string.video);
        videoButton.setImage(R.drawable.ic_local_movies_black_24dp);

        galleryButton = new PickerFloatingButton(context);
        galleryButton.setColor(0xffa47ad9);
        galleryButton.setName(R.string.gallery);
        galleryButton.setImage(R.drawable.ic_photo_black_24dp);

        fileButton = new PickerFloatingButton(context);
        fileButton.setColor(0xff0099cc);
        fileButton.setName(R.string.file);
        fileButton.setImage(R.drawable.ic_insert_drive_file_black_24dp);

        contactButton = new PickerFloatingButton(context);
        contactButton.setColor(0xff00ddff);
        contactButton.setName(R.string.contact);
        contactButton.setImage(R.drawable.ic_person_black_24dp);

        locationButton = new PickerFloatingButton(context);
        locationButton.setColor(0xff0bab1e);
        locationButton.setName(R.string.location);
        locationButton.setImage(R.drawable.ic_place_black_24dp);
    }

    public void setOrentation(int orentation){
        // One params object is shared by all six buttons.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The default padding is 15 scaled units, used for portrait and every non-landscape value.
        // Landscape lowers it to 5 so six buttons fit in one row.
        int padding = AppController.scaleUp(15);

        // Both rows are emptied first, so no button still has a parent when it is added again;
        // addView on a view that already has a parent throws IllegalStateException. This makes
        // repeated calls, such as after rotation, safe.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        firstRow.addView(cameraButton, layParams);
        firstRow.addView(videoButton, layParams);
        firstRow.addView(galleryButton, layParams);
        // Example: ORIENTATION_LANDSCAPE puts camera, video, gallery, file, contact and location
        // in firstRow and leaves secondRow empty.
        if (orentation == Configuration.ORIENTATION_LANDSCAPE){
            firstRow.addView(fileButton, layParams);
            firstRow.addView(contactButton, layParams);
            firstRow.addView(locationButton, layParams);
            padding = AppController.scaleUp(5);
        }
        else if (orentation == Configuration.ORIENTATION_PORTRAIT){
            secondRow.addView(fileButton, layParams);
            secondRow.addView(contactButton, layParams);
            secondRow.addView(locationButton, layParams);
        }
        else{
            secondRow.addView(fileButton, layParams);
            secondRow.addView(contactButton, layParams);
            secondRow.addView(locationButton, layParams);
        }
        // Horizontal padding only; vertical spacing is left to the button itself.
        cameraButton.setPadding(padding, 0, padding, 0);
        galleryButton.setPadding(padding, 0, padding, 0);
        fileButton.setPadding(padding, 0, padding, 0);
        locationButton.setPadding(padding, 0, padding, 0);
        contactButton.setPadding(padding, 0, padding, 0);
        videoButton.setPadding(padding, 0, padding, 0);
        // Logs the received orientation value at error level on every call.
        Log.e("setOrentation", "setOrentation: "+orentation);
    }


    public RowPickerItems(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowPickerItems(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
