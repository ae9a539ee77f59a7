/*
 * Holds four nullable strings and five nullable integers that JAXB maps, by field, to child
 * elements of a querySuggestItem root element. Values arrive through JAXB or the setters and leave
 * through the getters or through toString. toString calls append, which wraps the output of
 * appendFields in braces. appendFields writes only the non-null fields, in declaration order, each
 * as a quoted key, a colon and the value. Nothing here checks that the integer positions are
 * ordered or fall within any string's length.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "querySuggestItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class QuerySuggestItemJSON {
    /**
     * The FIELD access type makes JAXB read and write these fields directly, so the element names
     * given here, not the accessor names, define the bound form.
     */
    @XmlElement(name = "prefix")
    private String prefix;

    @XmlElement(name = "option")
    private String option;

    @XmlElement(name = "suffix")
    private String suffix;

    @XmlElement(name = "description")
    private String description;

    /**
     * The integers are boxed so that an unset position stays null; appendFields skips null rather
     * than printing a default such as 0.
     */
    @XmlElement(name = "matchingStart")
    private Integer matchingStart;

    @XmlElement(name = "matchingEnd")
    private Integer matchingEnd;

    @XmlElement(name = "caret")
    private Integer caret;

    @XmlElement(name = "completionStart")
    private Integer completionStart;

    @XmlElement(name = "completionEnd")
    private Integer completionEnd;

    @Nullable
    public String getPrefix() {
        return prefix;
    }

    @Nullable
    public String getOption() {
        return option;
    }

    @Nullable
    public String getSuffix() {
        return suffix;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Integer getMatchingStart() {
        return matchingStart;
    }

    @Nullable
    public Integer getMatchingEnd() {
        return matchingEnd;
    }

    @Nullable
    public Integer getCaret() {
        return caret;
    }

    @Nullable
    public Integer getCompletionStart() {
        return completionStart;
    }

    @Nullable
    public Integer getCompletionEnd() {
        return completionEnd;
    }

    @XmlTransient
    public void setPrefix(@Nullable final String prefix) {
        this.prefix = prefix;
    }

    @XmlTransient
    public void setOption(@Nullable final String option) {
        this.option = option;
    }

    @XmlTransient
    public void setSuffix(@Nullable final String suffix) {
        this.suffix = suffix;
    }

    @XmlTransient
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    @XmlTransient
    public void setMatchingStart(@Nullable final Integer matchingStart) {
        this.matchingStart = matchingStart;
    }

    @XmlTransient
    public void setMatchingEnd(@Nullable final Integer matchingEnd) {
        this.matchingEnd = matchingEnd;
    }

    @XmlTransient
    public void setCaret(@Nullable final Integer caret) {
        this.caret = caret;
    }

    @XmlTransient
    public void setCompletionStart(@Nullable final Integer completionStart) {
        this.completionStart = completionStart;
    }

    @XmlTransient
    public void setCompletionEnd(@Nullable final Integer completionEnd) {
        this.completionEnd = completionEnd;
    }

    @Override
    public String toString() {
        // toString builds into a fresh builder, so its result never includes text from another
        // caller's buffer.
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes this object into a caller-supplied builder and returns that same builder, so several
     * objects can be rendered into one buffer; with every field null the output is just {}.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Appends each non-null field in declaration order and returns the updated firstProperty flag,
     * which stays true only if it came in true and nothing was written; a caller or override can
     * then add more fields with correct comma placement. For example, with only matchingStart 0
     * and matchingEnd 2 set, append writes {"matchingStart": 0, "matchingEnd": 2}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (this.prefix != null) {
            // The first field written takes no separator; every later one is preceded by a comma
            // and a space.
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("prefix").append("\": ");
            builder.append(this.prefix);
        }
        if (this.option != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("option").append("\": ");
            builder.append(this.option);
        }
        if (this.suffix != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("suffix").append("\": ");
            builder.append(this.suffix);
        }
        if (this.description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append(this.description);
        }
        if (this.matchingStart != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("matchingStart").append("\": ");
            builder.append(this.matchingStart);
        }
        if (this.matchingEnd != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("matchingEnd").append("\": ");
            builder.append(this.matchingEnd);
        }
        if (this.caret != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("caret").append("\": ");
            builder.append(this.caret);
        }
        if (this.completionStart != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("completionStart").append("\": ");
            builder.append(this.completionStart);
        }
        if (this.completionEnd != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("completionEnd").append("\": ");
            builder.append(this.completionEnd);
        }
        return firstProperty;
    }
}
