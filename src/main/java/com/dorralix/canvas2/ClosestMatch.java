package com.dorralix.canvas2;

import java.util.Iterator;

// Finds the closest word by Levenshtein distance among words ending in a suffix.

public class ClosestMatch {

	/**
	 * Returns null if suffix is null or nothing within distance 3 is found. On a tie, the earliest
	 * word wins because the check uses strict less-than.
	 */
	public static String findClosest(String anchor, String suffix, Iterator iterator) {
		if (suffix == null) {
			return null;
		}
		String retVal = null;
		int min = Integer.MAX_VALUE;
		int max = 3;
		while (iterator.hasNext()) {
			String word = (String) iterator.next();
			// only words ending in the suffix are taken, with the suffix cut off. With "walked"
			// and suffix "ed", modWord is "walk".
			int detect = word.endsWith(suffix) ? word.length() - suffix.length() : -1;
			if (detect > -1) {
				String modWord = word.substring(0, detect);
				if (modWord.length() > 1) {
					// only words sharing the anchor's first two characters are compared
					String comparison1 = anchor.length() > 1 ? anchor.substring(0, 2) : anchor;
					String comparison2 = modWord.substring(0, 2);
					if (comparison1.equals(comparison2)) {
						int distance = levenshtein(modWord, anchor);
						// get closest words below a max distance
						if (distance <= max && distance < min) {
							min = distance;
							retVal = word;
						}
					}

				}
			}
		}

		return retVal;
	}

	/**
	 * Edit distance with unit costs. "walk" against "talk" gives 1.
	 */
	private static int levenshtein(String anchor, String compare) {
		int len1 = anchor.length();
		int len2 = compare.length();

		int[][] dist = new int[len1 + 1][len2 + 1];
		int costR = 1;
		int insD = 1;

		// both strings empty
		if (len1 == 0 && len2 == 0) {
			return 0;
		}
		// one string empty case
		if (len1 == 0 && len2 != 0 || len1 != 0 && len2 == 0) {
			// Exactly one empty string gives MAX_VALUE, so it never passes the distance limit of
			// 3.
			return Integer.MAX_VALUE;
		}
		for (int i = 0; i <= len1; i++) {
			dist[i][0] = i;
		}
		for (int j = 0; j <= len2; j++) {
			dist[0][j] = j;
		}
		for (int i = 1; i <= len1; i++) {
			char word1 = anchor.charAt(i - 1);
			for (int j = 1; j <= len2; j++) {
				char word2 = compare.charAt(j - 1);
				int r = dist[i - 1][j - 1] + substitutionCost(word1, word2);
				int d = dist[i - 1][j] + insD;
				int ins = dist[i][j - 1] + costR;
				// Each cell is the cheapest of substitution, deletion or insertion from its
				// neighbours.
				dist[i][j] = minOfThree(r, d, ins);
			}
		}
		return dist[len1][len2];
	}

	private static int substitutionCost(char a, char b) {

		if (a != b) {
			return 1;
		}
		return 0;
	}

	private static int minOfThree(int r, int d, int i) {
		return Math.min(Math.min(r, d), Math.min(d, i));
	}

}
