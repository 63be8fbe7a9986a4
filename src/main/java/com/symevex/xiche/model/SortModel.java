/*
 * Plain bean. Both fields start null until their setters run, and nothing checks that sortLetters
 * holds a single letter.
 */
package com.symevex.xiche.model;

/**
 * One row of the brand or series list: the name shown and its index letter (A-Z or "#").
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
