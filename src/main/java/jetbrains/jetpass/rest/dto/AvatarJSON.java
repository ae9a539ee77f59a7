/*
 * Binds a user picture's two links, url and pictureUrl, for JAXB through its fields, and renders
 * them as JSON-like text for toString. The copy constructor turns any Avatar implementation into
 * this bindable form.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.Avatar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A user's picture.
 */
@XmlRootElement(name = "avatar")
@XmlAccessorType(XmlAccessType.FIELD)
public class AvatarJSON implements Avatar {
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "pictureUrl")
    private String pictureUrl;

    public AvatarJSON() {
    }

    /**
     * Copies both links through the setters, and null values stay null. The source itself must not
     * be null.
     */
    public AvatarJSON(@NotNull Avatar that) {
        setUrl(that.getUrl());
        setPictureUrl(that.getPictureUrl());
    }

    @Override
    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public String getPictureUrl() {
        return pictureUrl;
    }

    @XmlTransient
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @XmlTransient
    public void setPictureUrl(@Nullable String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes url and then pictureUrl when they are non-null, with ", " between them only if both
     * are present. It returns true when the flag came in true and neither field was written, so an
     * empty avatar prints as {}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append(url);
        }
        if (pictureUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("pictureUrl").append("\": ");
            builder.append(pictureUrl);
        }
        return firstProperty;
    }
}
