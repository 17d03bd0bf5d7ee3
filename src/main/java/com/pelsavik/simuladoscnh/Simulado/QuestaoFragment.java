/*
 * Shows one test question and records the user's choice. onCreate reloads the question from the
 * test and question ids in its arguments and reads the viewing flag. onCreateView renders the
 * statement with italic markup, any sign images in a WebView, and the alternatives that are
 * present, then checks the stored answer before it attaches itself as the RadioGroup listener. In
 * answering mode each change is stored as 1 to 5 and saved at once. In viewing mode the correct
 * option is marked and every tap is undone.
 */
package com.pelsavik.simuladoscnh.Simulado;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;

import java.util.Locale;

public class QuestaoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private static final String ARG_TEST_ID = "test_id";
    private static final String ARG_QUESTION_ID = "question_id";
    private static final String ARG_VIEWING = "viewing";

    private Question question;
    boolean visualizar = false;

    public static QuestaoFragment newInstance(Test test, Question question, boolean viewing) {
        QuestaoFragment fragment = new QuestaoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEST_ID, test.getId());
        args.putInt(ARG_QUESTION_ID, question.getId());
        args.putBoolean(ARG_VIEWING, viewing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            question = Question.findByID(getContext(), arguments.getInt(ARG_TEST_ID), arguments.getInt(ARG_QUESTION_ID));
            visualizar = arguments.getBoolean(ARG_VIEWING);
        } else
            question = new Question();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questao, container, false);

        TextView index = view.findViewById(R.id.fragment_questao__info);
        TextView desc = view.findViewById(R.id.fragment_questao_desc);
        TextView a = view.findViewById(R.id.fragment_questao_a);
        TextView b = view.findViewById(R.id.fragment_questao_b);
        TextView c = view.findViewById(R.id.fragment_questao_c);
        TextView d = view.findViewById(R.id.fragment_questao_d);
        TextView e = view.findViewById(R.id.fragment_questao_e);
        WebView img = view.findViewById(R.id.fragment_questao_imageView);
        RadioGroup options = view.findViewById(R.id.fragment_selector);

        String txt = question.getStatement();
        if (txt.contains("<")) {
            // Text between '<' and '>' is shown in italics, without the markers
            SpannableString s = new SpannableString(txt.replace("<", "").replace(">", ""));
            int i, j;
            int cont = 0;
            // Each marked pair removes two characters, so cont shifts positions into the stripped
            // text. For "x <y> z" the pair is at 2 and 4, the text becomes "x y z", and the span
            // runs from 2 to 3, covering "y". The loop ends when both indexOf calls return -1 and
            // i equals j.
            for (i = txt.indexOf('<', 0), j = txt.indexOf('>', 0);
                 i < txt.length() && j < txt.length() && i != j;
                 cont = cont + 2, i = txt.indexOf('<', i + 1), j = txt.indexOf('>', j + 1)) {
                s.setSpan(new StyleSpan(Typeface.ITALIC), i - cont, j - cont - 1, 0);
            }
            desc.setText(s);
        } else
            desc.setText(txt);

        if (question.getImagePath() != null) {
            String path = question.getImagePath();
            String src = "";
            float scale = getResources().getDisplayMetrics().density;
            String stamp = "<img style=\"display: %s; margin: %dpx auto; max-width:  %dpx; max-height:  %dpx;\" src=\"%s\" />";
            // A path containing "|" holds several sign files shown side by side. They share the
            // 304 dp width, so at density 2 each of two images gets 304 / 2 = 152 dp, that is
            // (int)(152 * 2 + 0.5) = 304 px. Heights are capped at 35 dp.
            if (path.contains("|")) {
                String[] paths = path.split("\\|");
                for (final String path1 : paths) {
                    Log.v("img", path1);
                    // Each part gets the ".gif" extension unless it has it already.
                    String file = path1.contains(".gif") ? "file:///android_asset/placas/" + path1 : "file:///android_asset/placas/" + path1 + ".gif";
                    // The dp values are converted to pixels and rounded by adding 0.5 before the
                    // int cast. The width is divided by the image count with integer division
                    // before scaling.
                    src = src + String.format(Locale.US, stamp, "compact", (int) (4 * scale + 0.5f), (int) (304 / paths.length * scale + 0.5f), (int) (35 * scale + 0.5f), file);
                }
            } else {
                src = path.contains(".gif") ? "file:///android_asset/placas/" + path : "file:///android_asset/placas/" + path + ".gif";
                src = String.format(Locale.US, stamp, "block", (int) (4 * scale + 0.5f), (int) (304 * scale + 0.5f), (int) (35 * scale + 0.5f), src);
            }
            img.loadDataWithBaseURL(null, src, "text/html", "utf-8", null);
        } else
            img.setVisibility(View.GONE);

        index.setText("Questao " + question.getIndex());

        if (question.getAlternativeA() != null)
            a.setText("A) " + question.getAlternativeA());
        else
            a.setVisibility(View.GONE);
        if (question.getAlternativeB() != null)
            b.setText("B) " + question.getAlternativeB());
        else
            b.setVisibility(View.GONE);
        if (question.getAlternativeC() != null)
            c.setText("C) " + question.getAlternativeC());
        else
            c.setVisibility(View.GONE);
        if (question.getAlternativeD() != null)
            d.setText("D) " + question.getAlternativeD());
        else
            d.setVisibility(View.GONE);
        if (question.getAlternativeE() != null)
            e.setText("E) " + question.getAlternativeE());
        else
            e.setVisibility(View.GONE);

        // Maps answer 1 to 5 to the option ids in A to E order; the stored answer minus 1 is the
        // index.
        int answers[] = {R.id.fragment_questao_a, R.id.fragment_questao_b, R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};

        if (visualizar) {
            int color = (question.getCorrectAnswer() == question.getSelectedAnswer()) ? R.drawable.questao_certa : R.drawable.questao_errada;
            // The RadioGroup's children must be in A to E order and the correct answer must be 1
            // to 5, so that correct minus 1 picks the right option. Its background shows whether
            // the user's answer matched.
            options.getChildAt(question.getCorrectAnswer() - 1).setBackgroundResource(color);
        }

        // The stored answer is checked before the listener is attached, so restoring it does not
        // save again.
        if (question.getSelectedAnswer() != 0) {
            options.check(answers[question.getSelectedAnswer() - 1]);
        }

        options.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In viewing mode any tap is undone. Re-checking the same id does not fire the listener
        // again; clearing does, with -1, which then needs no undo.
        if (visualizar) {
            int answers[] = {R.id.fragment_questao_a, R.id.fragment_questao_b, R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};

            // In viewing mode the stored answer is restored
            if (question.getSelectedAnswer() != 0)
                group.check(answers[question.getSelectedAnswer() - 1]);
            else if (checkedId != -1)
                group.clearCheck();

            return;
        }
        // A cleared group reports -1 and falls to default; the stored answer is left unchanged but
        // the question is still saved.
        switch (checkedId) {
            case R.id.fragment_questao_a:
                question.setSelectedAnswer(1);
                break;
            case R.id.fragment_questao_b:
                question.setSelectedAnswer(2);
                break;
            case R.id.fragment_questao_c:
                question.setSelectedAnswer(3);
                break;
            case R.id.fragment_questao_d:
                question.setSelectedAnswer(4);
                break;
            case R.id.fragment_questao_e:
                question.setSelectedAnswer(5);
                break;
            default:
                break;
        }
        // Every change is written at once, so the stored answer that GabaritoFragment and the
        // result screen read stays current.
        question.save(getContext());
    }
}
