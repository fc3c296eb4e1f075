/*
 * Carries one catalogue search result: descriptive fields for a title as Strings, plus a list of
 * UniqueBook entries, each with its own location, barcode, status and return date. Counts such as
 * bookCount and leftNum are kept as text, so any arithmetic needs parsing first. The list is
 * stored and returned as the same reference, so changes made through the getter's result are seen
 * by this object too.
 */
package com.fendavex.ecampus.model;

import java.util.List;

public class Tsearch {
   private String bookName;//书名
   private String bookid;
   private String bookPublish;//出版社
   private String bookAuthor;//作者
   private String bookCount;//所剩总数
   private String bookISBN;//ISBN号
   /**
    * Text here, not an int like leftNum in Tbook.
    */
   private String leftNum;//剩余
   private String marc_no;//中图编号
   private String bookClass;
   private String bookDigest;
   private String bookDigital;
   private String bookPrice;
   /**
    * Null until setBookList is called; the getter does not replace a missing list with an empty
    * one.
    */
   private List<UniqueBook> bookList;
public String getBookid() {
	return bookid;
}
public void setBookid(String bookid) {
	this.bookid = bookid;
}
public String getBookName() {
	return bookName;
}
public void setBookName(String bookName) {
	this.bookName = bookName;
}
public String getBookPublish() {
	return bookPublish;
}
public void setBookPublish(String bookPublish) {
	this.bookPublish = bookPublish;
}
public String getBookAuthor() {
	return bookAuthor;
}
public void setBookAuthor(String bookAuthor) {
	this.bookAuthor = bookAuthor;
}
public String getBookCount() {
	return bookCount;
}
public void setBookCount(String bookCount) {
	this.bookCount = bookCount;
}
public String getLeftNum() {
	return leftNum;
}
public void setLeftNum(String leftNum) {
	this.leftNum = leftNum;
}
public String getMarc_no() {
	return marc_no;
}
public void setMarc_no(String marc_no) {
	this.marc_no = marc_no;
}
public String getBookISBN() {
	return bookISBN;
}
public void setBookISBN(String bookISBN) {
	this.bookISBN = bookISBN;
}
public String getBookClass() {
	return bookClass;
}
public void setBookClass(String bookClass) {
	this.bookClass = bookClass;
}
public String getBookDigest() {
	return bookDigest;
}
public void setBookDigest(String bookDigest) {
	this.bookDigest = bookDigest;
}
public String getBookDigital() {
	return bookDigital;
}
public void setBookDigital(String bookDigital) {
	this.bookDigital = bookDigital;
}
public String getBookPrice() {
	return bookPrice;
}
public void setBookPrice(String bookPrice) {
	this.bookPrice = bookPrice;
}
public List<UniqueBook> getBookList() {
	return bookList;
}
public void setBookList(List<UniqueBook> bookList) {
	this.bookList = bookList;
}
}
