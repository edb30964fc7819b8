// Stand-in for Confluence's Bandana context: the scope that Bandana keys live in.
package com.atlassian.bandana;

public interface BandanaContext {
}
