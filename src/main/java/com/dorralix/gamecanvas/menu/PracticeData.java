/*
 * Serializable correct and total counts, which PracticeController restores from a cache file and
 * updates after each practice result.
 */
package com.dorralix.gamecanvas.menu;

import java.io.Serializable;

/**
 * Data to store during a practice session
 */
class PracticeData implements Serializable {
		int correct;
		int total;

		int getCorrect() {
				return correct;
		}

		void setCorrect(int ok) {
				correct = ok;
		}

		int getTotal() {
						return total;
						}

		void setTotal(int all) {
				total = all;
		}
}
