/*
 * NodeVisitor that gathers matching elements into a shared Elements list during a tree walk. Each
 * visited Element is kept when it has the evaluator's attribute key and its trimmed value equals
 * the evaluator's value, ignoring case. tail does nothing, so matches are added in pre-order as
 * head visits them.
 */
package parser.select;

import org.jsoup.nodes.Node;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MatchCollector implements NodeVisitor {
    public final Element element;
    public final Elements matches;
    public final Evaluator evaluator;

    public MatchCollector(Element element, Elements elements, Evaluator evaluator) {
        this.element = element;
        this.matches = elements;
        this.evaluator = evaluator;
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof Element) {
            Element element = (Element) node;
            Evaluator.AttributeKeyPair attributeWithValue = (Evaluator.AttributeWithValue) this.evaluator;
            // The evaluator's key and value are already lower-cased and trimmed, so an attribute
            // value of " BAR " matches the value bar.
            if (element.hasAttr(attributeWithValue.key) && attributeWithValue.value.equalsIgnoreCase(element.attr(attributeWithValue.key).trim())) {
                this.matches.add(element);
            }
        }
    }

    @Override
    public void tail(Node node, int depth) {

    }
}
