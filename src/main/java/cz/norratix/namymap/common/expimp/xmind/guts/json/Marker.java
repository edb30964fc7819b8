/*
 * Holds one marker identifier, read and written through its getter and setter.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import lombok.Data;

@Data
public class Marker {
    private String markerId;

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }
}
