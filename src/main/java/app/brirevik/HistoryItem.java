package app.brirevik;

/**
 * One transaction of the history, with its fields in the order the server sends them; ref ties a
 * pushed row to a pending one.
 */
class HistoryItem {
    String trxId;
    String produk;
    String tujuan;
    String qty;
    String entryDate;
    String statusDate;
    String status;
    String harga;
    String sn;
    String keterangan;
    /**
     * The constructor leaves ref unset, so it stays null until assigned.
     */
    String ref;

    /**
     * Every value is kept as a string, e.g. status "20" and harga "10500" for a purchase row.
     */
    HistoryItem(String trxId, String produk, String tujuan, String qty, String entryDate,
            String statusDate, String status, String harga, String sn, String keterangan) {
        this.trxId = trxId;
        this.produk = produk;
        this.tujuan = tujuan;
        this.qty = qty;
        this.entryDate = entryDate;
        this.statusDate = statusDate;
        this.status = status;
        this.harga = harga;
        this.sn = sn;
        this.keterangan = keterangan;
    }
}
