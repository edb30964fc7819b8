package cz.norratix.namymap.server.service.dto;

import com.atlassian.confluence.pages.Attachment;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The version of a saved mind map, named as in AttachmentLoadObject; Jackson writes the date as
 * epoch milliseconds.
 */
@Data
@AllArgsConstructor
public class MindMapVersionDto {

    private String fileVersion;

    private Date date;

    /**
     * Reads the version and creation date of the saved JSON attachment.
     */
    public static MindMapVersionDto from(Attachment attachment) {
        return new MindMapVersionDto(String.valueOf(attachment.getVersion()), attachment.getCreationDate());
    }
}
