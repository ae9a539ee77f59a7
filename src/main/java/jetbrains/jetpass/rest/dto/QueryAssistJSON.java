/*
 * Carries a query string, a caret position, style ranges over the query and a list of suggestions
 * as one JAXB-bound object. The two list setters copy any Iterable into a new ArrayList, and the
 * getters return that stored list as an Iterable. toString builds a brace-wrapped text form. Each
 * style range and suggestion is rendered by its own append call into the same builder, so the
 * nested objects appear inline inside brackets.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "queryAssist")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryAssistJSON {
    @XmlElement(name = "query")
    private String query;
    /**
     * caret is an Integer rather than an int, so an absent caret is null and is left out of the
     * text form.
     */
    @XmlElement(name = "caret")
    private Integer caret;
    @XmlElement(name = "styleRanges")
    private List<QueryStyleRangeJSON> styleRanges;
    @XmlElement(name = "suggestions")
    private List<QuerySuggestItemJSON> suggestions;

    @Nullable
    public String getQuery() {
        return query;
    }

    @Nullable
    public Integer getCaret() {
        return caret;
    }

    @Nullable
    public Iterable<QueryStyleRangeJSON> getStyleRanges() {
        return styleRanges;
    }

    @Nullable
    public Iterable<QuerySuggestItemJSON> getSuggestions() {
        return suggestions;
    }

    @XmlTransient
    public void setQuery(@Nullable String query) {
        this.query = query;
    }

    @XmlTransient
    public void setCaret(@Nullable Integer caret) {
        this.caret = caret;
    }

    /**
     * Always installs a new list, so null input gives an empty list; the element objects
     * themselves are shared with the caller, not copied.
     */
    @XmlTransient
    public void setStyleRanges(@Nullable Iterable<QueryStyleRangeJSON> styleRanges) {
        this.styleRanges = new ArrayList<QueryStyleRangeJSON>();
        if (styleRanges != null) {
            for (QueryStyleRangeJSON it : styleRanges) {
                this.styleRanges.add(it);
            }
        }
    }

    /**
     * Follows the same rule as setStyleRanges, so null gives an empty list.
     */
    @XmlTransient
    public void setSuggestions(@Nullable Iterable<QuerySuggestItemJSON> suggestions) {
        this.suggestions = new ArrayList<QuerySuggestItemJSON>();
        if (suggestions != null) {
            for (QuerySuggestItemJSON it : suggestions) {
                this.suggestions.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (query != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("query").append("\": ");
            builder.append(query);
        }
        if (caret != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("caret").append("\": ");
            builder.append(caret);
        }
        // The list is written whenever it is non-null, so an empty list prints as "styleRanges":
        // [] while a null list is left out.
        if (styleRanges != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("styleRanges").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // Each element's append writes its own braces, so two ranges give [{"start": 0,
            // "length": 3}, {"start": 4, "length": 2}].
            for (QueryStyleRangeJSON v : styleRanges) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (suggestions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("suggestions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // Suggestions are rendered the same way as style ranges, each through
            // QuerySuggestItemJSON.append.
            for (QuerySuggestItemJSON v : suggestions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
