/*
 * Describes one storage location: its path, whether it is removable and whether it is a folder.
 */
package app.ui4;

/**
 * Plain holder. Flags start false and path starts null.
 */
public class StorageVolumeInfo {
    public boolean removable;
    public boolean isFolder;
    public String path;
}
