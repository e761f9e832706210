package app.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

/**
 * ObjectInputStream that only allows deserialization of classes in the allowlist.
 * Numbers, strings and arrays are always allowed.
 */
public class AllowListObjectInputStream extends ObjectInputStream {
    public final List<Class<?>> allowedClasses;

    public AllowListObjectInputStream(InputStream in, List<Class<?>> allowedClasses) throws IOException {
        super(in);
        this.allowedClasses = allowedClasses;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // The class is resolved before the check, so an unknown class fails with
        // ClassNotFoundException, not the IOException below.
        Class clazz = super.resolveClass(desc);

        // A null list turns the filter off, and every resolvable class is returned.
        if (allowedClasses != null) {
            // Allow numbers, String and arrays
            if (Number.class.isAssignableFrom(clazz) ||
                String.class.equals(clazz) ||
                clazz.isArray() ||
                allowedClasses.contains(clazz)) {
                return clazz;
            }
            throw new IOException("Deserialization is not allowed for " + desc.getName());
        }

        return clazz;
    }
}
