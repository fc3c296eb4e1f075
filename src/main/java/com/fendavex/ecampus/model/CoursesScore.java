/*
 * Declares a model type with no fields or methods, so it carries no data.
 */
package com.fendavex.ecampus.model;

public class CoursesScore {
}
