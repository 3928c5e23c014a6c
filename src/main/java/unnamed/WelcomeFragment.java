/*
 * Builds a full-screen welcome or completion screen in code, with a header, a centred body text
 * and a clickable continue label, and passes taps on that label to an optional WelcomeListener.
 * newInstance stores the screen type in the arguments, and onCreateView reads it back to choose
 * the body text and whether the header shows. The listener is set separately through setListener
 * and may stay unset.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class WelcomeFragment extends Fragment  {


    /**
     * Receives the continue tap; while it is null, taps do nothing.
     */
    public WelcomeListener  listener;

    public void setListener(WelcomeListener listener){
        this.listener =listener;
    }

    /**
     * Only TYPE_WELCOME, TYPE_END and TYPE_END_RESEND change the body text; any other string
     * leaves the body blank and the header shown.
     */
    public static WelcomeFragment newInstance(String type) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NgnInfoFragment", "onCreateView");
        Typeface font = AppUtils.getDefaultTypeface();
        FrameLayout layout = new FrameLayout(getContext());
        // -1 is MATCH_PARENT in both directions, so the frame fills its container; the -2 values
        // below are WRAP_CONTENT.
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        layout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        TextView header = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        // The header spans the width at the top, pushed down by a margin of 80 scaled through
        // AppController.scaleUp.
        params.setMargins(0, AppController.scaleUp(80.0F), 0, 0);
        layout.addView(header, params);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        header.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        header.setGravity(Gravity.CENTER);
        header.setTypeface(font);
        header.setText(R.string.registr_ngn);
        TextView textView = new TextView(getContext());
        // Centred vertically in the frame, with scaled side padding added below so the text keeps
        // clear of the edges.
        params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_VERTICAL);
        layout.addView(textView, params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(font);
        textView.setPadding(AppController.scaleUp(15.0F), 0, AppController.scaleUp(15.0F), 0);
        TextView textView2 = new TextView(getContext());
        // Anchored bottom-centre, lifted by a scaled margin of 50, and sized to its text so only
        // the label itself takes taps.
        params = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.setMargins(0, 0, 0, AppController.scaleUp(50.0F));
        layout.addView(textView2, params);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView2.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        textView2.setTypeface(font);
        textView2.setText(R.string.contune);
        textView2.setClickable(true);
        textView2.setFocusable(true);
        textView2.setBackgroundResource(AppUtils.getSelectableBackgroundRes(getContext()));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after the view is built is
                // still called.
                if(listener!=null){
                    listener.onContinue();
                }
            }
        });


        // Needs the arguments bundle written by newInstance with a non-null type, since equals is
        // called on the value.
        String type=getArguments().getString("EXTRA_TYPE");

        if(type.equals("TYPE_WELCOME")){
            textView.setText(R.string.registr_ngn_text);

        }else
        if(type.equals("TYPE_END")){
            textView.setText(R.string.ngn_registr_finish);
        }else
        if(type.equals("TYPE_END_RESEND")){
            textView.setText(R.string.ngn_resend_finish);
            // In the resend case the header is GONE, so it is hidden and takes no space.
            header.setVisibility(View.GONE);
        }



        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Implemented by the host to move on when the user taps continue.
     */
    public interface WelcomeListener{
        public void onContinue();
    }
}
