package cz.norratix.namymap.common.expimp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An exported map ready for download: its file name and its bytes.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ExportDto {

    private String fileName;
    private byte[] data;
}
