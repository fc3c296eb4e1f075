/*
 * Serializable record that pairs a course name with its textbook, the textbook's author and its
 * edition; each is a String that is null until set and is returned as stored.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;

public class TechMaterial implements Serializable{
   private String courseName;//课程名称
   private String materialName;//教材名称
   private String author;//作者
   private String reversion;//版本
public String getCourseName() {
	return courseName;
}
public void setCourseName(String courseName) {
	this.courseName = courseName;
}
public String getMaterialName() {
	return materialName;
}
public void setMaterialName(String materialName) {
	this.materialName = materialName;
}
public String getAuthor() {
	return author;
}
public void setAuthor(String author) {
	this.author = author;
}
public String getReversion() {
	return reversion;
}
public void setReversion(String reversion) {
	this.reversion = reversion;
}
   
}
