package parser.select;

import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;

public abstract class Evaluator {

    public static final class AttributeWithValue extends AttributeKeyPair {
        public AttributeWithValue(String key, String value) {
            super(key, value);
        }

        /**
         * Key "href" with value "a" prints as [href=a].
         */
        @Override
        public String toString() {
            return String.format("[%s=%s]", key, this.value);
        }
    }

    public abstract static class AttributeKeyPair extends Evaluator {
        public String key;
        public String value;

        /**
         * Both strings are checked with notEmpty first. Value "' bar '" loses its quotes
         * and is trimmed to "bar".
         */
        public AttributeKeyPair(String key, String value) {
            Validate.notEmpty(key);
            Validate.notEmpty(value);
            this.key = Normalizer.lowerCase(key).trim();
            // Strip one pair of surrounding quotes from the value
            if ((value.startsWith("\"") && value.endsWith("\"")) || (value.startsWith("'") && value.endsWith("'"))) {
                value = value.substring(1, value.length() - 1);
            }
            this.value = Normalizer.lowerCase(value).trim();
        }
    }
}
