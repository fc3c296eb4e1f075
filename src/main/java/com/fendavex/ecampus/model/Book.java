/*
 * Holds three public string fields, filled by the three-argument constructor. toString returns
 * only num, so any display of a Book shows num alone.
 */
package com.fendavex.ecampus.model;

public class Book
{
    public String num;
    public String borrow;
    public String  bookname;

    public Book()
    {
    }
    public Book(String num, String bookname, String borrow)
    {
        this.num = num;
        this.bookname = bookname;
        this.borrow = borrow;

    }
    @Override
    public String toString()
    {
        return num;
    }

}
