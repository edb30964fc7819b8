// Stand-in for Confluence's page-like content: a page or blog post with comments.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPage extends ContentEntityObject {

    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }

    /** Host-facing: adds a comment to this page. */
    public void addComment(Comment comment) {
        comment.setContainer(this);
        comments.add(comment);
    }

    /** A copy whose comments are copies too, each contained in the copy. */
    @Override
    public Object clone() {
        AbstractPage copy = (AbstractPage) super.clone();
        copy.comments = new ArrayList<>();
        for (Comment comment : comments) {
            copy.addComment((Comment) comment.clone());
        }
        return copy;
    }
}
