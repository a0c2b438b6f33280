/*
 * On finish, gives the source controller's view, if any, a new TypingPresenter built from the
 * controller's session and keyboard.
 */
package com.dorralix.gamecanvas.menu;

final class ScoreReporter implements com.dorralix.listeners.Finishable {

    final ScreenController  source;

    ScoreReporter(ScreenController source) {
        this.source = source;
    }

    @Override
    public void onFinish() {
        if (source.view != null) {
            source.view.setPresenter( new TypingPresenter(source.session, source.keyboard ) );
        }
    }
}
