/*
 * Renders each sub-question of a quiz as a list row: a bracketed type label, an HTML body, a
 * rebuilt group of option buttons with dividers, and an answer line plus explanation, each gated
 * by the presentation policy. getView reuses row views through a ViewHolder and then runs the
 * handle methods, and handleOptions rebuilds the option group from scratch each time. Each option
 * button carries its 1-based position as id and its SubQuiz as tag. This lets onCheckedChanged
 * write the choice back into the SubAnswer from AnswerManager and, on a check, notify the submit
 * listener. Rows and the checked-change callback read the quiz stored by setQuiz.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomEnhanceWebView;
import com.up91.android.domain.answer.SubAnswer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;
import com.up91.android.domain.quiz.SubQuizBrief;
import com.up91.common.android.helper.HtmlTextHelper;
import com.up91.common.android.helper.L;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SubQuizListAdapter extends SimpleListAdapter<SubQuiz> implements CompoundButton.OnCheckedChangeListener {

    private static final String EXPECTED_ANSWER_PATTERN = "正确答案: %s";
    /**
     * The leading spaces separate this part from the expected-answer text it is appended to.
     */
    private static final String ACTUAL_ANSWER_PATTERN = "   您的答案: %s";
    private static final String TYPE_PATTERN = "[%s]";
    private static final String TAG = "SubQuizListAdapter";
    private static final List<String> BRIEF_PRACTISE_OPTIONS =
            Arrays.asList("这题我会,对下答案", "这题不会,看下答案");
    private static final List<String> BRIEF_TEST_OPTIONS =
            Arrays.asList("这题我会","这题不会");

    /**
     * Maps the single/multi choice and plain/image combinations to row layouts; selectItemLayout
     * picks one per option.
     */
    public enum OptionItemLayout {
        Single(R.layout.quiz_body_page_subquiz_single),
        Multi(R.layout.quiz_body_page_subquiz_multi),
        SingleWithWebView(R.layout.quiz_body_page_subquiz_single_webview),
        MultiWithWebView(R.layout.quiz_body_page_subquiz_multi_webview)
        ;

        private int id;

        OptionItemLayout(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private Quiz mQuiz;
    private QuizPresentationPolicy mQuizPresentationPolicy;
    private Context mContext;

    public SubQuizListAdapter(Context context, List<SubQuiz> data, QuizPresentationPolicy quizPresentationPolicy) {
        super(context, data);
        mQuizPresentationPolicy = quizPresentationPolicy;
        mContext = context;
        // Writes a static field, so every SubQuizBrief sees the options of the most recently
        // constructed adapter.
        SubQuizBrief.OPTIONS = quizPresentationPolicy.isTestMode() ? BRIEF_TEST_OPTIONS : BRIEF_PRACTISE_OPTIONS;
    }

    public void setQuiz(Quiz quiz) {
        mQuiz = quiz;
        // Replaces the adapter data with this quiz's sub-quizzes, so positions in getView index
        // into that list.
        setData(quiz.getSubQuizzes());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.quiz_body_page_subquiz_list_item, parent, false);
            holder = new ViewHolder();
            holder.wvBody = (CustomEnhanceWebView) convertView.findViewById(R.id.wv_subquiz_body);
            holder.tvAnswerResult = (TextView) convertView.findViewById(R.id.tv_subquiz_answer_result);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_subquiz_type);
            holder.areaOptions = (RadioGroup) convertView.findViewById(R.id.area_subquiz_options);
            holder.areaExplanation = convertView.findViewById(R.id.area_quiz_answer_and_explanation);
            holder.wvExplanation = (CustomEnhanceWebView) convertView.findViewById(R.id.wv_quiz_explanation_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The option group must be rebuilt on every call, because a recycled row still holds the
        // previous sub-quiz's buttons.
        SubQuiz subQuiz = getData().get(position);
        handleType(holder.tvType, subQuiz);
        handleBody(holder.wvBody, subQuiz);
        handleOptions(holder.areaOptions, subQuiz);
        handleAnswerResult(holder.tvAnswerResult, holder.areaExplanation, holder.wvExplanation, subQuiz);

        return convertView;
    }

    private void handleType(TextView tvType, SubQuiz subQuiz) {
        String typeName = subQuiz.getTypeName(subQuiz);
        tvType.setText(String.format(TYPE_PATTERN, typeName));
    }

    private void handleAnswerResult(final TextView tvAnswerResult, View areaExplanation, final CustomEnhanceWebView wvExplanation, SubQuiz subQuiz)  {

        // The answer line is shown only when the policy exposes the expected answer. The actual
        // answer is appended only for objective sub-quizzes when the policy allows it.
        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);
        boolean explanationVisible = true;

        if (mQuizPresentationPolicy.isExpectedAnswerVisible(mQuiz)) {
            StringBuilder answerResult = new StringBuilder();
            answerResult.append(String.format(EXPECTED_ANSWER_PATTERN, subQuiz.getExpectedAnswerDisp()));
            if (subQuiz.isObjective() && mQuizPresentationPolicy.isActualAnswerVisible(mQuiz)) {
                answerResult.append(String.format(ACTUAL_ANSWER_PATTERN, subAnswer.getActualAnswerDisp()));
            }

            if (subQuiz.isObjective()) {
                tvAnswerResult.setText(answerResult);
            } else {
                // Non-objective answers go through the HTML helper, which needs the adapter
                // context to be a FragmentActivity for the cast to succeed.
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvAnswerResult, answerResult.toString(), (FragmentActivity)getContext());
            }
            tvAnswerResult.setVisibility(View.VISIBLE);
        } else {
            tvAnswerResult.setVisibility(View.GONE);
        }

        String explanation = subQuiz.getExplanation();
        // The explanation area stays hidden when the text is null or empty, even if the policy
        // allows it.
        explanationVisible =
                mQuizPresentationPolicy.isExplanationVisible(mQuiz) && StringUtils.isNotEmpty(explanation);

        areaExplanation.setVisibility(explanationVisible ? View.VISIBLE : View.GONE);
        if (explanationVisible) {
            wvExplanation.setText(subQuiz.getExplanation());
        }
    }

    private void handleBody(CustomEnhanceWebView wvContent, SubQuiz subQuiz) {
        wvContent.setText(subQuiz.getBody());
    }

    private void handleOptions(RadioGroup areaOptions, SubQuiz subQuiz) {
        // Clears the views and the radio selection left over from a recycled row before new
        // buttons are inflated.
        areaOptions.removeAllViews();
        areaOptions.clearCheck();

        boolean isSingle = subQuiz.isSingleChoice();
        boolean hasPrefix = hasPrefix(subQuiz);
        addOptions(areaOptions, subQuiz, isSingle, hasPrefix);

        // Dividers are added after the options, so their insertion indices assume only the option
        // buttons are present.
        int optionCount = subQuiz.getOptions().size();
        insertDividerEveryOtherLine(areaOptions, optionCount);

    }

    private void addOptions(RadioGroup areaOptions, SubQuiz subQuiz, boolean isSingle, boolean hasPrefix) {
        // Both arrays are indexed by button id minus one, so they must be at least as long as the
        // option list.
        boolean[] expectedAnswers = subQuiz.getExpectedAnswer();

        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);
        boolean[] draftAnswers = subAnswer.getDraftAnswer();

        for (String option : subQuiz.getOptions()) {
            CompoundButton item = setOptionsContent(areaOptions, hasPrefix, option, isSingle);

            final boolean draftAnswer = draftAnswers[item.getId() - 1];
            final boolean expectedAnswer = expectedAnswers[item.getId() - 1];
            setOptionState(areaOptions, subQuiz, isSingle, item, draftAnswer, expectedAnswer);
        }
    }

    private CompoundButton setOptionsContent(RadioGroup areaOptions, boolean hasPrefix, String option, boolean isSingle) {
        // Options containing an img tag use a WebView layout. The layout is inflated attached to
        // the group, and the new row is then fetched as the last child.
        final boolean hasImg = option.indexOf("<img") != -1;
        final int itemLayout = selectItemLayout(isSingle, hasImg);
        mInflater.inflate(itemLayout, areaOptions);
        int currIndex = areaOptions.getChildCount() - 1;
        View view = areaOptions.getChildAt(currIndex);

        CompoundButton item = null;
        if (hasImg) {
            item = (CompoundButton) view.findViewById(R.id.cb_quiz_options);
            WebView wv = (WebView) view.findViewById(R.id.wv_quiz_options);
            WebViewHelper.setContentAsClickable(wv, genOptionContent(hasPrefix, option, currIndex), mContext);
        } else {
            item = (CompoundButton) view;
            HtmlTextHelper.setHtmlText(item, genOptionContent(hasPrefix, option, currIndex));
        }

        // The id is the 1-based position: the first option gets id 1 and prefix "A.", and readers
        // recover the index as id - 1.
        item.setId(currIndex + 1);
        return item;
    }

    private String genOptionContent(boolean hasPrefix, String option, int currIndex) {
        // The paragraph wrapper is stripped so the letter prefix sits inline with the text instead
        // of above it.
        return hasPrefix ? getPrefix(currIndex) + FirstPairOfPTagRemoveUtil.removeFirstPairOfPTag(option) : option;
    }

    private void setOptionState(RadioGroup areaOptions, SubQuiz subQuiz, boolean isSingle, CompoundButton item, boolean draftAnswer, boolean expectedAnswer) {
        int optionIndicator;
        // Once the expected answer is visible, the indicator shows correctness. Non-objective
        // items only show whether the draft picked them.
        if (mQuizPresentationPolicy.isExpectedAnswerVisible(mQuiz)) {
            if (subQuiz.isObjective()) {
                optionIndicator = handleOptionIndicator(isSingle, draftAnswer, expectedAnswer);
            } else {
                optionIndicator = draftAnswer ? R.drawable.btn_quiz_option_single_checked : R.drawable.btn_quiz_option_single_normal;
            }
        } else {
            optionIndicator = isSingle ? R.drawable.btn_quiz_option_single_selector : R.drawable.btn_quiz_option_multi_selector;
            // Single choice goes through RadioGroup.check so the group tracks the selection. The
            // listener is attached only after this, so restoring state does not call
            // onCheckedChanged.
            if (isSingle && draftAnswer) {
                areaOptions.check(item.getId());
            } else {
                item.setChecked(draftAnswer);
            }
        }

        item.setCompoundDrawablesWithIntrinsicBounds(optionIndicator, 0, 0, 0);
        item.setTag(subQuiz);
        item.setOnCheckedChangeListener(this);
        // Editability comes from the policy, so a read-only review leaves the buttons unclickable.
        item.setClickable(mQuizPresentationPolicy.isOptionEditable(mQuiz));
    }

    // Puts a divider before, between and after the options.
    private void insertDividerEveryOtherLine(RadioGroup areaOptions, int optionsCount) {
        // Indices step 0, 2, ... up to 2n, and each insertion shifts the options right. For 2
        // options this gives divider, option, divider, option, divider, which is n + 1 dividers.
        int i = 0;
        while (i <= optionsCount * 2) {
            View divider = mInflater.inflate(R.layout.quiz_body_page_subquiz_options_divider, areaOptions, false);
            areaOptions.addView(divider, i);
            i+=2;
        }
    }

    private int selectItemLayout(boolean isSingle, boolean isHasImg) {
        return isSingle ?
                isHasImg ? OptionItemLayout.SingleWithWebView.getId() : OptionItemLayout.Single.getId() :
                isHasImg ? OptionItemLayout.MultiWithWebView.getId() : OptionItemLayout.Multi.getId();
    }

    private int handleOptionIndicator(boolean isSingle, boolean draftAnswer, boolean expectedAnswer) {
        int optionIndicator;
        // Expected but not picked gives the normal layer drawable. Picked but not expected gives
        // the plain checked drawable. Picked and expected gives the checked layer drawable, and
        // neither keeps the selector.
        if (expectedAnswer && !draftAnswer) {
            optionIndicator =
                    isSingle ?
                            R.drawable.ic_single_normal_layer_drawable : R.drawable.ic_multi_normal_layer_drawable;
        } else if (!expectedAnswer && draftAnswer){
            optionIndicator =
                    isSingle ?
                            R.drawable.btn_quiz_option_single_checked : R.drawable.btn_quiz_option_multi_checked;
        } else if (expectedAnswer && draftAnswer){
            optionIndicator =
                    isSingle ?
                            R.drawable.ic_single_checked_layer_drawable : R.drawable.ic_multi_checked_layer_drawable;
        } else {
            optionIndicator =
                    isSingle ?
                            R.drawable.btn_quiz_option_single_selector : R.drawable.btn_quiz_option_multi_selector;
        }
        return optionIndicator;
    }


    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // The tag set in setOptionState identifies the sub-quiz, and id - 1 gives the option index
        // within its answer arrays.
        SubQuiz subQuiz = (SubQuiz) btn.getTag();
        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);
        subAnswer.check(btn.getId() - 1, isChecked);


        // With image options the button sits inside the inflated item layout, so the group is its
        // grandparent. Which case applies is decided from the first option only.
        ViewGroup rg = subQuiz.getOptions().get(0).indexOf("<img") != -1
                ? (ViewGroup) btn.getParent().getParent() : (ViewGroup) btn.getParent();
        // Redraws every child so indicators in the group reflect the new answer state.
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).invalidate();
        }

        // Only a check, not an uncheck, triggers the submit callback.
        if (mOnSubmitDirectlyListener != null && isChecked) {
            L.d(TAG,"quizid"+mQuiz.getId());
            mOnSubmitDirectlyListener.onSubmitDirectly(mQuiz);
        }
    }

    private boolean hasPrefix(SubQuiz subQuiz) {
        boolean hasPrefix = true;
        // Types 20, 25 and 30 show options without a letter prefix; every other type gets one.
        switch (subQuiz.getType()) {
            case 20:
            case 25:
            case 30:
                hasPrefix = false;
        }
        return hasPrefix;
    }

    private String getPrefix(int index) {
        // Index 2 gives 'A' + 2 = "C.".
        return (char)('A' + index) + ".";
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private static class ViewHolder {
        private TextView tvType;
        private CustomEnhanceWebView wvBody;
        private RadioGroup areaOptions;
        private TextView tvAnswerResult;
        private View areaExplanation;
        private CustomEnhanceWebView wvExplanation;
    }

    private static class FirstPairOfPTagRemoveUtil {

        /**
         * Matches a leading paragraph wrapper case-insensitively, so "<p>x</p>y" becomes "xy".
         * Without DOTALL a newline inside the text prevents the match, and the input is then
         * returned unchanged.
         */
        private static final Pattern PATTERN = Pattern.compile("^<p>(.*?)</p>(.*)", Pattern.CASE_INSENSITIVE);

        public static String removeFirstPairOfPTag(String input) {
            return regexImpl(input);
        }

        private static String regexImpl(String input) {
            // Null or empty input is returned as it is instead of being matched.
            return StringUtils.isEmpty(input) ? input : PATTERN.matcher(input).replaceAll("$1$2");
        }
    }

    /**
     * Receives the current quiz each time an option is checked.
     */
    public interface OnSubmitDirectlyListener {
        void onSubmitDirectly(Quiz quiz);
    }

    private OnSubmitDirectlyListener mOnSubmitDirectlyListener;

    public void setOnSubmitDirectlyListener(OnSubmitDirectlyListener listener) {
        mOnSubmitDirectlyListener = listener;
    }
}
