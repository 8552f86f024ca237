/*
 * Only a static field: it starts false and is shared process-wide.
 */
package app.radio.player.ui.fragment;

/**
 * Holds the flag the player reads: while set, the player skips its list selection, next-track and
 * row-tap handling.
 */
public class RadioListFragment {
    public static boolean navigationLocked;
}
