/* Stand-in for the push service's notification message. */
package cn.jpush.android.api;

public class NotificationMessage {
}
