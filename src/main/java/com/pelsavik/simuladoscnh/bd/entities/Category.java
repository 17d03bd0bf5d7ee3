/*
 * Holds a fixed category id and name and lets the category appear as a list row. The static
 * lookups and getTest pass the work to the Database singleton. bindView fills the exercise item
 * layout with the category name and the question count of its test.
 */
package com.pelsavik.simuladoscnh.bd.entities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.bd.Database;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementRecyclerView;

public class Category implements ElementRecyclerView {

    private final int id;
    private final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<Category> getAll(Context c){
        return Database.getInstance(c).getAllCategories();
    }

    public Test getTest(Context c) {
        return Database.getInstance(c).findTestByCategory(this);
    }

    public static Category findByID(Context c, int id){
        return Database.getInstance(c).findCategoryByID(id);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void bindView(View v, @SuppressWarnings("rawtypes") AdapterRecyclerViewGeneric adapter, int position) {

        // getTest can return null, and the count then shows as 0 instead of calling
        // numberOfQuestions.
        Test test = getTest(v.getContext());
        int qntQuestions = test != null ? test.numberOfQuestions(v.getContext()) : 0;

        TextView textView1 = v.findViewById(R.id.text1);
        TextView textView2 = v.findViewById(R.id.text2);

        // The resource text is set first and read back, so the name can follow it after a space.
        textView1.setText(R.string.exercicio_sobre);
        textView1.setText(textView1.getText() + " " + getName());
        // Here the count comes first: a test with 12 questions shows "12 " followed by the
        // resource text.
        textView2.setText(R.string.questoes_disponiveis);
        textView2.setText(qntQuestions + " " + textView2.getText());
    }

    @Override
    public int getXMLid() {
        return R.layout.exercicio_item;
    }
}
