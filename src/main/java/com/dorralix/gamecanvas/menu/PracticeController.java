package com.dorralix.gamecanvas.menu;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Manages state for Menu >> Practice.
 */
public class PracticeController implements GameInput {

    FallingItemsPanel practiceGame;
    com.dorralix.keyboard.KeyboardCanvas keyboard;
    private ProgressPanel progressScreen;
    private int correctCount = 0;
    private int totalCount = 0;
    SceneCanvas host;
    ReviewScheduler dictionary;
    PracticeData practiceData;//used as serial blob.
    private com.dorralix.listeners.Selectable gameListener = new ModeToggleListener(this);
    private com.dorralix.listeners.Toggleable countListener = new PracticeCallback(this);

    CanvasHost sink;
    private InputStream dataStream = null;

    /**
     * State loads during construction, so both overlays exist once this returns.
     */
    public PracticeController(SceneCanvas host, com.dorralix.keyboard.KeyboardCanvas keyboard, InputStream dataStream) {
        this.host = host;
        this.keyboard = keyboard;
        this.dataStream = dataStream;
        loadPersistentState();
    }

    @Override
    public void onEvent(com.dorralix.gamecanvas.Payload data) {
        String label = data.getLabel();
        if (practiceGame != null) {
            practiceGame.onWordTyped(label);
        }
    }

    @Override
    public void setSink(CanvasHost sink) {
        this.sink = sink;
    }

    private void loadPersistentState() {

        // restore saved practice counts, if any
        boolean loaded = false;
        // The saved counts apply only if the file opens, reads and casts without error. Any
        // failure falls back to fresh data and an empty cache path for the scheduler. Either way
        // a lexicon error exits the process.
        try (FileInputStream fileIn = new FileInputStream("data/cache/practicegamedata.bin");
            ObjectInputStream i = new ObjectInputStream(fileIn)) {
            practiceData = (PracticeData)i.readObject();
            loaded = true;
        } catch (FileNotFoundException e) {
            // no problem here
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        if (loaded) {
            correctCount = practiceData.getCorrect();
            totalCount = practiceData.getTotal();
            try {
                dictionary = new ReviewScheduler(dataStream, "data/cache/eridata.bin");
            } catch (com.dorralix.language.LexiconException exception) {
                exception.printStackTrace();
                System.exit(-1);
            }
        } else {
            practiceData = new PracticeData();
            try {
                dictionary = new ReviewScheduler(dataStream, "");
            } catch (com.dorralix.language.LexiconException exception) {
                exception.printStackTrace();
                System.exit(-1);
            }
        }

        // create practice game and progress screen

        practiceGame = new FallingItemsPanel(host.getContentBounds(), host, dictionary, keyboard);
        // The game reports through gameListener and progress through countListener, and both are
        // registered before their overlays are added.
        practiceGame.addListener(gameListener);
        // place in game layer
        host.addOverlay(practiceGame);

        // create in progress screen
        progressScreen = new ProgressPanel(host.getContentBounds(), host);

        // initialize progress screen
        if ((progressScreen != null) && loaded) {
            progressScreen.setCount(correctCount);
            // A saved total of zero gives NaN, which the int cast turns into 0.
            double percent = ((double)correctCount / (double)totalCount) * 100;
            progressScreen.setPercent((int)percent);
        }
        // signup for callbacks
        progressScreen.addListener(countListener);
        // place in game layer
        host.addOverlay(progressScreen);
    }

    /**
     *  Adds result to count and updates progress screen bookkeeping.
     */
    void recordResult(boolean result) {
        if (result) {
            correctCount++;
        }
        totalCount++;
        // PracticeData follows the counters on every result, so the serialized object always holds
        // the latest totals; nothing is written to disk here.
        practiceData.setCorrect(correctCount);
        practiceData.setTotal(totalCount);
        if (progressScreen != null) {
            progressScreen.setCount(correctCount);
            // Truncated toward zero: 2 correct of 3 shows 66%.
            double percent = ((double)correctCount / (double)totalCount) * 100;
            progressScreen.setPercent((int)percent);
        }
    }
}
