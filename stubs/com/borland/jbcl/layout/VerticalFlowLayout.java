/*
 * Replacement for JBuilder's VerticalFlowLayout (JBuilder component library, not served by
 * any registry): stacks the components from the top, each at its preferred height and as
 * wide as the container, with a gap of 5 around them.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  private static final int GAP = 5;

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container target) {
    Insets in = target.getInsets();
    int w = 0, h = GAP;
    for (Component c : target.getComponents()) {
      if (!c.isVisible())
        continue;
      Dimension d = c.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + GAP;
    }
    return new Dimension(w + 2 * GAP + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container target) {
    return preferredLayoutSize(target);
  }

  public void layoutContainer(Container target) {
    Insets in = target.getInsets();
    int y = in.top + GAP;
    int w = target.getWidth() - in.left - in.right - 2 * GAP;
    for (Component c : target.getComponents()) {
      if (!c.isVisible())
        continue;
      int h = c.getPreferredSize().height;
      c.setBounds(in.left + GAP, y, w, h);
      y += h + GAP;
    }
  }
}
