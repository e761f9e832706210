/*
 * Classifies files by extension, using fixed sets held in one lazily created instance. Extensions
 * are lower-cased with Locale.ROOT, so results do not depend on the device language, and path
 * checks first cut out the extension with extensionOf. The sets do not overlap, so the order of
 * tests in getFileType never changes a result.
 */
package app.download.parse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts file extensions into the app's file types: 2 video, 3 image, 4 audio, 5 apk, 6 archive,
 * 7 text, 100 anything else.
 */
public class FeatureConfig {
    private static FeatureConfig instance;

    private final Set<String> videoExtensions = new HashSet<>(Arrays.asList("mp4", "3gp", "webm", "mkv", "mov", "flv", "avi", "m4v", "ts"));
    private final Set<String> imageExtensions = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp"));
    private final Set<String> audioExtensions = new HashSet<>(Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"));
    private final Set<String> archiveExtensions = new HashSet<>(Arrays.asList("rar", "zip", "7z"));
    private final Set<String> textExtensions = new HashSet<>(Arrays.asList("txt", "html", "htm", "json"));

    /**
     * Synchronized so that two threads calling for the first time cannot each create an instance.
     */
    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    public boolean isVideoExtension(String ext) {
        return ext != null && videoExtensions.contains(ext.toLowerCase(Locale.ROOT));
    }

    public boolean isAudioExtension(String ext) {
        return ext != null && audioExtensions.contains(ext.toLowerCase(Locale.ROOT));
    }

    public boolean isImageFile(String path) {
        // extensionOf already lower-cases, so the set is checked directly; a null path gives ""
        // and therefore false.
        return imageExtensions.contains(extensionOf(path));
    }

    public boolean isVideoFile(String path) {
        return isVideoExtension(extensionOf(path));
    }

    public boolean isAudioFile(String path) {
        return isAudioExtension(extensionOf(path));
    }

    public int getFileType(String ext) {
        // Example: "MP4" becomes "mp4" and returns 2; null or "" matches no set and returns 100.
        String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        if (videoExtensions.contains(e)) {
            return 2;
        } else if (imageExtensions.contains(e)) {
            return 3;
        } else if (audioExtensions.contains(e)) {
            return 4;
        } else if ("apk".equals(e)) {
            return 5;
        } else if (archiveExtensions.contains(e)) {
            return 6;
        } else if (textExtensions.contains(e)) {
            return 7;
        }
        return 100;
    }

    /**
     * The text after the last dot of the file name, in lower case; "" when there is none.
     */
    private static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1 and the whole string is the name; a dot in a folder
        // name is ignored, so "/a.b/file" gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
