package logging;

/**
 * Carried by DualCache; it logs nothing yet.
 */
public class Logger {
}
