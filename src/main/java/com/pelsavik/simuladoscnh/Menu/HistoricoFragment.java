/*
 * Shows the history of past tests and, for premium users, opens a chosen one again in
 * SimuladoProvaActivity. The Context kept between onAttach and onDetach is used to load the
 * history, build the adapter and check premium status. onCreateView stores the loaded list in
 * tests, and onClickItemListener indexes that same list by the tapped position. A tap clears the
 * adapter's click listener, and onResume registers this fragment again.
 */
package com.pelsavik.simuladoscnh.Menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.simuladoscnh.PremiumVersionActivity;
import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.SimuladoProvaActivity;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.pelsavik.simuladoscnh.util.PurchaseManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementRecyclerView;

public class HistoricoFragment extends Fragment implements AdapterRecyclerViewGeneric.OnClickItemListener{




    protected RecyclerView       recyclerView;
    /**
     * The same list the adapter displays, so an adapter position is also an index into it.
     */
    protected List<Test>         tests;
    /**
     * Non-null only between onAttach and onDetach; onCreateView and isPlusVersion depend on it.
     */
    protected Context            context;

    public HistoricoFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments are an empty Bundle; nothing is passed in.
     */
    public static HistoricoFragment newInstance() {
        HistoricoFragment fragment = new HistoricoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_com_recycler, container, false);

        tests = Test.getTestHistory(context);

        recyclerView = view.findViewById(R.id.fragment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The unchecked double cast through List<?> passes the Test list to the generic adapter as
        // ElementRecyclerView elements without copying.
        RecyclerView.Adapter adapter = new AdapterRecyclerViewGeneric(context, (List<ElementRecyclerView>) (List<?>) tests, this, null);
        recyclerView.setAdapter(adapter);

        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount());

        TextView textListaVazia = view.findViewById(R.id.lista_vazia);

        // Exactly one of the two views stays visible: the list when there are tests, otherwise the
        // empty-list text.
        if(tests.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            textListaVazia.setVisibility(View.GONE);
        }

        return view;
    }

    @Override public void onStart() {
        super.onStart();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Histórico");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override public void onResume() {

        super.onResume();
        if(recyclerView != null && recyclerView.getAdapter() != null) ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(this);
    }


    @Override public void onClickItemListener(
            View v, final int position, final ElementRecyclerView element
    ) {
        // Cleared before the premium check so no further taps are handled until onResume restores
        // the listener.
        if (recyclerView != null && recyclerView.getAdapter() != null)
            ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(null);

        if(isPlusVersion()) {
            // position comes from the adapter built on tests, so it indexes the matching Test.
            Test test = tests.get(position);

            if (test != null) {
                Bundle bundle = new Bundle();
                // The history entry's id is sent as TEST_ID, so SimuladoProvaActivity loads that
                // test and does not start a new one.
                bundle.putInt(SimuladoProvaActivity.TEST_ID, test.getId());

                Intent intent = new Intent(getActivity(), SimuladoProvaActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            if (getActivity() != null) PremiumVersionActivity.openFrom(getActivity());
        }
    }


    private boolean isPlusVersion() {

        return PurchaseManager.isPremiumUser(context);
    }

    /**
     * Stored before super.onAttach; onCreateView runs after attachment, so context is set by then.
     */
    @Override public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override public void onDetach() {

        // Cleared so the fragment holds no Context after it is detached from its activity.
        this.context = null;
        super.onDetach();
    }
}
