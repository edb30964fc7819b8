/*
 * Named width presets, each a number in pixels unless it is flagged as a percentage. V is 100
 * percent and O has a width of 0.
 */
package cz.norratix.namymap.server;

public enum MacroWidth {
  S(150), M(400), L(700), O(0), V(100, true);

  private int width;
  private boolean isInPercent;

  /**
   * Constants given a single argument are pixel widths.
   */
  private MacroWidth(int width) {
    this(width, false);
  }

  private MacroWidth(int width, boolean isInPercent) {
    this.width = width;
    this.isInPercent = isInPercent;
  }

  public int getWidth() {
    return width;
  }

  public boolean getIsInPercent() {
    return isInPercent;
  }

}
