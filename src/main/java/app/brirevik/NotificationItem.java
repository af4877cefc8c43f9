/*
 * Holds one notification: the id is set at construction, and date and message are filled in
 * afterwards.
 */
package app.brirevik;

class NotificationItem {
    String id;
    String date;
    String message;

    NotificationItem(String s) {
        super();
        id = s;
    }
}
