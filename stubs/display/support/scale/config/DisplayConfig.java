package display.support.scale.config;

/**
 * Stand-in for the screen-scaling library's DisplayConfig: baseSize is the design size the library
 * scales layouts from. Nothing here scales; the value is only kept.
 */
public class DisplayConfig {
    public static int baseSize;
}
