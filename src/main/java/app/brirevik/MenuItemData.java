/*
 * Holds one menu entry: key and label are fixed at construction, and the other fields are set
 * afterwards by whoever builds the menu.
 */
package app.brirevik;

class MenuItemData {
    final String key;
    final String label;

    /**
     * MenuAdapter treats this as a URL when it contains "://", and otherwise as the suffix of an
     * "icm_" drawable.
     */
    String icon;
    String title;
    String nominals;
    String provider;
    String products;
    String url;
    String destinationHint;
    String productHint;
    String qtyHint;
    String buyLabel;
    boolean qtyShown;
    boolean hideDestination;
    boolean hideProduct;

    MenuItemData(String key_, String label_) {
        super();
        key = key_;
        label = label_;
    }
}
