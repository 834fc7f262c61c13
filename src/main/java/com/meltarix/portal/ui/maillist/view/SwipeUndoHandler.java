/*
 * Gathers undo actions from swipes and hands the screen a fresh snapshot each time one is added.
 * Whether the new action extends the list or starts a new one is decided by asking the callback if
 * its undo UI is still visible. Nothing here runs the actions; the receiver of showUndoUi does.
 */
package com.meltarix.portal.ui.maillist.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the undo actions of swipes. While the undo UI is shown, each new swipe adds its action to
 * the ones already offered; once the UI is gone, the next swipe starts a new list.
 */
public class SwipeUndoHandler {

    private final SwipeUndoHandlerCallback callback;
    private final List<Undoable> undoables = new ArrayList<>();

    public SwipeUndoHandler(SwipeUndoHandlerCallback callback) {
        this.callback = callback;
    }

    public void addUndoable(Undoable undoable) {
        // With the undo UI gone, the earlier actions are no longer offered, so they are dropped
        // before the new one is added.
        if (!callback.isUndoUiCurrentlyShown()) {
            undoables.clear();
        }
        undoables.add(undoable);
        // A copy is passed, so later clears or adds here don't change the list the UI holds.
        callback.showUndoUi(new ArrayList<>(undoables));
    }

    /**
     * Forgets the collected actions without running them.
     */
    public void discardUndos() {
        undoables.clear();
    }

    /**
     * Reverts one swipe.
     */
    public interface Undoable {
        void undo();
    }

    /**
     * The screen that shows the undo UI.
     */
    public interface SwipeUndoHandlerCallback {
        boolean isUndoUiCurrentlyShown();

        void showUndoUi(List<Undoable> undoables);
    }
}
