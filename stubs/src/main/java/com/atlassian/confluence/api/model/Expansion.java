// Stand-in for Confluence's REST expansion: a named part of a model to fill in.
package com.atlassian.confluence.api.model;

public class Expansion {
}
