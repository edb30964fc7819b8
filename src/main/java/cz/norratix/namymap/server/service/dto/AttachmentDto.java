package cz.norratix.namymap.server.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Name and size of an attachment on a page.
 */
@Data
@AllArgsConstructor
public class AttachmentDto {

    private String fileName;

    private long fileSize;
}
