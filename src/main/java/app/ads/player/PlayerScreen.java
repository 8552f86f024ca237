/*
 * Holds one static flag, shared process-wide and false until set.
 */
package app.ads.player;

/**
 * Player screen flag read by PlayerAdapter: when set, the row at position 2 is hidden.
 */
public class PlayerScreen {
    public static boolean hideSecondStation;
}
