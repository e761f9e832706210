/*
 * Holds an optional listener, whose interface declares no methods.
 */
package setting.dir;

public class StorageSelector {
    public StorageSelectionListener listener;

    public interface StorageSelectionListener {

    }
}
