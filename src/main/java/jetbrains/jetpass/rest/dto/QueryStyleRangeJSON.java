/*
 * Describes one styled span of a query text by start, length, style and title, which JAXB binds
 * through the fields. QueryAssistJSON keeps a list of these and renders each one by calling append
 * here. append wraps the output of appendFields in braces and returns the same builder.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "queryStyleRange")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryStyleRangeJSON {
    /**
     * start and length are nullable Integers, and a null value is left out when the span is
     * rendered.
     */
    @XmlElement(name = "start")
    private Integer start;
    @XmlElement(name = "length")
    private Integer length;
    @XmlElement(name = "style")
    private String style;
    @XmlElement(name = "title")
    private String title;

    @Nullable
    public Integer getStart() {
        return start;
    }

    @Nullable
    public Integer getLength() {
        return length;
    }

    @Nullable
    public String getStyle() {
        return style;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @XmlTransient
    public void setStart(@Nullable Integer start) {
        this.start = start;
    }

    @XmlTransient
    public void setLength(@Nullable Integer length) {
        this.length = length;
    }

    @XmlTransient
    public void setStyle(@Nullable String style) {
        this.style = style;
    }

    @XmlTransient
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Builds a new builder on each call, so the text shows the field values at that moment.
     */
    @Override
    public String toString() {
        return this.append(new StringBuilder()).toString();
    }

    /**
     * Returns the builder it was given so the caller can keep appending after this object, as
     * QueryAssistJSON does between list elements.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Fields go out in the order start, length, style, title, each only when it is non-null. With
     * start 0, length 3 and style "keyword" the result is {"start": 0, "length": 3, "style":
     * keyword}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (start != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("start").append("\": ");
            builder.append(start);
        }
        if (length != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("length").append("\": ");
            builder.append(length);
        }
        if (style != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("style").append("\": ");
            builder.append(style);
        }
        if (title != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("title").append("\": ");
            builder.append(title);
        }
        return firstProperty;
    }
}
