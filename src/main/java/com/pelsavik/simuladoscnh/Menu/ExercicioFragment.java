/*
 * Lists every question category and, on a tap, opens ExercicioActivity on that category's test,
 * for premium users only. onCreateView fills a generic RecyclerView adapter with Category.getAll
 * and registers this fragment as its click listener. A tap clears that listener first, and
 * onResume restores it when the user comes back. Users who are not premium are sent to
 * PremiumVersionActivity instead.
 */
package com.pelsavik.simuladoscnh.Menu;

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

import com.pelsavik.simuladoscnh.ExercicioActivity;
import com.pelsavik.simuladoscnh.PremiumVersionActivity;
import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.SimuladoProvaActivity;
import com.pelsavik.simuladoscnh.bd.entities.Category;
import com.pelsavik.simuladoscnh.util.PurchaseManager;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementRecyclerView;

public class ExercicioFragment extends Fragment implements AdapterRecyclerViewGeneric.OnClickItemListener {
    
    private RecyclerView       recyclerView;

    public ExercicioFragment() {

        // Required empty public constructor
    }

    public static ExercicioFragment newInstance() {

        return new ExercicioFragment();
    }

    @Override public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        View            view       = inflater.inflate(R.layout.fragment_com_recycler, container, false);
        // The unchecked double cast through List<?> lets the category list be handed to the
        // adapter as ElementRecyclerView elements without copying it.
        List<ElementRecyclerView> elements = (List<ElementRecyclerView>) (List<?>) Category.getAll(getContext());


        recyclerView = view.findViewById(R.id.fragment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AdapterRecyclerViewGeneric adapter = new AdapterRecyclerViewGeneric(getActivity(), elements, this, null);
        recyclerView.setAdapter(adapter);

        // Scrolls to the adapter's item count, which points past the last item.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount());

        TextView textListaVazia = view.findViewById(R.id.lista_vazia);

        // The empty-list text is always hidden here, even when there are no categories.
        textListaVazia.setVisibility(View.GONE);

        return view;
    }

    @Override public void onResume() {

        super.onResume();
        // Restores the click listener that onClickItemListener removed, so taps work again after
        // returning from the opened screen.
        if(recyclerView != null && recyclerView.getAdapter() != null) ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(this);
    }


    @Override public void onClickItemListener(
            View v, final int position, final ElementRecyclerView element
    ) {

        // Clearing the listener first stops repeated taps until onResume runs; it happens for both
        // the premium and the non-premium path.
        if(v != null && getActivity() != null) {
            if (recyclerView != null && recyclerView.getAdapter() != null)
                ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(null);
            if(isPlusVersion()) {
                // Only Category elements open an exercise; any other element type is ignored, and
                // the listener stays cleared until the next resume.
                if (element instanceof Category) {

                    Intent intent = new Intent(getActivity(), ExercicioActivity.class);
                    // The category's test id is passed under SimuladoProvaActivity's TEST_ID key,
                    // the same key used to open a practice test.
                    intent.putExtra(
                            SimuladoProvaActivity.TEST_ID,
                            ((Category) element)
                                    .getTest(getContext())
                                    .getId()
                    );
                    startActivity(intent);
                }
            } else
                PremiumVersionActivity.openFrom(getActivity());
        }
    }

    private boolean isPlusVersion() {

        return PurchaseManager.isPremiumUser(getContext());
    }

}
