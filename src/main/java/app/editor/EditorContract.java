package app.editor;

import callback.Callbacks;

/**
 * What the label editor screen offers to its dialogs and property rows.
 */
public final class EditorContract {
    private EditorContract() {
    }

    public interface Presenter {
        /**
         * Lets the user pick an image; the callback receives the picked file's path.
         */
        void chooseImage(Object requester, Callbacks.SelectCallback callback);
    }
}
