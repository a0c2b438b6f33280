package com.dorralix.events;

import java.util.EventListener;

/**
 * Receives the ranked candidates of each stroke the keyboard engine recognizes.
 */
public interface CandidateListener extends EventListener {

	/**
	 * Called when a stroke has been recognized.
	 *
	 * @param event the candidates and the stroke they were recognized from
	 */
	void onCandidatesChanged(CandidatesEvent event);

}
