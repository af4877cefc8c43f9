/*
 * Holds one downline row: the id is set at construction, and DownlineLoadTask fills in name and
 * balance.
 */
package app.brirevik;

class DownlineItem {
    String id;
    String name;
    String balance;


    DownlineItem(String s) {
        super();
        id = s;
    }
}
