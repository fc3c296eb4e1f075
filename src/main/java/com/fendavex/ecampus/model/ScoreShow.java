/*
 * Pairs the string jiaquan with a list of CoursesScore. setScore keeps the caller's list reference
 * rather than copying it.
 */
package com.fendavex.ecampus.model;

import java.util.ArrayList;

public class ScoreShow
{
    private String jiaquan;
    private ArrayList<CoursesScore> score;

    public String getJiaquan()
    {
        return jiaquan;
    }

    public void setJiaquan(String jiaquan)
    {
        this.jiaquan = jiaquan;
    }

    public ArrayList<CoursesScore> getScore()
    {
        return score;
    }

    public void setScore(ArrayList<CoursesScore> score)
    {
        this.score = score;
    }

    /**
     * Relies on ArrayList's toString, which prints each CoursesScore through its own toString. A
     * null list prints as null.
     */
    public String toString()
    {
        return "ScoreShow [jiaquan=" + jiaquan + ", score=" + score + "]";
    }
}
