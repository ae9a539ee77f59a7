/*
 * Describes a duplicate user search: an id, a nested progress object, a cluster count and the list
 * of clusters found. JAXB binds each field to an element. The text rendering walks down the tree:
 * appendFields calls DuplicateSearchProgressJSON.append for the progress and
 * DuplicateUserClusterJSON.append for each cluster, and each cluster in turn renders its users.
 * clusterCount and clusters are set separately, and nothing here keeps the count equal to the size
 * of the list.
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

@XmlRootElement(name = "duplicateUserSearchResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserSearchResultJSON {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "progress")
    private DuplicateSearchProgressJSON progress;
    /**
     * Set on its own, so a result can carry a count while the clusters list is still null; in that
     * case only the count is rendered.
     */
    @XmlElement(name = "clusterCount")
    private Integer clusterCount;
    @XmlElement(name = "clusters")
    private List<DuplicateUserClusterJSON> clusters;


    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public DuplicateSearchProgressJSON getProgress() {
        return this.progress;
    }

    @Nullable
    public Integer getClusterCount() {
        return this.clusterCount;
    }

    @Nullable
    public Iterable<DuplicateUserClusterJSON> getClusters() {
        return this.clusters;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * Stores the given object itself, so later changes made to that progress object show up the
     * next time this result is rendered.
     */
    @XmlTransient
    public void setProgress(@Nullable DuplicateSearchProgressJSON progress) {
        this.progress = progress;
    }

    @XmlTransient
    public void setClusterCount(@Nullable Integer clusterCount) {
        this.clusterCount = clusterCount;
    }

    /**
     * Always installs a new ArrayList filled from the argument; a null argument gives an empty
     * list rendered as "clusters": [].
     */
    @XmlTransient
    public void setClusters(@Nullable Iterable<DuplicateUserClusterJSON> clusters) {
        this.clusters = new ArrayList<>();
        if (clusters != null) {
            for (DuplicateUserClusterJSON it : clusters) {
                this.clusters.add(it);
            }
        }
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
     * Example: id s1, a progress holding only total 10, clusterCount 2 and an empty clusters list
     * gives {"id": s1, "progress": {"total": 10}, "clusterCount": 2, "clusters": []}. The
     * separator comes before each field, so skipped fields leave no stray commas.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (this.id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append(this.id);
        }
        if (this.progress != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("progress").append("\": ");
            this.progress.append(builder);
        }
        if (this.clusterCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("clusterCount").append("\": ");
            builder.append(this.clusterCount);
        }
        if (this.clusters != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("clusters").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (DuplicateUserClusterJSON v : this.clusters) {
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
