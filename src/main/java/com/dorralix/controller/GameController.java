package com.dorralix.controller;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.gamecanvas.GameScreen;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyPressEvent;

import java.awt.EventQueue;
import java.util.List;

/** A listener that is attached to a keyboard engine, when the 
 * DorraLix game is launched.
 */
public class GameController implements CandidateListener, KeyEventListener {

	/** the controller that created this listener. */
	private Controller controller;

	/** the game canvas. */
	GameScreen canvas;

	
	
	/** Constructor.
	 * This must be set in order to launch the game canvas.
	 */
	GameController( Controller ctrl, GameScreen c )
		{
		controller = ctrl;
		canvas = c;
		ctrl.log( "GAME", "enabled" );
		// The lexicon source holds a reference back to this controller.
		canvas.setSource( new GameLexiconSource( this ) );
		}
	
	
	
	@Override
	public void dragged( KeyPressEvent e ) {
		Payload p = new Payload( this, e.getKey().getResult().getPrimaryResult(), e );
		// The game screen is updated on the event dispatch thread, not in the keyboard callback.
		EventQueue.invokeLater( new CanvasLauncher( this, p ) );
	}
	
	@Override
	public void pressed( KeyPressEvent e )  { /* ignore this */ }
	@Override
	public void released( KeyPressEvent e ) { /* ignore this */ }
	@Override
	public void onCandidatesChanged( CandidatesEvent e ) {
		List candidates = e.getCandidates();
		// Only the top candidate is sent, and an empty list causes no update.
		if ( candidates.size() > 0 ) {
			String str = (( Gesture )candidates.get( 0 ))
						.getName();
			Payload p = new Payload( this, str, e );
			EventQueue.invokeLater( new LexiconCanvasLauncher( this, p ) );
		}
	}
	
	final void disableGame() {
		controller.log( "GAME", "disabled" );
		// Leaving the game shows the edit buffer again.
		Services.setEditBufferVisible( controller, true, true );
	}

}
