/*
 * Holds one question as a test uses it, with its text, alternatives, correct and selected answers,
 * image path, owning test and position. Every field is set through the constructor, and only the
 * selected answer can change later, through setSelectedAnswer. Loading and storing go through the
 * Database singleton for the given Context: findByID fetches a question of a test, and save hands
 * the whole object back. The tests use it in that order: load the questions, set a selection, then
 * save each one.
 */
package com.pelsavik.simuladoscnh.bd.entities;

import android.content.Context;

import com.pelsavik.simuladoscnh.bd.Database;

/**
 * One question as it stands in a test: its alternatives a to e (null when absent), the correct
 * and the selected answer (1 to 5 for A to E, 0 when none) and its position in the test.
 */
public class Question {

    private int id;
    private int categoryID;
    private String statement;
    private String alternativeA;
    private String alternativeB;
    private String alternativeC;
    private String alternativeD;
    private String alternativeE;
    private int correctAnswer;
    private int selectedAnswer;
    private String imagePath;
    private Test test;
    private int index;

    /**
     * Leaves every int at 0 and every reference at null, so the selected answer reads as none.
     */
    public Question() {
    }

    public Question(int id, int categoryID, String statement, String alternativeA, String alternativeB,
                    String alternativeC, String alternativeD, String alternativeE, int correctAnswer,
                    int selectedAnswer, String imagePath, Test test, int index) {
        this.id = id;
        this.categoryID = categoryID;
        this.statement = statement;
        this.alternativeA = alternativeA;
        this.alternativeB = alternativeB;
        this.alternativeC = alternativeC;
        this.alternativeD = alternativeD;
        this.alternativeE = alternativeE;
        this.correctAnswer = correctAnswer;
        this.selectedAnswer = selectedAnswer;
        this.imagePath = imagePath;
        this.test = test;
        this.index = index;
    }

    /**
     * Needs both ids because the selected answer and index belong to the question within one test.
     * The lookup itself is done by the Database singleton.
     */
    public static Question findByID(Context c, int testId, int questionId) {
        return Database.getInstance(c).findQuestionByID(testId, questionId);
    }

    /**
     * Passes the whole object. Which fields get written is decided by Database.saveQuestion.
     */
    public void save(Context c) {
        Database.getInstance(c).saveQuestion(this);
    }

    public int getId() {
        return id;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getStatement() {
        return statement;
    }

    public String getAlternativeA() {
        return alternativeA;
    }

    public String getAlternativeB() {
        return alternativeB;
    }

    public String getAlternativeC() {
        return alternativeC;
    }

    public String getAlternativeD() {
        return alternativeD;
    }

    public String getAlternativeE() {
        return alternativeE;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    /**
     * The only mutator, so the user's answer is the one value that changes between load and save.
     */
    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Test getTest() {
        return test;
    }

    public int getIndex() {
        return index;
    }
}
