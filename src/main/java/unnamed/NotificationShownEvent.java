package unnamed;

/**
 * Posted on the app's bus when a push message has been shown as a notification.
 */
public class NotificationShownEvent {
}
