package unnamed;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import valdemex.tamos.widgets.dialpad.ResizingTextTextView;

/**
 * The in-call dialpad: each key pressed on screen or on a keyboard plays its DTMF tone, is added
 * to the digits shown above the keys and is sent to the other side of the call (CallController's
 * sendInfo).
 */
public class DialpadFragment extends Fragment {
    public static final String TAG = "DialpadFragment";

    private static final String KEYS = "123456789*0#";
    private static final int TONE_LENGTH_MS = 150;

    private ResizingTextTextView digitsView;
    private ToneGenerator toneGenerator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xE6000000);
        root.setClickable(true);

        digitsView = new ResizingTextTextView(getContext());
        digitsView.setSingleLine(true);
        digitsView.setEllipsize(TextUtils.TruncateAt.START);
        digitsView.setGravity(Gravity.CENTER);
        digitsView.setTextColor(Color.WHITE);
        digitsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        root.addView(digitsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 3; column++) {
                final char key = KEYS.charAt(row * 3 + column);
                Button button = new Button(getContext());
                button.setText(String.valueOf(key));
                button.setTextColor(Color.WHITE);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keyPressed(key);
                    }
                });
                rowLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            root.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        } catch (RuntimeException e) {
            // no tone on a device that refuses the generator; the digits are still sent
            toneGenerator = null;
        }
    }

    @Override
    public void onStop() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onStop();
    }

    /**
     * Clears the digits of an earlier use before the dialpad is shown again.
     */
    public void prepare() {
        if (digitsView != null) {
            digitsView.setText("");
        }
    }

    /**
     * Takes a dial key released on a keyboard and returns whether it was one; null stops a tone
     * still playing.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            if (toneGenerator != null) {
                toneGenerator.stopTone();
            }
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        char key = event.getNumber();
        if (KEYS.indexOf(key) < 0) {
            return false;
        }
        keyPressed(key);
        return true;
    }

    private void keyPressed(char key) {
        if (toneGenerator != null) {
            toneGenerator.startTone(toneFor(key), TONE_LENGTH_MS);
        }
        if (digitsView != null) {
            digitsView.append(String.valueOf(key));
        }
        CallController.getInstance().sendInfo(String.valueOf(key));
    }

    private static int toneFor(char key) {
        switch (key) {
            case '*':
                return ToneGenerator.TONE_DTMF_S;
            case '#':
                return ToneGenerator.TONE_DTMF_P;
            default:
                return ToneGenerator.TONE_DTMF_0 + (key - '0');
        }
    }
}
