/*
 * Mutable bean describing a navigation link: its URL, target, text and an icon given by source and
 * class. Lombok adds a no-arg constructor beside the all-fields one, and each field has a plain
 * getter and setter, so a link can be built whole or filled in step by step.
 */
package cz.norratix.namymap.server.model;

import lombok.NoArgsConstructor;

/**
 * Class representing a navigation option link.
 */
@NoArgsConstructor
public class NavigationOptionLink {
    /**
     * The fields are protected, so subclasses in the same hierarchy can read and set them without
     * the accessors.
     */
    protected String linkUrl;
    protected String linkTarget;
    protected String linkI18nText;
    protected String iconSrc;
    protected String iconClass;

    /**
     * Assigns each argument in declared order with no checks, so any field may end up null.
     */
    public NavigationOptionLink(String linkUrl, String linkTarget, String linkI18nText, String iconSrc, String iconClass) {
        this.linkUrl = linkUrl;
        this.linkTarget = linkTarget;
        this.linkI18nText = linkI18nText;
        this.iconSrc = iconSrc;
        this.iconClass = iconClass;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public String getLinkI18nText() {
        return linkI18nText;
    }

    public void setLinkI18nText(String linkI18nText) {
        this.linkI18nText = linkI18nText;
    }

    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }
}
