// Stand-in for afinal's KeyValue (net.tsz.afinal.db.table), which no registry here serves: a
// column name with the value to bind for it.
package net.tsz.afinal.db.table;

public class KeyValue {
    public final String key;
    private final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
