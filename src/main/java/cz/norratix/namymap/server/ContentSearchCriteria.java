/*
 * Mutable holder of paging, full-text, space and sort settings for a search. By default it takes
 * ten rows starting at row 0, sorted by modification date in descending order.
 */
package cz.norratix.namymap.server;

import com.atlassian.confluence.search.v2.SearchSort;
import com.atlassian.confluence.search.v2.sort.ModifiedSort;

import java.util.HashSet;
import java.util.Set;

/**
 * Class is used for criteria search of attachment mindmaps
 */
public class ContentSearchCriteria {

  private int firstRow = 0;
  /**
   * Together with firstRow this sets the page; for example, firstRow 20 and maxRows 10 ask for
   * rows 20 to 29.
   */
  private int maxRows = 10;
  private String fullTextString;
  /**
   * There is no setter, so callers add spaces through the live set that getSpaces returns, which
   * starts empty.
   */
  private Set<String> spaces = new HashSet<>();
  private SearchSort sort = ModifiedSort.DESCENDING;

  public int getFirstRow() {
    return firstRow;
  }

  public void setFirstRow(int firstRow) {
    this.firstRow = firstRow;
  }

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  public String getFullTextString() {
    return fullTextString;
  }

  public void setFullTextString(String fullTextString) {
    this.fullTextString = fullTextString;
  }

  public Set<String> getSpaces() {
    return spaces;
  }

  public SearchSort getSort() {
    return sort;
  }

  public void setSort(SearchSort sort) {
    this.sort = sort;
  }
}
