// Stand-in for Confluence's page.
package com.atlassian.confluence.pages;

public class Page extends AbstractPage {
}
