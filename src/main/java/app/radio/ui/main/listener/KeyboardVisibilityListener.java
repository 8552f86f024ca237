/*
 * Implementors get only the new state, not the keyboard's height.
 */
package app.radio.ui.main.listener;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
