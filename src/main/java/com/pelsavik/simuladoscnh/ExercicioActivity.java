/*
 * Exercise mode of the test screen: each entry point clears the fragment back stack and shows a
 * fragment for the inherited test in R.id.container. abrirProva resumes at a saved question,
 * onGabaritoSelect jumps to a question picked from the answer sheet, and finishTest shows one
 * question on top of a back-stack entry.
 */
package com.pelsavik.simuladoscnh;

import android.content.Context;

import com.pelsavik.simuladoscnh.Exercicio.ExercicioProvaFragment;
import com.pelsavik.simuladoscnh.Simulado.QuestaoFragment;

public class ExercicioActivity extends SimuladoProvaActivity
{
  @Override
  public void onGabaritoSelect(int questionIndex, boolean finished)
  {
    // Pops once per counted entry, so the replace below does not stack on earlier screens.
    int backStackEntries = getSupportFragmentManager().getBackStackEntryCount();
    for (int count = 0 ; count < backStackEntries ; ++count)
    {
      getSupportFragmentManager().popBackStack();
    }

    // The selected index is shifted down by one: selecting 5 opens the fragment at index 4.
    ExercicioProvaFragment fragment = ExercicioProvaFragment.newInstance(test, questionIndex - 1, false);
    getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, fragment)
            .commit();
  }

  @Override
  public void abrirProva()
  {
    // The key is built from the category and test ids, e.g. category 2 and test 7 read N_QUESTAO +
    // ".Categoria2.Prova7"; with no stored value or no test it starts at 0.
    int questionIndex = test != null ? getSharedPreferences(ExercicioProvaFragment.N_QUESTAO, Context.MODE_PRIVATE)
            .getInt(ExercicioProvaFragment.N_QUESTAO + ".Categoria" + test.getCategoryID() + ".Prova" + test.getId(), 0) : 0;
    ExercicioProvaFragment fragment = ExercicioProvaFragment.newInstance(test, questionIndex, false);

    int backStackEntries = getSupportFragmentManager().getBackStackEntryCount();
    for (int count = 0 ; count < backStackEntries ; ++count)
    {
      getSupportFragmentManager().popBackStack();
    }

    getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, fragment)
            .commit();
  }

  @Override
  public void openGabarito(boolean corrigir, int position)
  {
    super.openGabarito(corrigir, position);
  }

  @Override
  public void finishTest(int position)
  {
    QuestaoFragment fragment = QuestaoFragment.newInstance(
            test,
            test.getQuestion(this).get(position),
            true
    );

    int backStackEntries = getSupportFragmentManager().getBackStackEntryCount();
    for (int count = 0 ; count < backStackEntries ; ++count)
    {
      getSupportFragmentManager().popBackStack();
    }

    // Only this path adds to the back stack, so Back removes the question fragment.
    getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit();
  }
}
