/*
 * Holds one mutasi row: the id is set at construction, and MutasiLoadTask fills in the other
 * fields from the server reply.
 */
package app.brirevik;

class MutasiItem {
    String amount;
    String balance;
    String date;
    String description;
    String id;

    MutasiItem(String s) {
        super();
        id = s;
    }
}
