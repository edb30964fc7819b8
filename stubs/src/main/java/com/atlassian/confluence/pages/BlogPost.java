// Stand-in for Confluence's blog post.
package com.atlassian.confluence.pages;

public class BlogPost extends AbstractPage {
}
