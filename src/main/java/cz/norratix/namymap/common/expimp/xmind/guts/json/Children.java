/*
 * Holds child topics split into attached and detached lists. Each getter replaces a null field
 * with a new empty list and stores it, so callers never receive null and items they add stay in
 * the object.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonRootName(value = "children")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Children {
    List<Topic> attached;
    List<Topic> detached;

    public List<Topic> getAttached() {
        if (Objects.isNull(attached)) {
            attached = new ArrayList<>();
        }
        return attached;
    }

    public void setAttached(List<Topic> topics) {
        attached = topics;
    }

    public List<Topic> getDetached() {
        if (Objects.isNull(detached)) {
            detached = new ArrayList<>();
        }
        return detached;
    }

    public void setDetached(List<Topic> detached) {
        this.detached = detached;
    }
}
