/*
 * Pairs a list of Tscore with one Tcredit. setScore stores the list reference, so the caller's
 * list is shared.
 */
package com.fendavex.ecampus.model;

import java.util.List;

public class HashKey {
	private List<Tscore> score;
	private Tcredit credit;

	public List<Tscore> getScore() {
		return score;
	}

	public void setScore(List<Tscore> score) {
		this.score = score;
	}

	public Tcredit getCredit() {
		return credit;
	}

	public void setCredit(Tcredit credit) {
		this.credit = credit;
	}

}
