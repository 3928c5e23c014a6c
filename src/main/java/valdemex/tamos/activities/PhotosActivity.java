package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

import unnamed.ImageAdapter;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Gallery picker on ImageUtils.loadGalleryAlbums. Type 0 (chat) lists photos and videos, other
 * types photos only. With multi the checked items are returned by the done item, in the order
 * they were checked; otherwise the first checked one is returned at once. The result is the
 * ArrayList of file paths "RETRUN_EXTRA_NAME".
 */
public class PhotosActivity extends ThemedActivity {

    /**
     * The albumsLoaded tag of this screen's loads (the attach panel uses 343).
     */
    public static final int LOAD_TAG = 344;

    public int type;
    public boolean multi;
    public ArrayList<ImageUtils.Album> albums = new ArrayList<>();
    public Spinner albumSpinner;
    public ImageAdapter adapter;
    public TextView emptyText;
    public RecyclerView grid;

    public static void launch(Activity activity, int type, boolean multi, int requestCode) {
        Intent intent = new Intent(activity, PhotosActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_MULTI", multi);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("EXTRA_TYPE", 0);
        multi = getIntent().getBooleanExtra("EXTRA_MULTI", false);
        setActionBarTitle(getString(type == 0 ? R.string.gallery : R.string.photos), true);

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(parent);

        albumSpinner = new Spinner(this);
        parent.addView(albumSpinner, -1, AppController.scaleUp(48));
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setImages(albums.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        emptyText = new TextView(this);
        emptyText.setText(R.string.no_media);
        emptyText.setTextColor(ThemeColors.getColor("key_textContenColor"));
        emptyText.setPadding(0, AppController.scaleUp(50), 0, 0);
        emptyText.setGravity(android.view.Gravity.CENTER);
        parent.addView(emptyText, -1, -2);

        grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        parent.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        adapter = new ImageAdapter(new ImageAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(HashMap<Integer, ImageUtils.MediaItem> items) {
                if (!multi && items.size() > 0) {
                    returnSelection();
                } else {
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
        grid.setAdapter(adapter);

        NotificationCenter.getInstance().addObserver(this, NotificationCenter.albumsLoaded);
        ImageUtils.loadGalleryAlbums(LOAD_TAG);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.albumsLoaded);
        super.onDestroy();
    }

    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id == NotificationCenter.albumsLoaded && (Integer) args[0] == LOAD_TAG) {
            // args[1] mixes photos and videos, args[2] holds photos only.
            albums = (ArrayList<ImageUtils.Album>) args[type == 0 ? 1 : 2];
            ArrayList<String> names = new ArrayList<>();
            for (ImageUtils.Album album : albums) {
                names.add(album.name + " (" + album.items.size() + ")");
            }
            albumSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            // The camera album may come first; the all-items album (id 0) is shown first.
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).id == 0) {
                    albumSpinner.setSelection(i);
                    break;
                }
            }
            if (albums.isEmpty()) {
                adapter.setImages(null);
            }
        }
    }

    public void returnSelection() {
        ArrayList<ImageUtils.MediaItem> items = new ArrayList<>(adapter.selectedItems.values());
        Collections.sort(items, new Comparator<ImageUtils.MediaItem>() {
            @Override
            public int compare(ImageUtils.MediaItem a, ImageUtils.MediaItem b) {
                return Long.compare(a.addedTime, b.addedTime);
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        for (ImageUtils.MediaItem item : items) {
            paths.add(item.path);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("RETRUN_EXTRA_NAME", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (multi && adapter.selectedItems.size() > 0) {
            Drawable doneIcon = ContextCompat.getDrawable(this, R.drawable.ic_check);
            doneIcon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
            menu.add(0, 1, 0, R.string.send)
                    .setIcon(doneIcon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            returnSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
