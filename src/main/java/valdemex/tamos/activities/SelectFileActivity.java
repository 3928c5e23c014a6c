package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * File browser for document messages, from the external storage folder down: folders first, then
 * files, by name. A tap on a folder opens it, a tap on a file returns it as the one path of
 * EXTRA_RETURN_FILES; Back goes up a folder until the start folder.
 */
public class SelectFileActivity extends ThemedActivity {

    public File rootFolder;
    public File currentFolder;
    public ArrayList<File> files = new ArrayList<>();
    public FileAdapter adapter;
    public TextView emptyText;

    public static void start(Activity activity, String action, int requestCode) {
        Intent intent = new Intent(activity, SelectFileActivity.class);
        intent.setAction(action);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.files), true);

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(parent);

        emptyText = new TextView(this);
        emptyText.setText(R.string.no_files);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(ThemeColors.getColor("key_textContenColor"));
        emptyText.setPadding(0, AppController.scaleUp(50), 0, 0);
        parent.addView(emptyText, -1, -2);

        ListView listView = new ListView(this);
        parent.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        listView.setAdapter(adapter = new FileAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    openFolder(file);
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getAbsolutePath());
                    Intent data = new Intent();
                    data.putStringArrayListExtra("EXTRA_RETURN_FILES", paths);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        rootFolder = Environment.getExternalStorageDirectory();
        openFolder(rootFolder);
    }

    public void openFolder(File folder) {
        currentFolder = folder;
        setSubtitleText(folder.getAbsolutePath());
        files.clear();
        File[] list = folder.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : list) {
                if (!file.isHidden()) {
                    files.add(file);
                }
            }
        }
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (currentFolder != null && !currentFolder.equals(rootFolder) && currentFolder.getParentFile() != null) {
            openFolder(currentFolder.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    public class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(SelectFileActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinimumHeight(AppController.scaleUp(56));
                int padding = AppController.scaleUp(15);
                row.setPadding(padding, 0, padding, 0);
                ImageView icon = new ImageView(SelectFileActivity.this);
                icon.setColorFilter(ThemeColors.getColor("key_tamosColor"));
                row.addView(icon, AppController.scaleUp(24), AppController.scaleUp(24));
                LinearLayout texts = new LinearLayout(SelectFileActivity.this);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(padding, 0, 0, 0);
                row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
                TextView name = new TextView(SelectFileActivity.this);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                name.setTypeface(AppUtils.getTypeface());
                name.setSingleLine(true);
                texts.addView(name, -1, -2);
                TextView detail = new TextView(SelectFileActivity.this);
                detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                detail.setTextColor(ThemeColors.getColor("key_greyColor"));
                texts.addView(detail, -1, -2);
            }
            File file = files.get(position);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((ImageView) row.getChildAt(0)).setImageResource(file.isDirectory() ? R.drawable.ic_folder_black_24dp : R.drawable.ic_insert_drive_file_black_24dp);
            ((TextView) texts.getChildAt(0)).setText(file.getName());
            ((TextView) texts.getChildAt(1)).setText(file.isDirectory() ? "" : AppUtils.formatSize(file.length()));
            return row;
        }
    }
}
