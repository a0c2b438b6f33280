package com.dorralix.canvas;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;

/**
 * Hands the candidates of each stroke to the trace display.
 */
final class KeyResultForwarder implements CandidateListener {
	final TraceStyle style;

	KeyResultForwarder(TraceStyle style) {
		this.style = style;
	}

	@Override
	public void onCandidatesChanged(CandidatesEvent event) {
		style.handleCandidates(event);
	}
}
