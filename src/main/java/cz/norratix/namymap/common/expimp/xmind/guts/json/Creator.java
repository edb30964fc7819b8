package cz.norratix.namymap.common.expimp.xmind.guts.json;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The application that wrote an XMind archive (metadata.json creator).
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Creator {
    private String name;
    private String version;
}
