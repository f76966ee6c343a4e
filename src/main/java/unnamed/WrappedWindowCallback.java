package unnamed;

/**
 * Marks a window callback that already records touches, so a window is wrapped only once.
 */
interface WrappedWindowCallback {
}
