/*
 * Shows a test's questions as a five-column grid in which cell 0 is a header spanning the whole
 * row and each further cell stands for one question. In finished mode the header shows correct and
 * wrong totals and each cell shows a right or wrong icon. Otherwise a letter layout shows the
 * chosen alternative and the totals are hidden. Tapping a cell hands the question index and the
 * finished flag to the host activity, which must implement OnFragmentInteractionListener or
 * onAttach throws. The is_test and finished arguments also choose the screen name logged in
 * onStart.
 */
package com.pelsavik.simuladoscnh.Simulado;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class GabaritoFragment extends Fragment {

    /**
     * Indexed by the stored selected answer: 0 means unanswered and maps to an empty letter, and 1
     * to 5 map to A to E, so an answer of 3 shows "C".
     */
    private static final String[] alternatives = {"", "A", "B", "C", "D", "E"};

    public static final String ARG_TEST_ID = "testID";
    public static final String ARG_FINISHED = "finished";
    public static final String ARG_IS_TEST = "is_test";
    public static final String ARG_POSITION = "position";

    private List<Question> questions;
    private Test test;
    private OnFragmentInteractionListener mListener;
    /**
     * Stays true when the fragment has no arguments, so the grid then uses the result layouts.
     */
    private boolean finished = true;

    public GabaritoFragment() {
    }

    public static GabaritoFragment newInstance(Test test, boolean finished, int position) {
        GabaritoFragment fragment = new GabaritoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEST_ID, test.getId());
        args.putBoolean(ARG_FINISHED, finished);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the overload above but also stores is_test, which only changes the analytics screen
     * name.
     */
    public static GabaritoFragment newInstance(Test test, boolean finished, int position, boolean is_test) {
        GabaritoFragment fragment = new GabaritoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEST_ID, test.getId());
        args.putBoolean(ARG_FINISHED, finished);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_IS_TEST, is_test);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            test = Test.findByID(getContext(), getArguments().getInt(ARG_TEST_ID));
            questions = test.getQuestion(getContext());
            finished = getArguments().getBoolean(ARG_FINISHED);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_com_recycler, container, false);

        View lista_vazia = view.findViewById(R.id.lista_vazia);
        lista_vazia.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);

        // Only on first creation, so a restored fragment keeps its own scroll state. The layout
        // manager holds the position until the next layout, which is why it can be set before the
        // adapter. The value is an adapter position, and adapter position 0 is the header.
        if (savedInstanceState == null && getArguments() != null)
            recyclerView.scrollToPosition(getArguments().getInt(ARG_POSITION, 0));

        // The header spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case 0:
                        return 5;
                }
                return 1;
            }
        });

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // There is a single header, so its totals are computed once when its holder is
                // created. The label text from the freshly inflated layout has the number appended
                // to it.
                if (viewType == 0) {
                    View view = inflater.inflate(R.layout.fragment_gabarito_head, container, false);
                    TextView acerto = view.findViewById(R.id.fragment_gabarito_head_acerto);
                    TextView erro = view.findViewById(R.id.fragment_gabarito_head_erro);
                    if (finished) {
                        Pair<Integer, Integer> resultado = test.checkAnswers(getContext());
                        acerto.setText(acerto.getText() + " " + resultado.first);
                        erro.setText(erro.getText() + " " + resultado.second);
                    } else {
                        acerto.setVisibility(View.GONE);
                        erro.setVisibility(View.GONE);
                    }

                    return new RecyclerView.ViewHolder(view) {
                    };
                } else {
                    // Both item layouts share MyHolder; set() null-checks each view because a
                    // given layout may lack some of them.
                    int fragmentLayout = finished ? R.layout.fragment_gabarito_item : R.layout.fragment_gabarito_item_letra;
                    return new MyHolder(inflater.inflate(fragmentLayout, container, false));
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof MyHolder)
                    ((MyHolder) holder).set(questions.get(position - 1));
            }

            @Override
            public int getItemCount() {
                return questions.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return (position == 0) ? 0 : 1;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // is_test takes priority over finished when choosing the logged screen name.
        if (getArguments() != null && getArguments().getBoolean(ARG_IS_TEST, false))
            logScreenName("Tela Navegador de Questões Exercício");
        else if (finished)
            logScreenName("Tela Gabarito Geral");
        else
            logScreenName("Tela Navegador de Questões");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that clicks arriving after detachment are ignored by the null check in
        // onClick.
        mListener = null;
    }

    private void logScreenName(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public interface OnFragmentInteractionListener {
        void onGabaritoSelect(int index, boolean finished);
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Question question;
        View item;

        public MyHolder(View item) {
            super(item);
            this.item = item;
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // question is null until set() has bound a holder, and the listener is null after
            // onDetach; either case makes the tap do nothing.
            if (mListener != null && question != null)
                mListener.onGabaritoSelect(question.getIndex(), finished);
        }

        public void set(Question question) {
            this.question = question;

            TextView indexTxt = item.findViewById(R.id.fragment_gabarito_item_text);
            ImageView img = item.findViewById(R.id.fragment_gabarito_item_img);
            TextView letter = item.findViewById(R.id.fragment_gabarito_item_letra);
            if (question != null) {
                if (indexTxt != null)
                    indexTxt.setText(question.getIndex() + "");

                // A question counts as right only when the selected answer equals the correct one.
                // An unanswered question (0) therefore shows the wrong icon.
                int imgID = (question.getCorrectAnswer() == question.getSelectedAnswer()) ? R.drawable.icn_certo : R.drawable.icn_errado;
                if (img != null)
                    img.setImageResource(imgID);

                if (letter != null)
                    letter.setText(alternatives[question.getSelectedAnswer()]);
            }
        }
    }
}
