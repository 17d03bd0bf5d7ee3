/*
 * Models one practice test taken, with its id, date text, time and category id, and lets it appear
 * in the history list. Question lists, counts, scoring, saving and deleting go through the
 * Database singleton, which receives either this object or its id. bindView builds the history row
 * from the id, the reformatted date and the first value of checkAnswers. It then picks the trophy
 * or the fail icon from that count.
 */
package com.pelsavik.simuladoscnh.bd.entities;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.bd.Database;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementRecyclerView;

public class Test implements ElementRecyclerView{

    private final int id;
    private String date;
    private int time;
    private int categoryID;

    public Test(int id, String date, int time, int categoryID){
        this.id = id;
        this.date = date;
        this.time = time;
        this.categoryID = categoryID;
    }

    /**
     * With only an id, date stays null and time and categoryID stay 0; of these, only time can
     * change later, through setTime.
     */
    public Test(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getTime(){
        return time;
    }

    public int getCategoryID(){
        return categoryID;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public static Test newTest(Context c){
        return Database.getInstance(c).getNewTest();
    }

    public static Test findByID(Context c, int id){
        return Database.getInstance(c).findTestByID(id);
    }

    public void saveOnDatabase(Context c) {
        Database.getInstance(c).saveTest(this);
    }

    public List<Question> getQuestion(Context c){
        return Database.getInstance(c).getQuestion(id);
    }

    public static List<Test> getTestHistory(Context c){
        return Database.getInstance(c).getAllTests();
    }

    public void delete(Context c){
        Database.getInstance(c).deleteTest(this);
    }

    public int numberOfUndoneQuestions(Context c){
        return Database.getInstance(c).numberOfUndoneQuestions(this);
    }

    public int numberOfQuestions(Context c){
        return Database.getInstance(c).numberOfQuestions(this);
    }

    public Pair<Integer, Integer> checkAnswers(Context c){
        return Database.getInstance(c).checkAnswers(id);
    }

    @Override
    public void bindView(View v, @SuppressWarnings("rawtypes") AdapterRecyclerViewGeneric adapter, int position) {

        TextView textView1 = v.findViewById(R.id.activity_historico_item_text1);
        TextView textView2 = v.findViewById(R.id.activity_historico_item_text2);
        ImageView imageView = v.findViewById(R.id.activity_historico_item_img);

        // The date text is read at fixed positions: year at 0–4, month at 5–7 and day at 8–10. A
        // yyyy-MM-dd value therefore shows as dd/MM/yyyy after the test id, and the text needs at
        // least 10 characters.
        String date = getDate();
        textView1.setText(v.getResources().getString(R.string.simulados) + " " + getId() + " " +
                date.substring(8, 10) + "/" + date.substring(5, 7) + "/" +
                date.substring(0, 4));

        // Only the first element of the pair from checkAnswers is used here, as the count of
        // correct answers.
        int correctAnswers = checkAnswers(v.getContext()).first;
        textView2.setText(correctAnswers + " " + v.getResources().getString(R.string.questaos_corretas));

        // 21 or more correct, the result screen's pass mark, shows the trophy.
        if(correctAnswers >= 21){
            imageView.setImageResource(R.drawable.icn_historico_trofeu);
        }else{
            imageView.setImageResource(R.drawable.icn_historico_fail);
        }
    }

    @Override
    public int getXMLid() {
        return R.layout.historico_item;
    }
}
