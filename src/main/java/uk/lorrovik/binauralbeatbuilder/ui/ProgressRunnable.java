/*
 * Runnable that the player fragment's handler posts; each run refreshes playback progress, and
 * that refresh reposts the runnable while playing.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

class ProgressRunnable implements Runnable {

    private final SessionPlayerFragment player;

    ProgressRunnable(SessionPlayerFragment player){
        this.player = player;
    }

    @Override
    public void run() {
        player.updateProgress();
    }
}
