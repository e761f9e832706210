/*
 * Callbacks for a depth-first walk: head is called on entering a node and tail on leaving it, each
 * with the node's depth.
 */
package parser.select;

import org.jsoup.nodes.Node;

public interface NodeVisitor {
    void head(Node node, int depth);

    void tail(Node node, int depth);
}
