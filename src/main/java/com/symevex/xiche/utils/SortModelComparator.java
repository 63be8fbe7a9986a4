package com.symevex.xiche.utils;

import com.symevex.xiche.model.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator<SortModel> {
	public int compare(SortModel lhs, SortModel rhs) {
		return compareModels(lhs, rhs);
	}

	/** 比较 */
	public int compareModels(SortModel lhs, SortModel rhs) {
		// "@" sorts before everything and "#" sorts after; equal letters compare equal.
		// getSortLetters must not return null on either side.
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			return 0;
		} else if (lhs.getSortLetters().equals("@")
				|| rhs.getSortLetters().equals("#")) {
			return -1;
		} else if (lhs.getSortLetters().equals("#")
				|| rhs.getSortLetters().equals("@")) {
			return 1;
		} else {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
	}
}
