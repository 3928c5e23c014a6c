/*
 * A vertical feedback form for calls. It holds a container with one check box per checkbox
 * question, a shared free-text field, a technical-info check box and a grey description.
 * setQuestions rebuilds the question check boxes and resets the answers map, and the check box
 * listeners then keep that map current. getAnswers adds the text field's content under the input
 * question's id and returns the same map. The view starts hidden, and nothing in this class makes
 * it visible.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.CallMethods;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class CallQualityView extends LinearLayout
{
    public LinearLayout questionContainer;
    public CheckBox techInfoCheckBox;
    public EditText input;
    /**
     * Maps each question id to its answer: a Boolean for a check box, a String for the text field.
     * getAnswers hands out this live map, not a copy.
     */
    public HashMap<String, Object> answers = new HashMap<String, Object>();
    /**
     * Holds the id of the last Inputline question that had params. It stays null if there was
     * none, and setQuestions does not reset it.
     */
    public String inputQuestionId = null;
    public Typeface typeface = AppUtils.getOpenSansFont();
    public int largePadding, smallPadding;

    public CallQualityView(Context context) {
        super(context);
        init(context);
    }

    public CallQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CallQualityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context)
    {
        largePadding = AppController.scaleUp(10f);
        smallPadding = AppController.scaleUp(7f);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
        setPadding(largePadding,largePadding,largePadding,largePadding);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        questionContainer = new LinearLayout(context);
        addView(questionContainer,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        questionContainer.setOrientation(LinearLayout.VERTICAL);

        input = new EditText(context);

        LinearLayout.LayoutParams inputlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputlp.setMargins(0,smallPadding,0,0);
        addView(input, inputlp);
        input.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        input.setTypeface(typeface);
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_CLASS_TEXT);
        input.setMaxLines(3);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        techInfoCheckBox = new CheckBox(context);
        addView(techInfoCheckBox,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The box is checked by default. Its state is read through this public field and never
        // goes into the answers map.
        techInfoCheckBox.setChecked(true);

        techInfoCheckBox.setTypeface(typeface);
        techInfoCheckBox.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        techInfoCheckBox.setText(R.string.include_technical_info);
        techInfoCheckBox.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);

        TextView desc = new TextView(context);
        addView(desc,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        desc.setTypeface(typeface);
        desc.setPadding(0,largePadding,0,0);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        desc.setTextColor(ThemeColors.getColor("key_greyColor"));
        desc.setText(R.string.call_back_desc);
    }

    public HashMap<String, Object> getAnswers()
    {
        // Each call overwrites the text entry. When no Inputline question was set, inputQuestionId
        // is null and the text is stored under a null key, which HashMap accepts.
        answers.put(inputQuestionId, input.getText().toString());
        return answers;
    }

    public void setQuestions(final CallMethods.Question[] questions)
    {
        questionContainer.removeAllViews();
        // Clearing first means the map only holds entries for the current question list. A null
        // array leaves an empty container and an empty map.
        answers.clear();
        if (questions == null)
            return;

        for (int i = 0; i < questions.length; i++)
        {
            final CallMethods.Question question = questions[i];
            String type = question.type;
            // Types match case-sensitively. Only "checkbox" and "Inputline" build or configure
            // anything; "divider" and any other type add nothing.
            if (type.equals("checkbox"))
            {
                CheckBox cb = new CheckBox(getContext());
                questionContainer.addView(cb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Without params the box starts unchecked and has no answer entry until the user
                // toggles it.
                if (question.params != null) {
                    cb.setChecked(question.params.def);
                    answers.put(question.id, question.params.def);
                }
                cb.setText(question.text);
                cb.setTypeface(typeface);
                cb.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                cb.setPadding(smallPadding,largePadding,smallPadding,largePadding);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // Replaces the stored answer with the new state, so the map always holds
                        // the latest value for this question.
                        answers.remove(question.id);
                        answers.put(question.id, isChecked);
                    }
                });
            }
            else if (type.equals("Inputline"))
            {
                // There is only one text field, so a later Inputline question replaces the id,
                // hint and length filter set by an earlier one. A question without params is
                // ignored.
                if (question.params != null) {
                    inputQuestionId = question.id;
                    String hint = question.params.bgtext;
                    if (hint != null) {
                        input.setHint(hint);
                    }
                    if (question.params.maxlen != null) {
                        // This replaces any existing filters. For example, maxlen 200 caps the
                        // text at 200 characters.
                        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(question.params.maxlen)});
                    }
                }
            }
            else if (type.equals("divider"))
            {
            }
        }
    }
}
