/*
 * Carries the state of a duplicate search as three optional values: a phase label, a progress
 * count and a total count. JAXB binds each field to an element of the same name. The setters only
 * store values. toString hands a fresh builder to append, which wraps the output of appendFields
 * in braces, and appendFields writes each non-null field in declaration order as a quoted key
 * followed by its raw value.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateSearchProgress")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateSearchProgressJSON {

    @XmlElement(name = "phase")
    private String phase;
    @XmlElement(name = "progress")
    private Integer progress;
    @XmlElement(name = "total")
    private Integer total;


    @Nullable
    public String getPhase() {
        return this.phase;
    }

    @Nullable
    public Integer getProgress() {
        return this.progress;
    }

    @Nullable
    public Integer getTotal() {
        return this.total;
    }

    @XmlTransient
    public void setPhase(@Nullable String phase) {
        this.phase = phase;
    }

    @XmlTransient
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
    }

    @XmlTransient
    public void setTotal(@Nullable Integer total) {
        this.total = total;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes this object as a braced property list into the given builder and returns that same
     * builder, so a parent object can embed it in its own text; with every field null the output
     * is just {}.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * The firstProperty flag is true while nothing has been written inside the braces. Each
     * non-null field either clears it or first emits a ", " separator, and the flag is returned so
     * a subclass can chain more fields. Example: phase null, progress 3, total 10 gives
     * "progress": 3, "total": 10.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.phase != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("phase").append("\": ");
            builder.append(this.phase);
        }
        if (this.progress != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("progress").append("\": ");
            builder.append(this.progress);
        }
        if (this.total != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("total").append("\": ");
            builder.append(this.total);
        }
        return firstProperty;
    }

}
