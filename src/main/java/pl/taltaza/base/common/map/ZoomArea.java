/*
 * Pairs a maximum zoom level with a list of BBox regions; the list is stored and returned as the
 * same reference.
 */
package pl.taltaza.base.common.map;

import java.util.List;

import pl.taltaza.base.common.dal.Entity;

public class ZoomArea implements Entity {
  private float maxZoom;
  private List<BBox> bBoxes;

  public ZoomArea() {
  }

  /**
   * The int maxZoom is widened to float on assignment, for example 15 becomes 15.0f.
   */
  public ZoomArea(int maxZoom, List<BBox> bBoxes) {
    this.maxZoom = maxZoom;
    this.bBoxes = bBoxes;
  }

  public float getMaxZoom() {
    return maxZoom;
  }

  public void setMaxZoom(float maxZoom) {
    this.maxZoom = maxZoom;
  }

  public List<BBox> getBBoxes() {
    return bBoxes;
  }

  public void setBBoxes(List<BBox> bBoxes) {
    this.bBoxes = bBoxes;
  }
}
