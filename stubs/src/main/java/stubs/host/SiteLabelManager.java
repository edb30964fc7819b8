// Stand-in for Confluence's label manager: labels on content; attachment labels are kept by the attachment manager.
package stubs.host;

import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.labels.LabelManager;
import com.atlassian.confluence.labels.Labelable;
import com.atlassian.confluence.pages.Attachment;

class SiteLabelManager implements LabelManager {

    private final SiteAttachmentManager attachments;

    SiteLabelManager(SiteAttachmentManager attachments) {
        this.attachments = attachments;
    }

    @Override
    public int addLabel(Labelable content, Label label) {
        boolean added = !content.getLabels().contains(label);
        if (added) {
            content.getLabels().add(label);
        }
        if (content instanceof Attachment) {
            attachments.addLabel((Attachment) content, label);
        }
        return added ? 1 : 0;
    }
}
