/*
 * Lists the user's test history in a vertical RecyclerView scrolled to its last entry, and opens a
 * tapped test in SimuladoProvaActivity by passing only its id. The adapter's click listener is
 * cleared on each tap and set again in onResume, so taps stay switched off while the next screen
 * is opening.
 */
package com.pelsavik.simuladoscnh;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.simuladoscnh.bd.entities.Test;

import java.util.List;

import list.ActivityBack;
import list.AdapterRecyclerViewGeneric;
import list.ElementRecyclerView;

public class HistoricoActivity extends ActivityBack implements AdapterRecyclerViewGeneric.OnClickItemListener {

    //--------------------------------------------------------------
    // INICIALIZAÇÃO
    //--------------------------------------------------------------
    protected List<Test> tests;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_com_recycler);
        tests = Test.getTestHistory(this);
        recyclerView = findViewById(R.id.activity_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The raw List cast lets the List<Test> be passed where the generic adapter expects its
        // own element list type; the last argument is left null.
        recyclerView.setAdapter(new AdapterRecyclerViewGeneric(this, (List) tests, this, null));

        // Scrolls to the newest end of the list, e.g. position 9 when there are ten tests.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        logAnalyticsScreenView("Tela Histórico");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Restores the listener that onClickItemListener cleared, so the list reacts to taps again
        // once the user returns to this screen.
        if (recyclerView != null && recyclerView.getAdapter() != null)
        {
            ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(this);
        }
    }

    //--------------------------------------------------------------
    // EVENTOS (CALLBACKS)
    //--------------------------------------------------------------
    @Override
    public void onClickItemListener(View v, int position, ElementRecyclerView obj) {

        // Desativa novos cliques até a tela voltar ao primeiro plano (onResume).
        if (recyclerView != null && recyclerView.getAdapter() != null)
        {
            ((AdapterRecyclerViewGeneric) recyclerView.getAdapter()).setOnClickItemListener(null);
        }

        // position indexes tests directly, which holds because the adapter was built from this
        // same list.
        Test test = tests.get(position);

        // On a null entry the method returns with clicks still switched off until the next
        // onResume.
        if (test == null) return;

        Bundle bundle = new Bundle();
        // The chosen test is passed only by its id.
        bundle.putInt(SimuladoProvaActivity.TEST_ID, test.getId());

        // SimuladoProvaActivity loads the test itself from the TEST_ID extra.
        Intent intent = new Intent(this, SimuladoProvaActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //--------------------------------------------------------------
    // INTERAÇÃO COM O USUÁRIO
    //--------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_historico, menu);
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action bar's Up button behaves like the Back key.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
