package parser.select;

import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;

public abstract class Evaluator {

    public static final class AttributeWithValue extends AttributeKeyPair {
        public AttributeWithValue(String str, String str2) {
            super(str, str2);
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
        public AttributeKeyPair(String str, String str2) {
            Validate.notEmpty(str);
            Validate.notEmpty(str2);
            this.key = Normalizer.lowerCase(str).trim();
            // Strip one pair of surrounding quotes from the value
            if ((str2.startsWith("\"") && str2.endsWith("\"")) || (str2.startsWith("'") && str2.endsWith("'"))) {
                str2 = str2.substring(1, str2.length() - 1);
            }
            this.value = Normalizer.lowerCase(str2).trim();
        }
    }
}
