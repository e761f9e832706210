/*
 * Base for a tree builder that keeps a stack of open elements and two reusable tokens, one for
 * character data and one for comments. The insert helpers fill a token with the given text and its
 * lower-cased form, then pass it on for processing. The shared token is reused unless it is the
 * one currently being processed. Subclasses supply process.
 */
package parser.tree;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Token;

import vendor.text.util.StringHelper;

public abstract class TreeBuilder {
    public Tokeniser tokeniser;
    public Token currentToken;
    public Document doc;
    public ArrayList<Element> stack;
    public HtmlState treeBuilderState;
    public InsertionState originalState;
    public ParseState state;
    public String baseUri;
    public Token.g_2 character = new Token.g_2();
    public Token.h_2 comment = new Token.h_2();

    public abstract boolean process(Token token);

    public boolean insertComment(String str) {
        Token.i_2 comment;
        // When the shared comment token is the current token, refilling it would overwrite data
        // still in use, so a fresh token is built instead.
        if (this.currentToken == this.comment) {
            comment = new Token.h_2();
            comment.b = str;
            comment.c_4 = StringHelper.toLowerCaseOrEmpty(str);
            // Comments skip process and go straight to the HtmlTreeBuilder's current state, with
            // currentToken set first.
            HtmlTreeBuilder htmlTreeBuilder = (HtmlTreeBuilder) this;
            htmlTreeBuilder.currentToken = comment;
            return htmlTreeBuilder.htmlState.process(comment, htmlTreeBuilder);
        }
        comment = this.comment;
        comment.s_3();
        comment.b = str;
        comment.c_4 = StringHelper.toLowerCaseOrEmpty(str);
        HtmlTreeBuilder htmlTreeBuilder2 = (HtmlTreeBuilder) this;
        htmlTreeBuilder2.currentToken = comment;
        return htmlTreeBuilder2.htmlState.process(comment, htmlTreeBuilder2);
    }

    public boolean insertCharacters(String str) {
        Token.i_2 characterToken;
        // Follows the same reuse rule as insertComment, but the token goes through process and
        // currentToken is left unchanged.
        if (this.currentToken == this.character) {
            characterToken = new Token.g_2();
            characterToken.b = str;
            characterToken.c_4 = StringHelper.toLowerCaseOrEmpty(str);
            return process(characterToken);
        }
        characterToken = this.character;
        characterToken.s_3();
        characterToken.b = str;
        characterToken.c_4 = StringHelper.toLowerCaseOrEmpty(str);
        return process(characterToken);
    }

    public Element currentElement() {
        int size = this.stack.size();
        // Returns the top of the stack, or null when no element is open.
        return size > 0 ? this.stack.get(size - 1) : null;
    }
}
