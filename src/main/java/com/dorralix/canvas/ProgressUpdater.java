/*
 * Turns a count of finished work out of a total into a status update on the canvas reached through
 * the listener's owner, scaled into that canvas's progress range.
 */
package com.dorralix.canvas;

import java.text.DecimalFormat;

/**
 * Reports loading progress to the canvas.
 */
final class ProgressUpdater implements Runnable
{
	final PositionListener owner;
	private final int numerator;
	private final int denominator;
	
	ProgressUpdater( PositionListener owner, int numerator, int denominator )
	{
		this.owner = owner;
		this.numerator = numerator;
		this.denominator = denominator;
	}
	
	@Override
	public void run()
	{
		final double progressValue = (double)numerator / denominator;
		// For example, 1 of 4 with a range of 0 to 100 gives 0.25, so 25 is added to the minimum
		// and the text reads "25%".
		final int addValue = (int)( progressValue * ( owner.owner.progressMax - owner.owner.progressMin ) );
		DecimalFormat decFormat = new DecimalFormat( "##.#" );
		owner.owner.showStatus( owner.owner.progressMin + addValue, decFormat.format(progressValue * 100) + "%" );
	}
}
