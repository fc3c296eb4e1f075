/*
 * Holds aveScore plus a list of ExamScore that this object creates once and keeps.
 */
package com.fendavex.ecampus.model;

import java.util.ArrayList;

public class ExamScroeListEntity {
	private String aveScore;
	private ArrayList<ExamScore> score = new ArrayList<ExamScore>();
	private String user;

	public String getAveScore() {
		return aveScore;
	}

	public void setAveScore(String aveScore) {
		this.aveScore = aveScore;
	}

	public ArrayList<ExamScore> getScore() {
		return score;
	}

	/**
	 * Copies the items into the owned list, so later changes to the argument don't reach this
	 * object. A null argument is ignored.
	 */
	public void setScore(ArrayList<ExamScore> score) {
		if (score != null) {
			this.score.clear();
			this.score.addAll(score);
		}
	}
}
