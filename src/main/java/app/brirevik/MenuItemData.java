package app.brirevik;

/**
 * One menu entry: key and label are fixed, icon is a URL or a local drawable suffix.
 */
class MenuItemData {
    final String key;
    final String label;

    /**
     * Icon values containing "://" are network images; MenuAdapter prepends "icm_" to other
     * values.
     */
    String icon;
    String extraTextOne;
    String extraTextTwo;
    String extraTextThree;
    String extraTextFour;
    String extraTextFive;
    String extraTextSix;
    String extraTextSeven;
    String extraTextEight;
    String extraTextNine;
    boolean flagOne;
    boolean flagTwo;
    boolean flagThree;

    MenuItemData(String key_, String label_) {
        super();
        key = key_;
        label = label_;
    }
}
